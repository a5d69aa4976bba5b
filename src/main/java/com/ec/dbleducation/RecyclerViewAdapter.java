/*
 * Fills a list of menu cards from two parallel lists, a label and an icon per position, and turns
 * a tap on each card into an action picked by matching the label text. onBindViewHolder fills a
 * card, reloads the saved session values (login role, menu key, photo, name, school) from the
 * default SharedPreferences into fields shared by all rows, and installs a click handler. That
 * handler first notifies the optional onItemClickListener and then opens a dialog, a bottom sheet
 * or an activity. For several labels the outcome also depends on LoginKey. Cards take one of four
 * background and text colour pairs in turn.
 */
package com.ec.dbleducation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    Context context;
    /**
     * Card labels. The size of this list sets the item count, and each label also selects the
     * click action, so a label must equal the text tested in onClick exactly.
     */
    ArrayList<String> Options;
    /**
     * Drawable resource ids read at the same positions as Options, so this list needs at least as
     * many entries as Options.
     */
    ArrayList<Integer> Image;
    /**
     * Optional; while it is null, taps run only the built-in actions.
     */
    private onItemClickListener itemClickListener;
    SharedPreferences.Editor editor;
    /**
     * Session values are copied from preferences on every bind, and from the teacher table on a
     * Teacher Profile tap. All rows share these fields, so a click reads whatever the latest bind
     * or tap left here, not values frozen for that card.
     */
    String con, pic, MenuKey, MenuName, LoginStatus, SchoolName, LoginKey, LoggedName, email, sec, std;
    SharedPreferences savedprefs;
    TeacherSqlite teacherSqlite;
    StudentSqlite studentSqlite;

    /**
     * Holds the given lists directly. Changes made to them later appear only after the adapter is
     * told to refresh.
     */
    public RecyclerViewAdapter(Context context, ArrayList<String> options, ArrayList<Integer> image) {
        this.context = context;
        this.Options = options;
        this.Image = image;
    }

    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setonItemClickListener(onItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Every position uses
        // the same school layout, whatever viewType is.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.school, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "InflateParams"})
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.textViewOption.setText(Options.get(position));
        holder.imgview.setImageResource(Image.get(position));
        // Preferences are reread on every bind. Each getString falls back to the field's current
        // value, so a missing key keeps the last value read, or null if nothing has been read yet.
        savedprefs = PreferenceManager.getDefaultSharedPreferences(context);
        pic = savedprefs.getString("MenuPhoto", pic);
        MenuKey = savedprefs.getString("MenuKey", MenuKey);
        MenuName = savedprefs.getString("MenuName", MenuName);
        LoggedName = savedprefs.getString("Name", LoggedName);
        LoginStatus = savedprefs.getString("LoginStatus", LoginStatus);
        SchoolName = savedprefs.getString("SchoolName", SchoolName);
        LoginKey = savedprefs.getString("LoginKey", LoginKey);
        // Fresh database helpers are made on each bind and replace the previous ones in the shared
        // fields.
        studentSqlite = new StudentSqlite(context);
        teacherSqlite = new TeacherSqlite(context);

        // A view keeps only one click listener, so this replaces the one set in the ViewHolder
        // constructor, and tells itemClickListener itself. It uses the position captured when
        // this card was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @SuppressLint({"SetTextI18n", "InflateParams"})
            @Override
            public void onClick(View v) {
                // The callback runs first, and the label's own action below runs whatever the
                // callback does.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }

                // Matching is exact and case-sensitive. A label that matches none of the branches
                // reaches the final else and only shows a toast.
                if (Options.get(position).equals("About Us")) {
                    // A full-screen dialog without a title that shows the image whose location
                    // came from the MenuPhoto preference.
                    final Dialog dialog = new Dialog(context, R.style.PauseDialogAnimation2);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    dialog.setContentView(R.layout.aboutus);
                    // The dialog is not cancelable, so Back or a touch outside does not close it;
                    // only iv_close dismisses it.
                    dialog.setCancelable(false);
                    ImageView iv_close = dialog.findViewById(R.id.iv_close);
                    ImageView dia_iv = dialog.findViewById(R.id.dia_iv);
                    Picasso.with(context).load(pic).into(dia_iv);
                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if (Options.get(position).equals("Teacher Profile")) {
                    // Student and Parent get no action here; only Teacher opens the profile sheet.
                    if (LoginKey.equals("Student") || LoginKey.equals("Parent")) {

                    } else if (LoginKey.equals("Teacher")) {
                        // When the table has rows, the loop overwrites the four fields on each
                        // row, so the last row wins. With two rows, for example, the second row's
                        // SEC, STD, CON and EMAIL are shown. With no rows, the fields keep what
                        // they held before, which is null on first use.
                        if (teacherSqlite.numberOfRows() != 0) {
                            Cursor res = teacherSqlite.getAllFetchedData();
                            if (res.moveToFirst()) {
                                do {
                                    sec = res.getString(res.getColumnIndex("SEC"));
                                    std = res.getString(res.getColumnIndex("STD"));
                                    con = res.getString(res.getColumnIndex("CON"));
                                    email = res.getString(res.getColumnIndex("EMAIL"));
                                } while (res.moveToNext());
                            }
                            // The cursor is closed once its values are copied into fields, before
                            // the sheet is built.
                            res.close();
                        }
                        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.PauseDialog1);
                        dialog.setContentView(R.layout.layout_menu_teacher_dialog);
                        dialog.setCancelable(false);
                        TextView dia_name = dialog.findViewById(R.id.tv_dia_name);
                        TextView dia_email = dialog.findViewById(R.id.tv_dia_email);
                        TextView dia_std = dialog.findViewById(R.id.tv_dia_std);
                        TextView dia_section = dialog.findViewById(R.id.tv_dia_section);
                        TextView dia_contact = dialog.findViewById(R.id.tv_dia_contact);
                        ImageView iv_close = dialog.findViewById(R.id.iv_close);
                        Button no = dialog.findViewById(R.id.no);
                        // The name comes from the Name preference, not from the teacher table.
                        dia_name.setText(LoggedName);
                        dia_email.setText(email);
                        dia_std.setText(std);
                        dia_section.setText(sec);
                        dia_contact.setText(con);
                        // This button removes only LoginStatus and SchoolName from the default
                        // preferences, then restarts at Schools. Other saved keys, such as
                        // LoginKey and MenuKey, remain.
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editor = savedprefs.edit();
                                editor.remove("LoginStatus");
                                editor.remove("SchoolName");
                                editor.apply();
                                editor.commit();
                                Intent intent = new Intent(context, Schools.class);
                                // NEW_TASK lets startActivity run from a context that is not an
                                // Activity, and CLEAR_TASK drops the current task, so Back cannot
                                // return to this menu. The other navigation branches below use the
                                // same pair.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent);
                            }
                        });
                        iv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } else if (Options.get(position).equals("Karadi Path Video")) {
                    Intent intent = new Intent(context, KaradiPath.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                } else if (Options.get(position).equals("My Dashboard")) {
                    // Only Student and Parent open a dashboard. Teacher and any other LoginKey do
                    // nothing on this card.
                    if (LoginKey.equals("Student")) {
                        Intent intent = new Intent(context, StudentDashboard.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    } else if (LoginKey.equals("Parent")) {
                        Intent intent = new Intent(context, ParentDashboard.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    }
                } else if (Options.get(position).equals("General Videos Section")) {
                    Intent intent = new Intent(context, MyDashboard.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                } else if (Options.get(position).equals("E-Learning Videos Section")) {
                    Intent intent = new Intent(context, ELearning.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                } else if (Options.get(position).equals("Notice Section")) {
                    // Only Teacher gets the notice sheet; Student and any other role do nothing.
                    if (LoginKey.equals("Student")) {

                    } else if (LoginKey.equals("Teacher")) {

                        // The sheet offers general notices or homework notices. Each choice
                        // dismisses the sheet first and then starts its panel in a cleared task.
                        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.PauseDialog1);
                        dialog.setContentView(R.layout.notice);
                        dialog.setCancelable(false);
                        Button no = dialog.findViewById(R.id.no);
                        LinearLayout gennotice = dialog.findViewById(R.id.gennotice);
                        LinearLayout hwnotice = dialog.findViewById(R.id.hwnotice);
                        gennotice.setOnClickListener(new View.OnClickListener() {
                            @Override

                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent = new Intent(context, TeacherNoticePanel.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent);
                            }
                        });
                        hwnotice.setOnClickListener(new View.OnClickListener() {
                            @Override

                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent = new Intent(context, HomeworkNoticePanel.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent);
                            }
                        });
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override

                            public void onClick(View v) {

                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } else if (Options.get(position).equals("Exams")) {
                    // Gives the same message as the final else branch.
                    Toast.makeText(context, "This section will start as School will Reopen.", Toast.LENGTH_LONG).show();
                } else if (Options.get(position).equals("Exam Panel")) {
                    // Only Teacher opens the exam sheet. There, only "add question" dismisses the
                    // sheet and navigates; the other three options show a toast and leave the
                    // sheet open.
                    if (LoginKey.equals("Student")) {

                    } else if (LoginKey.equals("Teacher")) {
                        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.PauseDialog1);
                        dialog.setContentView(R.layout.teacherexam);
                        dialog.setCancelable(false);
                        Button no = dialog.findViewById(R.id.no);
                        LinearLayout addquestion = dialog.findViewById(R.id.addquestion);
                        LinearLayout addformat = dialog.findViewById(R.id.addformat);
                        LinearLayout addtestpaper = dialog.findViewById(R.id.addtestpaper);
                        LinearLayout showtestpaper = dialog.findViewById(R.id.showtestpaper);
                        addquestion.setOnClickListener(new View.OnClickListener() {
                            @Override

                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent = new Intent(context, TeacherExamPanel.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent);
                            }
                        });
                        addformat.setOnClickListener(new View.OnClickListener() {
                            @Override

                            public void onClick(View v) {
                                Toast.makeText(context, "Coming soon.", Toast.LENGTH_LONG).show();
                            }
                        });
                        addtestpaper.setOnClickListener(new View.OnClickListener() {
                            @Override

                            public void onClick(View v) {
                                Toast.makeText(context, "Coming soon.", Toast.LENGTH_LONG).show();
                            }
                        });
                        showtestpaper.setOnClickListener(new View.OnClickListener() {
                            @Override

                            public void onClick(View v) {
                                Toast.makeText(context, "Coming soon.", Toast.LENGTH_LONG).show();
                            }
                        });

                        no.setOnClickListener(new View.OnClickListener() {
                            @Override

                            public void onClick(View v) {

                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }

                } else if (Options.get(position).equals("Guide / Fun Learning Resources")) {
                    Intent intent = new Intent(context, GuideAndFunLearningResources.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                } else if (Options.get(position).equals("Check & View Homework")) {
                    // No LoginKey check is made here, so every role opens TeacherHomeworkPanel
                    // from this card.
                    Intent intent = new Intent(context, TeacherHomeworkPanel.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                } else if (Options.get(position).equals("Contact Us")) {
                    final Dialog dialog = new Dialog(context, R.style.PauseDialogAnimation2);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    dialog.setContentView(R.layout.contact);
                    dialog.setCancelable(false);
                    ImageView iv_close = dialog.findViewById(R.id.iv_close);
                    ImageView dia_iv = dialog.findViewById(R.id.dia_iv);
                    TextView add = dialog.findViewById(R.id.address);
                    // This local con hides the con field inside this branch.
                    TextView con = dialog.findViewById(R.id.contact);
                    TextView mail = dialog.findViewById(R.id.email);
                    Picasso.with(context).load(pic).into(dia_iv);
                    // MenuKey selects one of four sets of address, contact and email strings. Any
                    // other key, or null, leaves the three views as the layout defines them.
                    if (MenuKey.equals("Atul1")) {
                        add.setText(R.string.atuleshaddress);
                        con.setText(R.string.atuleshcontact);
                        mail.setText(R.string.atuleshemail);
                    } else if (MenuKey.equals("Chry2")) {
                        add.setText(R.string.chrysalisaddress);
                        con.setText(R.string.chrysaliscontact);
                        mail.setText(R.string.chrysalisemail);
                    } else if (MenuKey.equals("Euro4")) {
                        add.setText(R.string.euroaddress);
                        con.setText(R.string.eurocontact);
                        mail.setText(R.string.euroemail);
                    } else if (MenuKey.equals("Kids3")) {
                        add.setText(R.string.kidsmentoraddress);
                        con.setText(R.string.kidsmentorcontact);
                        mail.setText(R.string.kidsmentoremail);
                    }
                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if (Options.get(position).equals("Login")) {
                    // The login sheet starts its screens without flags, so they are added on top
                    // of the current task and Back returns to this menu.
                    final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.PauseDialog1);
                    dialog.setContentView(R.layout.login);
                    dialog.setCancelable(false);
                    Button no = dialog.findViewById(R.id.no);
                    LinearLayout tch = dialog.findViewById(R.id.teacher);
                    LinearLayout stu = dialog.findViewById(R.id.student);
                    LinearLayout par = dialog.findViewById(R.id.parent);
                    tch.setOnClickListener(new View.OnClickListener() {
                        @Override

                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    });
                    stu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The student and parent paths call studentSqlite.delete() before
                            // opening their login screen; the teacher path does not.
                            studentSqlite.delete();
                            dialog.dismiss();
                            Intent intent = new Intent(context, LoginActivityStudent.class);
                            context.startActivity(intent);
                        }
                    });
                    par.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            studentSqlite.delete();
                            dialog.dismiss();
                            Intent intent = new Intent(context, LoginActivityParent.class);
                            context.startActivity(intent);
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override

                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(context, "This section will start as School will Reopen.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Card colours repeat every four items
        int remainder = position % 4;


        // For example, position 6 gives 6 % 4 = 2, which selects the purple card with light text.
        // Positions are never negative, so the remainder is 0 to 3 and one branch always applies.
        // The colours are set on every bind because recycled holders would otherwise keep another
        // row's colours.
        if (remainder == 0) {
            holder.schoollayout.setBackgroundResource(R.drawable.card_edge_myellow);
            holder.textViewOption.setTextColor(Color.parseColor("#3c1518"));
        } else if (remainder == 1) {
            holder.schoollayout.setBackgroundResource(R.drawable.card_edge_orange);
            holder.textViewOption.setTextColor(Color.parseColor("#f2f8f8"));
        } else if (remainder == 2) {
            holder.schoollayout.setBackgroundResource(R.drawable.card_edge_purple);
            holder.textViewOption.setTextColor(Color.parseColor("#dad2d8"));
        } else if (remainder == 3) {
            holder.schoollayout.setBackgroundResource(R.drawable.card_edge_blue);
            holder.textViewOption.setTextColor(Color.parseColor("#0b0a07"));
        }


    }

    @Override
    public int getItemCount() {
        // Only Options is counted; Image is read at the same positions and must keep up.
        return Options.size();
    }

    /**
     * Receives the position of the tapped card. It is called before the built-in action for that
     * label runs.
     */
    public interface onItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Finds the three child views once for each inflated row, so binding does not search the
     * layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewOption;
        public RelativeLayout schoollayout;
        public ImageView imgview;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewOption = itemView.findViewById(R.id.textViewOption);
            schoollayout = itemView.findViewById(R.id.schoollayout);
            imgview = itemView.findViewById(R.id.imgView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // getAdapterPosition returns NO_POSITION while the item is being removed
                        // or has not been laid out yet, and such taps are ignored.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            itemClickListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }
}
