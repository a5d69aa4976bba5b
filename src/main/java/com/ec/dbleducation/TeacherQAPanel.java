/*
 * Lists the logged-in teacher's open student questions and posts answers and view reports back to
 * the server. VUploadKey from shared preferences picks the ELearn question-list endpoint or the
 * general one, and the screen that Back returns to. The public answer and view-count methods, one
 * per endpoint, are called by the adapter. Every request goes through post, which sends a prepared
 * map as a form POST. question() builds the identifying fields that answers and view reports
 * share. An answer the server confirms with "Success" triggers getQueries, which reloads the list
 * and builds a new adapter.
 */
package com.ec.dbleducation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The students' questions to this teacher that are still unanswered, General or E-Learning as
 * VUploadKey says. TeacherQAPanelAdapater calls back here to send an answer and to report that a
 * question was viewed.
 */
public class TeacherQAPanel extends AppCompatActivity {
    RecyclerView recyclerView;
    ImageView ivLogout, iv_nvf;
    Button btnViewAns;
    LinearLayout scrollFeed;
    ProgressDialog progressDialog;
    SharedPreferences savedprefs;
    /**
     * message is a field because the reply listener assigns it from inside the inner class.
     */
    String MenuKey, LoggedName, Email, VUploadKey, message;
    /**
     * A single list instance is cleared and refilled on each load, then handed to each new
     * adapter.
     */
    List<TeacherQAPanelAdapater.TeacherQAPanelmodel> productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_qapanel);
        getSupportActionBar().hide();
        recyclerView = findViewById(R.id.recyclerview);
        ivLogout = findViewById(R.id.ivLogout);
        iv_nvf = findViewById(R.id.iv_nvf);
        btnViewAns = findViewById(R.id.btnViewAns);
        scrollFeed = findViewById(R.id.scrollFeed);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        productList = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        MenuKey = savedprefs.getString("MenuKey", MenuKey);
        LoggedName = savedprefs.getString("Name", LoggedName);
        Email = savedprefs.getString("Email", Email);
        // Only the exact value "ELearn" selects the E-Learning endpoint and Back target; any other
        // saved value takes the general ones.
        VUploadKey = savedprefs.getString("VUploadKey", VUploadKey);

        ivLogout.setOnClickListener(new LogoutListener(this));
        btnViewAns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TeacherQAPanel.this, ViewAnswer.class));
            }
        });

        getQueries();
    }

    private void show(String text) {
        // The text is wrapped in a white font tag and passed through Html.fromHtml, so the
        // Snackbar shows it as HTML.
        Snackbar.make(scrollFeed, Html.fromHtml("<font color=\"#FFFFFF\">" + text + "</font>"), Snackbar.LENGTH_LONG).show();
    }

    private void getQueries() {
        progressDialog.setMessage("Wait !! Loading Questions...");
        progressDialog.show();
        // The list request carries only the teacher's identity, not any question fields.
        Map<String, String> params = new Hashtable<>();
        params.put("MenuKey", MenuKey);
        params.put("teachername", LoggedName);
        params.put("Email", Email);
        post(VUploadKey.equals("ELearn") ? ApiClass.GET_ELEARN_QUERIESLIST_URL : ApiClass.GET_QUERIESLIST_URL, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // The list is cleared before parsing, so a reload replaces the rows
                        // instead of appending to them.
                        productList.clear();
                        try {
                            JSONArray result = new JSONObject(response).getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject row = result.getJSONObject(i);
                                productList.add(new TeacherQAPanelAdapater.TeacherQAPanelmodel(row.getString("admsnno"),
                                        row.getString("blockno"), row.getString("studname"), row.getString("studclass"),
                                        row.getString("sub"), row.getString("videourl"), row.getString("quest"),
                                        row.getString("quedate"), row.getString("lesson"), row.getString("lsnno")));
                            }
                        } catch (JSONException e) {
                            // A missing field stops parsing; the rows before it are still shown.
                            e.printStackTrace();
                        }
                        // An empty list shows the iv_nvf image instead of the RecyclerView.
                        iv_nvf.setVisibility(productList.isEmpty() ? View.VISIBLE : View.GONE);
                        recyclerView.setVisibility(productList.isEmpty() ? View.GONE : View.VISIBLE);
                        // A new adapter each time: its open/closed flags are sized by the list.
                        recyclerView.setAdapter(new TeacherQAPanelAdapater(TeacherQAPanel.this, productList));
                    }
                });
    }

    public void sendAnswer(String videourl, String admsnno, String blockno, String quedate, String lesson, String lsnno, String quest, String studclass, String studname, String sub, String answer) {
        // sendAnswer and sendElearnAnswer differ only in the URL they post to.
        sendAns(ApiClass.SEND_ANS_URL, videourl, admsnno, blockno, quedate, lesson, lsnno, quest, studclass, studname, sub, answer);
    }

    public void sendElearnAnswer(String videourl, String admsnno, String blockno, String quedate, String lesson, String lsnno, String quest, String studclass, String studname, String sub, String answer) {
        sendAns(ApiClass.SEND_ELEARN_ANS_URL, videourl, admsnno, blockno, quedate, lesson, lsnno, quest, studclass, studname, sub, answer);
    }

    public void updateViewCont(String videourl, String admsnno, String blockno, String quedate, String quest, String studclass, String studname, String sub) {
        // The null listener means the reply is ignored. View reports show no progress dialog and
        // do not reload the list.
        post(ApiClass.SEND_VIEWCOUNT_URL, question(videourl, admsnno, blockno, quedate, quest, studclass, studname, sub), null);
    }

    public void updateElearnViewCont(String videourl, String admsnno, String blockno, String quedate, String quest, String studclass, String studname, String sub) {
        post(ApiClass.SEND_ELEARN_VIEWCOUNT_URL, question(videourl, admsnno, blockno, quedate, quest, studclass, studname, sub), null);
    }

    /**
     * The fields naming one question of this teacher.
     */
    private Map<String, String> question(String videourl, String admsnno, String blockno, String quedate, String quest, String studclass, String studname, String sub) {
        Map<String, String> params = new Hashtable<>();
        params.put("MenuKey", MenuKey);
        params.put("teachername", LoggedName);
        params.put("Email", Email);
        params.put("videourl", videourl);
        params.put("admsnno", admsnno);
        params.put("blockno", blockno);
        params.put("quedate", quedate);
        params.put("quest", quest);
        params.put("studclass", studclass);
        params.put("studname", studname);
        params.put("sub", sub);
        return params;
    }

    private void sendAns(String url, String videourl, String admsnno, String blockno, String quedate, String lesson, String lsnno, String quest, String studclass, String studname, String sub, String answer) {
        // A blank or whitespace-only answer is stopped here with a Snackbar, before any request is
        // made.
        if (answer.trim().isEmpty()) {
            show("Please Enter Your Answer");
            return;
        }
        Map<String, String> params = question(videourl, admsnno, blockno, quedate, quest, studclass, studname, sub);
        // Answers add lesson, lsnno and teacherans to the shared question fields; view reports
        // send without these three.
        params.put("lesson", lesson);
        params.put("lsnno", lsnno);
        params.put("teacherans", answer);
        progressDialog.setMessage("Please Wait !! Sending Answer...");
        progressDialog.show();
        post(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONArray result = new JSONObject(response).getJSONArray("result");
                    // With several elements the loop keeps only the last Message.
                    for (int i = 0; i < result.length(); i++) {
                        message = result.getJSONObject(i).getString("Message");
                    }
                    if (message.equals("Success")) {
                        show("Answer Sent.");
                        // The list reloads only after "Success"; any other message is shown with a
                        // full stop added.
                        getQueries();
                    } else {
                        show(message + ".");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the form; listener may be null when the answer does not matter.
     */
    private void post(String url, final Map<String, String> params, Response.Listener<String> listener) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                listener != null ? listener : new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismissing also runs for view reports, where no dialog was shown;
                        // dismiss has no effect then.
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map is built in full before the request is queued and returned as it is.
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
        // Back goes to ELearning or MyDashboard to match VUploadKey, and clears the task.
        Intent intent = new Intent(this, VUploadKey.equals("ELearn") ? ELearning.class : MyDashboard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
