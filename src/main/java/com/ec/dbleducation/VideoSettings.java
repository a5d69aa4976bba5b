/*
 * Lets a signed-in teacher pick a class, subject and lesson from three cascading spinners, then
 * lists that lesson's videos from the server so each can be enabled, disabled or deleted. Each
 * real spinner choice starts the next Volley POST: the class list fills the first spinner, a class
 * loads its subjects, a subject loads its lessons, and a lesson loads the videos from the General
 * or ELearn endpoint chosen by the saved VUploadKey. The chosen positions are stored in default
 * SharedPreferences. After a successful status change the activity restarts itself with BackCalled
 * set, so the same chain replays quietly from those positions. Typing in the search view narrows
 * the loaded videos by their keywords.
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
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in fields shared by the listeners and response callbacks. sclass and ssubject
 * hold the current spinner texts and are reused later as request parameters by both status-update
 * methods. resultTeacher and jsonTeacher are overwritten by every parsed response.
 */
public class VideoSettings extends AppCompatActivity {

        /**
         * Local SQLite helper. onCreate calls its delete before anything loads, and the loadM*
         * methods read class, subject and lesson rows from it in place of the server lists.
         */
        SubjectSqlite subjectSqlite;

        Spinner utubeclass,utubesubject;
    ImageView ivLogout,imageView, iv_nvf;
    /**
     * sclass, ssubject and sslesson mirror the current spinner texts, with sslesson cut down to
     * the lesson name. message holds the Message read from the latest status-update response, and
     * NewVideoStatus is the word shown in its success Snackbar.
     */
    String utubeurl,sclass,ssubject,sslesson,message,NewVideoStatus;
    /**
     * Each flag is 1 while its spinner shows a real item and 0 while it shows its placeholder.
     */
    int classSelected =0,subjectSelected=0,lessonSelected=0;
        RelativeLayout scrollFeed;
        SharedPreferences savedprefs;
    /**
     * Values copied from SharedPreferences in onCreate; a key that is not stored leaves its field
     * null. VUploadKey picks between the General and ELearn endpoints and back destinations.
     * BackCalled equal to the text BackCalled suppresses the list-loading dialogs during a replay.
     */
    String MenuKey, LoginKey, LoggedName, Email,sname,pic,BackCalled,VUploadKey;
    /**
     * Saved spinner positions as strings, read once in onCreate. The subject and lesson ones are
     * set to null after their first use, so they only restore the first list of each kind loaded
     * by this instance.
     */
    String mysubpos,myclasspos,mylesspos;
        Spinner txtLesson1;
        RecyclerView recyclerView;
    ProgressDialog progressDialog;
    SharedPreferences.Editor editor;
    /**
     * Each spinner has a pair of lists: the plain list parsed from the server or SQLite, and a
     * temp list made of the placeholder followed by that list. The temp list is what the spinner
     * adapter shows, so adapter position 0 is always the placeholder and position n is item n-1 of
     * the plain list.
     */
    private ArrayList<String> classList;
    private ArrayList<String> tempList;
    private ArrayList<String> subjectList;
    private ArrayList<String> subjecttempList;
    private ArrayList<String> lessonList;
    private ArrayList<String> lessontempList;
    ArrayAdapter adapter;
    ArrayAdapter<String> dataAdapter;
        ArrayAdapter<String> subjectadapter;
        ArrayAdapter<String> lessonadapter;
    /**
     * Scratch holders reused by every response parser in this activity; their contents only mean
     * something inside the callback that last wrote them.
     */
    private JSONArray resultTeacher;
    private JSONObject jsonTeacher;
    SearchView searchView;
    /**
     * Videos of the currently selected lesson. Both video loaders clear and refill it, the adapter
     * is built over it, and the search filter reads it.
     */
    List<VideoSettingsAdapater.VideoSmodel> productList;
    VideoSettingsAdapater photoadapter;
    String utubelsn, utubetpc, utubekywrd, utubedesc;
        /**
         * Returns true when any network reported by the connectivity service is of type WIFI or
         * MOBILE and is connected. Networks of any other type, or an empty list, give false.
         * Either kind alone is enough, which is why the two flags are kept separately and joined
         * with OR at the end.
         */
        private boolean haveNetworkConnection() {
            boolean haveConnectedWifi = false;
            boolean haveConnectedMobile = false;

            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            // The type name is compared without regard to case, so WIFI and wifi both count.
            for (NetworkInfo ni : netInfo) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                    if (ni.isConnected())
                        haveConnectedWifi = true;
                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected())
                        haveConnectedMobile = true;
            }
            return haveConnectedWifi || haveConnectedMobile;
        }

    /**
     * onCreate binds the views, restores the saved preferences, wires the listeners and starts the
     * chain with the class request. Everything after the class list happens in spinner callbacks,
     * not in code run here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_settings);

        // Hides the action bar and keeps the soft keyboard hidden when the screen opens.
        this.getSupportActionBar().hide();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        utubeclass = findViewById(R.id.utubeclass);
        utubesubject = findViewById(R.id.utubesubject);
        scrollFeed= findViewById(R.id.scrollFeed);
        imageView= findViewById(R.id.imageView);
        recyclerView= findViewById(R.id.recyclerview);
        iv_nvf = findViewById(R.id.iv_nvf);
        ivLogout = findViewById(R.id.ivLogout);
        searchView=findViewById(R.id.srch_view);
        txtLesson1= findViewById(R.id.txtLesson1);
        subjectSqlite = new SubjectSqlite(this);
        subjectSqlite.delete();



        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // productList must exist before any video response or search keystroke arrives, since the
        // loaders clear and fill it and the filter iterates it.
        productList = new ArrayList<>();

        // A single dialog is reused by every request. Because it cannot be cancelled by the user,
        // only the code's own dismiss calls and onPause close it.
        progressDialog=new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Search starts disabled. The submit button and the inner text field are only enabled once
        // a non-empty video list is loaded, and they are disabled again when a lesson has no
        // videos.
        searchView.setSubmitButtonEnabled(false);
        EditText txtSearch = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        txtSearch.setEnabled(false);
        savedprefs = PreferenceManager.getDefaultSharedPreferences(VideoSettings.this);
        // The second argument of each getString is the field's current value, which is still null
        // at this point, so a key that is not stored leaves the field null.
        BackCalled = savedprefs.getString("BackCalled", BackCalled);
        sname = savedprefs.getString("MenuName", sname);
        pic = savedprefs.getString("MenuPhoto", pic);
        MenuKey = savedprefs.getString("MenuKey", MenuKey);
        LoggedName = savedprefs.getString("Name", LoggedName);
        Email = savedprefs.getString("Email", Email);
        VUploadKey = savedprefs.getString("VUploadKey", VUploadKey);

        // These positions are written by the lesson listener and removed by onBackPressed. They
        // are present only if an earlier lesson choice stored them and no back press has cleared
        // them since.
        mysubpos = savedprefs.getString("subjectposition", mysubpos);
        myclasspos = savedprefs.getString("classposition", myclasspos);
        mylesspos = savedprefs.getString("lessonposition", mylesspos);

        classList = new ArrayList<>();
        tempList = new ArrayList<>();
        subjectList = new ArrayList<>();
        subjecttempList = new ArrayList<>();
        lessonList = new ArrayList<>();
        lessontempList = new ArrayList<>();

        // Logout removes the login status, school name and replay flag. It then starts Schools
        // with NEW_TASK and CLEAR_TASK, so no earlier screen remains behind it.
        ivLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor = savedprefs.edit();
                editor.remove("LoginStatus");
                editor.remove("SchoolName");
                editor.remove("BackCalled");
                editor.apply();
                editor.commit();

                Intent intent = new Intent(VideoSettings.this, Schools.class);
                // CLEAR_TASK together with NEW_TASK empties the existing task before Schools
                // starts, and finish closes this screen as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Submitting collapses an expanded search view. Returning false leaves the query
                // to the view's default submit handling.
                if (!searchView.isIconified()) {

                    searchView.setIconified(true);

                }
                return false;

            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke filters the full productList, not the previous result, so
                // deleting characters widens the list again. An empty query matches every video.
                List<VideoSettingsAdapater.VideoSmodel> filteredModelList = filter(productList, s);
                photoadapter.setfilter(filteredModelList);
                return true;
            }
        });


        // When the app is offline at start, no class request is made. The user gets a dialog that
        // cannot be cancelled, whose OK opens the system settings. The class spinner stays empty
        // until the activity is created again, because onCreate is the only place getUtubeClass is
        // called.
        if (haveNetworkConnection()) {
            getUtubeClass(MenuKey);
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VideoSettings.this);
                    builder.setTitle("No Internet Connection !!");
                    builder.setMessage("You Need a Strong Internet Connection !!!");
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The OK button opens the general system settings screen, then
                                    // shows a toast asking the user to turn the connection on.
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    startActivity(intent);
                                    Toast.makeText(VideoSettings.this,"Please On Your Internet Settings",Toast.LENGTH_LONG).show();
                                }
                            });

                    AlertDialog dialog = builder.create();
                    dialog.show();



                    // The dialog's buttons exist only after show, so the positive button is
                    // coloured after the dialog is displayed.
                    Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    b.setTextColor(getResources().getColor(R.color.colorYellow));

                }
            });
        }


        // Choosing a real subject requests its lessons, using the class already held in sclass.
        // The placeholder only clears the flag.
        utubesubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ssubject = utubesubject.getSelectedItem().toString();

                if (ssubject.equals("Select Subject")) {
                    subjectSelected = 0;

                } else {
                    subjectSelected = 1;
                    // This is the second link of the chain. During a replay it runs because
                    // loadDBSubject reselects the saved subject position.
                    loadDBLesson(MenuKey, sclass, ssubject);
                }

            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Choosing Select Class only clears the flag. A real class removes the stored Video* keys
        // and requests that class's subjects.
        utubeclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                sclass = utubeclass.getSelectedItem().toString();
                if (sclass.equals("Select Class")) {
                    classSelected = 0;
                } else {
                    classSelected = 1;
                    // These Video* keys are removed whenever a real class is chosen, so values
                    // stored under them do not survive a class change.
                    editor = savedprefs.edit();
                    editor.remove("VideoLesson");
                    editor.remove("VideoSubtopic");
                    editor.remove("VideoDesc");
                    editor.remove("VideoKeywords");
                    editor.remove("VideoUrl");
                    editor.remove("VideoUrl1");
                    editor.apply();
                    editor.commit();
                    // This is the first link of the chain after the class list loads. During a
                    // replay it runs because getUtubeClass selects the saved class position.
                    loadDBSubject(MenuKey, sclass);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });



        // Lesson items read as "number. name". A real lesson is reduced to its name before it is
        // sent, and its choice saves the state and loads the videos.
        txtLesson1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                sslesson = txtLesson1.getSelectedItem().toString();

                if (sslesson.equals("Select Lesson")) {
                    lessonSelected = 0;

                } else {
                    lessonSelected = 1;
                    // drop the "<number>. " prefix to keep only the lesson name
                    Log.i("afterBreak:", "B4 "+ sslesson);
                    // Worked example: "12. Light and Sound" has its first space at index 3, so end
                    // is 4 and sslesson becomes "Light and Sound". An item with no space gives
                    // indexOf -1 and end 0, so the whole text is kept.
                    int end = sslesson.indexOf(" ") + 1;
                    Log.i("afterBreak:",sslesson.substring(end));
                    sslesson = sslesson.substring(end);
                    Log.i("afterBreak:","AFTER "+ sslesson);

                    // The three positions and the class and subject text are saved before the
                    // video request. That saved state is what lets a restarted activity reselect
                    // the same class, subject and lesson.
                    if (haveNetworkConnection()) {

                        editor = savedprefs.edit();
                        // Positions are adapter indexes that include the placeholder. They only
                        // land on the same items again if the server returns the same lists in the
                        // same order.
                        editor.putString("classposition", String.valueOf(utubeclass.getSelectedItemPosition()));
                        editor.putString("subjectposition", String.valueOf(utubesubject.getSelectedItemPosition()));
                        editor.putString("lessonposition", String.valueOf(txtLesson1.getSelectedItemPosition()));
                        editor.putString("sclass", sclass);
                        editor.putString("ssubject", ssubject);
                        editor.apply();
                        editor.commit();
                        // VUploadKey decides the endpoint. Any value other than General or ELearn
                        // still saves the positions but loads no videos.
                        if (VUploadKey.equals("General")) {

                            getYoutubeData(sclass, ssubject, sslesson, MenuKey, LoggedName, Email);
                        } else if (VUploadKey.equals("ELearn")) {
                            getElearningYoutubeData(sclass, ssubject, sslesson, MenuKey, LoggedName, Email);
                        }

                    } else {
                        // Without a connection at lesson time, the same settings dialog as at
                        // start is shown and nothing is saved or requested.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(VideoSettings.this);
                                builder.setTitle("No Internet Connection !!");
                                builder.setMessage("You Need a Strong Internet Connection !!!");
                                builder.setCancelable(false);
                                builder.setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                                startActivity(intent);
                                                Toast.makeText(VideoSettings.this,"Please On Your Internet Settings",Toast.LENGTH_LONG).show();
                                            }
                                        });

                                AlertDialog dialog = builder.create();
                                dialog.show();


                                Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                // Here the OK text uses colorPrimary, while the start-up dialog
                                // uses colorYellow.
                                b.setTextColor(getResources().getColor(R.color.colorPrimary));

                            }
                        });
                    }


                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


    /**
     * Requests the lessons of one class and subject. It shows them as "Lesson. Lesson_Name" behind
     * a Select Lesson placeholder. On the first load after a restart it reselects the saved
     * lesson, which fires the lesson listener and so loads the videos.
     */
    private void loadDBLesson(final String menuKey, final String sclass, final String ssubject) {
        progressDialog.setMessage("Wait !! Loading Data...");
        // The dialog is shown unless BackCalled holds the text BackCalled, which is the state
        // during a replay. The same test guards the matching dismiss, so a replay never shows or
        // closes the dialog.
        if(BackCalled == null) {
            progressDialog.show(); }
        else if(!(BackCalled.equals("BackCalled"))) {
            progressDialog.show();
        }
        // lessonList is cleared before the request, so a new subject never shows the previous
        // subject's lessons mixed in.
        lessonList.clear();

        StringRequest stringRequest=new StringRequest(Request.Method.POST,
                ApiClass.GET_LESSONLST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);



                            // The response must be an object with a result array. Any other shape
                            // jumps to the outer catch, and the spinner keeps its previous
                            // adapter.
                            resultTeacher=jsonObject.getJSONArray("result");


                            for (int i = 0; i <resultTeacher.length(); i++) {
                                // A row that fails to parse is logged and skipped, so one bad row
                                // does not drop the whole list.
                                try {
                                    jsonTeacher = resultTeacher.getJSONObject(i);
                                    // Example: Lesson 3 with Lesson_Name Fractions becomes "3.
                                    // Fractions", the form the lesson listener later cuts back to
                                    // "Fractions".
                                    lessonList.add(jsonTeacher.getString("Lesson").concat(". ").concat(jsonTeacher.getString("Lesson_Name")));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if(BackCalled == null) {
                                progressDialog.dismiss(); }
                            else if(!(BackCalled.equals("BackCalled"))) {
                                progressDialog.dismiss();
                            }
                            // The temp list is rebuilt from scratch on every response, so the
                            // placeholder always stays at position 0.
                            lessontempList.clear();
                            lessontempList.add("Select Lesson");
                            lessontempList.addAll(lessonList);

                            txtLesson1.setAdapter(new ArrayAdapter<String>(VideoSettings.this, R.layout.spinner_tv,lessontempList));
                            // Like the subject position, applied to the first lesson list only.
                            if (mylesspos!= null) {
                                txtLesson1.setSelection(Integer.parseInt(mylesspos));
                                mylesspos = null;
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
                        // Any Volley failure, including a timeout once retries run out, closes the
                        // dialog and shows the error text in a toast. The spinner is left as it
                        // was.
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These are the form parameters of the POST. A Hashtable throws
                // NullPointerException on a null value, so an unset MenuKey or class fails here
                // instead of being sent.
                Map<String, String> params = new Hashtable<>();
                params.put("MenuKey", menuKey);
                params.put("DBClass", sclass);
                params.put("DBSubject", ssubject);



                return params;
            }
        };
        // The first attempt times out after 6000 ms, followed by Volley's default retry count and
        // backoff multiplier. Each call builds a new request queue.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Requests the subjects of one class and shows them behind a Select Subject placeholder. On
     * the first load it reselects a saved subject, which fires the subject listener and continues
     * the chain to lessons.
     */
    private void loadDBSubject(final String menuKey, final String sclass) {
        progressDialog.setMessage("Wait !! Loading Data...");
        if(BackCalled == null) {
            progressDialog.show(); }
        else if(!(BackCalled.equals("BackCalled"))) {
            progressDialog.show();
        }
        // Clearing first keeps subjects from a previously chosen class out of the new list.
        subjectList.clear();

        StringRequest stringRequest=new StringRequest(Request.Method.POST,
                ApiClass.GET_SUBJECTLST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);



                            resultTeacher=jsonObject.getJSONArray("result");


                            for (int i = 0; i <resultTeacher.length(); i++) {
                                try {
                                    jsonTeacher = resultTeacher.getJSONObject(i);
                                    // The same subject may appear in several rows, which is why
                                    // the names go through a set before display.
                                    subjectList.add(jsonTeacher.getString("Subject"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if(BackCalled == null) {
                                progressDialog.dismiss(); }
                            else if(!(BackCalled.equals("BackCalled"))) {
                                progressDialog.dismiss();
                            }

                            // remove duplicate subjects and sort them
                            HashSet set = new HashSet(subjectList);
                            ArrayList<String> sub = new ArrayList<>(set);
                            subjecttempList.clear();
                            Collections.sort(sub);
                            // Example: Science, Maths, Science becomes Maths, Science, shown as
                            // Select Subject, Maths, Science. A saved subject position of 2
                            // therefore means Science only while the server returns the same set
                            // of names.
                            subjecttempList.add("Select Subject");
                            subjecttempList.addAll(sub);

                            utubesubject.setAdapter(new ArrayAdapter<String>(VideoSettings.this, R.layout.spinner_tv,subjecttempList));
                            // The saved position belongs to the first subject list only, so a later
                            // class starts at "Select Subject".
                            if (mysubpos != null) {
                                utubesubject.setSelection(Integer.parseInt(mysubpos));
                                mysubpos = null;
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
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                // The subject request is keyed only by menu key and class.
                params.put("MenuKey", menuKey);
                params.put("DBClass", sclass);



                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

/**
 * Builds the lesson spinner from the local SQLite rows for the current sclass and ssubject. It
 * uses the same "number. name" form as the server path, puts the placeholder first and applies a
 * saved lesson position once.
 */
private void loadMLesson() {

        Cursor cursor = subjectSqlite.getLessonByClassSubjectName(sclass,ssubject);
        if (cursor.moveToFirst()) {
            do {
                // LESSON_NUMBER and LESSON_NAME are joined with ". ", so the lesson listener's
                // prefix cut works the same way on these items.
                loadLesson(cursor.getString(cursor.getColumnIndex("LESSON_NUMBER")).concat(". ").concat(cursor.getString(cursor.getColumnIndex("LESSON_NAME"))));
            } while (cursor.moveToNext());
        }
        lessontempList.add("Select Lesson");
        lessontempList.addAll(lessonList);
        lessonadapter=new ArrayAdapter<String>(this,R.layout.spinner_tv,lessontempList);
        txtLesson1.setAdapter(lessonadapter);
        if (mylesspos != null) {
            txtLesson1.setSelection(Integer.parseInt(mylesspos));
            mylesspos = null;
        }
                         }

/**
 * SQLite counterpart of loadDBSubject for sclass. Unlike the server path it neither removes
 * duplicates nor sorts the names, so positions follow the cursor's order.
 */
private void loadMSubject() {

        Cursor cursor = subjectSqlite.getDataByClassName(sclass);
        if (cursor.moveToFirst()) {
        do {
        loadSubject(cursor.getString(cursor.getColumnIndex("SUBJECT_NAME")));
        } while (cursor.moveToNext());
        }
        subjecttempList.add("Select Subject");
        subjecttempList.addAll(subjectList);
        subjectadapter=new ArrayAdapter<String>(this,R.layout.spinner_tv,subjecttempList);
        utubesubject.setAdapter(subjectadapter);
        // As on the server path, the saved subject position is applied once and then dropped.
        if (mysubpos != null) {
            utubesubject.setSelection(Integer.parseInt(mysubpos));
            mysubpos = null;
        }
        }

    /**
     * Fetches the class list for menuKey and fills the class spinner behind Select Class. When a
     * class position was saved, it is selected here, which runs the class listener and starts the
     * replay of subject, lesson and video loads.
     */
    private void getUtubeClass(final String menuKey) {
        progressDialog.setMessage("Wait !! Loading Data...");
        if(BackCalled == null) {
            progressDialog.show(); }
        else if(!(BackCalled.equals("BackCalled"))) {
            progressDialog.show();
        }

        StringRequest stringRequest=new StringRequest(Request.Method.POST,
                ApiClass.GET_CLASSLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);



                            resultTeacher=jsonObject.getJSONArray("result");


                            for (int i = 0; i <resultTeacher.length(); i++) {
                                try {
                                    jsonTeacher = resultTeacher.getJSONObject(i);
                                    // classList is appended to without clearing, which holds
                                    // together because this request is made once per activity
                                    // instance.
                                    classList.add(jsonTeacher.getString("MClass"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if(BackCalled == null) {
                                progressDialog.dismiss(); }
                            else if(!(BackCalled.equals("BackCalled"))) {
                                progressDialog.dismiss();
                            }
                            tempList.clear();
                            tempList.add("Select Class");
                            tempList.addAll(classList);

                            utubeclass.setAdapter(new ArrayAdapter<String>(VideoSettings.this, R.layout.spinner_tv,tempList));
                            // myclasspos is not reset to null, unlike the subject and lesson
                            // positions. The class list is only loaded once per instance, so it is
                            // applied only once anyway.
                            if (myclasspos!= null) {
                                utubeclass.setSelection(Integer.parseInt(myclasspos));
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
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("MenuKey", menuKey);
                // The class request carries only the menu key.
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }


        /**
         * SQLite counterpart of getUtubeClass. It reads CLASS_NAME from every row of the
         * fetched-data cursor through loadSpinner, rebuilds the temp list with the placeholder
         * first, and applies the saved class position.
         */
        private void loadMClass () {

        Cursor cursor = subjectSqlite.getByFetchedData();
        if (cursor.moveToFirst()) {
            do {
                loadSpinner(cursor.getString(cursor.getColumnIndex("CLASS_NAME")));
            } while (cursor.moveToNext());
        }
        tempList.clear();
        tempList.add("Select Class");
        tempList.addAll(classList);
        dataAdapter=new ArrayAdapter<String>(this,R.layout.spinner_tv,tempList);
        utubeclass.setAdapter(dataAdapter);
        if (myclasspos != null) {
        utubeclass.setSelection(Integer.parseInt(myclasspos));
        }
        }

        /**
         * loadSpinner, loadLesson and loadSubject each append one name to the matching plain list.
         * Their callers add the placeholder afterwards.
         */
        private void loadSpinner (String class_name) {

        classList.add(class_name);
        }
        private void loadLesson (String lesson) {

                lessonList.add(lesson);
        }

    private void loadSubject (String subject){

        subjectList.add(subject);
    }

        /**
         * Requests the General video list for one lesson. The dialog is always shown here, even
         * during a replay. Each result row becomes a VideoSmodel built from seven keys, and a row
         * missing any of them is skipped.
         */
        private void getYoutubeData(final String sclass, final String ssubject,final String sslesson, final String menuKey, final String loggedName, final String email) {
                // Clearing before the request means a failed or empty response leaves no videos
                // from the previous lesson in productList.
                productList.clear();
                progressDialog.setMessage("Wait !! Loading Video Library...");
            progressDialog.show();
                StringRequest stringRequest=new StringRequest(Request.Method.POST,
                    ApiClass.GETUTUBEVIDEOSETTING_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {
                                    JSONObject jsonObject = new JSONObject(response);

                                resultTeacher=jsonObject.getJSONArray("result");


                                for (int i = 0; i <resultTeacher.length(); i++) {
                                    try {
                                        jsonTeacher = resultTeacher.getJSONObject(i);
                                        // Constructor order is YT_Lesson, Lesson_No, YT_Subtopic,
                                        // YT_Keywords, YT_VideoURL, YT_VideoDescription,
                                        // YT_VideoStatus. The Elearning loader uses the same
                                        // order.
                                        productList.add(new VideoSettingsAdapater.VideoSmodel(jsonTeacher.getString("YT_Lesson"),jsonTeacher.getString("Lesson_No"),jsonTeacher.getString("YT_Subtopic"),jsonTeacher.getString("YT_Keywords"),jsonTeacher.getString("YT_VideoURL"),jsonTeacher.getString("YT_VideoDescription"),jsonTeacher.getString("YT_VideoStatus")));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                    progressDialog.dismiss();

                                    // When there are no videos, the not-found image replaces the
                                    // list and search is turned off again.
                                    if (productList.size() == 0) {
                                        progressDialog.dismiss();

                                        iv_nvf.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                        searchView.setSubmitButtonEnabled(false);

                                        EditText txtSearch = searchView.findViewById(androidx.appcompat.R.id.search_src_text);

                                        txtSearch.setEnabled(false);


                                    } else {

                                        searchView.setSubmitButtonEnabled(true);
                                        EditText txtSearch = searchView.findViewById(androidx.appcompat.R.id.search_src_text);

                                        txtSearch.setEnabled(true);


                                            iv_nvf.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.VISIBLE);

                                        // A new adapter is built over productList on each load.
                                        // The search listener always uses the adapter built last.
                                        photoadapter = new VideoSettingsAdapater(VideoSettings.this,productList);


                                        progressDialog.show();
                                        recyclerView.setHasFixedSize(true);
                                        recyclerView.setAdapter(photoadapter);
                                        photoadapter.notifyDataSetChanged();
                                        progressDialog.dismiss();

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
                        })
                {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // The server receives the lesson name without its number, the selected
                        // class and subject, and the teacher's name and email read from
                        // preferences.
                        Map<String, String> params = new Hashtable<>();
                        params.put("teachername", loggedName);
                        params.put("myclass", sclass);
                        params.put("sslesson", sslesson);
                        params.put("subject", ssubject);
                        params.put("MenuKey", menuKey);
                        params.put("Email", email);


                        return params;
                    }
                };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
		    }


    /**
     * Same flow and row mapping as getYoutubeData, but against the E-Learning endpoint. The dialog
     * is dismissed as soon as any response arrives, before parsing starts.
     */
    private void getElearningYoutubeData(final String sclass, final String ssubject,final String sslesson,final String menuKey, final String loggedName, final String email) {
        productList.clear();
        progressDialog.setMessage("Wait !! Loading E-Learning Video Library...");
        progressDialog.show();
        StringRequest stringRequest=new StringRequest(Request.Method.POST,
                ApiClass.GETUTUBEELEARNINGVIDEOSETTING_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            resultTeacher=jsonObject.getJSONArray("result");


                            for (int i = 0; i <resultTeacher.length(); i++) {
                                try {
                                    jsonTeacher = resultTeacher.getJSONObject(i);

                                    productList.add(new VideoSettingsAdapater.VideoSmodel(jsonTeacher.getString("YT_Lesson"),jsonTeacher.getString("Lesson_No"),jsonTeacher.getString("YT_Subtopic"),jsonTeacher.getString("YT_Keywords"),jsonTeacher.getString("YT_VideoURL"),jsonTeacher.getString("YT_VideoDescription"),jsonTeacher.getString("YT_VideoStatus")));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                            // An empty result shows the not-found image and disables search,
                            // exactly as on the General path.
                            if (productList.size() == 0) {
                                progressDialog.dismiss();

                                iv_nvf.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                searchView.setSubmitButtonEnabled(false);

                                EditText txtSearch = searchView.findViewById(androidx.appcompat.R.id.search_src_text);

                                txtSearch.setEnabled(false);


                            } else {

                                searchView.setSubmitButtonEnabled(true);
                                EditText txtSearch = searchView.findViewById(androidx.appcompat.R.id.search_src_text);

                                txtSearch.setEnabled(true);


                                iv_nvf.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);

                                photoadapter = new VideoSettingsAdapater(VideoSettings.this,productList);


                                progressDialog.show();
                                recyclerView.setHasFixedSize(true);
                                recyclerView.setAdapter(photoadapter);
                                photoadapter.notifyDataSetChanged();
                                progressDialog.dismiss();

                            }


                        } catch (JSONException e) {
                            // A malformed response is only logged here, because the dialog was
                            // already dismissed at the top of the callback.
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
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("teachername", loggedName);
                params.put("myclass", sclass);
                params.put("subject", ssubject);
                params.put("sslesson", sslesson);
                params.put("MenuKey", menuKey);
                params.put("Email", email);


                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

        /**
         * Case-insensitive substring match on each video's keywords. For example, the query
         * "Photo" keeps a video whose keywords are "photosynthesis, leaf". Matches keep the order
         * of the input list.
         */
        private List<VideoSettingsAdapater.VideoSmodel> filter(List<VideoSettingsAdapater.VideoSmodel> models, String query) {
            query = query.toLowerCase();
            final List<VideoSettingsAdapater.VideoSmodel> filteredModelList = new ArrayList<>();
            for (VideoSettingsAdapater.VideoSmodel model : models) {
                final String text = model.getKeywords().toLowerCase();
                if (text.contains(query)) {
                    filteredModelList.add(model);
                }
            }
            return filteredModelList;
        }

        /**
         * Walks a view tree depth first and sets every TextView it reaches to black. A TextView
         * ends that branch, a ViewGroup recurses into each child, and a null view is ignored.
         */
        private void changeSearchViewTextColor(View view) {
            if (view != null) {
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(Color.BLACK);
                    return;
                } else if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        changeSearchViewTextColor(viewGroup.getChildAt(i));
                    }
                }
            }
        }

        /**
         * Public entry point for changing one video's status on the General endpoint. It sends the
         * raw VideoStatus with the video's lesson, subtopic, description, keywords, URL and lesson
         * number, together with the school, teacher, class, subject, menu key and email held by
         * this activity. The class and subject spinners must already hold real choices.
         */
        public void updateYoutubeStatus(final String VideoLesson, final String VideoSubtopic, final String VideoDesc, final String VideoKeyword, final String VideoUrl, final String VideoStatus, final String Lsnno){

            // NewVideoStatus is only the word used in the success message, while the raw VideoStatus
            // is what gets sent. Passing "Enable" shows "This video is Disabled.", and "Disable"
            // shows "Enabled". Any other value keeps the word from the previous call, because
            // NewVideoStatus is a field.
            if (VideoStatus.equals("Enable")) {
                NewVideoStatus = "Disabled";
            } else if (VideoStatus.equals("Disable")) {
                NewVideoStatus = "Enabled";
            } else if (VideoStatus.equals("Delete")) {
                NewVideoStatus = "Delete";
            }
            // The update dialog is shown regardless of BackCalled; only the list loaders check
            // that flag.
            progressDialog.setMessage("Please Wait !!");
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    ApiClass.UPDATEVIDEOSTATUS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {



                            try {

                                JSONObject jsonObject = new JSONObject(response);


                                // When the result array has several elements, the loop keeps
                                // overwriting message, so only the last element's Message decides
                                // the outcome.
                                JSONArray jsonArray = jsonObject.getJSONArray("result");

                                if (jsonArray != null && jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                        message = jsonObject1.getString("Message");

                                    }
                                    // On success the Snackbar appears, then a background thread
                                    // waits one second, marks BackCalled and restarts this
                                    // activity in a new task. The new instance replays the saved
                                    // class, subject and lesson without loading dialogs, so the
                                    // list reappears with the changed status.
                                    if (message.equals("Success")) {
                                        progressDialog.dismiss();
                                        Snackbar.make(scrollFeed, Html.fromHtml("<font color=\"#FFFFFF\">This video is " + NewVideoStatus+".</font>"), Snackbar.LENGTH_LONG).show();
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                try {
                                                    sleep(1000);
                                                    editor = savedprefs.edit();
                                                    editor.putString("BackCalled","BackCalled");
                                                    editor.apply();
                                                    editor.commit();
                                                    // Starting the same activity with CLEAR_TASK
                                                    // replaces this instance, and finish closes it as
                                                    // well.
                                                    Intent intent = new Intent(VideoSettings.this, VideoSettings.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                    finish();
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }.start();


                                    } else if (message.equals("Failed")) {
                                        Snackbar.make(scrollFeed, Html.fromHtml("<font color=\"#FFFFFF\">Failed.</font>"), Snackbar.LENGTH_LONG).show();
                                        progressDialog.dismiss();

                                    } else {
                                        // Any message other than Success or Failed is shown as
                                        // received, inside the same white font tag.
                                        Snackbar.make(scrollFeed, Html.fromHtml("<font color=\"#FFFFFF\">" + message + "</font>"), Snackbar.LENGTH_LONG).show();

                                        progressDialog.dismiss();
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
                    })
            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // sclass and ssubject here are the activity fields, not parameters, so they
                    // reflect whichever class and subject are currently selected.
                    Map<String, String> params = new Hashtable<>();
                    params.put("schoolname", sname);
                    params.put("teachername", LoggedName);
                    params.put("myclass", sclass);
                    params.put("subject", ssubject);
                    params.put("utubelsn", VideoLesson);
                    params.put("utubetpc", VideoSubtopic);
                    params.put("utubekywrd", VideoKeyword);
                    params.put("utubeurl", VideoUrl);
                    params.put("utubedesc", VideoDesc);
                    params.put("videostatus",VideoStatus);
                    params.put("Lsnno",Lsnno);
                    params.put("MenuKey", MenuKey);
                    params.put("Email", Email);
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }


        /**
         * Same request, response handling and Enable/Disable word mapping as updateYoutubeStatus,
         * sent to the E-Learning status endpoint.
         */
        public void updateElearnYoutubeStatus(final String VideoLesson, final String VideoSubtopic, final String VideoDesc, final String VideoKeyword, final String VideoUrl, final String VideoStatus, final String Lsnno){

            if (VideoStatus.equals("Enable")) {
                NewVideoStatus = "Disabled";
            } else if (VideoStatus.equals("Disable")) {
                NewVideoStatus = "Enabled";
            } else if (VideoStatus.equals("Delete")) {
                NewVideoStatus = "Delete";
            }
            progressDialog.setMessage("Please Wait !!");
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    ApiClass.UPDATEELEARNVIDEOSTATUS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {



                            try {

                                JSONObject jsonObject = new JSONObject(response);


                                JSONArray jsonArray = jsonObject.getJSONArray("result");

                                if (jsonArray != null && jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                        message = jsonObject1.getString("Message");

                                    }
                                    // Success leads to the same one-second delayed restart with
                                    // BackCalled set as on the General path.
                                    if (message.equals("Success")) {
                                        progressDialog.dismiss();
                                        Snackbar.make(scrollFeed, Html.fromHtml("<font color=\"#FFFFFF\">This video is " + NewVideoStatus+".</font>"), Snackbar.LENGTH_LONG).show();
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                try {
                                                    sleep(1000);
                                                    editor = savedprefs.edit();
                                                    editor.putString("BackCalled","BackCalled");
                                                    editor.apply();
                                                    editor.commit();
                                                    Intent intent = new Intent(VideoSettings.this, VideoSettings.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                    finish();
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }.start();


                                    } else if (message.equals("Failed")) {
                                        Snackbar.make(scrollFeed, Html.fromHtml("<font color=\"#FFFFFF\">Failed.</font>"), Snackbar.LENGTH_LONG).show();
                                        progressDialog.dismiss();

                                    } else {
                                        Snackbar.make(scrollFeed, Html.fromHtml("<font color=\"#FFFFFF\">" + message + "</font>"), Snackbar.LENGTH_LONG).show();

                                        progressDialog.dismiss();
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
                    })
            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new Hashtable<>();
                    // The parameter set matches the General status update key for key.
                    params.put("schoolname", sname);
                    params.put("teachername", LoggedName);
                    params.put("myclass", sclass);
                    params.put("subject", ssubject);
                    params.put("utubelsn", VideoLesson);
                    params.put("utubetpc", VideoSubtopic);
                    params.put("utubekywrd", VideoKeyword);
                    params.put("utubeurl", VideoUrl);
                    params.put("utubedesc", VideoDesc);
                    params.put("videostatus",VideoStatus);
                    params.put("Lsnno",Lsnno);
                    params.put("MenuKey", MenuKey);
                    params.put("Email", Email);
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }

/**
 * Leaving through back removes the saved positions and the replay flag, so the next visit starts
 * at Select Class with loading dialogs shown. General returns to MyDashboard and ELearn to
 * ELearning, each in a fresh task. With any other VUploadKey value the back press does nothing,
 * since the superclass method is not called.
 */
@Override
public void onBackPressed() {
    if (VUploadKey.equals("General")) {
        editor = savedprefs.edit();
        editor.remove("classposition");
        editor.remove("subjectposition");
        editor.remove("lessonposition");

        editor.remove("BackCalled");
        editor.apply();
        editor.commit();



        Intent intent = new Intent(VideoSettings.this, MyDashboard.class );
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    } else if (VUploadKey.equals("ELearn")) {
        editor = savedprefs.edit();
        editor.remove("classposition");
        editor.remove("subjectposition");
        editor.remove("lessonposition");

        editor.remove("BackCalled");
        editor.apply();
        editor.commit();



        Intent intent = new Intent(VideoSettings.this, ELearning.class );
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
        }

    /**
     * Cancels a progress dialog that is still showing whenever the activity pauses, for example
     * when the settings screen or a restarted instance takes over.
     */
    @Override
        protected void onPause(){
        super.onPause();

        if ((progressDialog != null)&& (progressDialog.isShowing())) {
            progressDialog.cancel();
        } }

    }
