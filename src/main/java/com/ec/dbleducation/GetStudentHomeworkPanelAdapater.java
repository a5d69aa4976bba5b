/*
 * Shows a student's homework submissions as a list, one row per model item giving subject, upload
 * date and status, and opens a detail screen when a row's inner layout is tapped. onBindViewHolder
 * reads the logged-in student's details from default SharedPreferences and the section from
 * StudentSqlite. The row's click handler writes those values, plus that row's subject and upload
 * date, back to preferences under new keys, then starts StudentHomeWorkDetail, which receives them
 * only through preferences. setfilter swaps the backing list, and an optional onItemClickListener
 * is told about taps on the whole row.
 */
package com.ec.dbleducation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GetStudentHomeworkPanelAdapater
        extends RecyclerView.Adapter<GetStudentHomeworkPanelAdapater.GetStudentHomeworkPanelAdapaterViewHolder> {

    Context mCtx;
    /**
     * Backing list read by getItemCount, onBindViewHolder and the row click handler; setfilter
     * replaces it with a fresh copy.
     */
    private List<GetStudentHomeworkPanelAdapatermodel> productList;
    private onItemClickListener mListener;
    private String MenuKey;
    private String sclass;
    private String ssubject;
    SharedPreferences savedprefs;
    private String hwdate;
    private String LoggedName;
    private String AdmsnNo;
    private String BlockNo;
    StudentSqlite studentSqlite;
    private String std;
    private  String sec;

    public GetStudentHomeworkPanelAdapater(Context mCtx, List<GetStudentHomeworkPanelAdapatermodel> productList) {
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
    public GetStudentHomeworkPanelAdapaterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.teacherhomework, parent, false);
        return new GetStudentHomeworkPanelAdapaterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GetStudentHomeworkPanelAdapaterViewHolder holder, int position) {
        final GetStudentHomeworkPanelAdapatermodel product = productList.get(position);
        savedprefs = PreferenceManager.getDefaultSharedPreferences(mCtx);
        // Each read passes the field's current value as the fallback, so a key missing from
        // preferences keeps whatever an earlier bind read, or null on the first bind.
        sclass = savedprefs.getString("sclass", sclass);
        ssubject = savedprefs.getString("ssubject", ssubject);
        MenuKey = savedprefs.getString("MenuKey",MenuKey);
        LoggedName=savedprefs.getString("Name",LoggedName);
        AdmsnNo=savedprefs.getString("AdmsnNo",AdmsnNo);
        BlockNo=savedprefs.getString("BlockNo",BlockNo);
        hwdate=savedprefs.getString("hwdate",hwdate);

        /*Sqlite*/
        studentSqlite= new StudentSqlite(mCtx);
        // The helper is opened on every bind. The loop overwrites std and sec with each row in
        // turn, so with two rows sec ends as the second row's SEC. With an empty table both keep
        // their earlier values.
        if (studentSqlite.numberOfRows() != 0){
            Cursor res = studentSqlite.getAllFetchedData();
            if (res.moveToFirst()) {
                do {
                    std = res.getString(res.getColumnIndex("STD"));
                    sec = res.getString(res.getColumnIndex("SEC"));

                } while (res.moveToNext());
            }
            // The cursor is closed before the helper so the helper's close releases a database
            // with no open cursor on it.
            res.close();
        }
        studentSqlite.close();


        holder.tvStudentName.setText(product.getSubject());
        // Only subject, upload date and status are shown; the model's other fields are not
        // displayed here.
        holder.tvHomeworkDate.setText("Homework Submitted at : "+product.getHomeworkUploadDate());
        holder.tvHomeworkSubmissiondate.setText("Status : "+product.getStatus());


        // The handler uses the position passed to this bind, so the subject and upload date it
        // stores come from whatever entry sits at that index in productList when the click
        // happens.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mCtx).edit();
                // These keys differ from the ones read above (Name becomes StudentName, AdmsnNo
                // becomes AdmissionNo, sclass becomes StudClass), so the detail screen must read
                // the new names.
                editor.putString("StudentName",LoggedName);
                editor.putString("AdmissionNo",AdmsnNo);
                editor.putString("BlockNo",BlockNo);
                editor.putString("HWDate",hwdate);
                editor.putString("StudClass",sclass);
                editor.putString("StudSub",productList.get(position).getSubject());
                editor.putString("HomeWorkUploadDate",productList.get(position).getHomeworkUploadDate());
                editor.putString("StudSec",sec);
                editor.apply();
                editor.commit();

                // The intent carries no extras; the detail screen depends entirely on the
                // preference values written just above.
                Intent intent = new Intent(mCtx, StudentHomeWorkDetail.class);
                mCtx.startActivity(intent);


            }
        });

    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Copies listitem into a new list, so later changes to the caller's list do not reach the
     * adapter; notifyDataSetChanged then rebinds every row.
     */
    public void setfilter(List<GetStudentHomeworkPanelAdapatermodel> listitem) {
        productList=new ArrayList<>();
        productList.addAll(listitem);
        notifyDataSetChanged();

    }


    class GetStudentHomeworkPanelAdapaterViewHolder extends RecyclerView.ViewHolder {

        TextView tvStudentName, tvHomeworkDate, tvHomeworkSubmissiondate;

        LinearLayout linearLayout;

        public GetStudentHomeworkPanelAdapaterViewHolder(View itemView) {
            super(itemView);
            tvStudentName = itemView.findViewById(R.id.tvStudentName);
            tvHomeworkDate = itemView.findViewById(R.id.tvHomeworkDate);
            tvHomeworkSubmissiondate = itemView.findViewById(R.id.tvHomeworkSubmissiondate);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            // Forwards a tap on the whole row only when a listener is set and the holder still has
            // a position; getAdapterPosition returns NO_POSITION while the item is being removed.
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
     * Holds one submission's values, fixed by the constructor. The adapter reads only subject,
     * upload date and status.
     */
    public static class GetStudentHomeworkPanelAdapatermodel {


        private String Subject;
        private String HomeworkDate;
        private String HomeworkUploadDate;
        private String HomeworkUploadtime;
        private String Status;
        private String CheckedDate;

        public GetStudentHomeworkPanelAdapatermodel(String subject, String homeworkDate, String homeworkUploadDate, String homeworkUploadtime, String status, String checkedDate) {
            this.Subject = subject;
            this.HomeworkDate = homeworkDate;
            this.HomeworkUploadDate = homeworkUploadDate;
            this.HomeworkUploadtime = homeworkUploadtime;
            this.Status = status;
            this.CheckedDate = checkedDate;

        }

        public String getSubject() {
            return Subject;
        }

        public String getHomeworkDate() {
            return HomeworkDate;
        }

        public String getHomeworkUploadDate() {
            return HomeworkUploadDate;
        }

        public String getHomeworkUploadtime() {
            return HomeworkUploadtime;
        }

        public String getStatus() {
            return Status;
        }

        public String getCheckedDate() {
            return CheckedDate;
        }
    }
}
