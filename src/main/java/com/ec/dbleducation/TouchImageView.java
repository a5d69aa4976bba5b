/*
 * Zooms the shown image with a two-finger pinch by applying each gesture step to one persistent
 * matrix, scaled around the fingers' focus point. On the first pinch the view copies its current
 * image matrix and switches to matrix scaling, so zooming starts from the picture as it was laid
 * out.
 */
package com.ec.dbleducation;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that the user zooms with two fingers, between its normal size and four times it.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Clamps the new total to 1..4 and turns it back into a step. At scale 3, a pinch
                // factor of 2 asks for 6, which is clamped to 4, so the step is 4/3 and scale
                // becomes 4.
                float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes only to the pinch detector and is reported as handled; the view's own
        // touch handling is never called.
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
