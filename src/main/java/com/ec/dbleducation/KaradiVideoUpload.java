/*
 * Lets a user pick a level and a session from two spinners filled by the server, enter a YouTube
 * short link and a description, and post them to the server. On create it reads identity values
 * from the default shared preferences and, if a network is up, asks for the level list by MenuKey.
 * Picking a real level then asks for that level's sessions. Send checks both spinner flags and the
 * text fields, then sendData posts everything, and the reply message decides which inputs are
 * cleared. One ProgressDialog is shown as each request starts and dismissed in that request's
 * callbacks.
 */
package com.ec.dbleducation;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screens are wired in onCreate, and the three Volley requests only touch the views from their
 * callbacks, so they must not be started before onCreate has found the views.
 */
public class KaradiVideoUpload extends AppCompatActivity {

    Button btnSearch,btnSend;
    Spinner utubelevel,utubesession;
    EditText txtDescription,txtUrl;
    /**
     * utubeurl and utubedesc hold the text read on Send; the other names here are not read by the
     * shown methods.
     */
    String utubekywrd, utubetpc,utubeurl,utubedesc,utubelsn;
    /**
     * sclass holds the selected level text and ssubject the selected session text, both set by the
     * spinner listeners and passed to loadDBSession and sendData; message holds the last Message
     * value from the upload reply.
     */
    String Email, LoggedName, sclass, ssubject, message, sname,pic,LoginKey,MenuKey;
    ProgressDialog progressDialog;
    /**
     * Reused by both getLevel and loadDBSession to hold the "result" array of whichever reply
     * arrived last.
     */
    private JSONArray resultTeacher;
    private JSONObject jsonTeacher;
    /**
     * Level names collected by loadSpinner; tempList is the copy with the "Select Level"
     * placeholder at index 0 that backs the level spinner.
     */
    private ArrayList<String> classList;
    private ArrayList<String> tempList;
    /**
     * Session names collected by loadSubject; subjecttempList adds the "Select Session"
     * placeholder at index 0 for the session spinner.
     */
    private ArrayList<String> subjectList;
    private ArrayList<String> subjecttempList;
    ScrollView scrollFeed;
    SharedPreferences savedprefs;
    LinearLayout linearlayout;
    ImageView imageView;
    KaradiLevelSqlite karadiLevelSqlite;
    SharedPreferences.Editor editor;
    /**
     * Becomes 1 only when the level spinner shows a real level rather than the placeholder; Send
     * needs this and sessionSelected both at 1.
     */
    int levelSelected=0;
    int sessionSelected=0;

