/*
 * Collects a YouTube link and its description for a chosen class, subject and lesson, then posts
 * them with topic, keywords and the user's saved identity to one of two upload endpoints. onCreate
 * reads school, menu key, name, email and upload mode from default shared preferences and loads
 * the class spinner. Picking a class loads its subjects, and picking a subject loads its lessons,
 * so the three spinners fill in that order. The chosen class and subject are kept in fields for
 * the later request. The send button checks its inputs in a fixed order and shows the first
 * failure as a snackbar; sendData then issues a Volley POST and reports the server's last message.
 */
package com.ec.dbleducation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a YouTube video for a class, subject and lesson, to the General or E-Learning videos as
 * VUploadKey says, with the checks and messages of KaradiVideoUpload.
 */
public class VideoUpload extends AppCompatActivity {
    /**
     * All three spinners are filled by VideoLibrary.loadList, and the send check treats position 0
     * of each as nothing chosen.
     */
    Spinner utubeclass, utubesubject, txtLesson1;
    EditText txtTopic, txtKeywords, txtUrl, txtDescription;
    Button btnSend;
    ImageView ivLogout;
    ScrollView scrollFeed;
    ProgressDialog progressDialog;
    SharedPreferences savedprefs;
    /**
     * sclass and ssubject are set only by the spinner listeners, and both the lesson load and the
     * upload body read them later. message holds the last Message of the latest upload response.
     */
    String sname, MenuKey, LoggedName, Email, VUploadKey, sclass, ssubject, message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_upload);
        getSupportActionBar().hide();
        // Keeps the soft keyboard closed when the screen opens, even though it starts with text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        utubeclass = findViewById(R.id.utubeclass);
        utubesubject = findViewById(R.id.utubesubject);
        txtLesson1 = findViewById(R.id.txtLesson1);
        txtTopic = findViewById(R.id.txtTopic);
        txtKeywords = findViewById(R.id.txtKeywords);
        txtUrl = findViewById(R.id.txtUrl);
        txtDescription = findViewById(R.id.txtDescription);
        btnSend = findViewById(R.id.btnSend);
        ivLogout = findViewById(R.id.ivLogout);
        scrollFeed = findViewById(R.id.scrollFeed);
        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled by the user; in sendData only the response or error
        // listener dismisses it.
        progressDialog.setCancelable(false);

        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each field is still null when used as the default here, so a key missing from
        // preferences leaves that field null.
        sname = savedprefs.getString("MenuName", sname);
        MenuKey = savedprefs.getString("MenuKey", MenuKey);
        LoggedName = savedprefs.getString("Name", LoggedName);
        Email = savedprefs.getString("Email", Email);
        VUploadKey = savedprefs.getString("VUploadKey", VUploadKey);

        ivLogout.setOnClickListener(new LogoutListener(this));

        // Index 0 of each spinner is its placeholder; a real class loads its subjects, a real
        // subject its lessons.
        utubeclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // Kept in a field because the subject listener and the upload body both need
                    // the class after this callback returns.
                    sclass = utubeclass.getSelectedItem().toString();
                    Map<String, String> params = new Hashtable<>();
                    params.put("MenuKey", MenuKey);
                    params.put("DBClass", sclass);
                    // The request carries the menu key and class, and its results go into the
                    // subject spinner under the "Select Subject" placeholder.
                    VideoLibrary.loadList(VideoUpload.this, progressDialog, ApiClass.GET_SUBJECTLST_URL, params, utubesubject, "Select Subject", null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        utubesubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    ssubject = utubesubject.getSelectedItem().toString();
                    Map<String, String> params = new Hashtable<>();
                    params.put("MenuKey", MenuKey);
                    // Lessons are asked for by class and subject together, using the class stored
                    // when it was picked.
                    params.put("DBClass", sclass);
                    params.put("DBSubject", ssubject);
                    VideoLibrary.loadList(VideoUpload.this, progressDialog, ApiClass.GET_LESSONLST_URL, params, txtLesson1, "Select Lesson", null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String utubeurl = txtUrl.getText().toString();
                String utubedesc = txtDescription.getText().toString();
                // One test covers all three spinners; for example class at 2, subject at 1 and
                // lesson at 0 still gives "Please Fill All the Fields".
                if (utubeclass.getSelectedItemPosition() < 1 || utubesubject.getSelectedItemPosition() < 1
                        || txtLesson1.getSelectedItemPosition() < 1) {
                    show("Please Fill All the Fields");
                } else if (utubeurl.trim().isEmpty()) {
                    show("Please Enter Video Url");
                    txtUrl.requestFocus();
                } else if (!utubeurl.contains("https://youtu.be")) {
                    show("Please Enter Video Url from Youtube");
                    txtUrl.requestFocus();
                    // The refused link is cleared so the user starts the URL again.
                    txtUrl.setText("");
                } else if (utubedesc.trim().isEmpty()) {
                    show("Please Enter Video Description");
                    txtDescription.requestFocus();
                } else {
                    // The lesson entry reads "<number>. <name>", as VideoSettings builds it.
                    String lesson = txtLesson1.getSelectedItem().toString();
                    // For "3. Fractions and Decimals", the text before the first dot gives Lsnno
                    // "3", and the text after the first space gives utubelsn "Fractions and
                    // Decimals".
                    sendData(lesson.substring(0, lesson.indexOf(".")), lesson.substring(lesson.indexOf(" ") + 1), utubeurl, utubedesc);
                }
            }
        });

        Map<String, String> params = new Hashtable<>();
        params.put("MenuKey", MenuKey);
        VideoLibrary.loadList(this, progressDialog, ApiClass.GET_CLASSLIST_URL, params, utubeclass, "Select Class", null);
    }

    private void show(String text) {
        // The message is wrapped in a white font tag and parsed as HTML, so it shows white on the
        // snackbar anchored to the scroll view.
        Snackbar.make(scrollFeed, Html.fromHtml("<font color=\"#FFFFFF\">" + text + "</font>"), Snackbar.LENGTH_LONG).show();
    }

    /**
     * Topic and keywords are read here, at send time, and are not checked, so either may be sent
     * as an empty string.
     */
    private void sendData(final String Lsnno, final String utubelsn, final String utubeurl, final String utubedesc) {
        final String utubetpc = txtTopic.getText().toString();
        final String utubekywrd = txtKeywords.getText().toString();
        progressDialog.setMessage("Please Wait !! Adding Video Tutorial to library...");
        progressDialog.show();
        // A mode of "ELearn" picks the e-learning endpoint; any other value picks the general one.
        String url = VUploadKey.equals("ELearn") ? ApiClass.UPLOAD_ELEARN_VIDEO_URL : ApiClass.UPLOADVIDEO_URL;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            // The body is expected as an object whose "result" array holds objects
                            // with a "Message" string.
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("result");
                            // Each pass overwrites message, so only the last entry's Message is
                            // shown.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                message = jsonArray.getJSONObject(i).getString("Message");
                            }
                            // "Failed" and "... already uploaded" are shown as they come, with a stop.
                            show(message.equals("Success") ? "Data Sent." : message + ".");
                            // The link is cleared after any parsed reply, success or not, while
                            // spinners, description, topic and keywords keep their values for the
                            // next entry.
                            txtUrl.setText("");
                        } catch (JSONException e) {
                            // On malformed JSON the dialog is already closed and no message is
                            // shown.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // A network or HTTP failure is shown as a long toast with the Volley
                        // error's text.
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the body, so sclass and ssubject are read then,
                // not when the button was tapped.
                Map<String, String> params = new Hashtable<>();
                params.put("schoolname", sname);
                params.put("teachername", LoggedName);
                params.put("myclass", sclass);
                params.put("subject", ssubject);
                params.put("utubelsn", utubelsn);
                params.put("Lsnno", Lsnno);
                params.put("utubetpc", utubetpc);
                params.put("utubekywrd", utubekywrd);
                params.put("utubeurl", utubeurl);
                params.put("utubedesc", utubedesc);
                params.put("MenuKey", MenuKey);
                params.put("Email", Email);
                return params;
            }
        };
        // Allows 6000 ms for the first try, then Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each send makes its own request queue for this activity.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Goes back to ELearning in "ELearn" mode and to MyDashboard otherwise. The flags clear
        // the task, so that screen becomes the only one on it.
        Intent intent = new Intent(this, VUploadKey.equals("ELearn") ? ELearning.class : MyDashboard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
