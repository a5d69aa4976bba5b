package com.ec.dbleducation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start of the program, not a test: runs the stand-in server and MainActivity in Robolectric,
 * prints the texts on screen and saves a picture of it as target/start.png.
 * Run it with: sh build.sh -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends UiTestBase {

    @Test
    public void start() throws Exception {
        MainActivity main = open(MainActivity.class);
        ListView list = main.findViewById(R.id.listView);
        idleUntil(() -> list.getAdapter() != null);
        View screen = main.getWindow().getDecorView();
        System.out.println("== On screen:");
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Saved a picture of the screen as target/start.png");
    }

    private static void print(View v) {
        if (v instanceof TextView && v.isShown()) {
            System.out.println(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
