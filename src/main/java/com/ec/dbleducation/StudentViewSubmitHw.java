/*
 * Lists the student's homework submissions in a RecyclerView. onCreate first stores the student's
 * class under sclass in the default preferences. It then posts to GET_STUD_HOMEWORK_URL with
 * parameters built from the MenuKey, AdmissionNo and BlockNo names. The Rows callback maps each
 * row to a model and sets one adapter over the full list.
 */
package com.ec.dbleducation;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The student's homework submissions in GetStudentHomeworkPanelAdapater; a row opens
 * StudentHomeWorkDetail on that submission.
 */
public class StudentViewSubmitHw extends AppCompatActivity {
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_panel);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.tvTitle)).setText("Submitted Homework");
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gives StudentHomeWorkDetail the class under "sclass": here the student's own.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("sclass", StudentDashboard.studentClass(this)[0]).commit();
        StudentDashboard.post(this, ApiClass.GET_STUD_HOMEWORK_URL,
                StudentDashboard.params(this, "MenuKey", "MenuKey", "AdmissionNo", "AdmsnNo", "BlockNo", "BlockNo"),
                new StudentDashboard.Rows() {
                    public void onRows(JSONArray result) throws JSONException {
                        List<GetStudentHomeworkPanelAdapater.GetStudentHomeworkPanelAdapatermodel> homework = new ArrayList<>();
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject h = result.getJSONObject(i);
                            // The six values must stay in the constructor's order; a missing key
                            // makes getString throw, which ends onRows before the adapter is set.
                            homework.add(new GetStudentHomeworkPanelAdapater.GetStudentHomeworkPanelAdapatermodel(h.getString("Subject"),
                                    h.getString("HomeworkDate"), h.getString("HomeworkUploadDate"), h.getString("HomeworkUploadtime"),
                                    h.getString("Status"), h.getString("CheckedDate")));
                        }
                        recyclerView.setAdapter(new GetStudentHomeworkPanelAdapater(StudentViewSubmitHw.this, homework));
                    }
                });
    }

    @Override
    public void onBackPressed() {
        StudentDashboard.backToDashboard(this);
    }
}
