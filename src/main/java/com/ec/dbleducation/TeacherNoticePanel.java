/*
 * Lets a teacher write a notice, choose who sees it and for which dates, and post it to
 * SEND_NOTICE_URL. onCreate wires the widgets and fills the type and section spinners locally. It
 * then fetches the standards from GET_CLASSLIST_URL into classList. sendNotice checks the text,
 * the subject when noticeKey() is HomeworkNotice, the standard and the date order before posting.
 * noticeKey() is the one overridable hook; it sets both what is posted and what the Show button
 * saves before it opens ShowNotice. The teacher's identity comes from the default shared
 * preferences.
 */
package com.ec.dbleducation;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a general notice for all students or for one standard and section, shown between a start
 * and an end date. HomeworkNoticePanel builds on it for homework notices, which add a subject.
 */
public class TeacherNoticePanel extends AppCompatActivity {

    EditText etNotice, etSubject;
    Spinner spType, spStd, spSec;
    Button startdate, enddate, btnSend, btnShow;
    ProgressDialog progressDialog;
    SharedPreferences savedprefs;
    String MenuKey, LoggedName, Email;
    /**
     * Index 0 is always the "Select Standard" placeholder; the class-list reply appends the real
     * standards after it.
     */
    ArrayList<String> classList;

    /** The NoticeKey of the notices this screen sends and lists. */
    String noticeKey() {
        // Read in three places: the subject check and the NoticeKey param in sendNotice, and the
        // Show button.
        return "GeneralNotice";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_notice_panel);
        getSupportActionBar().hide();
        etNotice = findViewById(R.id.etNotice);
        etSubject = findViewById(R.id.etSubject);
        spType = findViewById(R.id.spType);
        spStd = findViewById(R.id.spStd);
        spSec = findViewById(R.id.spSec);
        startdate = findViewById(R.id.startdate);
        enddate = findViewById(R.id.enddate);
        btnSend = findViewById(R.id.btnSend);
        btnShow = findViewById(R.id.btnShow);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each default is the field's current null value, so a key that was never saved stays
        // null.
        MenuKey = savedprefs.getString("MenuKey", MenuKey);
        LoggedName = savedprefs.getString("Name", LoggedName);
        Email = savedprefs.getString("Email", Email);

        // Both dates start at today; the pickers write them as ShowNoticePanelAdapater does.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        startdate.setText(today);
        enddate.setText(today);
        startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickDate(startdate);
            }
        });
        enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickDate(enddate);
            }
        });

        // "All" sends the notice to every student, "Class" to the chosen standard and section.
        spType.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_tv, Arrays.asList("All", "Class")));
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 1 is "Class" in the list set just above. This only hides the spinners;
                // sendNotice separately sends empty std and sec for "All".
                spStd.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                spSec.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Sections are fixed to A through D and are not fetched from the server.
        spSec.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_tv, Arrays.asList("A", "B", "C", "D")));
        classList = new ArrayList<>();
        classList.add("Select Standard");
        // A placeholder-only adapter is attached now, so spStd already has a selection for
        // sendNotice before the network reply arrives.
        spStd.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_tv, classList));
        getClassList();

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendNotice();
            }
        });
        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = savedprefs.edit();
                // NoticeKey is saved before the switch, then this task is replaced by ShowNotice,
                // so Back from there does not return here.
                editor.putString("NoticeKey", noticeKey());
                editor.apply();
                Intent intent = new Intent(TeacherNoticePanel.this, ShowNotice.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    private void pickDate(final Button button) {
        final Calendar cldr = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1. A single-digit month or day gets no
                // leading zero, but the lenient yyyy-MM-dd parse in sendNotice still reads it.
                button.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, cldr.get(Calendar.YEAR), cldr.get(Calendar.MONTH), cldr.get(Calendar.DAY_OF_MONTH));
        // Days before now cannot be picked; today's initial text is still accepted.
        datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
        datePickerDialog.show();
    }

    private void getClassList() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiClass.GET_CLASSLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray result = new JSONObject(response).getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {
                                // Appending after the placeholder keeps "Select Standard" at index
                                // 0, which sendNotice checks for.
                                classList.add(result.getJSONObject(i).getString("MClass"));
                            }
                            // A fresh adapter is set so the spinner shows the appended standards.
                            spStd.setAdapter(new ArrayAdapter<String>(TeacherNoticePanel.this, R.layout.spinner_tv, classList));
                        } catch (JSONException e) {
                            // A malformed reply leaves the placeholder plus any standards read
                            // before the error.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("MenuKey", MenuKey);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    private void sendNotice() {
        final String notice = etNotice.getText().toString().trim();
        final String subject = etSubject.getText().toString().trim();
        final String type = spType.getSelectedItem().toString();
        // For "All" both std and sec are empty strings, so the "Select Standard" check below
        // passes for them.
        final String std = type.equals("Class") ? spStd.getSelectedItem().toString() : "";
        final String sec = type.equals("Class") ? spSec.getSelectedItem().toString() : "";
        final String start = startdate.getText().toString();
        final String end = enddate.getText().toString();
        if (notice.isEmpty()) {
            Toast.makeText(this, "Please write the notice.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The subject is required only for homework notices; a general notice sends it as typed,
        // which may be empty.
        if (noticeKey().equals("HomeworkNotice") && subject.isEmpty()) {
            Toast.makeText(this, "Please write the subject.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (std.equals("Select Standard")) {
            Toast.makeText(this, "Please select the standard.", Toast.LENGTH_SHORT).show();
            return;
        }
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // compareTo above zero means the start falls after the end. Equal dates pass, so a
            // notice can show on a single day.
            if (myFormat.parse(start).compareTo(myFormat.parse(end)) > 0) {
                Toast.makeText(this, "Notice Start date cannot be After Notice End date", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (ParseException e) {
            // Unparseable date text ends the send with only a stack trace and no message to the
            // user.
            e.printStackTrace();
            return;
        }

        progressDialog.setMessage("Please Wait !!");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiClass.SEND_NOTICE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONArray result = new JSONObject(response).getJSONArray("result");
                            // Only the first result element's Message is read and shown as it is.
                            String message = result.getJSONObject(0).getString("Message");
                            Toast.makeText(TeacherNoticePanel.this, message, Toast.LENGTH_LONG).show();
                            // The fields are cleared only on exactly "Success". Any other message
                            // is shown and the text is kept, so the teacher can resend.
                            if (message.equals("Success")) {
                                etNotice.setText("");
                                etSubject.setText("");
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
                // Every value comes from final locals captured when Send was pressed, so edits
                // made while the request is in flight change nothing. notevisdate is the start
                // date, notehidedt the end date, and notshowtype is "All" or "Class".
                Map<String, String> params = new Hashtable<>();
                params.put("MenuKey", MenuKey);
                params.put("NoticeKey", noticeKey());
                params.put("teachername", LoggedName);
                params.put("Email", Email);
                params.put("subject", subject);
                params.put("notice", notice);
                params.put("std", std);
                params.put("sec", sec);
                params.put("notevisdate", start);
                params.put("notehidedt", end);
                params.put("notshowtype", type);
                return params;
            }
        };
        // Initial timeout of 6000 ms with Volley's default retries and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Back returns to Schools in a fresh task.
        Intent intent = new Intent(this, Schools.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
