/*
 * Teacher's Karadi menu with three links: upload, library and settings. Before opening the library
 * or the settings screen, it removes the saved level and session positions and BackCalled from the
 * default preferences, so those screens start at their placeholders. The upload screen opens
 * without clearing anything. Back rebuilds the task on Schools.
 */
package com.ec.dbleducation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The teacher's Karadi Path menu: upload, library and settings of Karadi videos.
 */
public class KaradiPath extends AppCompatActivity {
    TextView tvUpload, tvLibrary, tvSettings;
    SharedPreferences savedprefs;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_karadi_path);
        getSupportActionBar().hide();
        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        tvUpload = findViewById(R.id.tvUpload);
        tvLibrary = findViewById(R.id.tvLibrary);
        tvSettings = findViewById(R.id.tvSettings);

        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upload leaves the saved positions in place, since only the library and settings
                // screens restore them.
                startActivity(new Intent(KaradiPath.this, KaradiVideoUpload.class));
            }
        });
        tvLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPositions();
                startActivity(new Intent(KaradiPath.this, KaradiVideoLibrary.class));
            }
        });
        tvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPositions();
                startActivity(new Intent(KaradiPath.this, KaradiVideoSettings.class));
            }
        });
    }

    /**
     * The library and settings screens restore these, so they start at the placeholders.
     */
    private void clearPositions() {
        editor = savedprefs.edit();
        // These are the keys KaradiVideoSettings uses for its level and session positions.
        editor.remove("lvlposition");
        editor.remove("sessionposition");
        // BackCalled is removed together with the positions, so the next screen sees neither.
        editor.remove("BackCalled");
        editor.apply();
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(KaradiPath.this, Schools.class);
        // NEW_TASK with CLEAR_TASK removes every screen in the task, so Schools is left as the
        // only one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
