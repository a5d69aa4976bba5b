/*
 * Builds a school's menu screen. It reads the chosen school and the login state from default
 * shared preferences, chooses a list of menu labels with matching icons, and shows them in a
 * two-column grid through RecyclerViewAdapter. For a saved teacher login, onCreate checks for a
 * Wi-Fi or mobile connection. If one is found, getProfileData clears TeacherSqlite and refills it
 * from a POST response. If not, a dialog sends the user to device settings. The back button starts
 * MainActivity as a fresh task and finishes this screen.
 */
package com.ec.dbleducation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Schools extends AppCompatActivity {
    ProgressDialog progressDialog;
    TeacherSqlite teacherSqlite;
    private JSONArray resultTeacher;
    private JSONObject jsonTeacher;
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    RecyclerViewAdapter adapter;
    /**
     * Option and image are parallel lists: entry i of image is the icon drawn for entry i of
     * Option, so the two lists are always built with the same length and order.
     */
    ArrayList<String> Option;
    ArrayList<Integer> image;
    TextView textViewName,textView;
    String LoginStatus,LoggedName,SchoolName,Email,LoginKey,MenuKey,pic,sname;
    SharedPreferences savedprefs;
    ImageView imageView;
    boolean doubleBackToExitPressedOnce=false;

    /**
     * Scans every entry from getAllNetworkInfo and returns true when any entry whose type name is
     * "WIFI" or "MOBILE" (case-insensitive) is connected. Other network types are ignored, so a
     * device connected only through them counts as offline.
     */
    private boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = connManager.getAllNetworkInfo();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schools);
        getSupportActionBar().hide();
        savedprefs= PreferenceManager.getDefaultSharedPreferences(this);
        // Each getString passes the field's current value as its default, and every field is still
        // null here. A key that was never saved therefore leaves its field null, which the branch
        // chain below tests for.
        sname=savedprefs.getString("MenuName",sname);
        pic=savedprefs.getString("MenuPhoto",pic);
        MenuKey=savedprefs.getString("MenuKey",MenuKey);
        LoginStatus=savedprefs.getString("LoginStatus",LoginStatus);
        LoggedName=savedprefs.getString("Name",LoggedName);
        SchoolName=savedprefs.getString("SchoolName",SchoolName);
        LoginKey=savedprefs.getString("LoginKey",LoginKey);
        Email=savedprefs.getString("Email",Email);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        textViewName=findViewById(R.id.textViewName);
        imageView=findViewById(R.id.imageView);
        textView=findViewById(R.id.textView);
        textViewName.setText(sname);
        teacherSqlite=new TeacherSqlite(this);
        Picasso.with(Schools.this).load(pic).into(imageView);
        int imageLogin= R.drawable.login;
        int imageDash= R.drawable.dashboard;
        int imageTeacher= R.drawable.teachprofile;
        int imageContactUs= R.drawable.con;
        int imageExam= R.drawable.exam;
        int imageAboutUs= R.drawable.abt;
        int imageStudyMaterial= R.drawable.stud;
        int imageGenVideo= R.drawable.genvdeo;
        int imageNotification= R.drawable.notification;
        int imageElearn= R.drawable.learn;
        int imageKaradi= R.drawable.karadi;
        int imageCheckAndViewHW= R.drawable.checkandviewhw;
        // This chain decides which labels and icons the grid gets. The guest menu, with Login
        // first, is used here when neither a login status nor a school name has been saved.
        if(LoginStatus==null && SchoolName==null) {
            textView.setText(Html.fromHtml(getString(R.string.school_string)));
            // Five labels and five icons, in the same order, so the adapter pairs Login with the
            // login icon, Exams with the exam icon and so on.
            Option = new ArrayList<String>(Arrays.asList("Login", "Exams", "Guide / Fun Learning Resources", "About Us", "Contact Us"));
            image = new ArrayList<Integer>(Arrays.asList(imageLogin,imageExam,imageStudyMaterial,imageAboutUs,imageContactUs));
        }
        else if (LoginStatus.equals("Yes") && SchoolName.equals(sname)) {
            if(LoginKey.equals("Teacher"))
            {
                textView.setText("Hi, " + LoggedName);
                textViewName.setTextColor(getResources().getColor(R.color.colorGradientCenter));
                // These three menu keys add "Karadi Path Video" at index 3, giving teachers nine
                // items instead of eight. The Karadi icon sits at the same index 3 in image.
                if(MenuKey.equals("Chry2")||MenuKey.equals("Atul1")||MenuKey.equals("Kids3")) {
                    Option = new ArrayList<String>(Arrays.asList("Teacher Profile",
                            "General Videos Section", "E-Learning Videos Section",
                            "Karadi Path Video","Notice Section", "Exam Panel",
                            "Guide / Fun Learning Resources", "Check & View Homework", "Contact Us"));
                    image = new ArrayList<Integer>(Arrays.asList(imageTeacher,imageGenVideo,
                            imageElearn,imageKaradi,imageNotification,
                            imageExam,imageStudyMaterial,imageCheckAndViewHW, imageContactUs));
                }
                else
                {
                    Option = new ArrayList<String>(Arrays.asList("Teacher Profile",
                            "General Videos Section", "E-Learning Videos Section",
                            "Notice Section", "Exam Panel",
                            "Guide / Fun Learning Resources", "Check & View Homework", "Contact Us"));
                    image = new ArrayList<Integer>(Arrays.asList(imageTeacher,imageGenVideo,
                            imageElearn,imageNotification,imageExam,
                            imageStudyMaterial,imageCheckAndViewHW, imageContactUs));
                }
            }
            else {
                // A login whose key is not "Teacher" gets the five-item menu with My Dashboard in
                // place of Login.
                textView.setText("Hi, " + LoggedName);
                textViewName.setTextColor(getResources().getColor(R.color.colorGradientCenter));
                Option = new ArrayList<String>(Arrays.asList("My Dashboard","Exams", "Guide / Fun Learning Resources", "About Us", "Contact Us"));
                image = new ArrayList<Integer>(Arrays.asList(imageDash, imageExam, imageStudyMaterial, imageAboutUs, imageContactUs));
            }
        }
        else if (LoginStatus.equals("No") && SchoolName.equals(sname))
        {
            // A saved logout for this same school shows the same guest menu as a fresh install.
            textView.setText(Html.fromHtml(getString(R.string.school_string)));
            Option = new ArrayList<String>(Arrays.asList("Login", "Exams", "Guide / Fun Learning Resources", "About Us", "Contact Us"));
            image = new ArrayList<Integer>(Arrays.asList(imageLogin,imageExam,imageStudyMaterial,imageAboutUs,imageContactUs));
        }
        else if (!SchoolName.equals(sname)) {
            textView.setText(Html.fromHtml(getString(R.string.school_string)));
            Option = new ArrayList<String>(Arrays.asList("Login", "Exams", "Guide / Fun Learning Resources", "About Us", "Contact Us"));
            image = new ArrayList<Integer>(Arrays.asList(imageLogin,imageExam,imageStudyMaterial,imageAboutUs,imageContactUs));
        }

        recyclerView=findViewById(R.id.recyclerview);
        // A span count of 2 places items two per row, so the nine-item teacher menu fills five
        // rows with one item in the last.
        layoutManager=new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.scheduleLayoutAnimation();
        adapter=new RecyclerViewAdapter(this,Option,image);
        recyclerView.setAdapter(adapter);
        // The profile fetch depends only on LoginKey, not on whether the saved school matches
        // sname. The null check comes first so guests with no saved key skip the fetch.
        if(LoginKey!=null && LoginKey.equals("Teacher")) {
            if (haveNetworkConnection()) {
                getProfileData(MenuKey,LoggedName,Email);
            }
            else
            {
                // The dialog cannot be cancelled, and OK only opens system settings. Nothing here
                // retries the fetch afterwards; it runs again only when onCreate runs again.
                runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(Schools.this);
                        dialog.setTitle("No Internet Connection !!");
                        dialog.setMessage("You Need a Strong Internet Connection !!!");
                        dialog.setCancelable(false);
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intent);
                                Toast.makeText(Schools.this, "Please On Your Internet Settings", Toast.LENGTH_LONG).show();
                            }
                        });
                        AlertDialog alertDialog = dialog.create();
                        alertDialog.show();
                        // getButton returns the dialog's button only after show(), so the
                        // recolouring has to follow show.
                        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        nbutton.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                });
            }
        }
    }
    /**
     * Sends menuKey, loggedName and email to the teacher-info endpoint and stores each returned
     * row through teacherSqlite.insertRecord. The table is wiped before the request is sent, so a
     * failed or unparsable response leaves it empty.
     */
    private void getProfileData(final String menuKey, final String loggedName,final String email) {
        teacherSqlite.delete();
        progressDialog.setMessage("Wait !! Loading...");
        // The dialog was made non-cancellable in onCreate, so it blocks the screen until one of
        // the two listeners below dismisses it.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiClass.TEACHER_INFO_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The dialog is dismissed before parsing, so a JSON error in the body
                        // cannot leave it showing.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // If the body lacks a "result" array, the outer catch runs and no rows
                            // are inserted.
                            resultTeacher = jsonObject.getJSONArray("result");
                            // Each element is parsed in its own try, so a row missing Standard,
                            // Section, Mobile_No or Email_ID is skipped while the remaining rows
                            // are still inserted.
                            for (int i = 0; i < resultTeacher.length(); i++) {
                                try {
                                    jsonTeacher = resultTeacher.getJSONObject(i);
                                    teacherSqlite.insertRecord(jsonTeacher.getString("Standard"),jsonTeacher.getString("Section"),
                                            jsonTeacher.getString("Mobile_No"),jsonTeacher.getString("Email_ID"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError volleyError) {
                        progressDialog.dismiss();
                        // The user sees the raw VolleyError text. The table stays empty because it
                        // was cleared before the request.
                        Toast.makeText(getApplicationContext(), volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            // Volley sends these entries as form fields in the POST body. Hashtable throws
            // NullPointerException for null values, so all three arguments must be non-null when
            // the body is built.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new Hashtable();
                map.put("MenuKey", menuKey);
                map.put("teachername",loggedName);
                map.put("Email",email);
                return map;
            }
        };
        // Sets a 6000 ms initial timeout and keeps Volley's default retry count and backoff
        // multiplier, so each retry waits longer than the one before.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is created on every call rather than shared across the activity.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
        // MainActivity becomes the only screen and Back cannot return here.
        Intent intent=new Intent(Schools.this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
