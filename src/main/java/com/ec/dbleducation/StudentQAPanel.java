/*
 * Loads the student's answered questions into a RecyclerView. onCreate sets a vertical
 * LinearLayoutManager and posts to STUDENT_ANS_URL with parameters built by
 * StudentDashboard.params from the MenuKey, AdmissionNo and BlockNo names. The Rows callback turns
 * each row into an AnswerPanelmodel and sets one adapter over the whole list.
 */
package com.ec.dbleducation;

import android.os.Bundle;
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
 * The student's questions that teachers have answered, General and E-Learning, in
 * AnswerPanelAdapater's rows; a row's video opens VideoQADetails, whose back returns here.
 */
public class StudentQAPanel extends AppCompatActivity {
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_panel);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.tvTitle)).setText("Answers to your questions");
        recyclerView = findViewById(R.id.recyclerview);
        // A RecyclerView without a layout manager lays out no rows, so this is set before the
        // adapter arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        StudentDashboard.post(this, ApiClass.STUDENT_ANS_URL,
                StudentDashboard.params(this, "MenuKey", "MenuKey", "AdmissionNo", "AdmsnNo", "BlockNo", "BlockNo"),
                new StudentDashboard.Rows() {
                    public void onRows(JSONArray result) throws JSONException {
                        List<AnswerPanelAdapater.AnswerPanelmodel> answers = new ArrayList<>();
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject a = result.getJSONObject(i);
                            // The twelve arguments are positional and must follow the model
                            // constructor's order. getString throws JSONException on a missing
                            // key, which onRows passes on instead of skipping the row, so no
                            // adapter is set by that call.
                            answers.add(new AnswerPanelAdapater.AnswerPanelmodel(a.getString("admsnno"), a.getString("blockno"),
                                    a.getString("studname"), a.getString("studclass"), a.getString("sub"), a.getString("videourl"),
                                    a.getString("quest"), a.getString("quedate"), a.getString("teacherans"),
                                    a.getString("teacherdate"), a.getString("Lesson"), a.getString("Lessonno")));
                        }
                        // Each response replaces the adapter with a new one over the full list.
                        recyclerView.setAdapter(new AnswerPanelAdapater(StudentQAPanel.this, answers));
                    }
                });
    }

    @Override
    public void onBackPressed() {
        StudentDashboard.backToDashboard(this);
    }
}
