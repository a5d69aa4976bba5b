package com.ec.dbleducation;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The student's Karadi videos: the enabled ones of the student's school for a chosen level and
 * session, searchable by description. A card opens VideoDetailKaradi, whose back restores the
 * saved choice, kept under the keys the dashboard's Karadi entry clears.
 */
public class KaradiVideoTutorial extends KaradiVideoList<KaradiVideoLibraryAdapater.VideoLmodel> {
    KaradiVideoLibraryAdapater photoadapter;

    @Override
    String levelPositionKey() {
        return "classposition";
    }

    @Override
    String sessionPositionKey() {
        return "subjectposition";
    }

    @Override
    RecyclerView.Adapter<?> newAdapter(List<KaradiVideoLibraryAdapater.VideoLmodel> list) {
        photoadapter = new KaradiVideoLibraryAdapater(this, list);
        return photoadapter;
    }

    @Override
    void setfilter(List<KaradiVideoLibraryAdapater.VideoLmodel> list) {
        photoadapter.setfilter(list);
    }

    @Override
    String description(KaradiVideoLibraryAdapater.VideoLmodel model) {
        return model.getDesc();
    }

    @Override
    String videosUrl() {
        return ApiClass.GET_STUD_KARADI_VIDEO_URL;
    }

    @Override
    KaradiVideoLibraryAdapater.VideoLmodel model(JSONObject o) throws JSONException {
        return new KaradiVideoLibraryAdapater.VideoLmodel(o.getString("level"), o.getString("session"),
                o.getString("url"), o.getString("description"), o.getString("status"));
    }

    @Override
    Class<?> backScreen() {
        return LoginKey.equals("Parent") ? ParentDashboard.class : StudentDashboard.class;
    }
}
