/*
 * Teacher login. The user enters an application id and password. Once both are non-empty and a
 * Wi-Fi or mobile network is connected, they are posted with the school's MenuKey to loginUrl. The
 * first row of the answer decides what happens next. Success with Approved stores the account
 * through loggedIn and opens Schools. Success with any other status shows that status. Failed
 * shows an invalid-login message. Any other message is shown as it is. loginUrl, loggedIn and open
 * are package-private, so a subclass can reuse the flow with its own endpoint and destination.
 * Back rebuilds the task on Schools.
 */
package com.ec.dbleducation;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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

/**
 * Login screen for teachers, on the parent's layout without its remember-me box: an approved
 * teacher is always remembered (LoginStatus "Yes"), since Schools shows the teacher menu only then.
 */
public class LoginActivity extends AppCompatActivity {

    TextView schoolname;
    TextInputEditText name, password;
    ImageView imageViewLogo;
    ScrollView linearlayout;
    Button login;
    /**
     * sname and pic are the school's name and logo URL, read from MenuName and MenuPhoto. jname
     * and jstatus come from the answer's first row.
     */
    String sname, pic, MenuKey, message, jname, jstatus;
    ProgressDialog progressDialog;
    SharedPreferences savedprefs;

    /**
     * True when any network reported as WIFI or MOBILE is connected. Any other network type counts
     * as offline here.
     */
    private boolean haveNetworkConnection() {
        boolean haveWifi = false, haveMobileData = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        for (NetworkInfo ni : cm.getAllNetworkInfo()) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI") && ni.isConnected())
                haveWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE") && ni.isConnected())
                haveMobileData = true;
        }
        return haveWifi || haveMobileData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, since a window's features are fixed once content is
        // set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_parent);
        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        sname = savedprefs.getString("MenuName", null);
        pic = savedprefs.getString("MenuPhoto", null);
        MenuKey = savedprefs.getString("MenuKey", null);

        schoolname = findViewById(R.id.schoolname);
        imageViewLogo = findViewById(R.id.imageViewLogo);
        linearlayout = findViewById(R.id.linearlayout);
        login = findViewById(R.id.login);
        name = findViewById(R.id.name);
        password = findViewById(R.id.password);
        findViewById(R.id.rememberme).setVisibility(View.GONE);
        schoolname.setText(sname);
        // Shows the logo saved for the chosen school.
        Picasso.with(this).load(pic).into(imageViewLogo);
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setCancelable(false);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so only one message shows
                // at a time.
                if (name.getText().toString().trim().isEmpty()) {
                    show("Please Enter Application Id");
                    name.requestFocus();
                } else if (password.getText().toString().trim().isEmpty()) {
                    show("Please Enter Password");
                    password.requestFocus();
                } else if (haveNetworkConnection()) {
                    // Only the trimmed text is checked; the untrimmed text is what gets sent.
                    sendLogin(name.getText().toString(), password.getText().toString());
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    builder.setTitle("No Internet Connection !!");
                    builder.setMessage("You Need a Strong Internet Connection !!!");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // OK opens the device settings so the user can turn a connection on.
                            // Login must then be tapped again.
                            startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                            Toast.makeText(LoginActivity.this, "Please On Your Internet Settings", Toast.LENGTH_LONG).show();
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    /**
     * The text is wrapped in a white font tag and parsed as HTML to colour the snackbar message.
     */
    private void show(String text) {
        Snackbar.make(linearlayout, Html.fromHtml("<font color=\"#ffffff\">" + text + "</font>"), Snackbar.LENGTH_LONG).show();
    }

    /**
     * The endpoint sendLogin posts to.
     */
    String loginUrl() {
        return ApiClass.LOGIN_URL;
    }

    /** Stores an approved account's details from its answer row and opens its screen. */
    void loggedIn(JSONObject row, String applicationId) throws JSONException {
        // jname comes from the same row and was set in sendLogin before this call. commit writes
        // the values before Schools opens and reads them.
        savedprefs.edit().putString("LoginStatus", "Yes").putString("Name", jname)
                .putString("Email", row.getString("Email")).putString("SchoolName", sname)
                .putString("LoginKey", "Teacher").commit();
        open(Schools.class);
    }

    void open(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        // NEW_TASK with CLEAR_TASK leaves the new screen as the only one, so Back cannot return to
        // this login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void sendLogin(final String applicationId, final String pass) {
        progressDialog.setMessage("Please Wait !! Checking Authorization..");
        progressDialog.show();
        // The answer's "result" array holds one row of Message, Name and Status, and the account's
        // details that loggedIn stores.
        StringRequest postRequest = new StringRequest(Request.Method.POST, loginUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("result");
                    // An empty result ends here. The dialog is already dismissed, so nothing
                    // further is shown.
                    if (jsonArray.length() == 0) {
                        return;
                    }
                    JSONObject row = jsonArray.getJSONObject(0);
                    message = row.getString("Message");
                    jname = row.getString("Name");
                    jstatus = row.getString("Status");
                    // For Message "Success" and Status "Pending", the second branch shows "Your
                    // Registration Status is Pending" and clears both fields.
                    if (message.equals("Success") && jstatus.equals("Approved")) {
                        show("Login Successful.");
                        loggedIn(row, applicationId);
                    } else if (message.equals("Success")) {
                        show("Your Registration Status is " + jstatus);
                        name.setText("");
                        password.setText("");
                    } else if (message.equals("Failed")) {
                        show("Invalid Name or Password.");
                        name.setText("");
                        password.setText("");
                    } else {
                        show(message);
                    }
                } catch (JSONException e) {
                    // A malformed answer, or a missing Message, Name or Status, is only logged,
                    // and the form stays as it was.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), volleyError.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("ApplicationId", applicationId);
                params.put("Password", pass);
                // MenuKey identifies the school chosen before this screen. It was read from
                // preferences in onCreate.
                params.put("MenuKey", MenuKey);
                return params;
            }
        };
        // Each attempt gets a 6-second timeout, with Volley's default retry count and backoff
        // multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(postRequest);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the login for Schools and replaces the whole task.
        open(Schools.class);
    }
}
