/*
 * Reads the school, teacher name, email and notice kind from the default preferences, then POSTs
 * the first three to the homework or the general notice URL and builds the adapter from the
 * returned rows. updateNoticeDate posts the same identity plus one notice's fields and an action
 * to UPDATE_NOTICE_DATE_URL. On "Success" it calls getNotices again, so the list is rebuilt from
 * the server rather than edited locally. NoticeKey chooses the title, the fetch URL and the Back
 * target, so it must be stored before this screen opens.
 */
package com.ec.dbleducation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the logged-in teacher's notices of the stored NoticeKey ("GeneralNotice" or
 * "HomeworkNotice") in ShowNoticePanelAdapater, which enables, disables or moves them through
 * updateNoticeDate.
 */
public class ShowNotice extends AppCompatActivity {

    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    SharedPreferences savedprefs;
    String MenuKey, LoggedName, Email, NoticeKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_notice);
        getSupportActionBar().hide();
        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The defaults are the fields themselves, still null here, so a missing key yields null.
        // NoticeKey must be present because equals is called on it just below.
        MenuKey = savedprefs.getString("MenuKey", MenuKey);
        LoggedName = savedprefs.getString("Name", LoggedName);
        Email = savedprefs.getString("Email", Email);
        NoticeKey = savedprefs.getString("NoticeKey", NoticeKey);
        ((TextView) findViewById(R.id.tvTitle)).setText(NoticeKey.equals("HomeworkNotice") ? "Homework Notices" : "General Notices");
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        getNotices();
    }

    private void getNotices() {
        progressDialog.setMessage("Wait !! Loading...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                NoticeKey.equals("HomeworkNotice") ? ApiClass.GET_HWNOTICE_URL : ApiClass.GET_NOTICE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // A new list is built on each response, so the reload after an update
                        // replaces the shown notices instead of appending to them.
                        List<ShowNoticePanelAdapater.ShowNoticePanelAdapatermodel> productList = new ArrayList<>();
                        try {
                            JSONArray result = new JSONObject(response).getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject row = result.getJSONObject(i);
                                // The eight fields go to the model in constructor order. A row
                                // missing any of them throws and ends the loop, but earlier rows
                                // are kept and still shown.
                                productList.add(new ShowNoticePanelAdapater.ShowNoticePanelAdapatermodel(row.getString("subject"),
                                        row.getString("notice"), row.getString("std"), row.getString("sec"),
                                        row.getString("notevisdate"), row.getString("notehidedt"),
                                        row.getString("notshowtype"), row.getString("Status")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter gets this activity, which lets its rows call
                        // updateNoticeDate.
                        recyclerView.setAdapter(new ShowNoticePanelAdapater(ShowNotice.this, productList));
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
                // Hashtable rejects null values, so each preference read in onCreate must exist or
                // put throws NullPointerException.
                Map<String, String> params = new Hashtable<>();
                params.put("MenuKey", MenuKey);
                params.put("teachername", LoggedName);
                params.put("Email", Email);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Enables ("Enable"), disables ("Disable") or moves the dates ("DateUpdate") of the notice
     * given by its text, type, standard and section; on Success the list reloads.
     */
    public void updateNoticeDate(final String notice, final String type, final String std, final String sec,
                                 final String start, final String end, final String action) {
        // This shares the single progressDialog with getNotices. On Success it is dismissed before
        // getNotices shows it again.
        progressDialog.setMessage("Please Wait !!");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiClass.UPDATE_NOTICE_DATE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONArray result = new JSONObject(response).getJSONArray("result");
                            // Only the first row's Message is read. Any text other than "Success"
                            // is shown to the user as it is, and the list is not reloaded.
                            String message = result.getJSONObject(0).getString("Message");
                            if (message.equals("Success")) {
                                Toast.makeText(ShowNotice.this, "Notice updated.", Toast.LENGTH_SHORT).show();
                                getNotices();
                            } else {
                                Toast.makeText(ShowNotice.this, message, Toast.LENGTH_SHORT).show();
                            }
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
                params.put("NoticeKey", NoticeKey);
                params.put("teachername", LoggedName);
                params.put("Email", Email);
                params.put("notice", notice);
                params.put("notshowtype", type);
                params.put("std", std);
                params.put("sec", sec);
                // The dates go out under notevisdate and notehidedt, the same names the list
                // reads. The notice itself is matched by its text, type, std and sec together with
                // the teacher and school.
                params.put("notevisdate", start);
                params.put("notehidedt", end);
                params.put("action", action);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Back returns to the panel matching NoticeKey and clears the task, so this list is not
        // left underneath.
        Intent intent = new Intent(this, NoticeKey.equals("HomeworkNotice") ? HomeworkNoticePanel.class : TeacherNoticePanel.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
