/*
 * Shows a teacher the homework that students of one chosen class have submitted. onCreate first
 * posts GET_CLASSLIST_URL to fill the class spinner. Picking a real class posts GET_HOMEWORK_URL
 * with that class. The single response handler in post tells the two replies apart by the URL it
 * was called with. homeworkList is shared by that handler, the SimpleAdapter and the click
 * listener. A tap saves the row's fields in the default shared preferences and only then starts
 * StudentHomeWorkDetail.
 */
package com.ec.dbleducation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the homework the students of a class submitted; a tap opens the submission in
 * StudentHomeWorkDetail with the keys GetStudentHomeworkPanelAdapater stores.
 */
public class TeacherHomeworkPanel extends AppCompatActivity {

    Spinner hwclass;
    ListView lvHomework;
    ProgressDialog progressDialog;
    SharedPreferences savedprefs;
    String MenuKey, sclass;
    /**
     * One map per submission, holding the server's fields plus the display strings Submitted and
     * StatusText; its order is the list's order, so a click position indexes it directly.
     */
    List<Map<String, String>> homeworkList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_homework_panel);
        getSupportActionBar().hide();
        hwclass = findViewById(R.id.hwclass);
        lvHomework = findViewById(R.id.lvHomework);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is the field's own value, which is null here, so a missing key leaves
        // MenuKey null.
        MenuKey = savedprefs.getString("MenuKey", MenuKey);

        hwclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The "Select Class" placeholder at the top of the spinner is filtered out below,
                // so no homework request is sent without a class.
                sclass = hwclass.getSelectedItem().toString();
                // The old rows are cleared and the adapter detached before the new request, so a
                // previous class's homework never stays visible if the new reply is empty or
                // fails.
                homeworkList.clear();
                lvHomework.setAdapter(null);
                if (!sclass.equals("Select Class")) {
                    post(ApiClass.GET_HOMEWORK_URL);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        lvHomework.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Valid because the SimpleAdapter is built over this same list in this same order.
                Map<String, String> row = homeworkList.get(position);
                SharedPreferences.Editor editor = savedprefs.edit();
                editor.putString("StudentName", row.get("StudentName"));
                editor.putString("AdmissionNo", row.get("AdmissionNo"));
                editor.putString("BlockNo", row.get("BlockNo"));
                editor.putString("StudClass", row.get("StudClass"));
                editor.putString("StudSec", row.get("StudSec"));
                // The server's "Subject" is stored as "StudSub", and "HomeworkUploadDate" as
                // "HomeWorkUploadDate" with a capital W; readers must use these stored names.
                editor.putString("StudSub", row.get("Subject"));
                editor.putString("HomeWorkUploadDate", row.get("HomeworkUploadDate"));
                editor.apply();
                startActivity(new Intent(TeacherHomeworkPanel.this, StudentHomeWorkDetail.class));
            }
        });
        // sclass is still null here, so getParams sends only MenuKey for the class list.
        post(ApiClass.GET_CLASSLIST_URL);
    }

    /** Loads the classes into the spinner, or the chosen class's homework into the list. */
    private void post(final String url) {
        progressDialog.setMessage("Wait !! Loading Data...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // This list is built on every reply but is used only when the URL is the
                        // class-list one.
                        ArrayList<String> classList = new ArrayList<>();
                        classList.add("Select Class");
                        try {
                            JSONArray result = new JSONObject(response).getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject row = result.getJSONObject(i);
                                // The final url captured by this listener decides how each row is
                                // parsed.
                                if (url.equals(ApiClass.GET_CLASSLIST_URL)) {
                                    classList.add(row.getString("MClass"));
                                } else {
                                    Map<String, String> item = new HashMap<>();
                                    for (String key : new String[]{"StudentName", "AdmissionNo", "BlockNo", "StudClass",
                                            "StudSec", "Subject", "HomeworkUploadDate"}) {
                                        item.put(key, row.getString(key));
                                    }
                                    // Two fields merge into one two-line label, for example
                                    // "Subject : Maths\nSubmitted at : " followed by the upload
                                    // date.
                                    item.put("Submitted", "Subject : " + row.getString("Subject")
                                            + "\nSubmitted at : " + row.getString("HomeworkUploadDate"));
                                    item.put("StatusText", "Status : " + row.getString("Status"));
                                    homeworkList.add(item);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed reply or a missing key stops parsing here; rows added
                            // before it are still shown below.
                            e.printStackTrace();
                        }
                        if (url.equals(ApiClass.GET_CLASSLIST_URL)) {
                            hwclass.setAdapter(new ArrayAdapter<String>(TeacherHomeworkPanel.this, R.layout.spinner_tv, classList));
                        } else if (homeworkList.isEmpty()) {
                            Toast.makeText(TeacherHomeworkPanel.this, "No homework submitted.", Toast.LENGTH_SHORT).show();
                        } else {
                            lvHomework.setAdapter(new SimpleAdapter(TeacherHomeworkPanel.this, homeworkList, R.layout.teacherhomework,
                                    new String[]{"StudentName", "Submitted", "StatusText"},
                                    new int[]{R.id.tvStudentName, R.id.tvHomeworkDate, R.id.tvHomeworkSubmissiondate}));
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
                // Hashtable throws on a null value, which is why StudClass is added only once a
                // class has been picked.
                Map<String, String> params = new Hashtable<>();
                params.put("MenuKey", MenuKey);
                if (sclass != null) {
                    params.put("StudClass", sclass);
                }
                return params;
            }
        };
        // Initial timeout of 6000 ms, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Back returns to Schools and clears the task, so this screen is not left underneath it.
        Intent intent = new Intent(this, Schools.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
