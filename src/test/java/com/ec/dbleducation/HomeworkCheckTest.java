/*
 * Robolectric tests of the homework check screen. A teacher's remark marks a submission Checked,
 * an empty remark is refused, the photo opens full screen, and a student sees the stored remark
 * without the remark form. The submission helper logs in as teacher T100 of Chry2, opens Check &
 * View Homework, selects the first real class and taps the entry with the given text. The tests
 * then read the server's homework table to confirm what the screen sent.
 */
package com.ec.dbleducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

public class HomeworkCheckTest extends UiTestBase {

    /** Teacher Chry2 T100 opens Check & View Homework from Schools, picks class 5 and taps a submission. */
    private StudentHomeWorkDetail submission(String entry) {
        loggedInAsTeacher("Chry2", "T100");
        Schools schools = open(Schools.class);
        clickEntry(schools, "Check & View Homework");
        TeacherHomeworkPanel panel = next(schools, TeacherHomeworkPanel.class);
        Spinner classes = panel.findViewById(R.id.hwclass);
        // Waits until the class spinner holds more than its placeholder before choosing index 1.
        idleUntil(() -> classes.getCount() > 1);
        classes.setSelection(1);
        // Runs queued main-thread work so the selection listener fires and the submissions load
        // before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        clickEntry(panel, entry);
        return next(panel, StudentHomeWorkDetail.class);
    }

    @Test
    public void teachersRemarkMarksTheHomeworkChecked() {
        // The entry is found by its two-line subject and submission-date text.
        StudentHomeWorkDetail detail = submission("Subject : Maths\nSubmitted at : 2026-11-14");
        idleUntil(() -> findText(detail, "Status : Pending") != null);
        assertNotNull(findText(detail, "Kiran Patil"));
        ((EditText) detail.findViewById(R.id.etRemark)).setText("Neat work.");
        detail.findViewById(R.id.btnRemark).performClick();
        idleUntil(() -> findText(detail, "Remark : Neat work.") != null);
        assertNotNull(findText(detail, "Status : Checked"));
        Map<String, String> hw = server.db().where("homework", "AdmissionNo", "A200", "Subject", "Maths").get(0);
        // Status, remark and checked date are compared as one "|"-joined string; the checked date
        // must be today's date.
        assertEquals("Checked|Neat work.|" + LocalDate.now(), hw.get("Status") + "|" + hw.get("Remark") + "|" + hw.get("CheckedDate"));
        detail.onBackPressed();
        next(detail, TeacherHomeworkPanel.class);
    }

    @Test
    public void emptyRemarkRefusedAndPhotoOpensFullScreen() {
        StudentHomeWorkDetail detail = submission("Lata Joshi");
        ImageView photo = detail.findViewById(R.id.ivPhoto);
        idleUntil(() -> photo.getDrawable() != null);
        detail.findViewById(R.id.btnRemark).performClick();
        // The empty remark is refused with a toast, and the server row stays Pending.
        assertEquals("Please write a remark.", ShadowToast.getTextOfLatestToast());
        Map<String, String> hw = server.db().where("homework", "AdmissionNo", "A201").get(0);
        assertEquals("Pending", hw.get("Status"));
        photo.performClick();
        ResultImage full = next(detail, ResultImage.class);
        // The full-screen view receives the stored Photo value unchanged as its extra.
        assertEquals(hw.get("Photo"), full.getIntent().getStringExtra("myimage"));
    }

    @Test
    public void studentSeesTheRemarkButWritesNone() {
        loggedInAsStudent("students", "Chry2", "S200");
        // as GetStudentHomeworkPanelAdapater stores them
        prefs().edit().putString("StudentName", "Kiran Patil").putString("AdmissionNo", "A200").putString("BlockNo", "B1")
                .putString("StudSub", "Science").putString("HomeWorkUploadDate", "2026-11-11").commit();
        // Opened directly, since the preferences above already name the submission to show.
        StudentHomeWorkDetail detail = open(StudentHomeWorkDetail.class);
        idleUntil(() -> findText(detail, "Remark : Well labelled.") != null);
        // For a student the remark input area is hidden, though the existing remark is shown.
        assertEquals(View.GONE, detail.findViewById(R.id.remarklayout).getVisibility());
        detail.onBackPressed();
        // Back from the student's view goes to StudentViewSubmitHw rather than the teacher panel.
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(StudentViewSubmitHw.class.getName(), back.getComponent().getClassName());
    }
}
