/*
 * Shows the managed list of lesson videos, one card per VideoSmodel, with a thumbnail, the lesson,
 * the subtopic and buttons to toggle or delete the video. Each bind rereads VUploadKey from the
 * default shared preferences. General sends button actions to updateYoutubeStatus on the hosting
 * VideoSettings, and ELearn sends them to updateElearnYoutubeStatus. Delete first asks for
 * confirmation in a bottom sheet and then passes Delete as the status. Tapping the thumbnail
 * stores the row in shared preferences and opens VideoSettingsDetail, and the card's color and
 * toggle label follow the row's status.
 */
package com.ec.dbleducation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VideoSettingsAdapater extends RecyclerView.Adapter<VideoSettingsAdapater.VideoSAdapaterViewHolder> {
    Context mCtx;
    private List<VideoSmodel> productList;
    private onItemClickListener mListener;
    /**
     * Both fields are shared by all rows and reread on every bind, and the click handlers read
     * VUploadKey when clicked, so they see the value from the latest bind rather than from their
     * own row's bind.
     */
    SharedPreferences savedprefs;
   private String VUploadKey;
    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public void setonItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }
    //getting the context and product list with constructor
    public VideoSettingsAdapater(Context mCtx, List<VideoSmodel> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
    }

    @Override
    public VideoSAdapaterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflating and returning our view holder
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.card_search_setting, null);
        return new VideoSAdapaterViewHolder(view);
    }

    @Override
    public void onBindViewHolder( VideoSAdapaterViewHolder holder, final int position) {
        //getting the product of the specified position
        final VideoSmodel smodel = productList.get(position);
        savedprefs = PreferenceManager.getDefaultSharedPreferences(mCtx);
        // The default is the field's own value: it stays null until the key is stored, and it
        // keeps its last value if the key is later removed. A null here makes the button handlers
        // fail on equals.
        VUploadKey = savedprefs.getString("VUploadKey",VUploadKey);

        // url must not be null. Only youtu.be links get a thumbnail from the extracted id; any
        // other form of link shows the logo in both image views.
        if (smodel.getUrl().contains("https://youtu.be/")) {
            String videoId = VideoLink.id(smodel.getUrl());
            Log.i("myStrings", videoId);
            String imageurl = "https://img.youtube.com/vi/" + videoId + "/0.jpg";
            Picasso.with(mCtx).load(imageurl).noFade().into(holder.imageUtube);
            Picasso.with(mCtx).load(imageurl).noFade().into(holder.backiv);
        } else {
            Picasso.with(mCtx).load(R.drawable.logo).noFade().into(holder.imageUtube);
            Picasso.with(mCtx).load(R.drawable.logo).noFade().into(holder.backiv);
        }

        //binding the data with the viewholder views
        holder.tvLesson.setText(smodel.getLesson());
        holder.tvSubtopic.setText(smodel.getSubtopic());

        // The row's current status is passed as it stands, not flipped, with Lesson_No last.
        // Nothing happens when the context is not a VideoSettings, or when VUploadKey is neither
        // General nor ELearn.
        holder.tvDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(VUploadKey.equals("General")){
                    if (mCtx instanceof VideoSettings) {
                        ((VideoSettings) mCtx).updateYoutubeStatus(productList.get(position).getLesson(),
                                productList.get(position).getSubtopic(),productList.get(position).getDesc(),
                                productList.get(position).getKeywords(),productList.get(position).getUrl(),
                                productList.get(position).getVideostatus(),productList.get(position).getLesson_No());
                    }
                }else if(VUploadKey.equals("ELearn")){
                    // Same arguments as the General branch, sent to the e-learning update instead.
                    if (mCtx instanceof VideoSettings) {
                        ((VideoSettings) mCtx).updateElearnYoutubeStatus(productList.get(position).getLesson(),
                                productList.get(position).getSubtopic(),productList.get(position).getDesc(),
                                productList.get(position).getKeywords(),productList.get(position).getUrl(),
                                productList.get(position).getVideostatus(),productList.get(position).getLesson_No());
                    }
                }
            }
        });
       // Both branches build the same confirmation sheet and differ only in which VideoSettings
       // method the Yes button calls.
       holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(VUploadKey.equals("General")){
                   final BottomSheetDialog dialog = new BottomSheetDialog(mCtx, R.style.PauseDialog1);
                    dialog.setContentView(R.layout.layout_exit);
                    // Not cancelable, so back presses and taps outside the sheet leave it open;
                    // only Yes or No closes it.
                    dialog.setCancelable(false);
                    Button yes = dialog.findViewById(R.id.yes);
                    Button no = dialog.findViewById(R.id.no);
                    TextView tv_exit = dialog.findViewById(R.id.tv_exit);
                    tv_exit.setText("Are you sure you want to delete this video ?");
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The sheet closes before the update runs, and the fixed string Delete
                            // takes the place of the row's status in the call.
                            dialog.dismiss();
                            if (mCtx instanceof VideoSettings) {
                                ((VideoSettings) mCtx).updateYoutubeStatus(productList.get(position).getLesson(),
                                        productList.get(position).getSubtopic(), productList.get(position).getDesc(),
                                        productList.get(position).getKeywords(), productList.get(position).getUrl(),
                                        "Delete", productList.get(position).getLesson_No());
                            }
                        }
                    });
                    dialog.show();
                }else if(VUploadKey.equals("ELearn")){
                    final BottomSheetDialog dialog = new BottomSheetDialog(mCtx, R.style.PauseDialog1);
                    dialog.setContentView(R.layout.layout_exit);
                    dialog.setCancelable(false);
                    Button yes = dialog.findViewById(R.id.yes);
                    Button no = dialog.findViewById(R.id.no);
                    TextView tv_exit = dialog.findViewById(R.id.tv_exit);
                    tv_exit.setText("Are you sure you want to delete this video ?");
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Same as the General Yes handler, except that it calls
                            // updateElearnYoutubeStatus.
                            if (mCtx instanceof VideoSettings) {
                                ((VideoSettings) mCtx).updateElearnYoutubeStatus(productList.get(position).getLesson(),
                                        productList.get(position).getSubtopic(), productList.get(position).getDesc(),
                                        productList.get(position).getKeywords(), productList.get(position).getUrl(),
                                        "Delete", productList.get(position).getLesson_No());
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
       // Only the thumbnail opens the detail screen. VideoUrl holds the extracted id, VideoUrl1
       // keeps the full url, and the lesson number and status are stored too.
       holder.imageUtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoId = VideoLink.id(productList.get(position).getUrl());
                SharedPreferences savedprefs = PreferenceManager.getDefaultSharedPreferences(mCtx);
                SharedPreferences.Editor edit = savedprefs.edit();
                edit.putString("VideoLesson", productList.get(position).getLesson());
                edit.putString("VideoLessonNo", productList.get(position).getLesson_No());
                edit.putString("VideoSubtopic", productList.get(position).getSubtopic());
                edit.putString("VideoDesc", productList.get(position).getDesc());
                edit.putString("VideoKeywords", productList.get(position).getKeywords());
                edit.putString("VideoUrl", videoId);
                edit.putString("VideoUrl1", productList.get(position).getUrl());
                edit.putString("VideoStatus", productList.get(position).getVideostatus());
                edit.apply();
                edit.commit();
                // The Intent carries no extras, so the row's data are left only in the preference
                // keys written above.
                Intent intent = new Intent(mCtx, VideoSettingsDetail.class);
                mCtx.startActivity(intent);
            }
        });
        // getVideostatus must not be null. Only Enable and Disable style the card, and the label
        // offers the opposite action: an Enable row shows Disable Video in red. Any other status
        // leaves the colors and label that the recycled holder last had.
        if(productList.get(position).getVideostatus().equals("Enable")){
            holder.linearLayout.setBackgroundColor(mCtx.getResources().getColor(R.color.enabled));
            holder.tvDisable.setText("Disable Video");
            holder.tvDisable.setTextColor(mCtx.getResources().getColor(R.color.colorRed));
        }else if(productList.get(position).getVideostatus().equals("Disable")){
            holder.linearLayout.setBackgroundColor(mCtx.getResources().getColor(R.color.disabled));
            holder.tvDisable.setText("Enable Video");
            holder.tvDisable.setTextColor(mCtx.getResources().getColor(R.color.colorTextEnabled));
        }

    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Copies into a new list, so the adapter never changes the caller's list and does not see
     * later changes to it; notifyDataSetChanged then redraws every row.
     */
    public void setfilter(List<VideoSmodel> FilterVideoSetlist){
        productList = new ArrayList<>();
        productList.addAll(FilterVideoSetlist);
        notifyDataSetChanged();
    }

    class VideoSAdapaterViewHolder extends RecyclerView.ViewHolder {
        TextView tvLesson, tvSubtopic,tvDisable,tvDelete;
        ImageView imageUtube,backiv;
        LinearLayout linearLayout;
        public VideoSAdapaterViewHolder(View itemView) {
            super(itemView);
            tvLesson = itemView.findViewById(R.id.tvLesson);
            tvSubtopic = itemView.findViewById(R.id.tvSubtopic);
            imageUtube = itemView.findViewById(R.id.imageUtube);
            tvDisable=itemView.findViewById(R.id.tvDisable);
            tvDelete=itemView.findViewById(R.id.tvDelete);
            backiv=itemView.findViewById(R.id.backiv);
            linearLayout=itemView.findViewById(R.id.linearLayout);
            // onBindViewHolder sets no listener on itemView itself, so this one stays in place.
            // Taps are skipped while getAdapterPosition returns NO_POSITION, during removal or
            // before layout.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            mListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Value holder for one managed video, set only through the constructor; videostatus drives the
     * card's look and is passed as is by the toggle button.
     */
    public static class VideoSmodel {
        private String lesson, Lesson_No, subtopic, keywords, url, desc,videostatus;

        public VideoSmodel(String lesson, String lesson_No, String subtopic, String keywords, String url, String desc,String videostatus) {
            this.lesson = lesson;
            Lesson_No = lesson_No;
            this.subtopic = subtopic;
            this.keywords = keywords;
            this.url = url;
            this.desc = desc;
            this.videostatus=videostatus;
        }

        public String getLesson() {
            return lesson;
        }

        public String getLesson_No() {
            return Lesson_No;
        }

        public String getSubtopic() {
            return subtopic;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getUrl() {
            return url;
        }
        public String getDesc() {
            return desc;
        }
        public String getVideostatus(){
            return videostatus;
        }

    }
}
