/*
 * Lets the user pick a level and then a session, and lists the matching videos from the server
 * with a search box that filters them by description. onCreate reads the saved preferences and,
 * when a network is up, requests the levels. Choosing a real level requests its sessions. Choosing
 * a real session saves both spinner positions and requests the videos, which fill the
 * RecyclerView. Saved positions replay this chain: each adapter set then re-selects the stored
 * index, and that selection fires the next listener. All requests share one progress dialog and
 * the list fields.
 */
package com.ec.dbleducation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
 * Volley delivers each response on the main thread, so the listeners below update views and the
 * shared fields directly.
 */
public class KaradiVideoLibrary extends AppCompatActivity {
    Spinner utubelevel, utubesession;
    /**
     * sclass and ssubject hold the texts last picked in the level and session spinners, and
     * getKaradiData sends them as "myclass" and "subject".
     */
    String sclass, ssubject, utubelsn, utubetpc, utubeurl, utubekywrd, utubedesc;
    ArrayAdapter adapter;

    ProgressDialog progressDialog;
    /**
     * classList and subjectList hold the raw names from the server, and tempList and
     * subjecttempList hold the spinner contents: the same names behind a placeholder at index 0.
     */
    private ArrayList<String> subjectList, classList;
    private ArrayList<String> subjecttempList, tempList;
    ArrayAdapter<String> dataAdapter, subjectadapter, lessonadapter;
    ImageView imageView;
    ImageView ivLogout;
    /**
     * When BackCalled equals "BackCalled", the dialog from getLevel is left up after the levels
     * load and loadDBSession does not show it again, so one dialog covers both loads until the
     * sessions arrive.
     */
    String pic, BackCalled;

    /**
     * Scratch values reused by every response parser. Each parse overwrites them, so they only
     * hold the last parsed array and entry.
     */
    private JSONArray resultTeacher;
    private JSONObject jsonTeacher;
    RecyclerView recyclerView;
    /**
     * The same list instance is handed to photoadapter, and filter reads it, so clearing it in
     * getKaradiData also clears what the adapter shows.
     */
    List<KaradiVideoLibraryAdapater.VideoLmodel> productList;
    KaradiVideoLibraryAdapater photoadapter;
    String message, LoggedName, Email;
    ImageView iv_nvf;
    RelativeLayout scrollFeed;
    String VUploadKey;
    SearchView searchView;
    SharedPreferences savedprefs;
    SharedPreferences.Editor editor;
    /**
     * myclasspos and mysubpos are spinner indices stored as strings, or null when nothing was
     * saved. An index counts the placeholder, so "1" means the first server entry.
     */
    String myclasspos, mylesspos, mylesno, mysubpos, sname, MenuKey, LoginKey, sslesson;
    KaradiLevelSqlite karadiLevelSqlite;
    /**
     * Set to 1 once a real entry is selected and back to 0 when the placeholder is selected.
     */
    int levelChosen = 0;
    int sessionChosen = 0;
    int lessonChosen = 0;

