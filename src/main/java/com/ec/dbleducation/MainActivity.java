/*
 * Fetches the school list with a POST to DASHBOARD_URL when the screen is created, fills three
 * parallel lists from the "result" rows and shows the names in the ListView. A tap copies the
 * tapped row's key, name and photo into the default preferences as MenuKey, MenuName and
 * MenuPhoto, where Schools and later screens read them. The adapter is built on MenuName, so a
 * list position also indexes the matching key and photo.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

/**
 * The launcher: lists the schools the server offers; a tap saves the chosen school and opens its
 * menu in Schools.
 */
public class MainActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    ListView listView;
    /**
     * Parallel lists: index i of each holds the same school row. They are only appended to, in
     * response order, and are created fresh in onCreate, so a recreated screen starts empty
     * instead of doubling.
     */
    ArrayList<String> MenuKey, MenuName, MenuPhoto;
    SharedPreferences savedprefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        listView = findViewById(R.id.listView);
        MenuKey = new ArrayList<>();
        MenuName = new ArrayList<>();
        MenuPhoto = new ArrayList<>();
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setCancelable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // Schools, started on the next line, already sees the three values.
                SharedPreferences.Editor editor = savedprefs.edit();
                editor.putString("MenuKey", MenuKey.get(position));
                editor.putString("MenuName", MenuName.get(position));
                editor.putString("MenuPhoto", MenuPhoto.get(position));
                editor.apply();
                startActivity(new Intent(MainActivity.this, Schools.class));
            }
        });
        getSchools();
    }

    private void getSchools() {
        progressDialog.setMessage("Wait !! Loading...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiClass.DASHBOARD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        progressDialog.dismiss();
                        // A JSONException ends the loop at the bad row, but rows read before it
                        // stay in the lists and the adapter is still set after the catch. An
                        // unparsable body shows an empty list.
                        try {
                            JSONArray result = new JSONObject(s).getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject school = result.getJSONObject(i);
                                MenuKey.add(school.getString("MenuKey"));
                                MenuName.add(school.getString("MenuName"));
                                MenuPhoto.add(school.getString("MenuPhoto"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listView.setAdapter(new ArrayAdapter<String>(MainActivity.this, R.layout.spinner_tv, MenuName));
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError volleyError) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                });
        // Each attempt times out after 6000 ms, using Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
