/*
 * Lets a student pick a subject and lesson for their stored class, then lists the matching videos.
 * Three requests run in a chain through StudentDashboard.post: the subject list on create, the
 * lesson list when a subject is picked, and the videos when a lesson is picked. Each request fills
 * a spinner or the list through its Rows callback. The subject is kept in a field because both
 * later requests need it.
 */
package com.ec.dbleducation;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The student's General or E-Learning videos (by VUploadKey): the class is the student's ("std"),
 * the subject and lesson are picked, and the school's enabled videos for them are listed in
 * VideoLibraryAdapater, whose cards open VideoDetail.
 */
public class VideoTutorial extends AppCompatActivity {
    Spinner utubesubject, txtLesson1;
    ImageView iv_nvf;
    RecyclerView recyclerView;
    /**
     * std stays fixed for the screen, while ssubject changes with each subject pick and is sent
     * with the lesson and video requests.
     */
    String std, VUploadKey, ssubject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_tutorial);
        getSupportActionBar().hide();
        SharedPreferences savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        // An absent std is sent as an empty class. An absent VUploadKey counts as General.
        std = savedprefs.getString("std", "");
        VUploadKey = savedprefs.getString("VUploadKey", "General");
        utubesubject = findViewById(R.id.utubesubject);
        txtLesson1 = findViewById(R.id.txtLesson1);
        iv_nvf = findViewById(R.id.iv_nvf);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        utubesubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the placeholder and starts no request.
                if (position > 0) {
                    ssubject = utubesubject.getSelectedItem().toString();
                    // Once the response arrives, the lesson spinner's adapter is replaced, so
                    // lessons of the previous subject can no longer be picked.
                    loadLessons();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        txtLesson1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position > 0) {
                    // "1. Plants Around Us" names the lesson "Plants Around Us"
                    String lesson = txtLesson1.getSelectedItem().toString();
                    getVideos(lesson.substring(lesson.indexOf(" ") + 1));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        Map<String, String> params = StudentDashboard.params(this, "MenuKey", "MenuKey");
        // The class is always the student's stored std, never a pick.
        params.put("DBClass", std);
        StudentDashboard.post(this, ApiClass.GET_SUBJECTLST_URL, params, new StudentDashboard.Rows() {
            public void onRows(JSONArray result) throws JSONException {
                ArrayList<String> subjects = new ArrayList<>();
                subjects.add("Select Subject");
                for (int i = 0; i < result.length(); i++) {
                    // Only the Subject field of each row is read, and index 0 stays the
                    // placeholder.
                    subjects.add(result.getJSONObject(i).getString("Subject"));
                }
                utubesubject.setAdapter(new ArrayAdapter<String>(VideoTutorial.this, R.layout.spinner_tv, subjects));
            }
        });
    }

    private void loadLessons() {
        Map<String, String> params = StudentDashboard.params(this, "MenuKey", "MenuKey");
        params.put("DBClass", std);
        params.put("DBSubject", ssubject);
        StudentDashboard.post(this, ApiClass.GET_LESSONLST_URL, params, new StudentDashboard.Rows() {
            public void onRows(JSONArray result) throws JSONException {
                ArrayList<String> lessons = new ArrayList<>();
                lessons.add("Select Lesson");
                for (int i = 0; i < result.length(); i++) {
                    // Rows become "Lesson. Lesson_Name", such as "2. Water", which the lesson
                    // listener cuts at its first space.
                    lessons.add(result.getJSONObject(i).getString("Lesson") + ". " + result.getJSONObject(i).getString("Lesson_Name"));
                }
                txtLesson1.setAdapter(new ArrayAdapter<String>(VideoTutorial.this, R.layout.spinner_tv, lessons));
            }
        });
    }

    /** The enabled videos of the lesson; none shows the not-found image. */
    private void getVideos(String lesson) {
        Map<String, String> params = StudentDashboard.params(this, "MenuKey", "MenuKey");
        // The video request uses the keys myclass, subject and Lesson, unlike the DBClass and
        // DBSubject keys of the list requests.
        params.put("myclass", std);
        params.put("subject", ssubject);
        params.put("Lesson", lesson);
        // ELearn selects the E-Learning video address; General and any other value select the
        // ordinary one.
        StudentDashboard.post(this, VUploadKey.equals("ELearn") ? ApiClass.STUDENT_ELEARN_VIDEO_URL : ApiClass.STUDENT_VIDEO_URL,
                params, new StudentDashboard.Rows() {
                    public void onRows(JSONArray result) throws JSONException {
                        List<VideoLibraryAdapater.VideoLmodel> videos = new ArrayList<>();
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject v = result.getJSONObject(i);
                            // The model gets lesson, lesson number, subtopic, keywords, url and
                            // desc in that order, the same order VideoLibrary uses with its own
                            // keys.
                            videos.add(new VideoLibraryAdapater.VideoLmodel(v.getString("lesson"), v.getString("Lesson_No"),
                                    v.getString("subtopic"), v.getString("keywords"), v.getString("url"), v.getString("desc")));
                        }
                        // An empty result shows the not-found image, but the adapter is still
                        // replaced, so the previous lesson's videos disappear.
                        iv_nvf.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
                        recyclerView.setVisibility(videos.isEmpty() ? View.GONE : View.VISIBLE);
                        recyclerView.setAdapter(new VideoLibraryAdapater(VideoTutorial.this, videos));
                    }
                });
    }

    @Override
    public void onBackPressed() {
        StudentDashboard.backToDashboard(this);
    }
}
