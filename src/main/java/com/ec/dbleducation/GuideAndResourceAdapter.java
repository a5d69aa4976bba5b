/*
 * Binds GuideModel items to grid tiles showing a name and a remotely loaded image. A tap records
 * the chosen option in default SharedPreferences and then opens GuideandResourceItem. The owning
 * screen supplies the list and can replace it through setfilter. An optional onItemClickListener
 * is told the tapped position after the detail screen has been started.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GuideAndResourceAdapter


        extends RecyclerView.Adapter<GuideAndResourceAdapter.ViewHolder> {
    private String MenuKey;

    Context mCtx;
    private List<GuideModel> productList;
    private onItemClickListener mListener;
    SharedPreferences savedprefs;

    public GuideAndResourceAdapter(Context mCtx, List<GuideModel> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
    }
    public interface onItemClickListener{
        void onItemClick(int position);

    }
    public void setonItemClickListener(onItemClickListener listener){
        mListener=listener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // Inflating with a null parent means the RecyclerView is not used as the layout root, so
        // layout_ attributes on the tile's root element are not applied.
        View view = inflater.inflate(R.layout.guideandresources, null);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GuideModel product = productList.get(position);
        holder.textViewName.setText(product.getName());
        savedprefs = PreferenceManager.getDefaultSharedPreferences(mCtx);
        MenuKey = savedprefs.getString("MenuKey",MenuKey);
        // Picasso fetches the image from the model's address into the tile; noFade shows it
        // without the fade-in animation.
        Picasso.with(mCtx)
                .load(product.getImage())
                .noFade()
               .into(holder.imgview);

        // A view holds only one click listener, so this replaces the one set in the ViewHolder
        // constructor. Taps therefore reach mListener through this handler, using the position
        // passed to this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mCtx).edit();
                // The chosen option's key and name are handed to GuideandResourceItem only through
                // these preference keys; the intent below carries no extras.
                editor.putString("GuideOptionKey",productList.get(position).getKey());
                editor.putString("GuideOptionName",productList.get(position).getName());
                editor.apply();
                editor.commit();
                    Intent intent = new Intent(mCtx, GuideandResourceItem.class);
                    mCtx.startActivity(intent);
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
     * Copies listitem into a new list, so the caller's later changes do not reach the adapter;
     * notifyDataSetChanged redraws every tile.
     */
    public void setfilter(List<GuideModel> listitem) {
        productList=new ArrayList<>();
        productList.addAll(listitem);
        notifyDataSetChanged();

    }

    class ViewHolder extends RecyclerView.ViewHolder  {
        public TextView textViewName;
        public ImageView imgview;


        public ViewHolder(View itemView) {
            super(itemView);
            textViewName = itemView.findViewById(R.id.textViewName);
            imgview = itemView.findViewById(R.id.image);
            // Forwards the adapter position only when a listener is set and the holder still has a
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener!=null){
                        int position=getAdapterPosition();
                        if (position !=RecyclerView.NO_POSITION){
                            mListener.onItemClick(position);
                        }
                    }
                }
            });

        }
    }
    /**
     * One grid option. The name is the tile label, the key is stored as GuideOptionKey, and the
     * image is the address that Picasso loads.
     */
    public static class GuideModel {


        private String name;

        private String key;


        private String image;
        public GuideModel( String name, String key, String image) {

            this.name = name;
            this.key = key;
            this.image = image;

        }



        public String getName() {
            return name;
        }

        public String getKey() {
            return key;
        }

        public String getImage() {
            return image;
        }


    }
}
