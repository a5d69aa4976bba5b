/*
 * Shows notices for the student's class and section as plain text lines. onCreate sends the class
 * as std and the section as sec to STUD_NOTIFICATION_URL. The Rows callback then formats each row
 * by its NoticeKey and fills the list.
 */
package com.ec.dbleducation;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The notices shown today to all students or to the student's class and section, general ones and
 * homework ones (with their subject).
 */
public class StudentNoticePanel extends AppCompatActivity {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.tvTitle)).setText("Notices");
        listView = findViewById(R.id.listView);
        String[] stdSec = StudentDashboard.studentClass(this);
        Map<String, String> params = StudentDashboard.params(this, "MenuKey", "MenuKey");
        // A null class or section is sent as an empty string.
        params.put("std", stdSec[0] == null ? "" : stdSec[0]);
        params.put("sec", stdSec[1] == null ? "" : stdSec[1]);
        StudentDashboard.post(this, ApiClass.STUD_NOTIFICATION_URL, params, new StudentDashboard.Rows() {
            public void onRows(JSONArray result) throws JSONException {
                ArrayList<String> notices = new ArrayList<>();
                for (int i = 0; i < result.length(); i++) {
                    JSONObject n = result.getJSONObject(i);
                    // Only the key HomeworkNotice adds the subject: a homework row for Maths reads
                    // Homework (Maths) : text, while any other key reads Notice : text.
                    notices.add(n.getString("NoticeKey").equals("HomeworkNotice")
                            ? "Homework (" + n.getString("subject") + ") : " + n.getString("notice")
                            : "Notice : " + n.getString("notice"));
                }
                // The toast does not stop the empty adapter being set below, so an empty result
                // leaves the list blank.
                if (notices.isEmpty()) {
                    Toast.makeText(StudentNoticePanel.this, "No Notice Found", Toast.LENGTH_LONG).show();
                }
                listView.setAdapter(new ArrayAdapter<String>(StudentNoticePanel.this, R.layout.spinner_tv, notices));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through StudentDashboard.backToDashboard; the default back handling is not
        // called.
        StudentDashboard.backToDashboard(this);
    }
}
