/*
 * Shows lesson videos in a RecyclerView, one card per VideoLmodel, with a thumbnail, the lesson
 * and the subtopic. A row whose url holds a youtu.be link gets a thumbnail built from the id that
 * VideoLink.id returns, and any other row shows the app logo. Tapping a row writes its fields into
 * the default shared preferences, starts VideoDetail and then passes the position to the optional
 * listener. setfilter swaps in a copied list and redraws every row, and it never changes the
 * caller's list.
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

public class VideoLibraryAdapater extends RecyclerView.Adapter<VideoLibraryAdapater.VideoLAdapaterViewHolder> {
    Context mCtx;
    private List<VideoLmodel> productList;
    /**
     * Optional; every call to it is guarded by a null check, so the adapter works with no listener
     * set.
     */
    private onItemClickListener mListener;

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public void setonItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }
    //getting the context and product list with constructor
    public VideoLibraryAdapater(Context mCtx, List<VideoLmodel> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
    }

    @Override
    public VideoLAdapaterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflating and returning our view holder
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // With a null root nothing is attached here; RecyclerView adds the returned row to its
        // parent itself.
        View view = inflater.inflate(R.layout.card_search, null);
        return new VideoLAdapaterViewHolder(view);
    }

    @Override
    public void onBindViewHolder( VideoLAdapaterViewHolder holder, final int position) {
        //getting the product of the specified position
        final VideoLmodel lmodel = productList.get(position);

        // url must not be null, since contains is called on it. For a youtu.be link, the extracted
        // id is placed into the img.youtube.com thumbnail path. Either branch puts the same image
        // into both imageUtube and backiv.
        if (lmodel.getUrl().contains("https://youtu.be/")) {
            String videoId = VideoLink.id(lmodel.getUrl());
            Log.i("myStrings", videoId);
            String imageurl = "https://img.youtube.com/vi/" + videoId + "/0.jpg";
            Picasso.with(mCtx).load(imageurl).noFade().into(holder.imageUtube);
            Picasso.with(mCtx).load(imageurl).noFade().into(holder.backiv);
        } else {
            Picasso.with(mCtx).load(R.drawable.logo).noFade().into(holder.imageUtube);
            Picasso.with(mCtx).load(R.drawable.logo).noFade().into(holder.backiv);
        }

        //binding the data with the viewholder views
        holder.tvLesson.setText(lmodel.getLesson());
        holder.tvSubtopic.setText(lmodel.getSubtopic());
        // Replaces the listener the view holder constructor set on itemView, because a view keeps
        // only one click listener, so this handler also forwards the position to mListener at its
        // end.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VideoUrl receives the bare id of the link.
                String videoId = VideoLink.id(productList.get(position).getUrl());
                // The row's data are left only in these preference keys, because the Intent below
                // carries no extras; Lesson_No is not stored.
                SharedPreferences savedprefs = PreferenceManager.getDefaultSharedPreferences(mCtx);
                SharedPreferences.Editor edit = savedprefs.edit();
                edit.putString("VideoLesson", productList.get(position).getLesson());
                edit.putString("VideoSubtopic", productList.get(position).getSubtopic());
                edit.putString("VideoDesc", productList.get(position).getDesc());
                edit.putString("VideoKeywords", productList.get(position).getKeywords());
                edit.putString("VideoUrl", videoId);
                edit.apply();
                edit.commit();
                Intent intent = new Intent(mCtx, VideoDetail.class);
                mCtx.startActivity(intent);
                // Runs after startActivity, so the listener hears of the tap once the detail
                // screen has been requested.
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

    /**
     * Copies into a fresh ArrayList, so later changes to the caller's list do not reach the
     * adapter, and the list from the constructor is dropped; notifyDataSetChanged rebinds every
     * visible row.
     */
    public void setfilter(List<VideoLmodel> FilterVideolist){
        productList = new ArrayList<>();
        productList.addAll(FilterVideolist);
        notifyDataSetChanged();
    }

    class VideoLAdapaterViewHolder extends RecyclerView.ViewHolder {
        TextView tvLesson, tvSubtopic;
        ImageView imageUtube,backiv;

        public VideoLAdapaterViewHolder(View itemView) {
            super(itemView);
            tvLesson = itemView.findViewById(R.id.tvLesson);
            tvSubtopic = itemView.findViewById(R.id.tvSubtopic);
            imageUtube = itemView.findViewById(R.id.imageUtube);
            backiv=itemView.findViewById(R.id.backiv);
            // Stays in effect only until onBindViewHolder sets its own listener on the same
            // itemView. getAdapterPosition returns NO_POSITION while the row is being removed or
            // awaiting layout, and such taps are ignored.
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
     * Value holder for one video row, filled only through the constructor; with no setters, a row
     * changes only by building a new instance.
     */
    public static class VideoLmodel {
        private String lesson, Lesson_No, subtopic, keywords, url, desc;

        public VideoLmodel(String lesson, String lesson_No, String subtopic, String keywords, String url, String desc) {
            this.lesson = lesson;
            Lesson_No = lesson_No;
            this.subtopic = subtopic;
            this.keywords = keywords;
            this.url = url;
            this.desc = desc;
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
    }
}
