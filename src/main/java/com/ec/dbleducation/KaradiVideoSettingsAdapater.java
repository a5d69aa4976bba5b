/*
 * Shows each video record as a card with its level, session and thumbnail, and gives every card
 * three actions. The toggle and delete actions call updateYoutubeStatus on the hosting
 * KaradiVideoSettings, and delete asks for confirmation in a bottom sheet first. When the
 * adapter's context is any other type, both actions do nothing. Tapping the thumbnail stores the
 * record's fields in the default SharedPreferences and opens KaradiVideoSettingsDetail. The card's
 * background colour and toggle label follow the record's status string.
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

public class KaradiVideoSettingsAdapater extends RecyclerView.Adapter<KaradiVideoSettingsAdapater.VideoSAdapaterViewHolder> {

    Context mCtx;
    private List<VideoSmodel> productList;
    /**
     * Refreshed from preferences on every bind; nothing else in this adapter reads it.
     */
    private String VUploadKey;
    SharedPreferences savedprefs;
    private onItemClickListener mListener;

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public void setonItemClickListener(onItemClickListener listener){
        mListener = listener;
    }

    public KaradiVideoSettingsAdapater(Context mCtx, List<VideoSmodel> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
    }


    @Override
    public VideoSAdapaterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.card_search_setting_karadi, null);
        VideoSAdapaterViewHolder holder = new VideoSAdapaterViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(VideoSAdapaterViewHolder holder, final int position) {
        VideoSmodel smodel = productList.get(position);

        savedprefs = PreferenceManager.getDefaultSharedPreferences(mCtx);
        // The default is the field's own previous value, so the first bind falls back to null and
        // later binds keep the last value found.
        VUploadKey = savedprefs.getString("VUploadKey", VUploadKey);

        // Same thumbnail rule as the library list: only links containing the youtu.be prefix get a
        // fetched image, and all others show the logo.
        if (smodel.getUrl().contains("https://youtu.be/")) {
            String videoId = VideoLink.id(smodel.getUrl());
            Log.i("myStrings", videoId);

            String url = "https://img.youtube.com/vi/"+videoId+"/0.jpg";
            Picasso.with(mCtx).load(url).noFade().into(holder.imageUtube);
            Picasso.with(mCtx).load(url).noFade().into(holder.backiv);
        }else {
            Picasso.with(mCtx).load(R.drawable.logo).noFade().into(holder.imageUtube);
            Picasso.with(mCtx).load(R.drawable.logo).noFade().into(holder.backiv);
        }

        // Unlike the library list, the card shows level and session rather than the description.
        holder.tvLesson.setText(smodel.getLevel());
        holder.tvSubtopic.setText(smodel.getSession());
        // Passes the record's current status unchanged, so updateYoutubeStatus receives the state
        // before the toggle. Every field is read from productList at the position captured when
        // the row was bound.
        holder.tvDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check makes the tap a no-op when the adapter was built with a
                // context other than KaradiVideoSettings.
                if(mCtx instanceof KaradiVideoSettings) {
                    ((KaradiVideoSettings) mCtx).updateYoutubeStatus(productList.get(position).getId(),productList.get(position).getLevel(),productList.get(position).getSession(),productList.get(position).getDesc(),productList.get(position).getUrl(),productList.get(position).getStatus());
                }
            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BottomSheetDialog dialog = new BottomSheetDialog(mCtx, R.style.PauseDialog1);
                dialog.setContentView(R.layout.layout_exit);
                // Not cancelable, so back or an outside touch cannot close the sheet; only the two
                // buttons do.
                dialog.setCancelable(false);

                Button yes = dialog.findViewById(R.id.yes);
                Button no = dialog.findViewById(R.id.no);
                TextView tvExit = dialog.findViewById(R.id.tv_exit);

                tvExit.setText("Are you sure you want to delete this video ?");

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet closes first, then the update runs with the literal status
                        // "Delete" in place of the record's own status.
                        dialog.dismiss();
                        if(mCtx instanceof KaradiVideoSettings) {
                            ((KaradiVideoSettings) mCtx).updateYoutubeStatus(productList.get(position).getId(),productList.get(position).getLevel(),productList.get(position).getSession(),productList.get(position).getDesc(),productList.get(position).getUrl(),"Delete");
                        }
                    }
                });

                dialog.show();
            }
        });

        // Unlike the library list, this saves both the bare id from VideoLink.id (VideoUrl) and
        // the full link (VideoUrl1), along with the record id and status.
        holder.imageUtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoId = VideoLink.id(productList.get(position).getUrl());
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("VideoId", productList.get(position).getId());
                editor.putString("VideoLevel", productList.get(position).getLevel());
                editor.putString("VideoSession", productList.get(position).getSession());
                editor.putString("VideoDesc", productList.get(position).getDesc());
                editor.putString("VideoStatus", productList.get(position).getStatus());
                editor.putString("VideoUrl", videoId);
                editor.putString("VideoUrl1", productList.get(position).getUrl());
                // apply queues the edits, and commit then writes them synchronously before the
                // detail screen is started.
                editor.apply();
                editor.commit();
                Intent intent = new Intent(mCtx, KaradiVideoSettingsDetail.class);
                mCtx.startActivity(intent);
            }
        });

        // getStatus must not be null. Any status other than "Enable" or "Disable", such as
        // "Delete", leaves the background and toggle label as they were on the reused view.
        if (productList.get(position).getStatus().equals("Enable")){
            holder.linearLayout.setBackgroundColor(mCtx.getResources().getColor(R.color.enabled));
            // The label names the action a tap would request, so an enabled row offers "Disable
            // Video".
            holder.tvDisable.setText("Disable Video");
            holder.tvDisable.setTextColor(mCtx.getResources().getColor(R.color.colorRed));
        }else  if (productList.get(position).getStatus().equals("Disable")){
            holder.linearLayout.setBackgroundColor(mCtx.getResources().getColor(R.color.disabled));
            holder.tvDisable.setText("Enable Video");
            holder.tvDisable.setTextColor(mCtx.getResources().getColor(R.color.colorTextEnabled));
        }
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    class VideoSAdapaterViewHolder extends RecyclerView.ViewHolder {

        TextView tvLesson,tvDelete,tvSubtopic,tvDisable;
        ImageView imageUtube,backiv;
        LinearLayout linearLayout;

        public VideoSAdapaterViewHolder(View itemView) {
            super(itemView);
            tvLesson =  itemView.findViewById(R.id.tvLesson);
            tvSubtopic =  itemView.findViewById(R.id.tvSubtopic);
            imageUtube = itemView.findViewById(R.id.imageUtube);
            tvDisable = itemView.findViewById(R.id.tvDisable);
            tvDelete = itemView.findViewById(R.id.tvDelete);
            backiv = itemView.findViewById(R.id.backiv);
            linearLayout = itemView.findViewById(R.id.linearLayout);

            // No bind-time listener replaces this one here, so taps on the card itself reach
            // mListener. Taps on the thumbnail, toggle or delete views are handled by those views'
            // own listeners.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION){
                            mListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Record for one row; id is carried so that status updates and the detail screen can name the
     * exact video.
     */
    public static class VideoSmodel {

        private String id,level,session,url,desc,status;

        public VideoSmodel(String id,String level,String session,String url,String desc,String status) {
            this.id = id;
            this.level = level;
            this.session = session;
            this.url = url;
            this.desc = desc;
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public String getLevel() {
            return level;
        }

        public String getSession() {
            return session;
        }

        public String getUrl() {
            return url;
        }

        public String getDesc() {
            return desc;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Copies listsearch into a fresh list, detaching it from the caller's list, then redraws every
     * row.
     */
    public void setfilter(List<VideoSmodel> listsearch) {
        productList = new ArrayList<>();
        productList.addAll(listsearch);
        notifyDataSetChanged();
    }
}
