/*
 * Plays a YouTube video and shows its lesson, topic and description, all read from default shared
 * preferences written before this screen opens. The player initializes asynchronously, and only on
 * success is the saved id loaded and played. Back picks the next screen from the saved LoginKey
 * and VUploadKey, then clears the task so this player is not returned to.
 */
package com.ec.dbleducation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays the video saved under "VideoUrl" (a bare YouTube id) and shows its lesson, topic and
 * description. Opened from the teacher's VideoLibrary and from the student's VideoTutorial.
 */
public class VideoDetail extends YouTubeBaseActivity {
    YouTubePlayerView youTubePlayerView;
    TextView tvLesson, tvSubtopic, tvDesc;
    SharedPreferences savedprefs;
    String VideoUrl, LoginKey, VUploadKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_detail);
        youTubePlayerView = findViewById(R.id.youtube_player);
        tvLesson = findViewById(R.id.tvLesson);
        tvSubtopic = findViewById(R.id.tvSubtopic);
        tvDesc = findViewById(R.id.tvDesc);
        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The fields are still null here, so a missing key leaves VideoUrl, LoginKey or VUploadKey
        // null.
        VideoUrl = savedprefs.getString("VideoUrl", VideoUrl);
        LoginKey = savedprefs.getString("LoginKey", LoginKey);
        VUploadKey = savedprefs.getString("VUploadKey", VUploadKey);
        tvLesson.setText(savedprefs.getString("VideoLesson", ""));
        tvSubtopic.setText(savedprefs.getString("VideoSubtopic", ""));
        tvDesc.setText(savedprefs.getString("VideoDesc", ""));

        // The listener reads VideoUrl only when initialization finishes, so the field has to be
        // set before this call, as it is above.
        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                youTubePlayer.loadVideo(VideoUrl);
                youTubePlayer.play();
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
            }
        });
    }

    /**
     * A teacher goes back to the section the video was picked in (MyDashboard or ELearning), a
     * student or parent to VideoTutorial.
     */
    @Override
    public void onBackPressed() {
        Class<?> back;
        if ("Teacher".equals(LoginKey)) {
            // A Teacher with VUploadKey ELearn goes to ELearning. A Teacher with General or no key
            // goes to MyDashboard.
            back = "ELearn".equals(VUploadKey) ? ELearning.class : MyDashboard.class;
        } else {
            back = VideoTutorial.class;
        }
        Intent intent = new Intent(this, back);
        // NEW_TASK with CLEAR_TASK starts the target as the only activity of a fresh task, so
        // pressing back there cannot reach this player.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
