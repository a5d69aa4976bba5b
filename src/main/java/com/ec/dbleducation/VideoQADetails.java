/*
 * Plays one video full screen in the YouTube player, and on back returns to a screen chosen by
 * values in the default shared preferences. onCreate reads the video id stored under QAVideo,
 * together with QAKey and VUploadKey, and then starts player initialization. The listener loads
 * and plays the video once the player is ready. onBackPressed picks the target activity from
 * QAKey, checks VUploadKey for the two teacher panels, and restarts that activity as the root of a
 * cleared task.
 */
package com.ec.dbleducation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class VideoQADetails extends YouTubeBaseActivity {
    YouTubePlayerView youTubePlayerView;
    YouTubePlayer.OnInitializedListener onInitializedListener;
    SharedPreferences savedprefs;
String VideoUrl,QAKey,VUploadKey;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why the title is removed
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_qadetails);
        youTubePlayerView = findViewById(R.id.youtube_player);
        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is the field's current value, which is still null, so a missing key leaves
        // the field null.
        VideoUrl = savedprefs.getString("QAVideo", VideoUrl);
        QAKey = savedprefs.getString("QAKey",QAKey);
        VUploadKey= savedprefs.getString("VUploadKey",VUploadKey);

        onInitializedListener = new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                youTubePlayer.loadVideo(VideoUrl);
                youTubePlayer.setFullscreen(true);
                youTubePlayer.play();
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        };
        // The player is handed to the listener once it is ready, not returned by this call.
        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", onInitializedListener);
    }


    @Override
    public void onBackPressed() {
        // QAKey must be present, since equals is called on it. In each teacher panel branch,
        // General and ELearn open the same activity. If VUploadKey matches neither, no branch runs
        // and the back press does nothing, because super.onBackPressed is never called.
        if (QAKey.equals("TeacherQuePanel")) {
            if (VUploadKey.equals("General")) {
                Intent intent = new Intent(this, TeacherQAPanel.class);
                // NEW_TASK combined with CLEAR_TASK removes every activity of the task before the
                // target starts, so the target becomes the only screen; finish then ends this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else if (VUploadKey.equals("ELearn")) {
                Intent intent = new Intent(this, TeacherQAPanel.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } else if (QAKey.equals("TeacherAnsPanel")) {
            if (VUploadKey.equals("General")) {
                Intent intent = new Intent(this, ViewAnswer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else if (VUploadKey.equals("ELearn")) {
                Intent intent = new Intent(this, ViewAnswer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } else if (QAKey.equals("StudAnsPanel")) {
            Intent intent = new Intent(this, StudentQAPanel.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, MyDashboard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