    /**
     * Returns true when any network of type WIFI or MOBILE reports connected; other types such as
     * Ethernet are ignored, so a device on only those counts as offline.
     */
    private boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    haveConnectedWifi = true;
                }
            }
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
        setContentView(R.layout.activity_karadi_video_upload);

        // Calls hide on the support action bar without a null check, so the activity theme must
        // provide one.
        getSupportActionBar().hide();
        // No keyboard popup
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        utubelevel = findViewById(R.id.utubelevel);
        utubesession = findViewById(R.id.utubesession);
        txtDescription = findViewById(R.id.txtDescription);
        txtUrl = findViewById(R.id.txtUrl);
        btnSearch = findViewById(R.id.btnSearch);
        btnSend = findViewById(R.id.btnSend);
        scrollFeed = findViewById(R.id.scrollFeed);
        imageView = findViewById(R.id.imageView);

        // Creates the local store and calls its delete before any server data is loaded.
        karadiLevelSqlite = new KaradiLevelSqlite(this);
        karadiLevelSqlite.delete();

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // Each read falls back to the field's current value, which is null when the activity is
        // first created, so a missing key leaves the field null and that null is later put into
        // the request parameters.
        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The MenuName value is what sendData later sends as schoolname.
        sname = savedprefs.getString("MenuName", sname);
        pic = savedprefs.getString("MenuPhoto", pic);
        MenuKey = savedprefs.getString("MenuKey", MenuKey);
        LoggedName = savedprefs.getString("Name", LoggedName);
        Email = savedprefs.getString("Email", Email);

        classList = new ArrayList<>();
        tempList = new ArrayList<>();
        subjectList = new ArrayList<>();
        subjecttempList = new ArrayList<>();

        // Tapping the image logs out: it removes LoginStatus and SchoolName, then opens Schools
        // with NEW_TASK and CLEAR_TASK so the back stack is dropped.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor = savedprefs.edit();
                editor.remove("LoginStatus");
                editor.remove("SchoolName");
                editor.apply();
                editor.commit();
                Intent intent = new Intent(KaradiVideoUpload.this,Schools.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        // The level list loads only when a network is up; otherwise a dialog that can't be
        // dismissed by tapping outside sends the user to system settings, and the spinners stay
        // empty until the activity is created again.
        if (haveNetworkConnection()) {
            getLevel(MenuKey);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(KaradiVideoUpload.this);
                    builder.setTitle("No Internet Connection !!");
                    builder.setMessage("You Need a Strong Internet Connection !!!");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                            Toast.makeText(KaradiVideoUpload.this, "Please On Your Internet Settings", Toast.LENGTH_LONG).show();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    Button positive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    positive.setTextColor(getResources().getColor(R.color.colorYellow));

                }
            });
        }

        // Setting a session adapter also reports the placeholder at position 0, so sessionSelected
        // starts at 0 after each reload.
        utubesession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A real session is told apart from the placeholder only by its text, so a server
                // session literally named "Select Session" would count as not selected.
                ssubject = utubesession.getSelectedItem().toString();
                if (ssubject.equals("Select Session")) {
                    sessionSelected=0;
                }else{
                    sessionSelected=1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Choosing a real level fetches its sessions right away; choosing the placeholder only
        // clears the flag and leaves the old session list in place.
        utubelevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sclass = utubelevel.getSelectedItem().toString();
                if (sclass.equals("Select Level")) {
                    levelSelected=0;
                }else{
                    levelSelected=1;
                    loadDBSession(MenuKey,sclass);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Search Button
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the YouTube app is installed, it is launched so the user can copy a link;
                // otherwise its Play Store page is opened.
                if (appInstalledOrNot("com.google.android.youtube")) {
                    // getLaunchIntentForPackage can return null for a disabled app, which makes
                    // startActivity throw; that NullPointerException is caught together with
                    // ActivityNotFoundException and shown as a disabled-app message.
                    try {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.google.android.youtube");
                        startActivity(intent);
                    } catch (ActivityNotFoundException | NullPointerException anf) {

                        Snackbar snackbar = Snackbar
                                .make(scrollFeed, Html.fromHtml("<font color=\"#FFFFFF\">Youtube App is disabled. Please Enable it from Settings.</font>"), Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.youtube"));
                        startActivity(intent);
                    } catch (Exception e) {

                        Snackbar snackbar = Snackbar
                                .make(scrollFeed, Html.fromHtml("<font color=\"#FFFFFF\">Unable to connect.</font>"), Snackbar.LENGTH_LONG);
                        snackbar.show();
                        e.printStackTrace();
                    }
                }
            }
        });

        //Send Button
        btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both spinners must hold real choices before any field is checked; otherwise only
                // the generic "Fill All the Fields" message appears.
                if (levelSelected==1 && sessionSelected == 1){

                    //hiding keyboard when send button is pressed
                    InputMethodManager inputMethodManger = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    inputMethodManger.hideSoftInputFromWindow(scrollFeed.getWindowToken(), 0);

                    utubeurl = txtUrl.getText().toString();
                    utubedesc = txtDescription.getText().toString();

                    // Checks run in order and stop at the first failure: empty URL, then a URL
                    // without the short-link prefix, then an empty description.
                    if (txtUrl.getText().toString().trim().isEmpty()) {
                        Snackbar snackbar = Snackbar
                                .make(scrollFeed, Html.fromHtml("<font color=\"#FFFFFF\">Please Enter Video Url</font>"), Snackbar.LENGTH_LONG);
                        snackbar.show();
                        txtUrl.requestFocus();

                    } else if (txtUrl.getText().toString().contains("https://youtu.be")== false) {
                        Snackbar snackbar = Snackbar
                                .make(scrollFeed, Html.fromHtml("<font color=\"#FFFFFF\">Please Enter Video Url from Youtube</font>"), Snackbar.LENGTH_LONG);
                        snackbar.show();
                        txtUrl.requestFocus();
                        txtUrl.setText("");


                    } else if (txtDescription.getText().toString().trim().isEmpty()) {
                        Snackbar snackbar = Snackbar
                                .make(scrollFeed, Html.fromHtml("<font color=\"#FFFFFF\">Please Enter Video Description</font>"), Snackbar.LENGTH_LONG);
                        snackbar.show();
                        txtDescription.requestFocus();

                    } else if (txtUrl.getText().toString().trim().isEmpty() && txtDescription.getText().toString().trim().isEmpty()) {
                        Snackbar snackbar = Snackbar
                                .make(scrollFeed, Html.fromHtml("<font color=\"#FFFFFF\">Please Fill All the Fields</font>"), Snackbar.LENGTH_LONG);
                        snackbar.show();
                    } else {
                        // Network state is checked again at send time, since it may have changed
                        // since onCreate.
                        if (haveNetworkConnection()) {
                            // utubeurl and utubedesc are sent as typed, untrimmed; only the
                            // emptiness checks use trim.
                            sendData(sname, LoggedName, sclass, ssubject, utubeurl, utubedesc);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(KaradiVideoUpload.this);
                                    builder.setTitle("No Internet Connection !!");
                                    builder.setMessage("You Need a Strong Internet Connection !!!");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                            startActivity(intent);
                                            Toast.makeText(KaradiVideoUpload.this, "Please On Your Internet Settings", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                    Button positive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                    positive.setTextColor(getResources().getColor(R.color.colorPrimary));

                                }
                            });
                        }
                    }
                }else {
                    Snackbar snackbar = Snackbar
                            .make(scrollFeed, Html.fromHtml("<font color=\"#FFFFFF\">Please Fill All the Fields</font>"), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            }
        });
    }

    /**
     * Posts MenuKey and the chosen level as DBClass and fills the session spinner from the Session
     * field of each item in the reply's "result" array.
     */
    private void loadDBSession(final String menuKey, final String sclass) {

        progressDialog.setMessage("Wait !! Loading Data...");
        progressDialog.show();
        // subjectList is cleared before each request, so switching levels replaces the sessions
        // rather than adding to them.
        subjectList.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiClass.GET_KARADI_SESSION_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        JSONObject j = null;
                        try {
                            j = new JSONObject(response);
                            resultTeacher = j.getJSONArray("result");
                            // An item without a Session field is skipped by the inner catch, so
                            // the rest still load.
                            for (int i = 0; i < resultTeacher.length(); i++) {
                                try {
                                    jsonTeacher = resultTeacher.getJSONObject(i);
                                    loadSubject(jsonTeacher.getString("Session"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The spinner is rebuilt only when the reply parses; if the outer
                            // parse fails, the dialog is closed and the previous session list
                            // stays.
                            progressDialog.dismiss();
                            subjecttempList.clear();
                            subjecttempList.add("Select Session");
                            subjecttempList.addAll(subjectList);
                            // A new adapter each time puts the spinner back on "Select Session",
                            // which resets sessionSelected through its listener.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(KaradiVideoUpload.this, R.layout.spinner_tv, subjecttempList);
                            utubesession.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Network or server errors only close the dialog and show Volley's error
                        // text, and the request is not retried beyond the retry policy below.
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable does not accept null keys or values, so a null menuKey or sclass here
                // makes building the parameters throw.
                Map<String, String> params = new Hashtable<>();
                params.put("MenuKey", menuKey);
                params.put("DBClass", sclass);
                return params;
            }
        };

        // The first attempt gets a 6000 ms timeout, and Volley's default retry count and backoff
        // multiplier apply after that.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        // Each call builds its own request queue rather than sharing one across the three
        // requests.
        RequestQueue requestQueue = Volley.newRequestQueue(KaradiVideoUpload.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the video details with the school name, teacher name, level, session, MenuKey and
     * Email, then reacts to the Message the server returns.
     */
    private void sendData(final String sname, final String loggedName, final String sclass, final String ssubject, final String utubeurl, final String utubedesc) {

        progressDialog.setMessage("Please Wait !! Adding Video Tutorial to library...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiClass.UPLOAD_KARADI_VIDEO_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject j = new JSONObject(response);
                            JSONArray jsonArray = j.getJSONArray("result");
                            // When the array has several items, message ends up holding the
                            // Message of the last one, and only that value picks the branch below.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject o = jsonArray.getJSONObject(i);
                                    message = o.getString("Message");
                                }
                                // Success and Failed clear only the URL, so the level, session and
                                // description stay for a quick resend.
                                if (message.equals("Success")) {
                                    progressDialog.dismiss();
                                    Snackbar snackbar = Snackbar
                                            .make(scrollFeed, Html.fromHtml("<font color=\"#FFFFFF\">Data Sent.</font>"), Snackbar.LENGTH_LONG);
                                    snackbar.show();
                                    txtUrl.setText("");
                                } else if (message.equals("Failed")) {
                                    Snackbar snackbar = Snackbar
                                            .make(scrollFeed, Html.fromHtml("<font color=\"#FFFFFF\">Failed.</font>"), Snackbar.LENGTH_LONG);
                                    snackbar.show();
                                    progressDialog.dismiss();
                                    txtUrl.setText("");
                                } else if (message.contains("already uploaded")) {
                                    Snackbar snackbar = Snackbar
                                            .make(scrollFeed, Html.fromHtml("<font color=\"#FFFFFF\">" + message + ".</font>"), Snackbar.LENGTH_LONG);
                                    snackbar.show();
                                    progressDialog.dismiss();
                                    txtUrl.setText("");
                                } else {
                                    Snackbar snackbar = Snackbar
                                            .make(scrollFeed, Html.fromHtml("<font color=\"#FFFFFF\">" + message + ".</font>"), Snackbar.LENGTH_LONG);
                                    snackbar.show();
                                    progressDialog.dismiss();
                                    // Going back to index 0 fires the listeners when the selection
                                    // changes, which sets levelSelected and sessionSelected to 0
                                    // so Send is blocked until new choices are made.
                                    utubelevel.setSelection(0);
                                    utubesession.setSelection(0);
                                    txtUrl.setText("");
                                    txtDescription.setText("");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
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
                // Every value put here must be non-null because Hashtable rejects nulls; MenuKey
                // and Email are read from the fields, not the parameters.
                Map<String, String> params = new Hashtable<>();
                params.put("schoolname", sname);
                params.put("teachername", loggedName);
                params.put("myclass", sclass);
                params.put("subject", ssubject);
                params.put("utubeurl", utubeurl);
                params.put("utubedesc", utubedesc);
                params.put("MenuKey", MenuKey);
                params.put("Email", Email);
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        RequestQueue requestQueue = Volley.newRequestQueue(KaradiVideoUpload.this);
        requestQueue.add(stringRequest);

    }

    /**
     * Posts MenuKey and fills the level spinner from the Level field of each item in the reply's
     * "result" array, with "Select Level" in front.
     */
    private void getLevel(final String menuKey) {

        progressDialog.setMessage("Wait !! Loading Data...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiClass.GET_KARADI_LVL_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        JSONObject j = null;
                        try {
                            j = new JSONObject(response);
                            // classList is not cleared here, since getLevel runs only once from
                            // onCreate; a second call would add the levels again.
                            resultTeacher = j.getJSONArray("result");
                            for (int i = 0; i < resultTeacher.length(); i++) {
                                try {
                                    jsonTeacher = resultTeacher.getJSONObject(i);
                                    loadSpinner(jsonTeacher.getString("Level"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            progressDialog.dismiss();
                            tempList.clear();
                            tempList.add("Select Level");
                            tempList.addAll(classList);
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(KaradiVideoUpload.this, R.layout.spinner_tv, tempList);
                            // Setting the adapter puts the placeholder in place, so levelSelected
                            // starts at 0 until the user picks a level.
                            utubelevel.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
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
                Map<String, String> params = new Hashtable<>();
                params.put("MenuKey", menuKey);
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        RequestQueue requestQueue = Volley.newRequestQueue(KaradiVideoUpload.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Adds one level name; it is called once per reply item from getLevel before the spinner list
     * is built.
     */
    private void loadSpinner(String s) {
        classList.add(s);
    }

    private void loadSubject(String s) {
        subjectList.add(s);
    }

    /**
     * Reports whether the given package is installed, by whether getPackageInfo finds it; for
     * example a missing YouTube app gives false, and btnSearch then opens the Play Store page
     * instead.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Back does not return to the previous screen in the stack: it opens KaradiPath as a fresh
     * task and finishes this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(KaradiVideoUpload.this, KaradiPath.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
