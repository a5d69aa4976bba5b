/*
 * Shows the items of the guide option saved in preferences as a two-column grid of named images.
 * The items are loaded once, when the screen is created. onCreate reads MenuKey, GuideOptionKey
 * and GuideOptionName, attaches an empty ItemAdapter, and then calls loadItems. loadItems posts
 * the two keys, appends each returned row to itemList and tells the adapter to redraw. ItemAdapter
 * reads that shared list by position, and a tap on a card opens its image in ResultImage. Back
 * always rebuilds the task on GuideAndFunLearningResources.
 */
package com.ec.dbleducation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The items of the guide option chosen in GuideAndFunLearningResources (GuideOptionKey and
 * GuideOptionName in preferences), each with its name and image; a tap shows the image full screen
 * in ResultImage.
 */
public class GuideandResourceItem extends AppCompatActivity {
    RecyclerView recyclerview;
    TextView textViewName;
    ProgressDialog progressDialog;
    SharedPreferences savedprefs;
    /**
     * Read once in onCreate. The two keys are the only parameters loadItems sends, and the name
     * becomes the screen's heading.
     */
    String MenuKey, GuideOptionKey, GuideOptionName;
    /**
     * Each entry is a pair of name and image URL. It is filled only by loadItems and read by
     * ItemAdapter by position.
     */
    List<String[]> itemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guideand_resource_item);
        getSupportActionBar().hide();
        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        MenuKey = savedprefs.getString("MenuKey", null);
        GuideOptionKey = savedprefs.getString("GuideOptionKey", null);
        GuideOptionName = savedprefs.getString("GuideOptionName", null);
        textViewName = findViewById(R.id.textViewName);
        textViewName.setText(GuideOptionName);
        recyclerview = findViewById(R.id.recyclerview);
        // Two cards per row. Each card is inflated from the guideandresources layout.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter is attached before any data arrives, so the grid first shows zero items
        // until loadItems refreshes it.
        recyclerview.setAdapter(new ItemAdapter());
        progressDialog = new ProgressDialog(this);
        // The dialog is not cancelable, so the user waits until the answer or the error listener
        // dismisses it.
        progressDialog.setCancelable(false);
        loadItems();
    }

    private void loadItems() {
        progressDialog.setMessage("Wait !! Loading...");
        progressDialog.show();
        // Each row of the answer's "result" array is one item: ItemName and ItemImage (its URL).
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiClass.GET_GUIDEITEM_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        progressDialog.dismiss();
                        try {
                            // A missing result key or missing field throws JSONException and ends
                            // the loop. Rows added before it stay in the list, and the grid is
                            // still refreshed below.
                            JSONArray result = new JSONObject(s).getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject row = result.getJSONObject(i);
                                // For a row {"ItemName":"A","ItemImage":"u"}, the entry is
                                // {"A","u"}: the name at index 0 and the URL at index 1.
                                itemList.add(new String[]{row.getString("ItemName"), row.getString("ItemImage")});
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs even after a parse failure, so whatever rows were read before
                        // it still get shown.
                        recyclerview.getAdapter().notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressDialog.dismiss();
                        // The error's own text is shown, and the list stays as it was.
                        Toast.makeText(getApplicationContext(), volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("MenuKey", MenuKey);
                params.put("GuideOptionKey", GuideOptionKey);
                return params;
            }
        };
        // Each attempt gets a 6-second timeout, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /** One card (the guide option's layout) per item: its name and image. */
    class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The ViewHolder is an anonymous subclass because RecyclerView.ViewHolder is abstract.
            // The card's views are looked up in onBindViewHolder instead of being kept here.
            return new RecyclerView.ViewHolder(LayoutInflater.from(GuideandResourceItem.this)
                    .inflate(R.layout.guideandresources, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Declared final so the click listener below can pass on this item's image URL.
            final String[] item = itemList.get(position);
            ((TextView) holder.itemView.findViewById(R.id.textViewName)).setText(item[0]);
            // noFade makes Picasso show the loaded image without its fade-in.
            Picasso.with(GuideandResourceItem.this).load(item[1]).noFade()
                    .into((ImageView) holder.itemView.findViewById(R.id.image));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GuideandResourceItem.this, ResultImage.class);
                    // ResultImage receives the image URL under the extra "myimage".
                    intent.putExtra("myimage", item[1]);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, GuideAndFunLearningResources.class);
        // NEW_TASK with CLEAR_TASK removes every screen in the task, so
        // GuideAndFunLearningResources is left as the only one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
