/*
 * Teacher's version of the Karadi video list. It keeps the level and session positions under
 * lvlposition and sessionposition, asks the settings script for the teacher's videos with the
 * teacher's name and email added, and returns to KaradiPath on Back. Its adapter calls
 * updateYoutubeStatus, which posts the change. On Success, the screen restarts after one second,
 * so the new copy reloads on the saved level and session.
 */
package com.ec.dbleducation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The teacher's Karadi videos of a chosen level and session, each to enable, disable or delete.
 * The chosen positions are saved, so the screen reloads on the same choice after an update.
 */
public class KaradiVideoSettings extends KaradiVideoList<KaradiVideoSettingsAdapater.VideoSmodel> {
    KaradiVideoSettingsAdapater photoadapter;
    String LoggedName, Email, message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, which has already requested the levels. putVideoParams uses
        // these values only later, once a session is chosen.
        LoggedName = savedprefs.getString("Name", LoggedName);
        Email = savedprefs.getString("Email", Email);
    }

    @Override
    String levelPositionKey() {
        return "lvlposition";
    }

    @Override
    String sessionPositionKey() {
        return "sessionposition";
    }

    @Override
    RecyclerView.Adapter<?> newAdapter(List<KaradiVideoSettingsAdapater.VideoSmodel> list) {
        // Kept in a field so that setfilter can reach the adapter's own setfilter.
        photoadapter = new KaradiVideoSettingsAdapater(this, list);
        return photoadapter;
    }

    @Override
    void setfilter(List<KaradiVideoSettingsAdapater.VideoSmodel> list) {
        photoadapter.setfilter(list);
    }

    @Override
    String description(KaradiVideoSettingsAdapater.VideoSmodel model) {
        return model.getDesc();
    }

    @Override
    String videosUrl() {
        return ApiClass.GET_KARADI_VIDEO_SETTING_URL;
    }

    @Override
    void putVideoParams(Map<String, String> params) {
        // Sent together with the school, level and session, so the script can pick out this
        // teacher's videos.
        params.put("teachername", LoggedName);
        params.put("Email", Email);
    }

    @Override
    KaradiVideoSettingsAdapater.VideoSmodel model(JSONObject o) throws JSONException {
        return new KaradiVideoSettingsAdapater.VideoSmodel(o.getString("id"), o.getString("level"),
                o.getString("session"), o.getString("url"), o.getString("description"), o.getString("status"));
    }

    @Override
    Class<?> backScreen() {
        return KaradiPath.class;
    }

    /**
     * Called by KaradiVideoSettingsAdapater with the video's current status (Enable or Disable,
     * which the server flips) or "Delete". On Success the screen reloads on the same level and
     * session.
     */
    public void updateYoutubeStatus(String id, String level, String session, String desc, String url, String status) {
        // Enable gives "Disabled", Disable gives "Enabled", and any other value, such as Delete,
        // gives "Deleted". This word is used only in the success message.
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
                    // Only the last row's Message counts. An empty array or a missing key throws,
                    // and the message becomes "Failed".
                    message = result.getJSONObject(result.length() - 1).getString("Message");
                } catch (JSONException e) {
                    message = "Failed";
                }
                if (message.equals("Success")) {
                    Snackbar.make(findViewById(R.id.scrollFeed), Html.fromHtml("<font color=\"#FFFFFF\">This video is " + done + ".</font>"), Snackbar.LENGTH_LONG).show();
                    // The one-second delay lets the snackbar be seen before the screen is replaced
                    // by a new copy of itself. That copy reads the positions saved by the session
                    // spinner.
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
                    // Any other message is shown as the server sent it, with a full stop added.
                    Snackbar.make(findViewById(R.id.scrollFeed), Html.fromHtml("<font color=\"#FFFFFF\">" + message + ".</font>"), Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }
}
