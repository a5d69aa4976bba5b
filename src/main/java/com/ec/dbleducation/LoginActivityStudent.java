package com.ec.dbleducation;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen for students, as LoginActivityParent: an approved student's details land in the
 * preferences (LoginStatus "Yes" or "No" by remember-me) and StudentDashboard opens.
 */
public class LoginActivityStudent extends LoginActivity {
    CheckBox rememberme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rememberme = findViewById(R.id.rememberme);
        rememberme.setVisibility(View.VISIBLE);
    }

    @Override
    String loginUrl() {
        return ApiClass.STUDENTLOGIN_URL;
    }

    @Override
    void loggedIn(JSONObject row, String applicationId) throws JSONException {
        savedprefs.edit().putString("LoginStatus", rememberme.isChecked() ? "Yes" : "No")
                .putString("Name", jname).putString("AdmsnNo", row.getString("AdmissionNo"))
                .putString("BlockNo", row.getString("BlockNo")).putString("StudentId", applicationId)
                .putString("SchoolName", sname).putString("LoginKey", "Student").commit();
        open(StudentDashboard.class);
    }
}
