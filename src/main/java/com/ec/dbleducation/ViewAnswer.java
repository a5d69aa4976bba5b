/*
 * Fetches the answers this teacher has given and shows them in a RecyclerView, or an empty-state
 * image when there are none. onCreate reads menu key, name, email and upload mode from default
 * shared preferences, then calls getAnswers once. getAnswers posts to the e-learning or general
 * answer endpoint according to the mode. Its response handler turns each result row into an
 * AnswerPanelmodel, appends it to productList and sets a new adapter over that list. Back goes to
 * TeacherQAPanel with a cleared task.
 */
package com.ec.dbleducation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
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
 * The questions this teacher has answered, General or E-Learning as VUploadKey says.
 */
public class ViewAnswer extends AppCompatActivity {
    RecyclerView recyclerView;
    ImageView ivLogout, iv_nvf;
    ProgressDialog progressDialog;
    SharedPreferences savedprefs;
    String MenuKey, LoggedName, Email, VUploadKey;
    /**
     * Created empty in onCreate and only appended to by the response handler.
     */
    List<AnswerPanelAdapater.AnswerPanelmodel> productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_answer);
        getSupportActionBar().hide();
        recyclerView = findViewById(R.id.recyclerview);
        ivLogout = findViewById(R.id.ivLogout);
        iv_nvf = findViewById(R.id.iv_nvf);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        productList = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The fields are null here, so a missing preference key leaves the field null.
        MenuKey = savedprefs.getString("MenuKey", MenuKey);
        LoggedName = savedprefs.getString("Name", LoggedName);
        Email = savedprefs.getString("Email", Email);
        VUploadKey = savedprefs.getString("VUploadKey", VUploadKey);

        ivLogout.setOnClickListener(new LogoutListener(this));

        getAnswers();
    }

    private void getAnswers() {
        progressDialog.setMessage("Wait !! Loading Answers...");
        progressDialog.show();
        // "ELearn" selects the e-learning answers endpoint; any other value selects the general
        // one.
        String url = VUploadKey.equals("ELearn") ? ApiClass.TEACHER_ELEARN_ANS_URL : ApiClass.TEACHERANS_URL;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            // Each result row must carry all twelve string keys read below; a
                            // missing key makes getString throw and ends parsing at that row.
                            JSONArray result = new JSONObject(response).getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject row = result.getJSONObject(i);
                                // Arguments are passed in the order the AnswerPanelmodel
                                // constructor takes them.
                                productList.add(new AnswerPanelAdapater.AnswerPanelmodel(row.getString("admsnno"),
                                        row.getString("blockno"), row.getString("studname"), row.getString("studclass"),
                                        row.getString("sub"), row.getString("videourl"), row.getString("quest"),
                                        row.getString("quedate"), row.getString("teacherans"), row.getString("teacherdate"),
                                        row.getString("lesson"), row.getString("lsnno")));
                            }
                        } catch (JSONException e) {
                            // Rows parsed before a bad one stay in the list, and the code after
                            // the catch still runs, so those rows are still shown.
                            e.printStackTrace();
                        }
                        // An empty list shows the no-answers image and hides the list; otherwise
                        // the reverse.
                        iv_nvf.setVisibility(productList.isEmpty() ? View.VISIBLE : View.GONE);
                        recyclerView.setVisibility(productList.isEmpty() ? View.GONE : View.VISIBLE);
                        // A new adapter is set on every reply, covering everything productList
                        // holds.
                        recyclerView.setAdapter(new AnswerPanelAdapater(ViewAnswer.this, productList));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // On failure only a toast is shown; no adapter is set and the visibility
                        // is left as the layout defines it.
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The teacher is identified to the server by menu key, name and email together.
                Map<String, String> params = new Hashtable<>();
                params.put("MenuKey", MenuKey);
                params.put("teachername", LoggedName);
                params.put("Email", Email);
                return params;
            }
        };
        // 6000 ms for the first try, with Volley's default retries and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Back always returns to TeacherQAPanel, whatever the mode, and clears the task first.
        Intent intent = new Intent(this, TeacherQAPanel.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
