/*
 * Binds a list of notice records to RecyclerView rows and lets each row be switched on or off or
 * given new start and end dates. On every bind the row reads the notice kind from default shared
 * preferences to decide whether the subject line shows. It colors itself by the record's Y or N
 * status and hides its two actions once the end date is before today. The actions never change the
 * list themselves: when the context is a ShowNotice they pass the row's notice, type, standard,
 * section and dates, with an action word of Disable, Enable or DateUpdate, to its updateNoticeDate
 * method. setfilter swaps the list and redraws all rows.
 */
package com.ec.dbleducation;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Rows come from productList by index, and the toggle and date dialog read the record back from
 * that list at the bound position when clicked.
 */
public class ShowNoticePanelAdapater extends RecyclerView.Adapter<ShowNoticePanelAdapater.ShowNoticePanelAdapaterViewHolder>  {

    /**
     * Used to inflate rows, read preferences, resolve colors and show dialogs; it must be a
     * ShowNotice for the toggle and date actions to have any effect.
     */
    Context mCtx;
    private List<ShowNoticePanelAdapatermodel> productList;
    /**
     * Notice kind read from preferences on each bind; GeneralNotice hides the subject and
     * HomeworkNotice shows it.
     */
    String NoticeKey;
    /**
     * Set through setonItemClickListener; while null, row taps are ignored.
     */
    private onItemClickListener mListener;
    SharedPreferences savedprefs;

    /**
     * Only the most recently opened picker for each date button is kept, shared by every row.
     */
    DatePickerDialog datePickerDialog;
    DatePickerDialog enddatePickerDialog;

