package com.ec.dbleducation;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * The logout icon of the teacher's video screens, as VideoSettings' own: it drops the login keys
 * and BackCalled and opens Schools, which then shows the guest menu.
 */
class LogoutListener implements View.OnClickListener {
    private final Activity screen;

    LogoutListener(Activity screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        PreferenceManager.getDefaultSharedPreferences(screen).edit().remove("LoginStatus")
                .remove("SchoolName").remove("BackCalled").commit();
        Intent intent = new Intent(screen, Schools.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        screen.startActivity(intent);
        screen.finish();
    }
}
