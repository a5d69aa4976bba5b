/*
 * Binds question-and-answer records to RecyclerView rows. Each row shows the student's admission
 * number, name, class and subject, the question with its upload date, the teacher's answer with
 * its date, a video thumbnail and, when present, a lesson line. A record whose video URL holds
 * YouTube's short-link prefix gets a thumbnail built from the id VideoLink.id extracts, loaded by
 * Picasso; any other record gets the app logo. A tap saves the video id and a return key to the
 * default SharedPreferences, starts VideoQADetails and then tells the optional listener.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AnswerPanelAdapater extends RecyclerView.Adapter<AnswerPanelAdapater.AnswerPanelAdapaterViewHolder> {

    /**
     * Used to inflate rows, load images, reach preferences and start the video screen; its runtime
     * class also picks the QAKey value written on a tap.
     */
    Context mCtx;
    /**
     * Rows read from this list by index; after setfilter it refers to a fresh copy, so the list
     * given to the constructor is no longer read.
     */
    private List<AnswerPanelmodel> productList;
    /**
     * Optional; while null, a tap only opens the video screen.
     */
    private onItemClickListener mListener;

    public AnswerPanelAdapater(Context mCtx, List<AnswerPanelmodel> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
    }

    public void setonItemClickListener(onItemClickListener listener)
    {
        mListener=listener;
    }
    @Override
    public AnswerPanelAdapaterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mCtx).inflate(R.layout.anspanel,null);
        AnswerPanelAdapaterViewHolder answerPanelAdapaterViewHolder=new AnswerPanelAdapaterViewHolder(view);
        return answerPanelAdapaterViewHolder;
    }

    @Override
    public void onBindViewHolder(AnswerPanelAdapaterViewHolder holder, final int position) {

        final AnswerPanelmodel answerPanelmodel=productList.get(position);
        // Only URLs containing the short-link prefix get a real thumbnail: a full watch-page URL,
        // or an empty one, falls through to the logo. getVideourl must not be null, since contains
        // would throw.
        if (answerPanelmodel.getVideourl().contains("https://youtu.be/")) {
            String videoId = VideoLink.id(answerPanelmodel.getVideourl());
            Log.i("myStrings", videoId);
            // Places the extracted id in the image path just ahead of 0.jpg.
            String img="https://img.youtube.com/vi/"+videoId+"/0.jpg";
            Picasso.with(mCtx).load(img).noFade().  into(holder.imageUtube);
        }else{
            Picasso.with(mCtx).load(R.drawable.logo).noFade().  into(holder.imageUtube);
        }
        holder.tvAdmissionNo.setText("Admission Number : "+answerPanelmodel.getAdmsnno());
        // concat throws on null, so class and subject must both be non-null; class 7 with subject
        // Science shows as "7, Science" under the label.
        holder. tvStudClass.setText("Class & Subject : \n"+answerPanelmodel.getStudclass().concat(", ").concat(answerPanelmodel.getSub()));
        holder.tvStudName.setText("Name : \n"+answerPanelmodel.getStudname());
        holder. tvStudQueDate.setText("Question Uploaded on "+answerPanelmodel.getQuedate());
        holder.tvStudQues.setText("Que : "+answerPanelmodel.getQuest());
        holder.tvTeacherans.setText("Ans : "+answerPanelmodel.getTeacherans());
        holder.tvTeacherdate.setText("Answered on "+answerPanelmodel.getTeacherdate());
        // Hidden only when both fields are empty strings; with lesson number 4 and an empty lesson
        // name the block still shows, reading "4 - ". Both fields must be non-null. The else
        // branch sets VISIBLE again because a recycled holder may arrive hidden from an earlier
        // row.
        if ((answerPanelmodel.getLesson().equals("")) && (answerPanelmodel.getLessonno().equals(""))){
            holder.lesson.setVisibility(LinearLayout.GONE);
        }else{
            holder.lesson.setVisibility(LinearLayout.VISIBLE);
            holder.tvStudLessonNo.setText("Lesson No. & Lesson : \n"+answerPanelmodel.getLessonno().concat(" - ").concat(answerPanelmodel.getLesson()));
        }
        // Replaces the listener set in the ViewHolder constructor, so taps open the video screen
        // and then tell mListener, if one is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the thumbnail step, the id is extracted here whatever form the stored URL
                // takes; position is the index captured when this row was bound.
                String videoId = VideoLink.id(productList.get(position).getVideourl());
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mCtx).edit();

                // Saved before startActivity, so the value is already stored when VideoQADetails
                // opens.
                editor.putString("QAVideo", videoId);
                // The student's panel shows these rows too; its key makes VideoQADetails' back return there.
                editor.putString("QAKey", mCtx instanceof StudentQAPanel ? "StudAnsPanel" : "TeacherAnsPanel");

                editor.apply();
                editor.commit();
                Intent intent = new Intent(mCtx, VideoQADetails.class);

                mCtx.startActivity(intent);
                // The listener hears of the tap only after the video screen has been started.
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
     * Copies the given list into a new ArrayList, so later edits to the caller's list don't reach
     * the rows until setfilter runs again. An empty list leaves no rows, and a null one makes
     * addAll throw; notifyDataSetChanged then rebinds every visible row.
     */
    public void setfilter(List<AnswerPanelmodel> list){
        productList=new ArrayList<>();
        productList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Looks up each row's views once per holder; as an inner class its listener can reach the
     * adapter's mListener.
     */
    class AnswerPanelAdapaterViewHolder extends RecyclerView.ViewHolder {

        ImageView imageUtube;
        TextView tvAdmissionNo,tvStudName,tvStudClass,tvStudSubject,tvStudQues,tvStudQueDate,tvTeacherans,tvTeacherdate,tvStudLessonNo;
        RelativeLayout relativeLayout;
        LinearLayout lesson;

        public AnswerPanelAdapaterViewHolder(View itemView) {
            super(itemView);
            tvAdmissionNo=itemView.findViewById(R.id.tvAdmissionNo);
            tvStudName=itemView.findViewById(R.id.tvStudName);
            imageUtube=itemView.findViewById(R.id.imageUtube);
            tvStudClass=itemView.findViewById(R.id.tvStudClass);
            tvStudSubject=itemView.findViewById(R.id.tvStudSubject);
            tvStudQues=itemView.findViewById(R.id.tvStudQues);
            tvStudQueDate=itemView.findViewById(R.id.tvStudQueDate);
            tvTeacherans=itemView.findViewById(R.id.tvTeacherans);
            tvTeacherdate=itemView.findViewById(R.id.tvTeacherdate);
            relativeLayout=itemView.findViewById(R.id.relativeLayout);
            lesson=itemView.findViewById(R.id.lesson);
            tvStudLessonNo=itemView.findViewById(R.id.tvStudLessonNo);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        if(mListener!=null)
                        {
                            // NO_POSITION means the holder isn't tied to an item at that moment,
                            // for instance while its row is being removed, so the tap is dropped.
                            int position=getAdapterPosition();
                            if (position!=RecyclerView.NO_POSITION) {
                                mListener.onItemClick(position);
                            }
                        }

                }
            });
        }
    }
    /**
     * Receives the adapter index of the tapped row.
     */
    public interface onItemClickListener{

        void onItemClick(int position);

    }
    /**
     * One row's data: twelve strings set once in the constructor and read through getters, with no
     * setters.
     */
    public static class AnswerPanelmodel{
        private String  admsnno,blockno,studname,studclass,sub,videourl,quest,quedate,teacherans,teacherdate,Lesson,Lessonno;

        /**
         * All twelve parameters are Strings, so arguments in the wrong order still compile;
         * blockno comes second, and the lesson name comes before the lesson number at the end.
         */
        public AnswerPanelmodel(String admsnno, String blockno,String studname, String studclass, String sub,String videourl,String quest, String quedate,String teacherans, String teacherdate,String Lesson,String Lessonno) {
            this.admsnno = admsnno;
            this.blockno = blockno;
            this.studname = studname;
            this.studclass = studclass;
            this.sub = sub;
            this.videourl = videourl;
            this.quest = quest;
            this.quedate = quedate;
            this.teacherans = teacherans;
            this.teacherdate = teacherdate;
            this.Lesson=Lesson;
            this.Lessonno=Lessonno;
        }

        public String getAdmsnno() {
            return admsnno;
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
        public String getBlockno() {return blockno;}

        public String getVideourl(){return videourl;}

        public String getQuest(){return quest;}

        public String getQuedate(){return quedate;}

        /**
         * Returns View.VISIBLE whatever the record holds; the adapter decides the lesson block's
         * visibility from the lesson fields instead.
         */
        public int getVisibility(){return View.VISIBLE;}

        public String getTeacherans(){return teacherans;}

        public String getTeacherdate(){return teacherdate;}

        public String getLesson(){return Lesson;}

        public String getLessonno(){return Lessonno;}
    }
}
