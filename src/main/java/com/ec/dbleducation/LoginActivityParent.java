/*
 * Shows a parent sign-in screen that carries the school name and logo saved in default shared
 * preferences. It checks the two input fields and the network, then posts the credentials and the
 * saved menu key to the parent login endpoint through Volley. The reply's "result" array decides
 * the outcome: a "Success" message with "Approved" status saves the returned name, admission and
 * block numbers to the same preferences and opens the parent dashboard after one second, while
 * every other outcome shows a snackbar. The remember-me box only decides whether "LoginStatus" is
 * saved as "Yes" or "No", and Back returns to the school list with the task cleared.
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
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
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
import com.google.android.material.textfield.TextInputEditText;
import com.squareup.picasso.Picasso;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivityParent extends AppCompatActivity {

    TextView schoolname;
    TextInputEditText name,password;
    CheckBox rememberme;
    ImageView imageViewLogo;
    ScrollView linearlayout;
    Button login;
    /**
     * Raw text of the number and password fields at click time; sendLogin gets them as parameters
     * of the same names, which hide these fields inside it.
     */
    String studname,studphone;
    String sname;
    /**
     * Set from the server reply in sendLogin; when "result" holds several entries, each later
     * entry overwrites the earlier ones, so the last entry wins.
     */
    String jname,jadmn,jblockno,jstatus,jaccntdate,jcontact,message,pic,MenuKey,LoginKey;
    ProgressDialog progressDialog;
    SharedPreferences savedprefs;
    SharedPreferences.Editor editor;
    /**
     * Read from the checkbox only after a "Success" reply, so ticking it while the request is
     * running still counts.
     */
    Boolean checkState;

    /**
     * Walks every network the system reports and returns true if a WIFI or MOBILE type (case
     * ignored) is connected; for example, Wi-Fi off and mobile data on gives false || true = true,
     * while other network types never count.
     */
    private boolean haveNetworkConnection() {
        boolean haveWifi = false, haveMobileData = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {

            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveMobileData = true;
        }
        return haveWifi || haveMobileData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls have to stay
        // ahead of it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_parent);
        // Each lookup passes the field's current value as the default; the fields are still null
        // on a new activity, so a missing key leaves the field null.
        savedprefs = PreferenceManager.getDefaultSharedPreferences(LoginActivityParent.this);
        sname=savedprefs.getString("MenuName",sname);
        pic=savedprefs.getString("MenuPhoto",pic);
        MenuKey=savedprefs.getString("MenuKey",MenuKey);
        LoginKey=savedprefs.getString("LoginKey",LoginKey);

        schoolname = findViewById(R.id.schoolname);
        imageViewLogo = findViewById(R.id.imageViewLogo);
        linearlayout = findViewById(R.id.linearlayout);
        login = findViewById(R.id.login);
        name = findViewById(R.id.name);
        password = findViewById(R.id.password);
        rememberme = findViewById(R.id.rememberme);
        schoolname.setText(sname);
        Picasso.with(this).load(pic).into(imageViewLogo);
        // Not cancelable, so the user cannot close it while a request is running; only the
        // response or error callbacks in sendLogin dismiss it.
        progressDialog = new ProgressDialog(this,R.style.AppCompatAlertDialogStyle);
        progressDialog.setCancelable(false);
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard for this window so the logo and fields are not covered when the
        // screen opens.
        imm.hideSoftInputFromWindow(linearlayout.getWindowToken(), 0);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Mymsg","mymasg");
                // Captured untrimmed; trimming below only decides emptiness, so "  98765 " is sent
                // with its spaces.
                studname = name.getText().toString();
                studphone = password.getText().toString();

                // The number field is checked first, so when both are empty only the mobile number
                // prompt appears and focus moves there.
                if (LoginActivityParent.this.name.getText().toString().trim().isEmpty()) {
                    Snackbar.make(linearlayout, Html.fromHtml("<font color=\"#ffffff\">Please Enter Mobile Number</font>"), Snackbar.LENGTH_LONG).show();
                    LoginActivityParent.this.name.requestFocus();
                } else if (LoginActivityParent.this.password.getText().toString().trim().isEmpty()) {
                    Snackbar.make(linearlayout, Html.fromHtml("<font color=\"#ffffff\">Please Enter Password</font>"), Snackbar.LENGTH_LONG).show();
                    LoginActivityParent.this.password.requestFocus();
                } else if (LoginActivityParent.this.name.getText().toString().trim().isEmpty() && LoginActivityParent.this.password.getText().toString().trim().isEmpty()) {
                    Snackbar.make(linearlayout, Html.fromHtml("<font color=\"#ffffff\">Please Fill All the Fields</font>"), Snackbar.LENGTH_LONG).show();
                } else if (haveNetworkConnection()) {
                    sendLogin(studname,studphone);
                } else {
                    // The click already runs on the UI thread, so runOnUiThread runs this block at
                    // once.
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivityParent.this);
                            builder.setTitle("No Internet Connection !!");
                            builder.setMessage("You Need a Strong Internet Connection !!!");
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Opens the general system settings screen, and the login
                                    // screen stays below it for when the user comes back.
                                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                    startActivity(intent);
                                    Toast.makeText(LoginActivityParent.this,"Please On Your Internet Settings",Toast.LENGTH_LONG).show();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                            // The dialog button exists only after show(), so its colour can only
                            // be changed after the dialog is shown.
                            Button positive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                            positive.setTextColor(getResources().getColor(R.color.colorYellow));
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the blocking progress dialog, builds a form POST from the two values plus MenuKey, and
     * queues it; all later screen changes happen in the two callbacks.
     */
    private void sendLogin(final String studname, final String studphone) {
        progressDialog.setMessage("Please Wait !! Checking Authorization..");
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, ApiClass.PARENT_LOGIN_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed as soon as any answer arrives, so an empty or malformed one does not
                // leave it showing.
                progressDialog.dismiss();
                // A body that is not JSON, or lacks "result" or any of the five keys read below,
                // throws JSONException, which is only printed, so the user sees no message.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    // An empty "result" array skips every branch and leaves the screen as it was,
                    // with no message.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Every entry is read, but only the last one's values remain; with two
                        // entries, the second entry's Message and Status decide the outcome.
                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(index);
                            message = jsonObject1.getString("Message");
                            jname = jsonObject1.getString("Name");
                            jstatus = jsonObject1.getString("Status");
                            jadmn = jsonObject1.getString("AdmissionNo");
                            jblockno = jsonObject1.getString("BlockNo");
                        }

                        // Exact, case-sensitive match: "success" is not treated as success and
                        // falls to the last branch, where it is shown as text.
                        if (message.equals("Success")){
                            progressDialog.dismiss();
                            checkState = rememberme.isChecked();
                            //If its checked Do the following code
                            if (checkState)
                            {
                                // Only the status "Approved" leads to the dashboard; any other
                                // status leaves the user on this screen.
                                if (jstatus.equals("Approved")){
                                    Snackbar.make(linearlayout, Html.fromHtml("<font color=\"#ffffff\">Login Successful.</font>"), Snackbar.LENGTH_LONG).show();
                                    editor = savedprefs.edit();
                                    // "Yes" is the only difference from the unticked branch below,
                                    // which saves "No" and otherwise stores the same values.
                                    editor.putString("LoginStatus","Yes");
                                    editor.putString("Name",jname);
                                    editor.putString("AdmsnNo",jadmn);
                                    editor.putString("BlockNo",jblockno);
                                    // Must be read before the fields are cleared two lines down,
                                    // or an empty string would be saved as the student id.
                                    editor.putString("StudentId",name.getText().toString());
                                    editor.putString("SchoolName",sname);
                                    // Replaces the LoginKey read in onCreate, marking the saved
                                    // session as a parent login.
                                    editor.putString("LoginKey","Parent");
                                    editor.apply();
                                    editor.commit();
                                    name.setText("");
                                    password.setText("");
                                    // Open the dashboard after a short delay
                                    Thread t = new Thread()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try
                                            {
                                                sleep(1000);
                                                Intent intent = new Intent(LoginActivityParent.this,ParentDashboard.class);
                                                //Remove activity
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                                finish();
                                            }catch (InterruptedException e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    };
                                    // start thread
                                    t.start();
                                }
                                else
                                {
                                    // Puts the server's status text into the message as given, so
                                    // "Pending" becomes "Your Registration Status is Pending".
                                    Snackbar.make(linearlayout, Html.fromHtml("<font color=\"#ffffff\">Your Registration Status is "+jstatus+"</font>"), Snackbar.LENGTH_LONG).show();
                                    name.setText("");
                                    password.setText("");
                                }
                            }
                            else
                            {
                                // Same success handling as the ticked branch, except that
                                // "LoginStatus" is saved as "No".
                                if (jstatus.equals("Approved")){
                                    Snackbar.make(linearlayout, Html.fromHtml("<font color=\"#ffffff\">Login Successful.</font>"), Snackbar.LENGTH_LONG).show();
                                    editor = savedprefs.edit();
                                    editor.putString("LoginStatus","No");
                                    editor.putString("Name",jname);
                                    editor.putString("AdmsnNo",jadmn);
                                    editor.putString("BlockNo",jblockno);
                                    editor.putString("StudentId",name.getText().toString());
                                    editor.putString("SchoolName",sname);
                                    editor.putString("LoginKey","Parent");
                                    editor.apply();
                                    editor.commit();
                                    name.setText("");
                                    password.setText("");
                                    // Open the dashboard after a short delay
                                    Thread t = new Thread()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try
                                            {
                                                sleep(1000);
                                                Intent intent = new Intent(LoginActivityParent.this,ParentDashboard.class);
                                                //Remove activity
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                                finish();
                                            }catch (InterruptedException e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    };
                                    // start thread
                                    t.start();
                                }
                                else
                                {
                                    Snackbar.make(linearlayout, Html.fromHtml("<font color=\"#ffffff\">Your Registration Status is "+jstatus+"</font>"), Snackbar.LENGTH_LONG).show();
                                    name.setText("");
                                    password.setText("");
                                }
                            }
                        }
                        else if (message.equals("Failed")){
                            // "Failed" is the server's answer for wrong credentials; both fields
                            // are cleared so the user types them again.
                            Snackbar.make(linearlayout, Html.fromHtml("<font color=\"#ffffff\">Invalid Name or Password.</font>"), Snackbar.LENGTH_LONG).show();
                            progressDialog.dismiss();
                            name.setText("");
                            password.setText("");
                        }
                        else
                        {
                            // Any other Message value is shown as the server sent it, and the
                            // fields are kept so the user can correct them.
                            Snackbar.make(linearlayout, Html.fromHtml("<font color=\"#FFFFFF\">"+message+"</font>"), Snackbar.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Called on timeouts, network failures and HTTP error statuses once retries run
                // out; the dialog is closed and the error's text is shown.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),volleyError.toString(),Toast.LENGTH_LONG).show();
            }

        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The number field is sent as ApplicationId and the password field as Password,
                // along with the MenuKey read from preferences in onCreate.
                Map<String, String>  params = new Hashtable<String, String>();
                params.put("ApplicationId",studname);
                params.put("Password",studphone);
                params.put("MenuKey",MenuKey);
                return params;
            }

        };

        // 6000 ms initial timeout, with Volley's default retry count and backoff multiplier
        // applied on each retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A new request queue is created for each login attempt rather than shared between
        // attempts.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(postRequest);
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the school list and clears the task, so the user cannot step back
        // into earlier screens.
        Intent myIntent = new Intent(LoginActivityParent.this,Schools.class);
        //Remove activity
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(myIntent);
        finish();
    }
}
