/*
 * Reads the login kind and display names from the preferences, shows the eight-entry grid, then
 * empties StudentSqlite and refills it from the server. The static helpers serve other screens
 * too. params builds a form from preference values, and post sends it under a blocking progress
 * dialog and passes the "result" array to a Rows callback. studentClass reads the standard and
 * section back from the table, and backToDashboard picks the dashboard by LoginKey.
 * ParentDashboard inherits all of this, with LoginKey choosing the data URL.
 */
package com.ec.dbleducation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

/**
 * The student's dashboard (ParentDashboard is the same for a parent): the grid of
 * StudentDashboardRecyclerview's eight entries. On opening, the student's details are fetched into
 * StudentSqlite, which the entries read.
 */
public class StudentDashboard extends AppCompatActivity {
    StudentSqlite studentSqlite;
    SharedPreferences savedprefs;
    String LoginKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schools);
        getSupportActionBar().hide();
        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        // LoginKey may be null. Comparisons put the literal first ("Parent".equals), so a null key
        // is treated as a student.
        LoginKey = savedprefs.getString("LoginKey", null);
        ((TextView) findViewById(R.id.textViewName)).setText(savedprefs.getString("MenuName", null));
        ((TextView) findViewById(R.id.textView)).setText("Hi, " + savedprefs.getString("Name", null));
        Picasso.with(this).load(savedprefs.getString("MenuPhoto", null)).into((ImageView) findViewById(R.id.imageView));
        studentSqlite = new StudentSqlite(this);

        // Options and images are paired by index, eight of each.
        ArrayList<String> options = new ArrayList<>(Arrays.asList("My Profile", "Check Your Result",
                "General Video Tutorials", "E-Learning Video Tutorials", "Question-Answer Panel", "Notice Panel",
                "Karadi Path Video Section", "Homework Section"));
        ArrayList<Integer> images = new ArrayList<>(Arrays.asList(R.drawable.teachprofile, R.drawable.exam,
                R.drawable.genvdeo, R.drawable.learn, R.drawable.abt, R.drawable.notification,
                R.drawable.karadi, R.drawable.checkandviewhw));
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new StudentDashboardRecyclerview(this, options, images));
        // The fetch starts after the grid is shown. Because the table is emptied first, an entry
        // tapped before the answer arrives finds no rows.
        getStudentData();
    }

    /** Replaces the stored details with the server's: STUDENT_DATA_URL, or PARENT_DATA_URL for a parent. */
    private void getStudentData() {
        // Deleting before the request means a failed or unparsable answer leaves the table empty
        // rather than holding the previous student's details.
        studentSqlite.delete();
        post(this, "Parent".equals(LoginKey) ? ApiClass.PARENT_DATA_URL : ApiClass.STUDENT_DATA_URL,
                params(this, "MenuKey", "MenuKey", "ApplicationId", "StudentId"), new Rows() {
                    public void onRows(JSONArray result) throws JSONException {
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject row = result.getJSONObject(i);
                            // One table row per result entry. studentClass later keeps the last
                            // row's standard and section.
                            studentSqlite.insertRecord(row.getString("DOB"), row.getString("Standard"),
                                    row.getString("Section"), row.getString("Contact"), row.getString("Email"));
                        }
                    }
                });
    }

    /** What a screen does with the "result" rows of its request. */
    interface Rows {
        void onRows(JSONArray result) throws JSONException;
    }

    /** The form: each name posted with the value of a preference, params(c, "MenuKey", "MenuKey", ...). */
    static Map<String, String> params(Context context, String... namesAndPrefs) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, String> map = new Hashtable<>();
        // Arguments come in (form name, preference key) pairs, stepping by two, so the count must
        // be even or namesAndPrefs[i + 1] runs past the end. A missing preference posts as ""
        // rather than null, which the Hashtable could not hold.
        for (int i = 0; i < namesAndPrefs.length; i += 2) {
            map.put(namesAndPrefs[i], prefs.getString(namesAndPrefs[i + 1], ""));
        }
        return map;
    }

    /** Posts the form to the url while a ProgressDialog shows, and hands the answer's rows on. */
    static void post(final Activity screen, String url, final Map<String, String> params, final Rows rows) {
        // Each call makes its own dialog, so overlapping posts from different screens do not
        // dismiss each other's.
        final ProgressDialog progressDialog = new ProgressDialog(screen);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Wait !! Loading...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        progressDialog.dismiss();
                        try {
                            // A JSONException from parsing or from the callback is printed here.
                            // The dialog is already dismissed and the user sees no message.
                            rows.onRows(new JSONObject(s).getJSONArray("result"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError volleyError) {
                        progressDialog.dismiss();
                        Toast.makeText(screen.getApplicationContext(), volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            // Returns the map given at call time, so values are fixed when params ran, not when
            // the request is sent or retried.
            protected Map<String, String> getParams() {
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(screen).add(stringRequest);
    }

    /** The student's standard and section from StudentSqlite (its last row), or nulls. */
    static String[] studentClass(Context context) {
        String[] stdSec = new String[2];
        StudentSqlite studentSqlite = new StudentSqlite(context);
        Cursor res = studentSqlite.getAllFetchedData();
        // Each row overwrites the pair, so the last row wins. With no rows both entries stay null.
        while (res.moveToNext()) {
            stdSec[0] = res.getString(res.getColumnIndex("STD"));
            stdSec[1] = res.getString(res.getColumnIndex("SEC"));
        }
        // The helper is local to this call, so both the cursor and the helper are closed before
        // returning.
        res.close();
        studentSqlite.close();
        return stdSec;
    }

    /** Back from a dashboard entry's screen: to StudentDashboard, or ParentDashboard for a parent. */
    static void backToDashboard(Activity from) {
        // Uses the same LoginKey rule as getStudentData: only "Parent" selects ParentDashboard.
        boolean parent = "Parent".equals(PreferenceManager.getDefaultSharedPreferences(from).getString("LoginKey", null));
        Intent intent = new Intent(from, parent ? ParentDashboard.class : StudentDashboard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        from.startActivity(intent);
        from.finish();
    }

    @Override
    public void onBackPressed() {
        // Back from the dashboard goes to Schools and clears the task, so Back there does not
        // reopen this grid.
        Intent intent = new Intent(this, Schools.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
