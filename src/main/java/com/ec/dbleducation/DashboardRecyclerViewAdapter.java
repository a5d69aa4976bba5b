/*
 * Shows dashboard options as tiles, each pairing the label and image resource at the same index of
 * two parallel lists. A tap first tells the optional listener, then compares the tile's label with
 * four fixed labels. Each match writes General under VUploadKey in the default SharedPreferences
 * and starts its screen; the library and settings options first clear the saved class, subject and
 * lesson positions and BackCalled. A label matching none of the four only reaches the listener.
 */
package com.ec.dbleducation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class DashboardRecyclerViewAdapter extends RecyclerView.Adapter<DashboardRecyclerViewAdapter.ViewHolder> {

    Context context;
    /**
     * Parallel to Image: the row count comes from Options, so Image needs at least as many
     * entries; with four labels and three images, binding the fourth row throws
     * IndexOutOfBoundsException.
     */
    ArrayList<String> Options;
    ArrayList<Integer> Image;
    /**
     * In the library and settings branches, the first editor assignments go to this field, since
     * the local of the same name is declared only after them.
     */
    SharedPreferences.Editor editor;
    /**
     * Refreshed from preferences on each bind; each read passes the field's current value as its
     * default, so a missing key keeps the old value, which starts as null.
     */
    String pic,MenuKey,MenuName;
    public interface onItemClickListener
    {
        void onItemClick(int position);
    }

    private onItemClickListener itemClickListener;


    public DashboardRecyclerViewAdapter(Context context, ArrayList<String> Options, ArrayList<Integer> Image){
        this.context = context;
        this.Options = Options;
        this.Image = Image;

    }

    public void setonItemClickListener(onItemClickListener listener)
    {
        itemClickListener=listener;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, so the RecyclerView's layout params apply
        // and RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_dashboard,parent,false);

        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    SharedPreferences savedprefs;

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {



        holder.textViewOption.setText(Options.get(position));
        holder.imgview.setImageResource(Image.get(position));
        // The click handlers below reuse this field to clear the saved positions.
        savedprefs = PreferenceManager.getDefaultSharedPreferences(context);
        pic=savedprefs.getString("MenuPhoto",pic);
        MenuKey=savedprefs.getString("MenuKey",MenuKey);
        MenuName=savedprefs.getString("MenuName",MenuName);

        // Opens the screen matching the tapped dashboard option
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before any screen is started.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }

                // Labels are compared with equals, so they must match exactly, letter case and the
                // ampersand included.
                if(Options.get(position).equals("Upload Video"))
                {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putString("VUploadKey", "General");

                    editor.apply();
                    editor.commit();
                    Intent i = new Intent(context,VideoUpload.class);
                    context.startActivity(i);
                }
             else if(Options.get(position).equals("Your Video Library"))
                {

                    // Removes the stored class, subject and lesson positions and BackCalled before
                    // VideoLibrary starts, so it finds none left from an earlier visit.
                    editor = savedprefs.edit();
                    editor.remove("classposition");
                    editor.remove("subjectposition");
                    editor.remove("lessonposition");
                    editor.remove("BackCalled");
                    editor.apply();
                    editor.commit();
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putString("VUploadKey", "General");

                    editor.apply();
                    editor.commit();
                    Intent i = new Intent(context,VideoLibrary.class);
                    context.startActivity(i);
                }
              else   if(Options.get(position).equals("Video Tutorial Settings"))
                {

                    editor = savedprefs.edit();
                    editor.remove("classposition");
                    editor.remove("subjectposition");
                    editor.remove("lessonposition");
                    editor.remove("BackCalled");
                    editor.apply();
                    editor.commit();
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putString("VUploadKey", "General");

                    editor.apply();
                    editor.commit();
                    Intent i = new Intent(context,VideoSettings.class);
                    context.startActivity(i);
                }else
             if(Options.get(position).equals("Question & Answer Panel"))
                {

                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putString("VUploadKey", "General");

                    editor.apply();
                    editor.commit();
                    Intent i = new Intent(context,TeacherQAPanel.class);
                    context.startActivity(i);
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        // Driven by Options alone; see the note on Image.
        return Options.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textViewOption;
        public RelativeLayout schoollayout;
        public ImageView imgview;

        public ViewHolder(View itemView) {
            super(itemView);

            textViewOption = itemView.findViewById(R.id.textViewOption);
            schoollayout = itemView.findViewById(R.id.schoollayout);
            imgview = itemView.findViewById(R.id.imgView);

            // Replaced by the listener set in onBindViewHolder, which tells itemClickListener
            // itself for bound rows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(itemClickListener!=null)
                    {
                        int position=getAdapterPosition();
                        // Taps on a holder not tied to an item, such as one being removed, are
                        // dropped.
                        if (position!=RecyclerView.NO_POSITION) {
                            itemClickListener.onItemClick(position);
                        }
                    }

                }
            });
        }
    }
}
