/*
 * Drives a list of student dashboard tiles, where each position shows a label from Options, an
 * image resource from Image and a coloured strip that cycles through four colours. Binding a tile
 * copies the logged-in student's details from the default SharedPreferences into adapter fields
 * and attaches a click listener. That listener first notifies the optional onItemClickListener,
 * then branches on the tile's exact label text. Depending on the label, it shows a profile bottom
 * sheet filled from StudentSqlite, opens a result, question-answer, notice or homework screen, or
 * stores the student's standard and a video source key before opening a video screen. Labels that
 * match no branch show a toast.
 */
package com.ec.dbleducation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class StudentDashboardRecyclerview extends RecyclerView.Adapter<StudentDashboardRecyclerview.ViewHolder> {

    /**
     * Sets the item count and picks each tile's click branch. The branches compare whole strings
     * with equals, so a label that differs even in case or spacing falls through to the toast.
     */
    ArrayList<String> Options;
    /**
     * Read at the same position as Options. It must hold at least as many entries as Options, or
     * binding throws IndexOutOfBoundsException.
     */
    ArrayList<Integer> Image;
    /**
     * Used for preferences, the SQLite helper, dialogs, colours and starting activities. Inflation
     * uses the parent's context instead.
     */
    Context context;

    public StudentDashboardRecyclerview(Context context, ArrayList<String> Options, ArrayList<Integer> Image) {
        this.context = context;
        this.Options = Options;
        this.Image = Image;
    }

    /**
     * Optional; while it is null, clicks still run the label branches but notify no one. It is
     * read at click time, so setting it after binding still takes effect.
     */
    private onItemClickListener itemClickListener;
    SharedPreferences.Editor editor;
    SharedPreferences savedprefs;
    /**
     * These fields are shared by every holder rather than stored per tile. Each bind and each
     * click overwrites them, so a handler sees whatever the most recent bind or database read
     * left.
     */
    String MenuKey, MenuName, pic,sec, std, LoggedName, StudentId, AdmsnNo,dob,email,con;
    /**
     * Replaced with a new helper on every bind; click handlers use whichever instance was created
     * last.
     */
    StudentSqlite studentSqlite;

    public void setonItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public StudentDashboardRecyclerview.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Passing false for attachToRoot lets RecyclerView add the inflated view to the parent
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.student_dashboard, viewGroup, false);
        StudentDashboardRecyclerview.ViewHolder myviewholder = new StudentDashboardRecyclerview.ViewHolder(view);
        return myviewholder;


    }

    @Override
    public void onBindViewHolder(@NonNull StudentDashboardRecyclerview.ViewHolder viewholder, final int position) {

        viewholder.textViewName.setText(Options.get(position));//Get the values from the array
        viewholder.image.setImageResource(Image.get(position));
        // Each getString passes the field's current value as the default. A missing key therefore
        // keeps the earlier value, and it is null on the very first bind.
        savedprefs = PreferenceManager.getDefaultSharedPreferences(context);
        pic = savedprefs.getString("MenuPhoto", pic);
        MenuKey = savedprefs.getString("MenuKey", MenuKey);
        MenuName = savedprefs.getString("MenuName", MenuName);
        LoggedName = savedprefs.getString("Name", LoggedName);
        AdmsnNo = savedprefs.getString("AdmsnNo", AdmsnNo);
        StudentId = savedprefs.getString("StudentId", StudentId);

        // Below, the click listener replaces the one installed in the ViewHolder constructor.
        studentSqlite = new StudentSqlite(context);
        //Click listeners for all the buttons in the list
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The callback runs before the label branches, so it fires even for tiles that
                    // only show the toast.
                    itemClickListener.onItemClick(position);
                }
                if (Options.get(position).equals("My Profile")) {

                    // The cursor is skipped when the table is empty, and dob, sec, std, con and
                    // email then keep whatever earlier reads stored. With several rows, the loop
                    // overwrites the fields on each pass, so the last row's values are the ones
                    // shown.
                    if (studentSqlite.numberOfRows() != 0) {
                        Cursor res =studentSqlite.getAllFetchedData();
                        if (res.moveToFirst()) {
                            do {
                                dob = res.getString(res.getColumnIndex(
                                        "STUDENT_DOB"));
                                sec = res.getString(res.getColumnIndex(
                                        "SEC"));
                                std = res.getString(res.getColumnIndex(
                                        "STD"));
                                con = res.getString(res.getColumnIndex(
                                        "CON"));
                                email = res.getString(res.getColumnIndex(
                                        "EMAIL"));
                            } while (res.moveToNext());
                        }
                        // The cursor is closed here, after every row has been copied into the
                        // fields.
                        res.close();
                        }
                        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.PauseDialog1);
                        dialog.setContentView(R.layout.layout_menu_dialog);
                        // Back presses and outside touches cannot dismiss the sheet; only the
                        // close icon below does.
                        dialog.setCancelable(false);
                    final TextView tv_name=dialog.findViewById(R.id.tv_dia_name) ;
                    final TextView tv_contact=dialog.findViewById(R.id.tv_dia_contact) ;
                    final TextView tv_email=dialog.findViewById(R.id.tv_dia_email) ;
                    final TextView tv_admsno=dialog.findViewById(R.id.tv_dia_applicationid) ;
                    final TextView tv_dob=dialog.findViewById(R.id.tv_dia_dob) ;
                    final TextView tv_stud=dialog.findViewById(R.id.tv_dia_std) ;
                    final TextView tv_sec=dialog.findViewById(R.id.tv_dia_section) ;
                    final ImageView imageViewclose = dialog.findViewById(R.id.iv_close);
                   // The name comes from the preference key "Name", not from the database.
                   tv_name.setText(LoggedName);
                   // An empty or missing contact falls back to StudentId rather than "-".
                   if (TextUtils.isEmpty(con)) {
                       tv_contact.setText(StudentId);
                   } else {
                       tv_contact.setText(con);
                   }
                   // Empty strings from the table, and values that no stored row gave, show as
                   // "-" so no row of the sheet is blank.
                   if (TextUtils.isEmpty(email)) {
                       tv_email.setText("-");
                   } else {
                       tv_email.setText(email);
                   }
                   // AdmsnNo is compared with equals rather than TextUtils.isEmpty, so only an
                   // exact empty string shows "-".
                   if (AdmsnNo.equals("")) {
                       tv_admsno.setText("-");
                   } else {
                       tv_admsno.setText(AdmsnNo);
                   }
                   if (TextUtils.isEmpty(dob)) {
                       tv_dob.setText("-");
                   } else {
                       tv_dob.setText(dob);
                   }
                   if (TextUtils.isEmpty(std)) {
                       tv_stud.setText("-");
                   } else {
                       tv_stud.setText(std);
                   }
                   if (TextUtils.isEmpty(sec)) {
                       tv_sec.setText("-");
                   } else {
                       tv_sec.setText(sec);
                   }
                       // The dialog is local to this click, and each click builds a new one.
                       imageViewclose.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               dialog.dismiss();
                           }
                       });

                        // show is called only after every field and the close listener are set.
                        dialog.show();
                    }

                else if (Options.get(position).equals("Check Your Result")) {


                        // Opens the result screen without reading or writing any preferences.
                        Intent j = new Intent(context, StudentResult.class);
                        context.startActivity(j);
                    }

                else if (Options.get(position).equals("General Video Tutorials")) {

                    // Only the STD column is read here; with several rows, the last row's standard
                    // wins.
                    if (studentSqlite.numberOfRows() != 0) {

                        Cursor res =studentSqlite.getAllFetchedData();
                        if (res.moveToFirst()) {
                            do {
                                std = res.getString(res.getColumnIndex(
                                        "STD"));
                            } while (res.moveToNext());
                        }
                        res.close();
                    }

 // Stores the standard under "std" and removes the stored class, subject and lesson positions, the
 // sclass and ssubject selections and BackCalled, so the next screen finds none of those keys.
 editor = savedprefs.edit();
                editor.putString("std", std);
                editor.remove("classposition");
                editor.remove("subjectposition");
                editor.remove("lessonposition");
                editor.remove("sclass");
                editor.remove("ssubject");
                editor.remove("BackCalled");
                editor.apply();
                editor.commit();

 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editorcheck = prefs.edit();
                        // VideoTutorial is also opened by the E-Learning branch, and this key,
                        // "General" here and "ELearn" there, is the only value that differs
                        // between the two launches.
                        editorcheck.putString("VUploadKey", "General");
                        editorcheck.apply();
                        editorcheck.commit();

                        // The activity starts after both preference edits have been written.
                        Intent j = new Intent(context, VideoTutorial.class);

                            context.startActivity(j);
                        }
                    else if (Options.get(position).equals("E-Learning Video Tutorials")) {


                        // Same STD read as the General branch.
                        if (studentSqlite.numberOfRows() != 0) {

                            Cursor res =studentSqlite.getAllFetchedData();
                            if (res.moveToFirst()) {
                                do {
                                     std = res.getString(res.getColumnIndex(
                                             "STD"));
                                } while (res.moveToNext());
                            }
                            res.close();
                        }

                        // Same key reset as the General branch.
                        editor = savedprefs.edit();
                        editor.putString("std", std);
                        editor.remove("classposition");
                        editor.remove("subjectposition");
                        editor.remove("lessonposition");
                        editor.remove("sclass");
                        editor.remove("ssubject");
                        editor.remove("BackCalled");
                        editor.apply();
                        editor.commit();

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editorcheck = prefs.edit();
                        // "ELearn" sets this launch apart from the General one, which opens the
                        // same activity.
                        editorcheck.putString("VUploadKey", "ELearn");
                        editorcheck.apply();
                        editorcheck.commit();

                        Intent j = new Intent(context, VideoTutorial.class);
                        context.startActivity(j);
                    }


                else if (Options.get(position).equals("Question-Answer Panel")) {


                        // Opens the question-answer screen with no preference changes.
                        Intent j = new Intent(context, StudentQAPanel.class);
                        context.startActivity(j);

                }
                else if (Options.get(position).equals("Notice Panel")) {

                        // Opens the notice screen with no preference changes.
                        Intent j = new Intent(context, StudentNoticePanel.class);

                        context.startActivity(j);
                    }
                else if (Options.get(position).equals("Karadi Path Video Section")) {

                    // Same STD read as the other video branches.
                    if (studentSqlite.numberOfRows() != 0) {

                        Cursor res =studentSqlite.getAllFetchedData();
                        if (res.moveToFirst()) {
                            do {
                                std = res.getString(res.getColumnIndex(
                                        "STD"));
                            } while (res.moveToNext());
                        }
                        res.close();
                    }

                    // Same key reset as the other video branches.
                    editor = savedprefs.edit();
                    editor.putString("std", std);
                    editor.remove("classposition");
                    editor.remove("subjectposition");
                    editor.remove("lessonposition");
                    editor.remove("sclass");
                    editor.remove("ssubject");
                    editor.remove("BackCalled");
                    editor.apply();
                    editor.commit();

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editorcheck = prefs.edit();
                    // "Karadi" is written here, but this branch opens KaradiVideoTutorial rather
                    // than VideoTutorial.
                    editorcheck.putString("VUploadKey", "Karadi");
                    editorcheck.apply();
                    editorcheck.commit();

                    Intent j = new Intent(context, KaradiVideoTutorial.class);
                    context.startActivity(j);
                }
                else if (Options.get(position).equals("Homework Section")) {

                    // Offers two actions, submitting homework or viewing submissions, plus a
                    // button that only closes the sheet. The sheet cannot be cancelled by back
                    // press or an outside touch.
                    final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.PauseDialog1);
                    dialog.setContentView(R.layout.studhw);
                    dialog.setCancelable(false);
                    Button no= dialog.findViewById(R.id.no);
                    LinearLayout submit= dialog.findViewById(R.id.submit);
                    LinearLayout viewstudhw= dialog.findViewById(R.id.viewstudhw);


                    // std is not reloaded from the database in this branch, so it carries whatever
                    // value an earlier read left in the shared field, or null if none ran.
                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The sheet is dismissed before the homework screen starts.
                            dialog.dismiss();
                            editor = savedprefs.edit();
                            editor.putString("std", std);
                            editor.remove("classposition");
                            editor.remove("subjectposition");
                            editor.remove("lessonposition");
                            editor.remove("sclass");
                            editor.remove("ssubject");
                            editor.remove("BackCalled");
                            editor.apply();
                            editor.commit();

                            Intent j = new Intent(context, StudentHomeworkPanel.class);
                            context.startActivity(j);
                        }
                    });

                    viewstudhw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Unlike submit, this path keeps BackCalled and leaves the sheet open
                            // while the submissions screen starts.
                            editor = savedprefs.edit();
                            editor.putString("std", std);
                            editor.remove("classposition");
                            editor.remove("subjectposition");
                            editor.remove("lessonposition");
                            editor.remove("sclass");
                            editor.remove("ssubject");
                            editor.apply();
                            editor.commit();

                            Intent j = new Intent(context, StudentViewSubmitHw.class);
                            context.startActivity(j);
                        }
                    });
                    // Closing is the only effect; no preferences change.
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }else {
                    Toast.makeText(context, "This section will start as School will Reopen.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The strip colour depends only on position modulo 4. For example, position 5 gives 1 and
        // so pink, and position 8 gives 0 and so orange. Every position is coloured because modulo
        // 4 of a non-negative index is always 0 to 3.
        if (position % 4 == 0) {
            viewholder.bottomview.setBackgroundColor( ContextCompat.getColor(context,R.color.colorStudentOrange));
        }
        else if (position % 4 == 1) {
            viewholder.bottomview.setBackgroundColor( ContextCompat.getColor(context,R.color.colorStudentPink));

        }
        else if (position % 4 == 2) {
            viewholder.bottomview.setBackgroundColor( ContextCompat.getColor(context,R.color.colorStudentYellow));

        }
        else if (position % 4 == 3) {
            viewholder.bottomview.setBackgroundColor( ContextCompat.getColor(context,R.color.colorStudentPurple));

        }
    }


    @Override
    public int getItemCount() {
        return Options.size();//pass the size of menu count to create each list item
    }

    /**
     * Looks up the three views once when the holder is created, so binding only sets their
     * contents.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textViewName;
        public ImageView image;
        View bottomview;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            textViewName = itemView.findViewById(R.id.textViewName);
            image = itemView.findViewById(R.id.image);
            bottomview = itemView.findViewById(R.id.bottomview);
            // A view keeps only one click listener, so the listener that onBindViewHolder sets on
            // the same itemView replaces this one once the holder is bound, and tells
            // itemClickListener itself.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getAdapterPosition returns NO_POSITION while the item is being removed
                        // or the adapter is being refreshed; such clicks are ignored.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            itemClickListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Implemented by the screen hosting the dashboard, which receives the clicked adapter
     * position.
     */
    public interface onItemClickListener {
        void onItemClick(int position);

    }

}
