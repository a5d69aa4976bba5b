/*
 * Base screen for a list of Karadi videos chosen by two cascading spinners, level first and then
 * session. onCreate loads the levels. Picking a level loads its sessions. Picking a session saves
 * both spinner positions under the subclass's keys and loads the videos, which replace productList
 * and are shown through the subclass's adapter. On the next start, each saved position is selected
 * again once, which runs the same cascade and brings back the same list. The search box filters
 * productList by description without changing it. Back clears the saved positions and opens
 * backScreen as a new task.
 */
package com.ec.dbleducation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * A list of Karadi videos for a chosen level and session, searchable by description. The chosen
 * positions are saved under the subclass's keys, so that the screen comes back to the same choice.
 * KaradiVideoSettings lists the teacher's videos to change, KaradiVideoTutorial the student's.
 */
public abstract class KaradiVideoList<M> extends AppCompatActivity {
    Spinner utubelevel, utubesession;
    RecyclerView recyclerView;
    ImageView iv_nvf, ivLogout;
    SearchView searchView;
    ProgressDialog progressDialog;
    SharedPreferences savedprefs;
    SharedPreferences.Editor editor;
    /**
     * sclass and ssubject hold the currently selected level and session text. myclasspos and
     * mysubpos hold the saved positions until the first fill of their spinner uses them up.
     */
    String MenuKey, LoginKey, sclass, ssubject, myclasspos, mysubpos;
    /**
     * The full result of the last video request. The search filter reads this list but hands a
     * new, filtered list to setfilter.
     */
    List<M> productList;

    /** The preference keys of the saved level and session positions. */
    abstract String levelPositionKey();

    abstract String sessionPositionKey();

    /**
     * Called once in onCreate with productList, before any videos are loaded.
     */
    abstract RecyclerView.Adapter<?> newAdapter(List<M> list);

    /** Shows these videos in the adapter. */
    abstract void setfilter(List<M> list);

    /**
     * The text that the search box matches against, ignoring case.
     */
    abstract String description(M model);

    abstract String videosUrl();

    /**
     * Builds one video from a result row. A missing field throws, which ends the loop in
     * getVideos.
     */
    abstract M model(JSONObject row) throws JSONException;

    /**
     * The screen Back opens, after clearing the task.
     */
    abstract Class<?> backScreen();

