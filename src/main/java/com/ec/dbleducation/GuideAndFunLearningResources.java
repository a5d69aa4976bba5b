/*
 * Fetches the guide and fun-learning options for the current menu from the server and shows them
 * as a two-column grid of GuideAndResourceAdapter tiles. onCreate reads the menu key and other
 * session values from default SharedPreferences and checks connectivity. It then either calls
 * loadGuideandResources or shows a dialog that points to system settings. loadGuideandResources
 * posts MenuKey with Volley, turns each entry of the response's "result" array into a GuideModel
 * and attaches a new adapter over productList. Pressing back restarts Schools as a fresh task.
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
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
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

public class GuideAndFunLearningResources extends AppCompatActivity {
    RecyclerView recyclerview;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Parsing state kept in fields and overwritten by each response and each array element.
     */
    private JSONArray resultTeacher;
    private JSONObject jsonTeacher;
    /**
     * The adapter is given this same list instance, so clearing or adding here changes what the
     * grid shows once it is notified.
     */
    List<GuideAndResourceAdapter.GuideModel> productList;
    ProgressDialog progressDialog;
    SharedPreferences savedprefs;
    String sname, SchoolName, LoggedName,LoginKey;
    GuideAndResourceAdapter photoadapter;
    String pic, MenuKey;
    String LoginStatus;


    /**************

     Activity for showing Guide and fun learnings separate

     *******************/
    /*Check the mobile data and wifi is turn on or not*/
    private boolean haveNetworkConnection() {
        // The device counts as online if any network reporting type WIFI or MOBILE is connected;
        // other network types are not checked.
        boolean haveConnectedWifi = false, haveConnectedMobile = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo[] = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo info : networkInfo) {
            if (info.getTypeName().equalsIgnoreCase("WIFI"))
                if (info.isConnected())
                    haveConnectedWifi = true;
            if (info.getTypeName().equalsIgnoreCase("MOBILE"))
                if (info.isConnected())
                    haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_and_fun_learning_resources);
        getSupportActionBar().hide();

        // Each read falls back to the field's current value, which is null on first creation; of
        // these values only MenuKey is used by the request below.
        savedprefs =PreferenceManager.getDefaultSharedPreferences(GuideAndFunLearningResources.this);
        sname = savedprefs.getString("MenuName", sname);
        pic = savedprefs.getString("MenuPhoto", pic);
        MenuKey = savedprefs.getString("MenuKey",MenuKey);
        LoginStatus=savedprefs.getString("LoginStatus",LoginStatus);
        LoggedName=savedprefs.getString("Name",LoggedName);
        SchoolName=savedprefs.getString("SchoolName",SchoolName);
        LoginKey=savedprefs.getString("LoginKey",LoginKey);

        recyclerview = findViewById(R.id.recyclerview);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        productList = new ArrayList<>();
        // Two columns per row in the grid.
        layoutManager = new GridLayoutManager(this, 2);

        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setHasFixedSize(true);

        // Loading starts only from here, so coming back from the settings screen does not fetch
        // anything by itself.
        if (haveNetworkConnection()) {
            loadGuideandResources(MenuKey);
        }
        else {
            GuideAndFunLearningResources.this.runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(GuideAndFunLearningResources.this);
                    builder.setTitle("No Internet Connection !!");
                    builder.setMessage("You Need a Strong Internet Connection !!!");
                    builder.setCancelable(false);
                    // The dialog cannot be cancelled, so OK is the only way out; it opens the
                    // system settings screen and shows a reminder toast.
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                            Toast.makeText(GuideAndFunLearningResources.this, "Please On Your Internet Settings", Toast.LENGTH_LONG).show();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    // AlertDialog creates its buttons only when shown, so the positive button is
                    // looked up and recoloured after show().
                    Button button = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    button.setTextColor(getResources().getColor(R.color.colorYellow));
                }
            });

        }
    }
    private void loadGuideandResources(String menuKey) {

        // Emptying the list first keeps a repeated load from appending to earlier results.
        productList.clear();
        progressDialog.setMessage("Wait !! Loading...");
        progressDialog.show();
        // A final copy lets the anonymous getParams override read the key.
        final String MenuKey = menuKey;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiClass.GET_GUIDEANDRESOURCES_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        // The dialog is dismissed before parsing, so a parse failure below leaves
                        // no spinner on screen.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            resultTeacher = jsonObject.getJSONArray("result");
                            for (int i = 0; i < resultTeacher.length(); i++) {
                                // Each element has its own try, so an entry lacking OptionName,
                                // OptionKey or OptionImage is skipped while the rest are still
                                // added. For example, with three entries where the second lacks
                                // OptionImage, the grid shows two tiles.
                                try {
                                    jsonTeacher = resultTeacher.getJSONObject(i);

                                    // adding the product to product list
                                    productList.add(new GuideAndResourceAdapter.GuideModel(
                                            jsonTeacher.getString("OptionName"),
                                            jsonTeacher.getString("OptionKey"),
                                            jsonTeacher.getString("OptionImage")
                                    ));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Each successful response builds a new adapter around the same
                            // productList and installs it.
                            photoadapter = new GuideAndResourceAdapter(GuideAndFunLearningResources.this, productList);
                            progressDialog.show();
                            recyclerview.setHasFixedSize(true);
                            recyclerview.setAdapter(photoadapter);
                            photoadapter.notifyDataSetChanged();
                            progressDialog.dismiss();


                        } catch (JSONException e) {
                            // Reached when the body is not JSON or has no "result" array; no
                            // adapter is set, so the grid keeps its previous contents.
                            e.printStackTrace();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network or server error dismisses the dialog and shows Volley's error
                        // text as a long toast.
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Hashtable rejects null values, so a MenuKey absent from preferences makes this
                // put throw.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("MenuKey", MenuKey);
                return params;
            }
        };

        // The first attempt waits 6000 ms. Volley's default backoff multiplier of 1 doubles that to
        // 12000 ms for its one default retry.
        int socketTimeout = 6000;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is created on every load.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(this,Schools.class);
        // NEW_TASK together with CLEAR_TASK removes the whole back stack so Schools becomes the
        // only activity, and finish ends this one as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();


    }
}