    /**
     * The list is held by reference until setfilter replaces it with a copy.
     */
    public ShowNoticePanelAdapater(Context mCtx, List<ShowNoticePanelAdapatermodel> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
    }

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public void setonItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ShowNoticePanelAdapater.ShowNoticePanelAdapaterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.noticepanel ,null);
        return new ShowNoticePanelAdapater.ShowNoticePanelAdapaterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShowNoticePanelAdapater.ShowNoticePanelAdapaterViewHolder holder, final int position) {
        ShowNoticePanelAdapater.ShowNoticePanelAdapatermodel product = productList.get(position);

        savedprefs = PreferenceManager.getDefaultSharedPreferences(mCtx);
        // A stored value wins; with none stored, the key from the previous bind is kept as the
        // default.
        NoticeKey = savedprefs.getString("NoticeKey",NoticeKey);


        // A key other than these two leaves the subject's visibility as the recycled view had it.
        if (NoticeKey.equals("GeneralNotice")){
            holder.tvSubject.setVisibility(View.GONE);
        }else if(NoticeKey.equals("HomeworkNotice")){
            holder.tvSubject.setVisibility(View.VISIBLE);
            holder.tvSubject.setText("Subject : " + product.getSubject());
        }

        holder.tvNotice.setText("Notice : " + product.getNotice());



        holder.tvType.setText("Notice Type : \n" + product.getNotshowtype());
        // Only Class notices name their audience, e.g. std 5 and sec A show as 5 A on a new line.
        if (product.getNotshowtype().equals("Class")){
            holder.tvClass.setVisibility(View.VISIBLE);
            holder.tvClass.setText("Standard & Section : " + "\n" + product.getStd().concat(" ").concat(product.getSec()));
        }else {
            holder.tvClass.setVisibility(View.GONE);
        }

        holder.tvStartdate.setText("Start Date : " + product.getNotevisdate() + "\n" +
                "End Date : " + product.getNotehidedt());

        // Y marks an active notice, so the action offered is to disable it, while N offers to
        // enable it; any other status leaves the background and label untouched.
        if(product.getStatus().equals("Y")){
            holder.linearLayout.setBackgroundColor(mCtx.getResources().getColor(R.color.enabled));
            holder.tvEnable.setText("Disable Notice");
            holder.tvEnable.setTextColor(mCtx.getResources().getColor(R.color.colorRed));
        }
        else if (product.getStatus().equals("N")){
            holder.linearLayout.setBackgroundColor(mCtx.getResources().getColor(R.color.disablednotice));
            holder.tvEnable.setText("Enable Notice");
            holder.tvEnable.setTextColor(mCtx.getResources().getColor(R.color.colorTextEnabledNotice));
        }


        // Today is formatted and reparsed with the same pattern so both dates sit at midnight and
        // compare by day only; a notice ending today compares equal, not earlier, and keeps its
        // actions.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        try {
            // A parse failure leaves date1 null, which the check below treats as still active;
            // date2 always parses because it came from the same pattern.
            date1 = myFormat.parse(product.getNotehidedt());
            date2 = myFormat.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Notices whose end date has passed can no longer be updated or toggled. One whose end
        // date can't be read keeps both, so its dates can be set again.
         if (date1 == null || date1.compareTo(date2) > 0) {
             holder.tvUpdate.setVisibility(View.VISIBLE);
             holder.tvEnable.setVisibility(View.VISIBLE);

        } else if (date1.compareTo(date2) < 0) {
             holder.tvUpdate.setVisibility(View.GONE);
             holder.tvEnable.setVisibility(View.GONE);

        } else if (date1.compareTo(date2) == 0) {
             holder.tvUpdate.setVisibility(View.VISIBLE);
             holder.tvEnable.setVisibility(View.VISIBLE);

        }

        holder.tvEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status is read from the list at click time: Y sends Disable, N sends Enable, and
                // any other value sends nothing.
                if(productList.get(position).getStatus().equals("Y")){
                    // Outside a ShowNotice the click has no effect.
                    if (mCtx instanceof ShowNotice){
                        ((ShowNotice) mCtx).updateNoticeDate(productList.get(position).getNotice(), productList.get(position).getNotshowtype(),
                                productList.get(position).getStd(), productList.get(position).getSec(),productList.get(position).getNotevisdate(),
                                productList.get(position).getNotehidedt(),"Disable");
                    }
                }else if (productList.get(position).getStatus().equals("N")){
                    if (mCtx instanceof ShowNotice){
                        ((ShowNotice) mCtx).updateNoticeDate(productList.get(position).getNotice(),productList.get(position).getNotshowtype(),
                                productList.get(position).getStd(),productList.get(position).getSec(),productList.get(position).getNotevisdate(),
                                productList.get(position).getNotehidedt(), "Enable");
                    }
                }
            }
        });

        holder.tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final BottomSheetDialog dialog = new BottomSheetDialog(mCtx, R.style.PauseDialog1);
                dialog.setContentView(R.layout.updatedate);
                // Back presses and outside touches don't close the sheet, so only yes or no can.
                dialog.setCancelable(false);

                Button yes = dialog.findViewById(R.id.yes);
                Button no = dialog.findViewById(R.id.no);

                final Button startdate = dialog.findViewById(R.id.startdate);
                // Both date buttons start with the stored dates, so yes can be pressed without
                // picking either.
                startdate.setText(productList.get(position).getNotevisdate());

                final Button enddate = dialog.findViewById(R.id.enddate);
                enddate.setText(productList.get(position).getNotehidedt());

                TextView tvexit = dialog.findViewById(R.id.tv_exit);
                tvexit.setText("Notice : " + productList.get(position).getNotice());


                startdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker opens on today's date, not on the date the button shows.
                        final Calendar cldr = Calendar.getInstance();
                        int day = cldr.get(Calendar.DAY_OF_MONTH);
                        int month = cldr.get(Calendar.MONTH);
                        int year = cldr.get(Calendar.YEAR);

                        datePickerDialog = new DatePickerDialog(mCtx, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear counts from zero, hence the plus one; parts aren't
                                // zero padded, so the fifth of March is written as year-3-5, which
                                // the yyyy-MM-dd parser in the yes handler still reads.
                                startdate.setText(year + "-" +( monthOfYear+1) + "-" + dayOfMonth);
                            }
                        }, year, month, day);
                        // Days before now can't be picked, so a chosen date is never in the past;
                        // the stored dates shown when the sheet opens aren't bounded this way.
                        datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
                        datePickerDialog.show();
                    }
                });


                enddate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Calendar cldr = Calendar.getInstance();
                        int day = cldr.get(Calendar.DAY_OF_MONTH);
                        int month = cldr.get(Calendar.MONTH);
                        int year = cldr.get(Calendar.YEAR);

                        enddatePickerDialog = new DatePickerDialog(mCtx, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                enddate.setText(year + "-" +( monthOfYear+1) + "-" + dayOfMonth);
                            }
                        }, year, month, day);
                        // Same lower bound as the start picker; nothing here keeps the end after
                        // the start, which is checked only when yes is pressed.
                        enddatePickerDialog.getDatePicker().setMinDate(new Date().getTime());
                        enddatePickerDialog.show();
                    }
                });




                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Closes without sending any update.
                        dialog.dismiss();
                    }
                });

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The sheet closes before validation, so after a rejected choice the
                        // update action must be tapped again to retry.
                        dialog.dismiss();

                        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date date1 = null;
                        Date date2 = null;
                        try {
                            // Only text that doesn't match the pattern lands in the catch; the
                            // toast asks for dates and nothing is sent.
                            date1 = myFormat.parse(startdate.getText().toString());
                            date2 = myFormat.parse(enddate.getText().toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                            Toast.makeText(mCtx,"Please choose the notice dates",Toast.LENGTH_SHORT).show();
                            return;
                        }


                        // Start after end is refused with a toast; start before end or on the same
                        // day both send DateUpdate with the chosen text, so a one-day notice is
                        // allowed.
                        if (date1.compareTo(date2) > 0) {
                            Toast.makeText(mCtx,"Notice Start date cannot be After Notice End date",Toast.LENGTH_SHORT).show();


                        } else if (date1.compareTo(date2) < 0) {

                            // The strings sent are the button texts as shown, so picked dates
                            // arrive unpadded while untouched ones keep their stored form.
                            if (mCtx instanceof ShowNotice){
                                ((ShowNotice) mCtx).updateNoticeDate(productList.get(position).getNotice(),
                                        productList.get(position).getNotshowtype(),
                                        productList.get(position).getStd(),productList.get(position).getSec(),
                                        startdate.getText().toString(), enddate.getText().toString(),
                                        "DateUpdate");
                            }

                        } else if (date1.compareTo(date2) == 0) {
                            if (mCtx instanceof ShowNotice){
                                ((ShowNotice) mCtx).updateNoticeDate(productList.get(position).getNotice(),
                                        productList.get(position).getNotshowtype(),
                                        productList.get(position).getStd(),productList.get(position).getSec(),
                                        startdate.getText().toString(), enddate.getText().toString(),
                                        "DateUpdate");
                            }

                        }

                    }
                });

                dialog.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the current list, which setfilter may have replaced.
        return productList.size();
    }



    /**
     * Holds one notice as strings; both dates must be yyyy-MM-dd text, since the adapter parses
     * them with that pattern to compare and validate.
     */
    public static class ShowNoticePanelAdapatermodel{
        String subject;
        String notice;
        String std;
        String sec;
        String notevisdate;
        String notehidedt;
        String notshowtype;
        /**
         * Compared by the adapter against Y and N.
         */
        String Status;

        public ShowNoticePanelAdapatermodel(String subject, String notice, String std, String sec, String notevisdate,
                                            String notehidedt, String notshowtype, String status) {
            this.subject = subject;
            this.notice = notice;
            this.std = std;
            this.sec = sec;
            this.notevisdate = notevisdate;
            this.notehidedt = notehidedt;
            this.notshowtype = notshowtype;
            Status = status;
        }

        /**
         * Returns VISIBLE whatever the fields hold.
         */
        public int getVisibility() {
            return View.VISIBLE;
        }

        public String getSubject() {
            return subject;
        }

        public String getNotice() {
            return notice;
        }

        public String getStd() {
            return std;
        }

        public String getSec() {
            return sec;
        }

        public String getNotevisdate() {
            return notevisdate;
        }

        public String getNotehidedt() {
            return notehidedt;
        }

        public String getNotshowtype() {
            return notshowtype;
        }

        public String getStatus() {
            return Status;
        }
    }

    /**
     * Not static, so the row click can reach the adapter's mListener.
     */
    class ShowNoticePanelAdapaterViewHolder extends RecyclerView.ViewHolder  {

        TextView tvNotice,tvType,tvClass,tvStartdate,tvEnable,tvUpdate,tvSubject;
        LinearLayout linearLayout;
        RelativeLayout relativeLayout;

        public ShowNoticePanelAdapaterViewHolder(View itemView) {
            super(itemView);
            tvNotice = itemView.findViewById(R.id.tvNotice);
            tvType = itemView.findViewById(R.id.tvType);
            tvClass = itemView.findViewById(R.id.tvClass);
            tvStartdate = itemView.findViewById(R.id.tvStartdate);
            tvEnable = itemView.findViewById(R.id.tvEnable);
            tvUpdate = itemView.findViewById(R.id.tvUpdate);
            tvSubject = itemView.findViewById(R.id.tvSubject);

            linearLayout = itemView.findViewById(R.id.linearLayout);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped while no listener is set.
                    if (mListener != null){
                        int position = getAdapterPosition();
                        // getAdapterPosition gives NO_POSITION while the row is being removed or
                        // the data is being redrawn, and such taps are dropped.
                        if (position != RecyclerView.NO_POSITION){
                            mListener.onItemClick(position);
                        }
                    }
                }
            });

        }

    }

    /**
     * Copies filtermodel into a new list, so later changes to the caller's list don't reach the
     * adapter, then rebinds every row; an empty list leaves no rows.
     */
    public void setfilter(List<ShowNoticePanelAdapatermodel> filtermodel){
        productList = new ArrayList<>();
        productList.addAll(filtermodel);
        notifyDataSetChanged();
    }
}
