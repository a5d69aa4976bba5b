/*
 * Binds a list of student question records to RecyclerView rows, showing a video thumbnail,
 * student details, the question text and an answer box. Two per-position int flag arrays track
 * which single row has its question expanded and which single row has its answer area open. Click
 * handlers set one flag, clear the rest and rebind all rows so that every bound view matches the
 * arrays. Send and view-question actions go to methods on the hosting TeacherQAPanel activity, and
 * the "VUploadKey" preference, reread on each bind, picks the general or e-learning variant.
 * Tapping the thumbnail saves the video id in preferences and opens VideoQADetails.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TeacherQAPanelAdapater extends RecyclerView.Adapter<TeacherQAPanelAdapater.TeacherQAPanelAdapaterViewHolder> {

    /**
     * Optional whole-row click callback; while it is null, taps on a row do nothing.
     */
    private onItemClickListener mListener;

    private List<TeacherQAPanelmodel> productList;
    Context mCtx;
    SharedPreferences savedprefs;
    /**
     * Mode string that decides which activity methods the send and view clicks call; values other
     * than "General" and "ELearn" make those clicks do nothing.
     */
    private String VUploadKey;
    /**
     * Flag per adapter position, 1 when that row's question text is expanded; setSelectedItem
     * keeps at most one flag set, and the array is sized to the list given to the constructor.
     */
    private int[] selectedItems ;
    /**
     * Same scheme as selectedItems, but for the answer layout of each row.
     */
    private int[] selectedItemsAns ;

    /**
     * Keeps the caller's list by reference and sizes both flag arrays to its current length.
     */
    public TeacherQAPanelAdapater(Context mCtx, List<TeacherQAPanelmodel> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
        // Every flag starts at 0, the default of a new int array.
        selectedItems = new int[productList.size()];
        selectedItemsAns = new int[productList.size()];
    }

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Registers the row-tap callback; a later call replaces the earlier listener.
     */
    public void setonItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public TeacherQAPanelAdapaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's layout attributes are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.teacherqa,null);
        TeacherQAPanelAdapaterViewHolder teacherqapanelviewholder = new TeacherQAPanelAdapaterViewHolder(view);
        return teacherqapanelviewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherQAPanelAdapaterViewHolder holder, final int position) {
        final TeacherQAPanelmodel model = productList.get(position);

        // Preferences are read on every bind; the current field value is the fallback, so a
        // missing key leaves the previous mode in place.
        savedprefs = PreferenceManager.getDefaultSharedPreferences(mCtx);
        VUploadKey = savedprefs.getString("VUploadKey",VUploadKey);

        // Only short youtu.be links get a YouTube thumbnail built from the extracted video id; any
        // other address shows the app logo.
        if(model.getVideourl().contains("https://youtu.be/")){
            String videoId = VideoLink.id(model.getVideourl());
            Log.i("myStrings", videoId);
            String imageurl = "https://img.youtube.com/vi/"+videoId+"/0.jpg";
            Picasso.with(mCtx).load(imageurl).noFade().into(holder.imageUtube);
        } else {
            Picasso.with(mCtx).load(R.drawable.logo).noFade().into(holder.imageUtube);
        }

        holder.tvAdmissionNo.setText("Admission Number : "+model.getAdmsnno());
        // For example, class "7" and subject "Maths" display as "7, Maths" under the label.
        holder.tvStudClass.setText("Class & Subject : \n"+model.getStudclass().concat(", ").concat(model.getSub()));

        // The lesson block is hidden only when both lesson and lesson number are empty; if just
        // one is empty the other still shows with the separator, e.g. "5 - ".
        if(model.getLesson().equals("") && model.getLsnNo().equals("")){
            holder.lesson.setVisibility(View.GONE);
        } else {
            holder.lesson.setVisibility(View.VISIBLE);
            holder.tvStudLessonNo.setText("Lesson No. & Lesson : \n"+model.getLsnNo().concat(" - ").concat(model.getLesson()));
        }
        holder.tvStudName.setText("Name : \n"+model.getStudname());
        holder.tvStudQueDate.setText("Question Uploaded on "+model.getQuedate());
        holder.tvStudQues.setText(model.getQuest());

        // Reads the typed answer, trimmed, and passes it with every field of this row to the
        // activity; the position is the one captured at bind time, and nothing is sent when the
        // context is not a TeacherQAPanel.
        holder.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VUploadKey.equals("General")) {
                    String query = holder.query.getText().toString().trim();
                    if (mCtx instanceof TeacherQAPanel) {
                        ((TeacherQAPanel) mCtx).sendAnswer(productList.get(position).getVideourl(),
                                productList.get(position).getAdmsnno(), productList.get(position).getBlockno(),
                                productList.get(position).getQuedate(), productList.get(position).getLesson(),
                                productList.get(position).getLsnNo(), productList.get(position).getQuest(),
                                productList.get(position).getStudclass(), productList.get(position).getStudname(),
                                productList.get(position).getSub(), query);
                    }
                } else if (VUploadKey.equals("ELearn")) {
                    String query = holder.query.getText().toString().trim();
                    if (mCtx instanceof TeacherQAPanel) {
                        ((TeacherQAPanel) mCtx).sendElearnAnswer(
                                productList.get(position).getVideourl(),
                                productList.get(position).getAdmsnno(), productList.get(position).getBlockno(),
                                productList.get(position).getQuedate(), productList.get(position).getLesson(),
                                productList.get(position).getLsnNo(), productList.get(position).getQuest(),
                                productList.get(position).getStudclass(), productList.get(position).getStudname(),
                                productList.get(position).getSub(), query);
                    }
                }
            }
        });
        holder.btnAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the answer area marks this position as the only open one and rebinds
                // every row, so other rows close through selectedItemsAns. Collapsing clears this
                // row's flag, so a later rebind keeps it closed.
                if(holder.answerlayout.getVisibility() == View.VISIBLE){
                    holder.answerlayout.setVisibility(View.GONE);
                    selectedItemsAns[position] = 0;
                } else {
                    holder.answerlayout.setVisibility(View.VISIBLE);
                    setSelectedItemAns(position);
                    notifyDataSetChanged();
                }
            }
        });

        // Visibility is reapplied from the flags on every bind, so a recycled holder shows this
        // position's state rather than whatever its views held for an earlier row.
        if (selectedItems[position] == 1) {
            holder.tvStudQues.setVisibility(View.VISIBLE);
        } else {
            holder.tvStudQues.setVisibility(View.GONE);
        }
        if (selectedItemsAns[position] == 1) {
            holder.answerlayout.setVisibility(View.VISIBLE);
        } else {
            holder.answerlayout.setVisibility(View.GONE);
        }

        // Collapsing only clears this row's flag. Expanding first reports the view to the activity
        // and then makes this row the sole expanded one, so the report is made only on expand,
        // never on collapse.
        holder.ivViewQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (VUploadKey.equals("General")) {

                    if (holder.tvStudQues.getVisibility() == View.VISIBLE) {
                        holder.tvStudQues.setVisibility(View.GONE);
                        selectedItems[position] = 0;
                    } else {
                        holder.tvStudQues.setVisibility(View.VISIBLE);
                    if (mCtx instanceof TeacherQAPanel) {
                        ((TeacherQAPanel) mCtx).updateViewCont(productList.get(position).getVideourl(),
                                productList.get(position).getAdmsnno(), productList.get(position).getBlockno(),
                                productList.get(position).getQuedate(), productList.get(position).getQuest(),
                                productList.get(position).getStudclass(), productList.get(position).getStudname(),
                                productList.get(position).getSub());
                    }
                    setSelectedItem(position);
                    notifyDataSetChanged();
                    }
                }else if (VUploadKey.equals("ELearn")) {

                    if (holder.tvStudQues.getVisibility() == View.VISIBLE) {
                        holder.tvStudQues.setVisibility(View.GONE);
                        selectedItems[position] = 0;
                    } else {
                        holder.tvStudQues.setVisibility(View.VISIBLE);
                        if (mCtx instanceof TeacherQAPanel) {
                            ((TeacherQAPanel) mCtx).updateElearnViewCont(
                                    productList.get(position).getVideourl(),
                                    productList.get(position).getAdmsnno(), productList.get(position).getBlockno(),
                                    productList.get(position).getQuedate(), productList.get(position).getQuest(),
                                    productList.get(position).getStudclass(), productList.get(position).getStudname(),
                                    productList.get(position).getSub());
                        }
                        setSelectedItem(position);
                        notifyDataSetChanged();
                    }
                }
            }
        });
        // Saves the video id under "QAVideo" and "TeacherQuePanel" under "QAKey" before starting
        // VideoQADetails, so the stored values are already in place when that activity opens.
        holder.imageUtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String videoId = VideoLink.id(productList.get(position).getVideourl());
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mCtx);
                final SharedPreferences.Editor editor = prefs.edit();

                editor.putString("QAVideo",videoId);
                editor.putString("QAKey","TeacherQuePanel");
                editor.apply();
                editor.commit();
                Intent intent = new Intent(mCtx,VideoQADetails.class);
                mCtx.startActivity(intent);
            }
        });
    }
        /**
         * One pass sets the given position to 1 and every other entry to 0; with length 4 and
         * position 2 the array becomes [0,0,1,0]. The position must be below the array length.
         */
        private void setSelectedItem (int position){
            for (int i = 0; i < selectedItems.length; i++) {
                if (i == position) {
                    selectedItems[i] = 1;
                } else {
                    selectedItems[i] = 0;
                }
            }
        }

        /**
         * Same single-selection pass as setSelectedItem, applied to the answer-area flags.
         */
        private void setSelectedItemAns (int position){
            for (int i = 0; i < selectedItemsAns.length; i++) {
                if (i == position) {
                    selectedItemsAns[i] = 1;
                } else {
                    selectedItemsAns[i] = 0;
                }
            }
        }

    @Override
    public int getItemCount() {
        // Counts the current list, which setfilter may have replaced.
        return productList.size();
    }

    /**
     * Looks up every child view once per holder so that binds reuse these references instead of
     * searching the row again.
     */
    class TeacherQAPanelAdapaterViewHolder extends RecyclerView.ViewHolder {
        ImageView ivViewQues,send,imageUtube;
        TextView tvAdmissionNo,tvStudName,tvStudClass,tvStudSubject,tvStudQues,
                tvStudQueDate,tvStudLessonNo,tvStudLesson;
        TextInputEditText query;
        Button btnAnswer;
        RelativeLayout relativeLayout;
        LinearLayout lesson,answerlayout;

        public TeacherQAPanelAdapaterViewHolder(View itemView) {
            super(itemView);
            tvAdmissionNo = itemView.findViewById(R.id.tvAdmissionNo);
            tvStudName = itemView.findViewById(R.id.tvStudName);
            imageUtube = itemView.findViewById(R.id.imageUtube);
            tvStudClass = itemView.findViewById(R.id.tvStudClass);
            tvStudSubject = itemView.findViewById(R.id.tvStudSubject);
            tvStudQues = itemView.findViewById(R.id.tvStudQues);
            tvStudQueDate = itemView.findViewById(R.id.tvStudQueDate);
            btnAnswer = itemView.findViewById(R.id.btnAnswer);
            answerlayout = itemView.findViewById(R.id.answerlayout);
            lesson = itemView.findViewById(R.id.lesson);
            tvStudLessonNo = itemView.findViewById(R.id.tvStudLessonNo);
            tvStudLesson = itemView.findViewById(R.id.tvStudLesson);
            ivViewQues = itemView.findViewById(R.id.ivViewQues);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            query = itemView.findViewById(R.id.query);
            send = itemView.findViewById(R.id.send);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // The position is read at click time, not at bind time; NO_POSITION,
                        // returned while the row is not attached to a current adapter position, is
                        // skipped.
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
     * Value holder of ten strings, all set in the constructor, with getters only and no setters.
     */
    public static class TeacherQAPanelmodel {

        public TeacherQAPanelmodel(String admsnno, String blockno,String studname, String studclass,
                                   String sub, String videourl, String quest, String quedate, String lesson,String lsnno) {
            this.admsnno = admsnno;
            this.blockno = blockno;
            this.studname = studname;
            this.studclass = studclass;
            this.sub = sub;
            this.videourl = videourl;
            this.quest = quest;
            this.quedate = quedate;
            Lesson = lesson;
            this.lsnNo = lsnno;
        }
        private String admsnno,blockno,quest,quedate;
        private String studname;
        private String studclass;
        private String sub;
        private String videourl;
        private String Lesson,lsnNo;

        public String getAdmsnno() {
            return admsnno;
        }

        public String getBlockno() {
            return blockno;
        }

        public String getStudname() {
            return studname;
        }

        public String getStudclass() {
            return studclass;
        }

        public String getSub() {
            return sub;
        }

        public String getVideourl() {
            return videourl;
        }

        public String getQuest() {
            return quest;
        }

        public String getQuedate() {
            return quedate;
        }

        public String getLesson() {
            return Lesson;
        }
        public String getLsnNo() {
            return lsnNo;
        }
        /**
         * Returns VISIBLE on every call, whatever the record holds.
         */
        public int getVisibility() {
            return View.VISIBLE;
        }
    }
    /**
     * Copies the given entries into a new list, so later changes to filterlist do not reach the
     * adapter, then rebinds every row.
     */
    public void setfilter(List<TeacherQAPanelmodel> filterlist){

        productList = new ArrayList<>();
        productList.addAll(filterlist);
        notifyDataSetChanged();
    }
}
