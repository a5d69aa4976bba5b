/*
 * Lets a student submit a homework photo for one subject of their class. onCreate fills the
 * subject spinner and wires two buttons. The choose button opens the system picker;
 * onActivityResult reads the picked image, stores it base64 in photo and previews it. The send
 * button checks for a subject and a photo before calling sendHomework. A successful submit clears
 * photo and the preview, so each further submit needs a fresh pick.
 */
package com.ec.dbleducation;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * Sends a photo of the student's homework, chosen with the system picker, for a subject of the
 * student's class to SEND_HW_URL.
 */
public class StudentHomeworkPanel extends AppCompatActivity {
    /**
     * Request code matched in onActivityResult; results carrying any other code are ignored there.
     */
    static final int PICK_PHOTO = 1;
    Spinner hwsubject;
    ImageView iv_homework;
    /**
     * Element 0 is sent as the class and element 1 as the section; a null element is sent as an
     * empty string.
     */
    String[] stdSec;
    /** The chosen photo, base64, or null while none is chosen. */
    String photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_homework_panel);
        getSupportActionBar().hide();
        hwsubject = findViewById(R.id.hwsubject);
        iv_homework = findViewById(R.id.iv_homework);
        stdSec = StudentDashboard.studentClass(this);

        findViewById(R.id.choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO);
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the placeholder, and a spinner with no items reports -1, so
                // sending waits until the subject list has loaded and a real subject is chosen.
                if (hwsubject.getSelectedItemPosition() <= 0) {
                    Toast.makeText(StudentHomeworkPanel.this, "Please select a subject", Toast.LENGTH_LONG).show();
                } else if (photo == null) {
                    Toast.makeText(StudentHomeworkPanel.this, "Please choose a photo of your homework", Toast.LENGTH_LONG).show();
                } else {
                    sendHomework();
                }
            }
        });

        Map<String, String> params = StudentDashboard.params(this, "MenuKey", "MenuKey");
        params.put("DBClass", stdSec[0] == null ? "" : stdSec[0]);
        StudentDashboard.post(this, ApiClass.GET_SUBJECTLST_URL, params, new StudentDashboard.Rows() {
            public void onRows(JSONArray result) throws JSONException {
                ArrayList<String> subjects = new ArrayList<>();
                // The placeholder takes position 0 so that real subjects start at 1, which the
                // send check relies on.
                subjects.add("Select Subject");
                for (int i = 0; i < result.length(); i++) {
                    subjects.add(result.getJSONObject(i).getString("Subject"));
                }
                hwsubject.setAdapter(new ArrayAdapter<String>(StudentHomeworkPanel.this, R.layout.spinner_tv, subjects));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a content URI are ignored, leaving any earlier photo
        // in place.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The stream is closed on every path; a URI that cannot be opened throws
            // FileNotFoundException, an IOException, and so reaches the catch below.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // Copies until read returns -1; a 20000-byte image takes reads of 8192, 8192 and
                // 3616 bytes.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                byte[] bytes = out.toByteArray();
                // NO_WRAP gives a single line of text; each 3 bytes become 4 characters, so 20000
                // bytes become 26668 characters.
                photo = Base64.encodeToString(bytes, Base64.NO_WRAP);
                // Bytes that are not a decodable image give a null bitmap and a blank preview,
                // while photo still holds them.
                iv_homework.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            } catch (IOException e) {
                Toast.makeText(this, "The photo could not be read", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void sendHomework() {
        Map<String, String> params = StudentDashboard.params(this, "MenuKey", "MenuKey", "AdmissionNo", "AdmsnNo",
                "BlockNo", "BlockNo", "StudentName", "Name");
        params.put("StudClass", stdSec[0] == null ? "" : stdSec[0]);
        params.put("StudSec", stdSec[1] == null ? "" : stdSec[1]);
        params.put("Subject", hwsubject.getSelectedItem().toString());
        // Not null here, as the send listener checks photo before calling this method.
        params.put("Image", photo);
        StudentDashboard.post(this, ApiClass.SEND_HW_URL, params, new StudentDashboard.Rows() {
            public void onRows(JSONArray result) throws JSONException {
                if (result.getJSONObject(0).getString("Message").equals("Success")) {
                    Toast.makeText(StudentHomeworkPanel.this, "Homework submitted", Toast.LENGTH_LONG).show();
                    photo = null;
                    iv_homework.setImageDrawable(null);
                } else {
                    Toast.makeText(StudentHomeworkPanel.this, "Homework not submitted, try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        StudentDashboard.backToDashboard(this);
    }
}
