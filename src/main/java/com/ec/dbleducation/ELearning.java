package com.ec.dbleducation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.ArrayList;

/**
 * The teacher's E-Learning Videos Section: MyDashboard's grid, whose entries open the same screens
 * with VUploadKey "ELearn" (DashboardRecyclerViewAdapter itself always writes "General").
 */
public class ELearning extends MyDashboard {

    @Override
    String title() {
        return "E-Learning Videos Section";
    }

    @Override
    DashboardRecyclerViewAdapter adapter(ArrayList<String> Options, ArrayList<Integer> image) {
        final Class<?>[] screens = {VideoUpload.class, VideoLibrary.class, VideoSettings.class, TeacherQAPanel.class};
        return new DashboardRecyclerViewAdapter(this, Options, image) {
            @Override
            public void onBindViewHolder(ViewHolder holder, final int position) {
                super.onBindViewHolder(holder, position);
                // Replaces the adapter's own listener: the saved spinner positions are cleared,
                // as the adapter does, and the screen is opened for the E-Learning videos.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(ELearning.this).edit();
                        edit.remove("classposition");
                        edit.remove("subjectposition");
                        edit.remove("lessonposition");
                        edit.remove("BackCalled");
                        edit.putString("VUploadKey", "ELearn");
                        edit.apply();
                        edit.commit();
                        startActivity(new Intent(ELearning.this, screens[position]));
                    }
                });
            }
        };
    }
}
