package com.ec.dbleducation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The teacher's Karadi videos of a chosen level and session, each to enable, disable or delete.
 * The chosen positions are saved, so the screen reloads on the same choice after an update.
 */
public class KaradiVideoSettings extends AppCompatActivity {
    Spinner utubelevel, utubesession;
    RecyclerView recyclerView;
    ImageView iv_nvf, ivLogout;
    RelativeLayout scrollFeed;
    SearchView searchView;
    ProgressDialog progressDialog;
    SharedPreferences savedprefs;
    SharedPreferences.Editor editor;
    String MenuKey, LoggedName, Email, sclass, ssubject, myclasspos, mysubpos, message;
    List<KaradiVideoSettingsAdapater.VideoSmodel> productList;
    KaradiVideoSettingsAdapater photoadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_karadi_video_library);
        getSupportActionBar().hide();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        utubelevel = findViewById(R.id.utubelevel);
        utubesession = findViewById(R.id.utubesession);
        recyclerView = findViewById(R.id.recyclerview);
        iv_nvf = findViewById(R.id.iv_nvf);
        ivLogout = findViewById(R.id.ivLogout);
        scrollFeed = findViewById(R.id.scrollFeed);
        searchView = findViewById(R.id.srch_view);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        MenuKey = savedprefs.getString("MenuKey", MenuKey);
        LoggedName = savedprefs.getString("Name", LoggedName);
        Email = savedprefs.getString("Email", Email);
        myclasspos = savedprefs.getString("lvlposition", myclasspos);
        mysubpos = savedprefs.getString("sessionposition", mysubpos);

        productList = new ArrayList<>();
        photoadapter = new KaradiVideoSettingsAdapater(this, productList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(photoadapter);

        ivLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor = savedprefs.edit();
                editor.remove("LoginStatus");
                editor.remove("SchoolName");
                editor.remove("BackCalled");
                editor.apply();
                editor.commit();
                Intent intent = new Intent(KaradiVideoSettings.this, Schools.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                List<KaradiVideoSettingsAdapater.VideoSmodel> filtered = new ArrayList<>();
                for (KaradiVideoSettingsAdapater.VideoSmodel model : productList) {
                    if (model.getDesc().toLowerCase().contains(newText.toLowerCase())) {
                        filtered.add(model);
                    }
                }
                photoadapter.setfilter(filtered);
                return true;
            }
        });

        utubelevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sclass = utubelevel.getSelectedItem().toString();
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
                if (!ssubject.equals("Select Session")) {
                    // Saved so that the reload after an update comes back to this choice.
                    editor = savedprefs.edit();
                    editor.putString("lvlposition", String.valueOf(utubelevel.getSelectedItemPosition()));
                    editor.putString("sessionposition", String.valueOf(utubesession.getSelectedItemPosition()));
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

    private void post(String url, final Map<String, String> params, Response.Listener<String> listener) {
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
        if (savedPosition != null && Integer.parseInt(savedPosition) < list.size()) {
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
                myclasspos = null;
            }
        });
    }

    private void getSession() {
        Map<String, String> params = new Hashtable<>();
        params.put("MenuKey", MenuKey);
        params.put("DBClass", sclass);
        post(ApiClass.GET_KARADI_SESSION_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                fillSpinner(response, "Session", "Select Session", utubesession, mysubpos);
                mysubpos = null;
            }
        });
    }

    private void getVideos() {
        Map<String, String> params = new Hashtable<>();
        params.put("MenuKey", MenuKey);
        params.put("teachername", LoggedName);
        params.put("Email", Email);
        params.put("myclass", sclass);
        params.put("subject", ssubject);
        post(ApiClass.GET_KARADI_VIDEO_SETTING_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                productList.clear();
                try {
                    JSONArray result = new JSONObject(response).getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject o = result.getJSONObject(i);
                        productList.add(new KaradiVideoSettingsAdapater.VideoSmodel(o.getString("id"), o.getString("level"),
                                o.getString("session"), o.getString("url"), o.getString("description"), o.getString("status")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                searchView.setQuery("", false);
                photoadapter.setfilter(productList);
                iv_nvf.setVisibility(productList.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(productList.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Called by KaradiVideoSettingsAdapater with the video's current status (Enable or Disable,
     * which the server flips) or "Delete". On Success the screen reloads on the same level and
     * session.
     */
    public void updateYoutubeStatus(String id, String level, String session, String desc, String url, String status) {
        final String done = status.equals("Enable") ? "Disabled" : status.equals("Disable") ? "Enabled" : "Deleted";
        Map<String, String> params = new Hashtable<>();
        params.put("id", id);
        params.put("videostatus", status);
        params.put("MenuKey", MenuKey);
        params.put("Email", Email);
        post(ApiClass.UPDATE_KARADI_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONArray result = new JSONObject(response).getJSONArray("result");
                    message = result.getJSONObject(result.length() - 1).getString("Message");
                } catch (JSONException e) {
                    message = "Failed";
                }
                if (message.equals("Success")) {
                    Snackbar.make(scrollFeed, Html.fromHtml("<font color=\"#FFFFFF\">This video is " + done + ".</font>"), Snackbar.LENGTH_LONG).show();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(KaradiVideoSettings.this, KaradiVideoSettings.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }, 1000);
                } else {
                    Snackbar.make(scrollFeed, Html.fromHtml("<font color=\"#FFFFFF\">" + message + ".</font>"), Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        editor = savedprefs.edit();
        editor.remove("lvlposition");
        editor.remove("sessionposition");
        editor.remove("BackCalled");
        editor.apply();
        editor.commit();
        Intent intent = new Intent(KaradiVideoSettings.this, KaradiPath.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
}
