/*
 * Shows one video's full settings, all read from default shared preferences. It plays the id saved
 * under VideoUrl and lists the lesson number and name, subtopic, keywords, description, the link
 * saved under VideoUrl1, and an enabled or disabled status. The player loads and plays only after
 * its asynchronous initialization succeeds. Back sets BackCalled and restarts VideoSettings in a
 * fresh task.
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
 * Plays the video VideoSettingsAdapater saved under the Video* keys and shows those values with
 * its status. Back returns to VideoSettings on the same class, subject and lesson.
 */
public class VideoSettingsDetail extends YouTubeBaseActivity {
    YouTubePlayerView youTubePlayerView;
    TextView tvLesson, tvSubtopic, tvKeywords, tvDesc, tvUrl, tvStatus;
    SharedPreferences savedprefs;
    String VideoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_settings_detail);
        youTubePlayerView = findViewById(R.id.youtube_player);
        tvLesson = findViewById(R.id.tvLesson);
        tvSubtopic = findViewById(R.id.tvSubtopic);
        tvKeywords = findViewById(R.id.tvKeywords);
        tvDesc = findViewById(R.id.tvDesc);
        tvUrl = findViewById(R.id.tvUrl);
        tvStatus = findViewById(R.id.tvStatus);
        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        // VideoUrl holds the id the player takes, while VideoUrl1 below is only displayed.
        VideoUrl = savedprefs.getString("VideoUrl", VideoUrl);
        // Lesson number 3 with the name Light gives "3. Light"; if both keys are missing, only ".
        // " is shown.
        tvLesson.setText(savedprefs.getString("VideoLessonNo", "") + ". " + savedprefs.getString("VideoLesson", ""));
        tvSubtopic.setText(savedprefs.getString("VideoSubtopic", ""));
        tvKeywords.setText("Keywords : " + savedprefs.getString("VideoKeywords", ""));
        tvDesc.setText(savedprefs.getString("VideoDesc", ""));
        tvUrl.setText(savedprefs.getString("VideoUrl1", ""));
        // Only the exact string Enable counts as enabled. Any other value, or a missing key, shows
        // Disabled.
        tvStatus.setText("Enable".equals(savedprefs.getString("VideoStatus", "")) ? "Status : Enabled" : "Status : Disabled");

        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                // Runs only after initialization succeeds, by which time VideoUrl has been read in
                // onCreate.
                youTubePlayer.loadVideo(VideoUrl);
                youTubePlayer.play();
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
            }
        });
    }

    /**
     * BackCalled lets VideoSettings replay its saved positions without its loading dialogs.
     */
    @Override
    public void onBackPressed() {
        // commit writes the flag synchronously, so it is stored before VideoSettings starts and
        // reads it.
        savedprefs.edit().putString("BackCalled", "BackCalled").commit();
        Intent intent = new Intent(this, VideoSettings.class);
        // Clearing the task leaves VideoSettings as the only activity, so pressing back there
        // cannot return to this player.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
