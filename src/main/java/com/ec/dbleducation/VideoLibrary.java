/*
 * Lists a teacher's uploaded videos through three chained spinners. Loading the classes fills the
 * class spinner, picking a class loads its subjects, picking a subject loads its lessons, and
 * picking a lesson saves all three positions and requests the videos. loadList is the shared
 * helper that posts a request and fills a spinner; it reselects a saved index, which fires the
 * next listener, so saved positions replay the whole chain when the screen reopens. The videos
 * fill productList, which the search box filters by keyword into the adapter.
 */
package com.ec.dbleducation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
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
 * The teacher's uploaded videos (General or E-Learning, as VUploadKey says) of the class, subject
 * and lesson picked in three chained spinners, searchable by keyword as in VideoSettings. A card
 * opens VideoDetail.
 */
public class VideoLibrary extends AppCompatActivity {
    Spinner utubeclass, utubesubject, txtLesson1;
    ImageView ivLogout, iv_nvf;
    RecyclerView recyclerView;
    SearchView searchView;
    EditText txtSearch;
    ProgressDialog progressDialog;
    SharedPreferences savedprefs;
    SharedPreferences.Editor editor;
    /**
     * sclass, ssubject and sslesson hold the current picks; each is set by its spinner's listener
     * and sent by getYoutubeData.
     */
    String MenuKey, LoggedName, Email, VUploadKey, sclass, ssubject, sslesson;
    /**
     * Saved spinner indexes, stored as strings, reselected once each list has loaded.
     */
    String myclasspos, mysubpos, mylesspos;
    /**
     * The search filter reads from this complete list, so clearing the search text shows every
     * video again.
     */
    List<VideoLibraryAdapater.VideoLmodel> productList;
    /**
     * Replaced on each video response and null until the first one arrives.
     */
    VideoLibraryAdapater photoadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_settings);
        getSupportActionBar().hide();
        // Keeps the keyboard hidden when the screen opens, even though the layout holds a search
        // box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        utubeclass = findViewById(R.id.utubeclass);
        utubesubject = findViewById(R.id.utubesubject);
        txtLesson1 = findViewById(R.id.txtLesson1);
        ivLogout = findViewById(R.id.ivLogout);
        iv_nvf = findViewById(R.id.iv_nvf);
        recyclerView = findViewById(R.id.recyclerview);
        searchView = findViewById(R.id.srch_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        productList = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Searching stays off until a non-empty list has built photoadapter.
        txtSearch = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        txtSearch.setEnabled(false);

        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        MenuKey = savedprefs.getString("MenuKey", MenuKey);
        LoggedName = savedprefs.getString("Name", LoggedName);
        Email = savedprefs.getString("Email", Email);
        VUploadKey = savedprefs.getString("VUploadKey", VUploadKey);
        // The defaults are the null fields, so a first visit gets null positions, which loadList
        // treats as nothing to reselect.
        myclasspos = savedprefs.getString("classposition", myclasspos);
        mysubpos = savedprefs.getString("subjectposition", mysubpos);
        mylesspos = savedprefs.getString("lessonposition", mylesspos);

        ivLogout.setOnClickListener(new LogoutListener(this));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting collapses the search view. Returning false leaves the submit to
                // SearchView's default handling.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Keeps the videos whose keywords contain the text, ignoring case.
                List<VideoLibraryAdapater.VideoLmodel> filtered = new ArrayList<>();
                for (VideoLibraryAdapater.VideoLmodel model : productList) {
                    // Typing "Photo" keeps a video whose keywords are "photosynthesis, leaf".
                    if (model.getKeywords().toLowerCase().contains(s.toLowerCase())) {
                        filtered.add(model);
                    }
                }
                // The adapter shows the filtered list, while productList itself stays unchanged.
                photoadapter.setfilter(filtered);
                return true;
            }
        });

        utubeclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so it starts no request; the subject and lesson
                // spinners follow the same rule.
                if (position > 0) {
                    sclass = utubeclass.getSelectedItem().toString();
                    Map<String, String> params = new Hashtable<>();
                    params.put("MenuKey", MenuKey);
                    params.put("DBClass", sclass);
                    // Passing mysubpos lets a saved subject be reselected, which fires the subject
                    // listener and continues the chain to the lessons.
                    loadList(VideoLibrary.this, progressDialog, ApiClass.GET_SUBJECTLST_URL, params, utubesubject, "Select Subject", mysubpos);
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
                    params.put("DBClass", sclass);
                    params.put("DBSubject", ssubject);
                    // Passing mylesspos lets a saved lesson be reselected, which triggers the
                    // video request without a tap.
                    loadList(VideoLibrary.this, progressDialog, ApiClass.GET_LESSONLST_URL, params, txtLesson1, "Select Lesson", mylesspos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        txtLesson1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // "<number>. <name>": only the name is sent.
                    String lesson = txtLesson1.getSelectedItem().toString();
                    // For "3. Light and Shadow", indexOf(" ") is 2, so the substring from 3 is
                    // "Light and Shadow". An item with no space gives -1 + 1 = 0, which keeps the
                    // whole item.
                    sslesson = lesson.substring(lesson.indexOf(" ") + 1);
                    editor = savedprefs.edit();
                    // Positions are stored as strings, and loadList parses them back with
                    // Integer.parseInt on the next visit.
                    editor.putString("classposition", String.valueOf(utubeclass.getSelectedItemPosition()));
                    editor.putString("subjectposition", String.valueOf(utubesubject.getSelectedItemPosition()));
                    editor.putString("lessonposition", String.valueOf(position));
                    editor.apply();
                    editor.commit();
                    // Runs after the positions are saved, so the chosen lesson is remembered even
                    // if this request fails.
                    getYoutubeData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Starts the chain. Only the class list is requested directly; subjects and lessons follow
        // from the selections.
        Map<String, String> params = new Hashtable<>();
        params.put("MenuKey", MenuKey);
        loadList(this, progressDialog, ApiClass.GET_CLASSLIST_URL, params, utubeclass, "Select Class", myclasspos);
    }

    /**
     * Fills the spinner with the placeholder and the rows of getclass (MClass), getsubject
     * (Subject) or getlesson ("Lesson. Lesson_Name"), then reselects the saved position, if any.
     * VideoUpload fills its spinners the same way, with no saved position.
     */
    static void loadList(final Activity screen, final ProgressDialog progressDialog, String url, final Map<String, String> params,
                         final Spinner spinner, final String placeholder, final String savedPosition) {
        // The caller's one dialog is shown for each list, and both the response and the error path
        // dismiss it.
        progressDialog.setMessage("Wait !! Loading Data...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        ArrayList<String> list = new ArrayList<>();
                        // The placeholder takes index 0, so real rows start at 1 and every
                        // listener ignores position 0.
                        list.add(placeholder);
                        try {
                            JSONArray result = new JSONObject(response).getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject row = result.getJSONObject(i);
                                // The row's keys decide the text. A row with Lesson becomes
                                // "Lesson. Lesson_Name", such as "3. Light". Any other row uses
                                // MClass if present, else Subject.
                                if (row.has("Lesson")) {
                                    list.add(row.getString("Lesson").concat(". ").concat(row.getString("Lesson_Name")));
                                } else {
                                    list.add(row.getString(row.has("MClass") ? "MClass" : "Subject"));
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed. The spinner still gets the
                            // placeholder plus any rows read before the error.
                            e.printStackTrace();
                        }
                        spinner.setAdapter(new ArrayAdapter<String>(screen, R.layout.spinner_tv, list));
                        // A saved index beyond the new list is skipped; for example, 5 against a
                        // placeholder and three rows leaves the placeholder selected.
                        if (savedPosition != null && Integer.parseInt(savedPosition) < list.size()) {
                            // Selecting fires the spinner's listener, which sends the next request
                            // of the chain.
                            spinner.setSelection(Integer.parseInt(savedPosition));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(screen.getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends this map as the form body of the POST.
                return params;
            }
        };
        // Each attempt has a 6-second timeout, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(screen).add(stringRequest);
    }

    private void getYoutubeData() {
        progressDialog.setMessage("Wait !! Loading Video Library...");
        progressDialog.show();
        // VUploadKey ELearn selects the E-Learning library, and any other value selects the
        // general one.
        String url = VUploadKey.equals("ELearn") ? ApiClass.GET_ELEARNING_LIBRARY_URL : ApiClass.GETUTUBELIBRARY_URL;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // Emptied only now, so a repeated request cannot add the videos twice.
                        productList.clear();
                        try {
                            JSONArray result = new JSONObject(response).getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject row = result.getJSONObject(i);
                                // Each row supplies lesson, lesson number, subtopic, keywords, URL
                                // and description, in the model constructor's order.
                                productList.add(new VideoLibraryAdapater.VideoLmodel(row.getString("YT_Lesson"), row.getString("Lesson_No"),
                                        row.getString("YT_Subtopic"), row.getString("YT_Keywords"), row.getString("YT_VideoURL"),
                                        row.getString("YT_VideoDescription")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // No video: the not-found image instead of the list, and no searching.
                        boolean none = productList.isEmpty();
                        iv_nvf.setVisibility(none ? View.VISIBLE : View.GONE);
                        recyclerView.setVisibility(none ? View.GONE : View.VISIBLE);
                        txtSearch.setEnabled(!none);
                        // A new adapter over productList replaces the old one, so any later search
                        // filters the fresh list.
                        photoadapter = new VideoLibraryAdapater(VideoLibrary.this, productList);
                        recyclerView.setAdapter(photoadapter);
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
                // Built when Volley sends the request, so it carries the picks current at that
                // moment.
                Map<String, String> params = new Hashtable<>();
                params.put("teachername", LoggedName);
                params.put("myclass", sclass);
                params.put("subject", ssubject);
                params.put("sslesson", sslesson);
                params.put("MenuKey", MenuKey);
                params.put("Email", Email);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Back to the dashboard the library was opened from; the saved positions are dropped, as
     * VideoSettings does.
     */
    @Override
    public void onBackPressed() {
        editor = savedprefs.edit();
        // With the positions dropped, the next visit starts at the placeholders instead of
        // replaying the chain.
        editor.remove("classposition");
        editor.remove("subjectposition");
        editor.remove("lessonposition");
        editor.remove("BackCalled");
        editor.apply();
        editor.commit();
        // ELearn returns to ELearning and any other key to MyDashboard, the same choice
        // VideoDetail makes for a teacher.
        Intent intent = new Intent(this, VUploadKey.equals("ELearn") ? ELearning.class : MyDashboard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
