/*
 * Binds a list of video records to RecyclerView cards that show each record's description over a
 * thumbnail. onBindViewHolder picks the image from the record's link and sets a click handler on
 * the card. Tapping a card saves the record's level, session, description and video id to the
 * default SharedPreferences and then starts VideoDetailKaradi. After that it calls the optional
 * listener. setfilter swaps in a copy of a new list and redraws every row.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class KaradiVideoLibraryAdapater extends RecyclerView.Adapter<KaradiVideoLibraryAdapater.VideoLAdapaterViewHolder> {

    Context mCtx;
    private List<VideoLmodel> productList;
    /**
     * Optional callback; every call site checks it for null, so it may stay unset.
     */
    private onItemClickListener mListener;

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public void setonItemClickListener(onItemClickListener listener){
        mListener = listener;
    }

    /**
     * Keeps the caller's list by reference, so that list backs the rows until setfilter replaces
     * it with a copy.
     */
    public KaradiVideoLibraryAdapater(Context mCtx, List<VideoLmodel> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
    }


    @Override
    public VideoLAdapaterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.card_search_karadi, null);
        VideoLAdapaterViewHolder holder = new VideoLAdapaterViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(VideoLAdapaterViewHolder holder, final int position) {
        // position must be below productList.size(); RecyclerView keeps it there by asking
        // getItemCount first.
        VideoLmodel lmodel = productList.get(position);

        // Only links containing the short youtu.be prefix get a fetched thumbnail; any other text
        // falls to the logo branch. getUrl must not return null, because contains is called on it.
        if (lmodel.getUrl().contains("https://youtu.be/")) {
            String videoId = VideoLink.id(lmodel.getUrl());
            Log.i("myStrings", videoId);

            String url = "https://img.youtube.com/vi/"+videoId+"/0.jpg";
            Picasso.with(mCtx).load(url).noFade().into(holder.imageUtube);
            Picasso.with(mCtx).load(url).noFade().into(holder.backiv);
        }else {
            Picasso.with(mCtx).load(R.drawable.logo).noFade().into(holder.imageUtube);
            Picasso.with(mCtx).load(R.drawable.logo).noFade().into(holder.backiv);
        }

        holder.tvLesson.setText(lmodel.getDesc());

        // A view holds one click listener, so this one replaces the listener set in the holder
        // constructor. It reads productList at the position captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs for every link, including links that took the logo branch above.
                String videoId = VideoLink.id(productList.get(position).getUrl());
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mCtx);

                SharedPreferences.Editor editor = preferences.edit();

                // The Intent below carries no extras, so these stored values are the only data
                // handed over with the launch.
                editor.putString("VideoLevel",productList.get(position).getLevel());
                editor.putString("VideoSession",productList.get(position).getSession());
                editor.putString("VideoDesc",productList.get(position).getDesc());
                // Stores only the bare id, not the full link.
                editor.putString("VideoUrl", videoId);
                // apply queues an asynchronous write, and commit then writes the same edits
                // synchronously, so they are stored before startActivity runs.
                editor.apply();
                editor.commit();
                Intent intent = new Intent(mCtx, VideoDetailKaradi.class);
                mCtx.startActivity(intent);
                // The listener is called only after the launch has been requested.
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    class VideoLAdapaterViewHolder extends RecyclerView.ViewHolder {

        TextView tvLesson;
        ImageView imageUtube,backiv;

        public VideoLAdapaterViewHolder(View itemView) {
            super(itemView);
            tvLesson =  itemView.findViewById(R.id.tvLesson);
            imageUtube = itemView.findViewById(R.id.imageUtube);
            backiv = itemView.findViewById(R.id.backiv);

            // Reports the holder's live adapter position rather than a bind-time index and skips
            // NO_POSITION, which is returned while the item is being removed.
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
     * Record for one video row; status is stored, but nothing in this adapter reads it.
     */
    public static class VideoLmodel {

        private String level,session,url,desc,status;

        public VideoLmodel(String level,String session,String url,String desc,String status) {
            this.level = level;
            this.session = session;
            this.url = url;
            this.desc = desc;
            this.status = status;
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
     * Copies listsearch into a new list, so later changes to the caller's list do not reach the
     * adapter, then redraws all rows.
     */
    public void setfilter(List<VideoLmodel> listsearch) {
        productList = new ArrayList<>();
        productList.addAll(listsearch);
        notifyDataSetChanged();
    }
}
