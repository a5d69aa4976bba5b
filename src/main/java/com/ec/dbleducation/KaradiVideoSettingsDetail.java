package com.ec.dbleducation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays the Karadi video KaradiVideoSettingsAdapater saved under "VideoUrl", with its level,
 * session, description and status. Back returns to KaradiVideoSettings on the same choice.
 */
public class KaradiVideoSettingsDetail extends YouTubeBaseActivity {
    YouTubePlayerView youTubePlayerView;
    SharedPreferences savedprefs;
    String VideoUrl, VideoLevel, VideoSession, VideoDesc, VideoStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_detail_karadi);
        youTubePlayerView = findViewById(R.id.youtube_player);
        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        VideoUrl = savedprefs.getString("VideoUrl", VideoUrl);
        VideoLevel = savedprefs.getString("VideoLevel", VideoLevel);
        VideoSession = savedprefs.getString("VideoSession", VideoSession);
        VideoDesc = savedprefs.getString("VideoDesc", VideoDesc);
        VideoStatus = savedprefs.getString("VideoStatus", VideoStatus);

        ((TextView) findViewById(R.id.tvLevel)).setText(VideoLevel);
        ((TextView) findViewById(R.id.tvSession)).setText(VideoSession);
        ((TextView) findViewById(R.id.tvDesc)).setText(VideoDesc);
        TextView tvStatus = findViewById(R.id.tvStatus);
        tvStatus.setText("Status: " + VideoStatus);
        tvStatus.setVisibility(View.VISIBLE);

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

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, KaradiVideoSettings.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
