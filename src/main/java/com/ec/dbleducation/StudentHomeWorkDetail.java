/*
 * Reads the school, the login kind and the submission's keys (admission number, block, subject,
 * upload date) from the preferences and posts them to GET_HOMEWORK_DETAIL_URL to fill the labels
 * and the photo. The single post method serves both the fetch and the remark save, telling them
 * apart by url. A saved remark clears the input and triggers a fresh fetch, so the new status and
 * remark appear. LoginKey decides whether the remark form shows and where Back leads.
 */
package com.ec.dbleducation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one homework submission, picked by the keys TeacherHomeworkPanel or
 * GetStudentHomeworkPanelAdapater stored, with its photo, which opens full screen on a tap. A
 * teacher also writes a remark, which marks the homework checked.
 */
public class StudentHomeWorkDetail extends AppCompatActivity {

    TextView tvStudentName, tvSubject, tvUploadDate, tvStatus, tvRemark;
    ImageView ivPhoto;
    EditText etRemark;
    Button btnRemark;
    ProgressDialog progressDialog;
    SharedPreferences savedprefs;
    /**
     * All but photo come from the preferences in onCreate. photo is set only by a successful fetch
     * and holds the URL the full-screen view opens.
     */
    String MenuKey, LoginKey, AdmissionNo, BlockNo, StudSub, HomeWorkUploadDate, photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_home_work_detail);
        getSupportActionBar().hide();
        tvStudentName = findViewById(R.id.tvStudentName);
        tvSubject = findViewById(R.id.tvSubject);
        tvUploadDate = findViewById(R.id.tvUploadDate);
        tvStatus = findViewById(R.id.tvStatus);
        tvRemark = findViewById(R.id.tvRemark);
        ivPhoto = findViewById(R.id.ivPhoto);
        etRemark = findViewById(R.id.etRemark);
        btnRemark = findViewById(R.id.btnRemark);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The defaults are the fields themselves, null at this point, so a missing key gives null.
        // getParams puts these into a Hashtable, which throws on null, and LoginKey must exist
        // because equals is called on it.
        MenuKey = savedprefs.getString("MenuKey", MenuKey);
        LoginKey = savedprefs.getString("LoginKey", LoginKey);
        AdmissionNo = savedprefs.getString("AdmissionNo", AdmissionNo);
        BlockNo = savedprefs.getString("BlockNo", BlockNo);
        StudSub = savedprefs.getString("StudSub", StudSub);
        HomeWorkUploadDate = savedprefs.getString("HomeWorkUploadDate", HomeWorkUploadDate);

        // Only "Teacher" makes the remark form visible. For any other key the form keeps the
        // layout's own visibility.
        if (LoginKey.equals("Teacher")) {
            findViewById(R.id.remarklayout).setVisibility(View.VISIBLE);
        }
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // photo is null until the first fetch returns a row, so a tap before then does
                // nothing.
                if (photo != null) {
                    Intent intent = new Intent(StudentHomeWorkDetail.this, ResultImage.class);
                    intent.putExtra("myimage", photo);
                    startActivity(intent);
                }
            }
        });
        btnRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only remark is never sent. The trimmed text is what
                // getParams posts.
                if (etRemark.getText().toString().trim().isEmpty()) {
                    Toast.makeText(StudentHomeWorkDetail.this, "Please write a remark.", Toast.LENGTH_SHORT).show();
                } else {
                    post(ApiClass.UPDATE_HOMEWORK_REMARK_URL);
                }
            }
        });
        post(ApiClass.GET_HOMEWORK_DETAIL_URL);
    }

    /** Fetches the submission, or sends the remark and then fetches it again. */
    private void post(final String url) {
        progressDialog.setMessage("Wait !! Loading...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONArray result = new JSONObject(response).getJSONArray("result");
                            // An empty result leaves the screen as it is, for both URLs: no labels
                            // change and no message is shown.
                            if (result.length() == 0) {
                                return;
                            }
                            JSONObject row = result.getJSONObject(0);
                            // url is the final parameter captured by the listener, so the listener
                            // knows whether this answer is to a remark save or to a fetch.
                            if (url.equals(ApiClass.UPDATE_HOMEWORK_REMARK_URL)) {
                                if (row.getString("Message").equals("Success")) {
                                    Toast.makeText(StudentHomeWorkDetail.this, "Remark saved.", Toast.LENGTH_SHORT).show();
                                    etRemark.setText("");
                                    // The input was cleared on the line above, so this follow-up
                                    // fetch posts Remark as an empty string.
                                    post(ApiClass.GET_HOMEWORK_DETAIL_URL);
                                } else {
                                    Toast.makeText(StudentHomeWorkDetail.this, row.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                            tvStudentName.setText(row.getString("StudentName"));
                            tvSubject.setText("Subject : " + row.getString("Subject"));
                            tvUploadDate.setText("Submitted at : " + row.getString("HomeworkUploadDate") + " " + row.getString("HomeworkUploadtime"));
                            tvStatus.setText("Status : " + row.getString("Status"));
                            tvRemark.setText("Remark : " + row.getString("Remark"));
                            // photo is set before Picasso starts loading, so a tap opens the
                            // full-screen view even while the thumbnail is still loading.
                            photo = row.getString("Photo");
                            Picasso.with(StudentHomeWorkDetail.this).load(photo).into(ivPhoto);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("MenuKey", MenuKey);
                params.put("AdmissionNo", AdmissionNo);
                params.put("BlockNo", BlockNo);
                params.put("Subject", StudSub);
                params.put("HomeworkUploadDate", HomeWorkUploadDate);
                // Remark is sent with every request. For a fetch it is whatever the field holds
                // after trimming, usually "".
                params.put("Remark", etRemark.getText().toString().trim());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Back leads a teacher to TeacherHomeworkPanel and any other login to StudentViewSubmitHw,
        // clearing the task in both cases.
        Intent intent = new Intent(this, LoginKey.equals("Teacher") ? TeacherHomeworkPanel.class : StudentViewSubmitHw.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
