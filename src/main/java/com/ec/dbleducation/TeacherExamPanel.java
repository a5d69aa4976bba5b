/*
 * Lets a teacher add exam questions for a class and subject and see the questions already added.
 * Every server call goes through post, which sends the same screen values and routes the reply by
 * field. MClass fills the class spinner, Subject the subject spinner and Question the list;
 * anything else is treated as an upload reply. Loading chains through selection: onCreate fetches
 * classes, choosing a class fetches its subjects, and choosing a subject fetches its questions. A
 * successful upload refetches the questions.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds exam questions, with their answers, for a class and subject, and lists those already added.
 */
public class TeacherExamPanel extends AppCompatActivity {

    Spinner examclass, examsubject;
    EditText etQuestion, etAnswer;
    Button btnAdd;
    ListView lvQuestions;
    ProgressDialog progressDialog;
    SharedPreferences savedprefs;
    String MenuKey, LoggedName, Email, sclass = "Select Class", ssubject = "Select Subject";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_exam_panel);
        getSupportActionBar().hide();
        examclass = findViewById(R.id.examclass);
        examsubject = findViewById(R.id.examsubject);
        etQuestion = findViewById(R.id.etQuestion);
        etAnswer = findViewById(R.id.etAnswer);
        btnAdd = findViewById(R.id.btnAdd);
        lvQuestions = findViewById(R.id.lvQuestions);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the dialog stays until the response or error listener dismisses it.
        progressDialog.setCancelable(false);
        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        // MenuKey, LoggedName and Email are still null here, so a missing preference key leaves
        // them null.
        MenuKey = savedprefs.getString("MenuKey", MenuKey);
        LoggedName = savedprefs.getString("Name", LoggedName);
        Email = savedprefs.getString("Email", Email);

        examclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                sclass = examclass.getSelectedItem().toString();
                // A class change drops the chosen subject and the shown questions; the subject
                // spinner keeps its old items until the new list arrives.
                ssubject = "Select Subject";
                lvQuestions.setAdapter(null);
                // Selecting the placeholder fetches nothing.
                if (!sclass.equals("Select Class")) {
                    post(ApiClass.GET_SUBJECTLST_URL, "Subject", "Select Subject");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        examsubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ssubject = examsubject.getSelectedItem().toString();
                if (!ssubject.equals("Select Subject")) {
                    // Each real subject choice refetches the questions for the current class and
                    // subject.
                    post(ApiClass.FETCH_QUESTION_URL, "Question", null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The answer may be empty; only the class, subject and question are required.
                if (sclass.equals("Select Class") || ssubject.equals("Select Subject")) {
                    Toast.makeText(TeacherExamPanel.this, "Please select the class and subject.", Toast.LENGTH_SHORT).show();
                } else if (etQuestion.getText().toString().trim().isEmpty()) {
                    Toast.makeText(TeacherExamPanel.this, "Please write the question.", Toast.LENGTH_SHORT).show();
                } else {
                    // With field Message and no placeholder, the reply's first row's Message lands
                    // at index 0, which the response handler compares to Success.
                    post(ApiClass.UPLOAD_QUESTION_URL, "Message", null);
                }
            }
        });
        // The placeholder goes first, so position 0 means that no class is chosen.
        post(ApiClass.GET_CLASSLIST_URL, "MClass", "Select Class");
    }

    /**
     * Posts the screen's values to url. Class and subject answers fill their spinner below the
     * placeholder, the questions fill the list, and an upload's Message is shown.
     */
    private void post(final String url, final String field, final String placeholder) {
        progressDialog.setMessage("Wait !! Loading Data...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        ArrayList<String> items = new ArrayList<>();
                        // Question and upload calls pass null, so their items hold only server
                        // rows.
                        if (placeholder != null) {
                            items.add(placeholder);
                        }
                        try {
                            JSONArray result = new JSONObject(response).getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject row = result.getJSONObject(i);
                                // A question row joins two keys into one item: Question What is
                                // 2+2 with Answer 4 becomes Q. What is 2+2 on one line and Ans. 4
                                // on the next. Other fields take their single key.
                                items.add(field.equals("Question")
                                        ? "Q. " + row.getString("Question") + "\nAns. " + row.getString("Answer")
                                        : row.getString(field));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(TeacherExamPanel.this, R.layout.spinner_tv, items);
                        if (field.equals("MClass")) {
                            examclass.setAdapter(adapter);
                        } else if (field.equals("Subject")) {
                            examsubject.setAdapter(adapter);
                        } else if (field.equals("Question")) {
                            lvQuestions.setAdapter(adapter);
                        } else if (items.size() > 0 && items.get(0).equals("Success")) {
                            Toast.makeText(TeacherExamPanel.this, "Question added.", Toast.LENGTH_SHORT).show();
                            etQuestion.setText("");
                            etAnswer.setText("");
                            post(ApiClass.FETCH_QUESTION_URL, "Question", null);
                        } else if (items.size() > 0) {
                            Toast.makeText(TeacherExamPanel.this, items.get(0), Toast.LENGTH_SHORT).show();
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
                // All eight values are sent whatever the url, read from the fields when Volley
                // builds the request body. Hashtable throws NullPointerException on a null value,
                // so each value must be non-null at that point.
                Map<String, String> params = new Hashtable<>();
                params.put("MenuKey", MenuKey);
                params.put("DBClass", sclass);
                params.put("ExamClass", sclass);
                params.put("ExamSubject", ssubject);
                params.put("teachername", LoggedName);
                params.put("Email", Email);
                params.put("Question", etQuestion.getText().toString().trim());
                params.put("Answer", etAnswer.getText().toString().trim());
                return params;
            }
        };
        // Each attempt times out after 6000 ms; Volley's default retry count and backoff
        // multiplier apply.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Schools.class);
        // Clearing the task leaves Schools as its only activity, so back from there does not
        // return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