    /** Adds what the videos' script needs beyond the school, level and session. */
    void putVideoParams(Map<String, String> params) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_karadi_video_library);
        getSupportActionBar().hide();
        // Keeps the keyboard closed on entry, even though the search box is on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        utubelevel = findViewById(R.id.utubelevel);
        utubesession = findViewById(R.id.utubesession);
        recyclerView = findViewById(R.id.recyclerview);
        iv_nvf = findViewById(R.id.iv_nvf);
        ivLogout = findViewById(R.id.ivLogout);
        searchView = findViewById(R.id.srch_view);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The second argument is the fallback when no value is saved. These fields are still null
        // here, so a missing key gives null.
        MenuKey = savedprefs.getString("MenuKey", MenuKey);
        LoginKey = savedprefs.getString("LoginKey", LoginKey);
        // A saved position is a string such as "2". It is null when nothing was saved or when Back
        // or a menu removed it.
        myclasspos = savedprefs.getString(levelPositionKey(), myclasspos);
        mysubpos = savedprefs.getString(sessionPositionKey(), mysubpos);

        productList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set with the still-empty list; getVideos fills it later.
        recyclerView.setAdapter(newAdapter(productList));

        ivLogout.setOnClickListener(new LogoutListener(this));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                List<M> filtered = new ArrayList<>();
                for (M model : productList) {
                    // With the query "ABC", a video described "my abc song" matches, since both
                    // sides are lowercased. An empty query matches every video.
                    if (description(model).toLowerCase().contains(newText.toLowerCase())) {
                        filtered.add(model);
                    }
                }
                // Only the adapter gets the filtered list, so productList keeps every video for
                // the next query.
                setfilter(filtered);
                return true;
            }
        });

        utubelevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sclass = utubelevel.getSelectedItem().toString();
                // Position 0 is the placeholder, so selecting it requests nothing.
                if (!sclass.equals("Select Level")) {
                    getSession();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        utubesession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ssubject = utubesession.getSelectedItem().toString();
                // Positions are stored only once a real session is chosen, so choosing a level
                // alone is not remembered.
                if (!ssubject.equals("Select Session")) {
                    editor = savedprefs.edit();
                    editor.putString(levelPositionKey(), String.valueOf(utubelevel.getSelectedItemPosition()));
                    editor.putString(sessionPositionKey(), String.valueOf(utubesession.getSelectedItemPosition()));
                    editor.apply();
                    editor.commit();
                    getVideos();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        getLevel();
    }

    /**
     * Every request goes through here. It shows the dialog, posts the params, and on an error
     * dismisses the dialog and shows the error text. A success listener must dismiss the dialog
     * itself, as fillSpinner and getVideos do.
     */
    void post(String url, final Map<String, String> params, Response.Listener<String> listener) {
        progressDialog.setMessage("Wait !! Loading Data...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Each attempt gets a 6-second timeout, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * The values of one field of the answer's rows, behind the placeholder, into the spinner; a
     * saved position is selected again, once.
     */
    private void fillSpinner(String response, String field, String placeholder, Spinner spinner, String savedPosition) {
        progressDialog.dismiss();
        ArrayList<String> list = new ArrayList<>();
        // The placeholder takes position 0, so a fetched value at result index i lands at position
        // i + 1.
        list.add(placeholder);
        try {
            JSONArray result = new JSONObject(response).getJSONArray("result");
            for (int i = 0; i < result.length(); i++) {
                list.add(result.getJSONObject(i).getString(field));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        spinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_tv, list));
        // A saved position past the end of the new list is ignored and the placeholder stays. For
        // example, "5" with only three levels plus the placeholder leaves position 0.
        if (savedPosition != null && Integer.parseInt(savedPosition) < list.size()) {
            // Selecting the entry fires the spinner's listener, which loads sessions or videos for
            // it just as a tap would.
            spinner.setSelection(Integer.parseInt(savedPosition));
        }
    }

    private void getLevel() {
        Map<String, String> params = new Hashtable<>();
        params.put("MenuKey", MenuKey);
        post(ApiClass.GET_KARADI_LVL_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                fillSpinner(response, "Level", "Select Level", utubelevel, myclasspos);
                // The saved level is used on this first fill only.
                myclasspos = null;
            }
        });
    }

    private void getSession() {
        Map<String, String> params = new Hashtable<>();
        params.put("MenuKey", MenuKey);
        // The chosen level is sent as DBClass, and the returned sessions belong to it.
        params.put("DBClass", sclass);
        post(ApiClass.GET_KARADI_SESSION_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                fillSpinner(response, "Session", "Select Session", utubesession, mysubpos);
                // Cleared so that choosing another level later shows its sessions at the
                // placeholder instead of jumping to the old session's position.
                mysubpos = null;
            }
        });
    }

    private void getVideos() {
        Map<String, String> params = new Hashtable<>();
        params.put("MenuKey", MenuKey);
        params.put("myclass", sclass);
        params.put("subject", ssubject);
        // Lets a subclass add its own fields before the request is built.
        putVideoParams(params);
        post(videosUrl(), params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // The list is cleared first, so a new answer replaces the old list even when it is
                // empty or fails to parse.
                productList.clear();
                try {
                    JSONArray result = new JSONObject(response).getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        productList.add(model(result.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Clears the search text without submitting it, so the full list below is not left
                // under an old query.
                searchView.setQuery("", false);
                setfilter(productList);
                // With no rows, the not-found image takes the place of the list.
                iv_nvf.setVisibility(productList.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(productList.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        editor = savedprefs.edit();
        // The chosen positions are forgotten, so the next visit starts at the placeholders.
        editor.remove(levelPositionKey());
        editor.remove(sessionPositionKey());
        editor.remove("BackCalled");
        editor.apply();
        editor.commit();
        Intent intent = new Intent(KaradiVideoList.this, backScreen());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a dialog that is still showing when the screen leaves the foreground, so it does
        // not stay over the next screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
}
