package com.ec.dbleducation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Plays the Karadi video KaradiVideoSettingsAdapater saved under "VideoUrl", with its level,
 * session, description and status. Back returns to KaradiVideoSettings on the same choice.
 */
public class KaradiVideoSettingsDetail extends VideoDetailKaradi {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvStatus = findViewById(R.id.tvStatus);
        tvStatus.setText("Status: " + savedprefs.getString("VideoStatus", null));
        tvStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, KaradiVideoSettings.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
