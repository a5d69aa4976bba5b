/*
 * Loads the logged-in user's test results and shows one text line per result. onCreate picks the
 * URL from the stored LoginKey and posts the MenuKey and ApplicationId parameters built by
 * StudentDashboard.params. The Rows callback formats each row and fills the list.
 */
package com.ec.dbleducation;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The student's test results, one line each with test, subject and marks: STUDENT_RESULT_URL, or
 * PARENT_RESULT_URL for a parent.
 */
public class StudentResult extends AppCompatActivity {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.tvTitle)).setText("Test Results");
        listView = findViewById(R.id.listView);
        // Only the exact value Parent chooses the parent URL; a missing LoginKey gives null, for
        // which equals returns false, so the student URL is used.
        boolean parent = "Parent".equals(PreferenceManager.getDefaultSharedPreferences(this).getString("LoginKey", null));
        StudentDashboard.post(this, parent ? ApiClass.PARENT_RESULT_URL : ApiClass.STUDENT_RESULT_URL,
                StudentDashboard.params(this, "MenuKey", "MenuKey", "ApplicationId", "StudentId"), new StudentDashboard.Rows() {
                    public void onRows(JSONArray result) throws JSONException {
                        ArrayList<String> lines = new ArrayList<>();
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject row = result.getJSONObject(i);
                            // A row with Test Unit 1, Subject Maths and Marks 45 becomes Unit 1,
                            // Maths : 45.
                            lines.add(row.getString("Test") + ", " + row.getString("Subject") + " : " + row.getString("Marks"));
                        }
                        // The toast does not stop the empty adapter being set, so an empty result
                        // blanks the list.
                        if (lines.isEmpty()) {
                            Toast.makeText(StudentResult.this, "No Result Found", Toast.LENGTH_LONG).show();
                        }
                        listView.setAdapter(new ArrayAdapter<String>(StudentResult.this, R.layout.spinner_tv, lines));
                    }
                });
    }

    @Override
    public void onBackPressed() {
        StudentDashboard.backToDashboard(this);
    }
}
