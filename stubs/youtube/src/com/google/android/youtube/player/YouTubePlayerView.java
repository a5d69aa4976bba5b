// Stand-in for the YouTube Android Player API, which no registry serves: instead of playing a
// video, the view shows the id of the video it was asked to play, and whether it plays.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {
    private String videoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            public void loadVideo(String id) {
                videoId = id;
                setText("Video " + id);
            }

            public void setFullscreen(boolean fullscreen) {
            }

            public void play() {
                setText("Playing video " + videoId);
            }
        }, false);
    }
}
