/*
 * Plays a Karadi video and shows its level, session and description, all read from default shared
 * preferences when the screen is created. The player calls back once it has initialized, and only
 * then loads and plays the saved id. On back, the screen leaves the BackCalled flag for the list
 * screen and restarts that screen, chosen by LoginKey, as the only activity of a new task.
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
 * Plays the Karadi video whose id KaradiVideoLibraryAdapater saved under "VideoUrl", with its
 * level, session and description. Back returns to the teacher's library or the student's tutorial.
 */
public class VideoDetailKaradi extends YouTubeBaseActivity {
    YouTubePlayerView youTubePlayerView;
    SharedPreferences savedprefs;
    String VideoUrl, VideoLevel, VideoSession, VideoDesc, LoginKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_detail_karadi);
        youTubePlayerView = findViewById(R.id.youtube_player);
        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each field is still null when used as its own default, so an absent key leaves that
        // field null.
        VideoUrl = savedprefs.getString("VideoUrl", VideoUrl);
        VideoLevel = savedprefs.getString("VideoLevel", VideoLevel);
        VideoSession = savedprefs.getString("VideoSession", VideoSession);
        VideoDesc = savedprefs.getString("VideoDesc", VideoDesc);
        LoginKey = savedprefs.getString("LoginKey", LoginKey);

        ((TextView) findViewById(R.id.tvLevel)).setText(VideoLevel);
        ((TextView) findViewById(R.id.tvSession)).setText(VideoSession);
        ((TextView) findViewById(R.id.tvDesc)).setText(VideoDesc);

        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                // Runs after initialize returns, by which time onCreate has already read VideoUrl.
                youTubePlayer.loadVideo(VideoUrl);
                youTubePlayer.play();
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });
    }

    /**
     * BackCalled makes the list screen restore its saved level and session under one dialog.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences.Editor editor = savedprefs.edit();
        // The list screen reads this flag when it starts, so commit writes it synchronously before
        // the startActivity call below.
        editor.putString("BackCalled", "BackCalled");
        editor.apply();
        editor.commit();
        // Any LoginKey other than Teacher, including a missing one, goes to KaradiVideoTutorial.
        Intent intent = new Intent(this, "Teacher".equals(LoginKey) ? KaradiVideoLibrary.class : KaradiVideoTutorial.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