    /**
     * Returns true when any network reported as WIFI or MOBILE is connected. For example, Wi-Fi
     * down and mobile up gives true, and both down gives false.
     */
    private boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected()) {
                    haveConnectedMobile = true;
                }
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_karadi_video_library);
        getSupportActionBar().hide();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        utubelevel = findViewById(R.id.utubelevel);
        utubesession = findViewById(R.id.utubesession);

        scrollFeed = findViewById(R.id.scrollFeed);
        imageView = findViewById(R.id.imageView);
        recyclerView = findViewById(R.id.recyclerview);
        iv_nvf = findViewById(R.id.iv_nvf);
        ivLogout = findViewById(R.id.ivLogout);
        searchView = findViewById(R.id.srch_view);
        karadiLevelSqlite = new KaradiLevelSqlite(this);
        // Called on every start, before any level or session is loaded.
        karadiLevelSqlite.delete();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        productList = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // The search text field stays disabled until a non-empty video list has built
        // photoadapter, and the query listener depends on that adapter.
        searchView.setSubmitButtonEnabled(false);
        {
            searchView.findViewById(R.id.search_src_text).setEnabled(false);
        }
        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each default is the field's current value, which is still null here, so a missing key
        // leaves the field null.
        sname = savedprefs.getString("MenuName", sname);
        BackCalled = savedprefs.getString("BackCalled", BackCalled);
        pic = savedprefs.getString("MenuPhoto", pic);
        MenuKey = savedprefs.getString("MenuKey", MenuKey);
        LoggedName = savedprefs.getString("Name", LoggedName);
        Email = savedprefs.getString("Email", Email);
        VUploadKey = savedprefs.getString("VUploadKey", VUploadKey);
        mysubpos = savedprefs.getString("sessionposition", mysubpos);
        myclasspos = savedprefs.getString("lvlposition", myclasspos);

        classList = new ArrayList<>();
        tempList = new ArrayList<>();
        subjectList = new ArrayList<>();
        subjecttempList = new ArrayList<>();
        ivLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Logging out drops the login and school keys plus BackCalled, then clears the
                // task so Schools becomes the only screen.
                editor = savedprefs.edit();
                editor.remove("LoginStatus");
                editor.remove("SchoolName");
                editor.remove("BackCalled");
                editor.apply();
                editor.commit();
                Intent intent = new Intent(KaradiVideoLibrary.this, Schools.class);
                intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK | intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                KaradiVideoLibrary.this.finish();
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only collapses the view. Filtering happens as the text changes.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Each keystroke rebuilds the filtered list from the full productList, so deleting
                // characters widens the result again.
                List<KaradiVideoLibraryAdapater.VideoLmodel> filteredmodelList = filter(productList, newText);
                photoadapter.setfilter(filteredmodelList);

                return true;
            }
        });

        // Entry point of the level, session and video chain. Offline, the chain never starts and
        // the user is sent to the system settings screen.
        if (haveNetworkConnection()) {
            getLevel(MenuKey);
        } else {
            runOnUiThread(new Runnable() {

                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(KaradiVideoLibrary.this);
                    builder.setTitle("No Internet Connection !!");
                    builder.setMessage("You Need a Strong Internet Connection !!!");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                            startActivity(intent);
                            Toast.makeText(KaradiVideoLibrary.this, "Please On Your Internet Settings", Toast.LENGTH_LONG).show();
                        }
                    });
                    final AlertDialog alert = builder.create();
                    alert.show();

                    // The button exists only after show(), so the colour is set after the dialog
                    // is displayed.
                    final Button okBT = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    okBT.setTextColor(getResources().getColor(R.color.colorYellow));
                }
            });
        }


        utubesession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Setting a new adapter selects index 0, the "Select Session" placeholder, which
                // is filtered out here so no video request goes out for it.
                ssubject = utubesession.getSelectedItem().toString();
                if (ssubject.equals("Select Session")) {
                    sessionChosen = 0;
                } else {
                    sessionChosen = 1;

                    if (haveNetworkConnection()) {
                        editor = savedprefs.edit();
                        // Both indices are stored so that getLevel and loadDBSession can restore
                        // the same choice later. For example, level index 2 and session index 1
                        // are saved as "2" and "1".
                        editor.putString("lvlposition", String.valueOf(utubelevel.getSelectedItemPosition()));
                        editor.putString("sessionposition", String.valueOf(utubesession.getSelectedItemPosition()));
                        editor.apply();
                        editor.commit();
                        getKaradiData(sclass, ssubject, MenuKey, LoggedName, Email);
                    } else {
                        runOnUiThread(new Runnable() {

                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(KaradiVideoLibrary.this);
                                builder.setTitle("No Internet Connection !!");
                                builder.setMessage("You Need a Strong Internet Connection !!!");
                                builder.setCancelable(false);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                        startActivity(intent);
                                        Toast.makeText(KaradiVideoLibrary.this, "Please On Your Internet Settings", Toast.LENGTH_LONG).show();
                                    }
                                });
                                final AlertDialog alert = builder.create();
                                alert.show();

                                final Button okBT = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                okBT.setTextColor(getResources().getColor(R.color.colorPrimary));
                            }
                        });
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        utubelevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Only a real level starts the session request. The placeholder just resets
                // levelChosen.
                sclass = utubelevel.getSelectedItem().toString();
                if (sclass.equals("Select Level")) {
                    levelChosen = 0;

                } else {
                    levelChosen = 1;
                    loadDBSession(MenuKey, sclass);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Requests the sessions of one level and puts them in the session spinner behind a "Select
     * Session" placeholder.
     */
    private void loadDBSession(String MenuKey, String DBClass) {
        progressDialog.setMessage("Wait !! Loading Data...");
        // The dialog is shown unless BackCalled equals "BackCalled", in which case getLevel's
        // dialog is still up.
        if (BackCalled == null) {
            progressDialog.show();
        } else if (BackCalled.equals("BackCalled")) {
        } else {
            progressDialog.show();
        }
        // Cleared when the request is sent, so the next response replaces the previous level's
        // sessions instead of adding to them.
        subjectList.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiClass.GET_KARADI_SESSION_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject j = new JSONObject(response);
                    resultTeacher = j.getJSONArray("result");
                    for (int i = 0; i < resultTeacher.length(); i++) {
                        try {
                            jsonTeacher = resultTeacher.getJSONObject(i);
                            // An entry without "Session" throws here and is skipped, while the
                            // other entries are still added.
                            subjectList.add(jsonTeacher.getString("Session"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // This dismiss runs in every successful parse, including the BackCalled case,
                    // so it ends the dialog that spans the level and session loads.
                    progressDialog.dismiss();
                    subjecttempList.clear();
                    subjecttempList.add("Select Session");
                    subjecttempList.addAll(subjectList);
                    utubesession.setAdapter(new ArrayAdapter<String>(KaradiVideoLibrary.this, R.layout.spinner_tv, subjecttempList));
                    // mysubpos is read once in onCreate and applied only to the first session load,
                    // so later level changes start at "Select Session". A non-zero value fires the
                    // session listener and starts a video fetch.
                    if (mysubpos != null) {
                        utubesession.setSelection(Integer.parseInt(mysubpos));
                        mysubpos = null;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable throws NullPointerException on a null value, so MenuKey and DBClass
                // must be non-null when Volley builds the body.
                Map<String, String> params = new Hashtable<String, String>();

                //Adding parameters
                params.put("MenuKey", MenuKey);
                params.put("DBClass", DBClass);


                //returning parameters
                return params;
            }
        };
        // Allows a 6000 ms first attempt and one retry. The multiplier of 1 doubles the timeout
        // to 12000 ms on the retry, so up to about 18 s can pass before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Each call builds a new request queue rather than sharing one across requests.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);


    }

    /**
     * Builds the session spinner from locally stored rows whose class matches sclass instead of
     * from the server. It uses the same placeholder layout and one-time mysubpos restore as
     * loadDBSession.
     */
    private void loadMSubject() {
        Cursor cursor = karadiLevelSqlite.getDataByClassName(sclass);
        if (cursor.moveToFirst()) {
            do {
                // Each row's SESSION_NAME is added to subjectList through loadSubject.
                loadSubject(cursor.getString(cursor.getColumnIndex("SESSION_NAME")));
            } while (cursor.moveToNext());
        }
        // subjecttempList is not cleared here, so the placeholder and names are added after
        // whatever it already holds.
        subjecttempList.add("Select Session");
        subjecttempList.addAll(subjectList);
        subjectadapter = new ArrayAdapter<String>(KaradiVideoLibrary.this, R.layout.spinner_tv, subjecttempList);
        utubesession.setAdapter(subjectadapter);
        if (mysubpos != null) {
            utubesession.setSelection(Integer.parseInt(mysubpos));
            mysubpos = null;
        }
    }


    /**
     * Fetches level names for menuKey and fills the level spinner behind a "Select Level"
     * placeholder.
     */
    private void getLevel(String menuKey) {
        progressDialog.setMessage("Wait !! Loading Data...");
        progressDialog.show();
        // Volley sends the "MenuKey" parameter from getParams as the POST body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiClass.GET_KARADI_LVL_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject j = new JSONObject(response);
                    resultTeacher = j.getJSONArray("result");
                    for (int i = 0; i < resultTeacher.length(); i++) {
                        try {
                            jsonTeacher = resultTeacher.getJSONObject(i);
                            // classList is never cleared, and getLevel is only called once from
                            // onCreate, so it starts empty.
                            classList.add(jsonTeacher.getString("Level"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // Mirrors the check in loadDBSession. With BackCalled set, the dialog stays up
                    // for the session load that the restored selection below starts.
                    if (BackCalled == null) {
                        progressDialog.dismiss();
                    } else if (BackCalled.equals("BackCalled")) {
                    } else {
                        progressDialog.dismiss();
                    }


                    tempList.clear();
                    tempList.add("Select Level");
                    tempList.addAll(classList);
                    utubelevel.setAdapter(new ArrayAdapter<String>(KaradiVideoLibrary.this, R.layout.spinner_tv, tempList));
                    // Selecting a saved non-zero index fires the level listener, which calls
                    // loadDBSession. Unlike mysubpos, myclasspos is not reset afterwards.
                    if (myclasspos != null) {
                        utubelevel.setSelection(Integer.parseInt(myclasspos));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();

                //Adding parameters
                params.put("MenuKey", menuKey);

                //returning parameters
                return params;
            }
        };
        // Same timeout and retry policy as the session request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Fills the level spinner from the LEVEL_NAME column of the locally stored rows, using the
     * same placeholder and saved index as getLevel.
     */
    private void loadMClass() {
        Cursor cursor = karadiLevelSqlite.getByFetchedData();
        if (cursor.moveToFirst()) {
            do {
                loadSpinner(cursor.getString(cursor.getColumnIndex("LEVEL_NAME")));
            } while (cursor.moveToNext());
        }
        tempList.clear();
        tempList.add("Select Level");
        tempList.addAll(classList);
        dataAdapter = new ArrayAdapter<String>(KaradiVideoLibrary.this, R.layout.spinner_tv, tempList);
        utubelevel.setAdapter(dataAdapter);
        if (myclasspos != null) {
            utubelevel.setSelection(Integer.parseInt(myclasspos));
        }
    }

    /**
     * Appends one level name. The spinner sees it only after tempList is rebuilt.
     */
    private void loadSpinner(String name) {
        classList.add(name);
    }


    private void loadSubject(String name) {
        subjectList.add(name);
    }

    /**
     * Requests the videos for one level and session on behalf of the logged-in user, then shows
     * them in the list or shows the "nothing found" image.
     */
    private void getKaradiData(String myclass, String subject, String MenuKey, String Name, String Email) {
        // Cleared before sending, so the adapter sharing this list shows nothing until the
        // response arrives.
        productList.clear();
        progressDialog.setMessage("Wait !! Loading Video Library...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiClass.GET_KARADI_VIDEO_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a malformed response leaves no dialog up. The catch
                // below then only prints the error.
                progressDialog.dismiss();
                try {
                    JSONObject j = new JSONObject(response);
                    resultTeacher = j.getJSONArray("result");
                    for (int i = 0; i < resultTeacher.length(); i++) {
                        try {
                            jsonTeacher = resultTeacher.getJSONObject(i);
                            // Each entry needs all five fields. One missing field skips only that
                            // video.
                            productList.add(new KaradiVideoLibraryAdapater.VideoLmodel(jsonTeacher.getString("Karadi_Level"), jsonTeacher.getString("Karadi_Session"), jsonTeacher.getString("Karadi_VideoURL"), jsonTeacher.getString("Karadi_VideoDescription"), jsonTeacher.getString("Karadi_VideoStatus")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // An empty result hides the list, shows iv_nvf and disables searching again.
                    if (productList.size() == 0) {
                        progressDialog.dismiss();
                        iv_nvf.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        searchView.setSubmitButtonEnabled(false);
                        {
                            searchView.findViewById(R.id.search_src_text).setEnabled(false);
                        }

                    } else {

                        searchView.setSubmitButtonEnabled(true);
                        {
                            searchView.findViewById(R.id.search_src_text).setEnabled(true);
                        }
                        iv_nvf.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A new adapter is built on every non-empty response, and the search
                        // listener uses that latest instance.
                        photoadapter = new KaradiVideoLibraryAdapater(KaradiVideoLibrary.this, productList);
                        progressDialog.show();
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(photoadapter);
                        photoadapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null values, so the name, email and MenuKey read from
                // preferences must be present.
                Map<String, String> params = new Hashtable<String, String>();

                //Adding parameters
                params.put("teachername", Name);
                params.put("myclass", myclass);
                params.put("subject", subject);
                params.put("MenuKey", MenuKey);
                params.put("Email", Email);

                //returning parameters
                return params;
            }
        };

        // Same timeout and retry policy as the other two requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Returns the models whose description contains the query, ignoring case. For example, "Cat"
     * becomes "cat" and matches "The Cat Song". An empty query matches every model.
     */
    private List<KaradiVideoLibraryAdapater.VideoLmodel> filter(List<KaradiVideoLibraryAdapater.VideoLmodel> models,
                                                                String query) {
        query = query.toLowerCase();

        final List<KaradiVideoLibraryAdapater.VideoLmodel> filteredModelList = new ArrayList<>();
        for (KaradiVideoLibraryAdapater.VideoLmodel model : models) {
            // Both sides are lowercased with the default locale before comparing.
            final String descriptionType = model.getDesc().toLowerCase();
            if (descriptionType.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Walks the view tree depth-first and sets every TextView found to black. Non-TextView leaves
     * and null are ignored.
     */
    private void changeSearchViewTextColor(View view) {
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.BLACK);
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    changeSearchViewTextColor(viewGroup.getChildAt(i));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Removing the saved positions and BackCalled means a later visit starts with both
        // spinners at their placeholders.
        editor = savedprefs.edit();
        editor.remove("lvlposition");
        editor.remove("sessionposition");
        editor.remove("BackCalled");
        editor.apply();
        editor.commit();
        // Clearing the task leaves KaradiPath as the only screen, so this activity cannot be
        // reached again with Back.
        Intent intent = new Intent(KaradiVideoLibrary.this, KaradiPath.class);
        intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK | intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A dialog left showing by a pending request is cancelled when the activity leaves the
        // foreground, and the request's later dismiss finds it already hidden.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }
    }
}
