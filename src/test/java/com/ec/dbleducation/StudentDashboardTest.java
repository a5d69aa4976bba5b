/*
 * Tests the dashboard that a logged-in student or parent of Chry2 opens from My Dashboard, and the
 * screens behind its entries. These are the profile sheet, results, general and e-learning videos,
 * the question-answer panel, notices, and homework submission and viewing. The dashboard helper
 * waits until StudentSqlite holds the fetched details. Server tables are edited before screens
 * open to create the empty and missing cases, and submissions are checked by querying those
 * tables. assertBackTo checks only which activity back starts, without creating it.
 */
package com.ec.dbleducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

public class StudentDashboardTest extends UiTestBase {

    /** Logs in on Chry2 (S200, or parent 9822200200), opens Schools, "My Dashboard", waits for the details. */
    private StudentDashboard dashboard(String table, String appId) {
        loggedInAsStudent(table, "Chry2", appId);
        Schools schools = open(Schools.class);
        clickEntry(schools, "My Dashboard");
        // ParentDashboard is a StudentDashboard, so one helper serves both logins and returns the
        // common type.
        Class<? extends StudentDashboard> screen = table.equals("parents") ? ParentDashboard.class : StudentDashboard.class;
        StudentDashboard dashboard = next(schools, screen);
        StudentSqlite details = new StudentSqlite(dashboard);
        // The details arrive after the dashboard opens; waiting for a stored row keeps later steps
        // from reading an empty store.
        idleUntil(() -> details.numberOfRows() > 0);
        return dashboard;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static void select(Spinner spinner, String item) {
        // getPosition gives -1 for a missing item and 0 for the first one. Waiting for a value
        // above 0 means the item has loaded, but an item at position 0 can never be selected with
        // this helper.
        idleUntil(() -> spinner.getAdapter() != null && ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item) > 0);
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item));
        // Idles so the spinner's selection listener runs, e.g. loading lessons after a subject is
        // chosen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertBackTo(Activity from, Class<? extends Activity> expected) {
        from.onBackPressed();
        // Back starts the previous screen by intent, and only that intent's class name is
        // compared.
        assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void studentDashboardHasEightEntriesStoresDetailsAndGoesBackToSchools() {
        StudentDashboard dashboard = dashboard("students", "S200");
        RecyclerView grid = dashboard.findViewById(R.id.recyclerview);
        // The logged-in student dashboard has exactly the eight entries listed below.
        assertEquals(8, grid.getAdapter().getItemCount());
        for (String entry : new String[]{"My Profile", "Check Your Result", "General Video Tutorials", "E-Learning Video Tutorials",
                "Question-Answer Panel", "Notice Panel", "Karadi Path Video Section", "Homework Section"}) {
            View label = scrollTo(grid, entry);
            // The label's parent is the grid item, and its image must have a drawable for every
            // entry.
            assertNotNull(((android.widget.ImageView) ((View) label.getParent()).findViewById(R.id.image)).getDrawable());
        }
        Cursor row = new StudentSqlite(dashboard).getAllFetchedData();
        assertTrue(row.moveToFirst());
        // Columns 1 to 5 of the stored row hold date of birth, standard, section, contact and
        // email, in that order; column 0 is not checked.
        assertEquals("2014-06-12|5|A|9811100201|kiran@mail.example", row.getString(1) + "|" + row.getString(2) + "|"
                + row.getString(3) + "|" + row.getString(4) + "|" + row.getString(5));

        dashboard.onBackPressed();
        // Back leads to Schools, whose logged-in menu offers My Dashboard.
        Schools schools = next(dashboard, Schools.class);
        assertNotNull(scrollTo(schools.findViewById(R.id.recyclerview), "My Dashboard"));
    }

    @Test
    public void profileSheetShowsTheDetailsAndDashForEmpty() {
        // An empty email on the server is shown as a dash in the profile sheet.
        server.db().where("students", "ApplicationId", "S200").get(0).put("Email", "");
        StudentDashboard dashboard = dashboard("students", "S200");
        clickEntry(dashboard, "My Profile");
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Kiran Patil", text(sheet, R.id.tv_dia_name));
        assertEquals("A200", text(sheet, R.id.tv_dia_applicationid));
        assertEquals("2014-06-12", text(sheet, R.id.tv_dia_dob));
        assertEquals("5", text(sheet, R.id.tv_dia_std));
        assertEquals("A", text(sheet, R.id.tv_dia_section));
        assertEquals("9811100201", text(sheet, R.id.tv_dia_contact));
        assertEquals("-", text(sheet, R.id.tv_dia_email));
    }

    @Test
    public void profileSheetBeforeAnyDetailsArriveShowsTheLoginAndDashes() {
        loggedInAsStudent("students", "Chry2", "S200");
        // With the server stopped no details arrive. After the loading ends, the sheet falls back
        // to showing the login id as the contact and a dash for the other fields.
        server.stop();
        Schools schools = open(Schools.class);
        clickEntry(schools, "My Dashboard");
        StudentDashboard dashboard = next(schools, StudentDashboard.class);
        loadingCloses();
        clickEntry(dashboard, "My Profile");
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("S200", text(sheet, R.id.tv_dia_contact));
        assertEquals("-", text(sheet, R.id.tv_dia_dob));
    }

    @Test
    public void resultsListTestSubjectAndMarksOrSayNone() {
        StudentDashboard dashboard = dashboard("students", "S200");
        clickEntry(dashboard, "Check Your Result");
        StudentResult result = next(dashboard, StudentResult.class);
        // Each result row reads as test, subject, then marks out of the total, e.g. 18/20.
        idleUntil(() -> findText(result, "Unit Test 1, Science : 18/20") != null);
        assertNotNull(findText(result, "Unit Test 1, Maths : 15/20"));
        assertBackTo(result, StudentDashboard.class);

        // Clearing the results table makes the next results screen show the "No Result Found"
        // toast and an empty list.
        server.db().table("results").clear();
        clickEntry(dashboard, "Check Your Result");
        StudentResult none = next(dashboard, StudentResult.class);
        idleUntil(() -> "No Result Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) none.findViewById(R.id.listView)).getCount());
    }

    @Test
    public void parentDashboardFetchesTheChildAndItsResults() {
        StudentDashboard dashboard = dashboard("parents", "9822200200");
        // For a parent, element 0 of studentClass is the standard of the child whose details were
        // fetched.
        assertEquals("5", StudentDashboard.studentClass(dashboard)[0]);
        clickEntry(dashboard, "Check Your Result");
        StudentResult result = next(dashboard, StudentResult.class);
        idleUntil(() -> findText(result, "Unit Test 1, Science : 18/20") != null);
        // With a parent logged in, back from results returns to ParentDashboard.
        assertBackTo(result, ParentDashboard.class);
    }

    @Test
    public void generalVideosOfTheLessonOpenVideoDetail() {
        StudentDashboard dashboard = dashboard("students", "S200");
        clickEntry(dashboard, "General Video Tutorials");
        VideoTutorial videos = next(dashboard, VideoTutorial.class);
        select(videos.findViewById(R.id.utubesubject), "Science");
        // The lesson spinner is filled only after a subject is selected; select waits for the
        // lesson to appear.
        select(videos.findViewById(R.id.txtLesson1), "1. Plants Around Us");
        idleUntil(() -> findText(videos, "Leaves") != null);
        // Only videos of the chosen lesson are listed.
        assertNull(findText(videos, "Roots"));
        clickEntry(videos, "Leaves");
        VideoDetail detail = next(videos, VideoDetail.class);
        // The detail screen names the video id it plays, the same id the question-answer test
        // finds in preferences.
        assertNotNull(findText(detail, "Playing video plantleaf01"));
        assertNotNull(findText(detail, "Leaves"));
        assertBackTo(detail, VideoTutorial.class);
        assertBackTo(videos, StudentDashboard.class);
    }

    @Test
    public void eLearningVideosComeFromTheirOwnListAndNoneShowsNotFound() {
        StudentDashboard dashboard = dashboard("students", "S200");
        clickEntry(dashboard, "E-Learning Video Tutorials");
        VideoTutorial videos = next(dashboard, VideoTutorial.class);
        select(videos.findViewById(R.id.utubesubject), "Science");
        select(videos.findViewById(R.id.txtLesson1), "1. Plants Around Us");
        // E-learning videos come from a list of their own: Seeds is shown here for the same lesson
        // that lists Leaves in the general videos.
        idleUntil(() -> findText(videos, "Seeds") != null);
        select(videos.findViewById(R.id.utubesubject), "Maths");
        select(videos.findViewById(R.id.txtLesson1), "1. Fractions");
        // A lesson without e-learning videos shows the not-found image instead of rows.
        idleUntil(() -> videos.findViewById(R.id.iv_nvf).getVisibility() == View.VISIBLE);
    }

    @Test
    public void answeredQuestionsOpenTheVideoWhoseBackReturnsHere() {
        StudentDashboard dashboard = dashboard("students", "S200");
        clickEntry(dashboard, "Question-Answer Panel");
        StudentQAPanel panel = next(dashboard, StudentQAPanel.class);
        assertNotNull(scrollTo(panel.findViewById(R.id.recyclerview), "Que : Do seeds need light?"));
        // Exactly two questions are listed for this student.
        assertEquals(2, ((RecyclerView) panel.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        clickEntry(panel, "Que : Do all plants have leaves?");
        VideoQADetails video = next(panel, VideoQADetails.class);
        assertEquals("StudAnsPanel", prefs().getString("QAKey", null));
        // Opening a question stores QAKey and the question's video id in preferences before the
        // video screen starts; back from that screen returns to the panel.
        assertEquals("plantleaf01", prefs().getString("QAVideo", null));
        assertBackTo(video, StudentQAPanel.class);
        assertBackTo(panel, StudentDashboard.class);
    }

    @Test
    public void noticesOfTodayForAllOrTheClass() {
        StudentDashboard dashboard = dashboard("students", "S200");
        clickEntry(dashboard, "Notice Panel");
        StudentNoticePanel notices = next(dashboard, StudentNoticePanel.class);
        idleUntil(() -> findText(notices, "Notice : School reopens on Monday") != null);
        assertNotNull(findText(notices, "Homework (Science) : Draw a leaf and label it"));
        // Exactly two notices are shown: one general notice and one homework notice for the class.
        assertEquals(2, ((ListView) notices.findViewById(R.id.listView)).getCount());
        assertBackTo(notices, StudentDashboard.class);
    }

    private StudentHomeworkPanel homeworkPanel() {
        StudentDashboard dashboard = dashboard("students", "S200");
        clickEntry(dashboard, "Homework Section");
        // Homework Section opens a dialog. Its submit view leads to the upload panel, and
        // viewstudhw leads to the list of submissions.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        return next(dashboard, StudentHomeworkPanel.class);
    }

    @Test
    public void homeworkPhotoFromThePickerIsSent() throws Exception {
        StudentHomeworkPanel panel = homeworkPanel();
        select(panel.findViewById(R.id.hwsubject), "Science");
        panel.findViewById(R.id.choose).performClick();
        // Choose photo starts an ACTION_GET_CONTENT request for a result; the test answers that
        // same request with the Uri of a file it writes.
        ShadowActivity.IntentForResult picker = shadowOf(panel).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File picture = new File(panel.getCacheDir(), "homework.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A tiny 8x8 PNG in the cache dir gives known bytes to compare with what the server
            // receives.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(panel).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        panel.findViewById(R.id.send).performClick();
        idleUntil(() -> "Homework submitted".equals(ShadowToast.getTextOfLatestToast()));

        // The submission is stored as Pending under the student's admission number and the chosen
        // subject, and exactly one such row must exist.
        List<Map<String, String>> sent = server.db().where("homework", "AdmissionNo", "A200", "Status", "Pending", "Subject", "Science");
        assertEquals(1, sent.size());
        assertEquals("Kiran Patil|5|A", sent.get(0).get("StudentName") + "|" + sent.get(0).get("StudClass") + "|" + sent.get(0).get("StudSec"));
        Map<String, String> photo = server.db().where("hwphotos", "Photo", sent.get(0).get("Photo")).get(0);
        // The image is sent as Base64 with no line wraps. It is stored under a path that starts
        // with the API header followed by "img/", and the homework row's Photo field holds that
        // path.
        assertEquals(Base64.encodeToString(Files.readAllBytes(picture.toPath()), Base64.NO_WRAP), photo.get("Image"));
        assertTrue(photo.get("Photo").startsWith(ApiClass.myapiheaderString + "img/"));
    }

    @Test
    public void homeworkWithoutSubjectOrPhotoIsRefused() {
        int submissions = server.db().table("homework").size();
        StudentHomeworkPanel panel = homeworkPanel();
        // Waiting for the subjects to load means the first send is refused for a missing choice,
        // not for an empty spinner.
        idleUntil(() -> ((Spinner) panel.findViewById(R.id.hwsubject)).getCount() > 1);
        panel.findViewById(R.id.send).performClick();
        assertEquals("Please select a subject", ShadowToast.getTextOfLatestToast());
        select(panel.findViewById(R.id.hwsubject), "Maths");
        panel.findViewById(R.id.send).performClick();
        // The subject is checked before the photo; with a subject chosen, the missing photo is
        // refused next.
        assertEquals("Please choose a photo of your homework", ShadowToast.getTextOfLatestToast());
        // Neither refused send added a homework row.
        assertEquals(submissions, server.db().table("homework").size());
        assertBackTo(panel, StudentDashboard.class);
    }

    @Test
    public void submittedHomeworkRowOpensItsDetail() {
        StudentDashboard dashboard = dashboard("students", "S200");
        clickEntry(dashboard, "Homework Section");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.viewstudhw).performClick();
        StudentViewSubmitHw list = next(dashboard, StudentViewSubmitHw.class);
        idleUntil(() -> findText(list, "Maths") != null);
        assertNotNull(findText(list, "Status : Checked"));
        clickEntry(list, "Science");
        // Clicking a submission stores its student, class, subject and upload date in preferences
        // before the detail screen starts.
        assertEquals("Kiran Patil|A200|B1|5|A|Science|2026-11-11", prefs().getString("StudentName", null) + "|"
                + prefs().getString("AdmissionNo", null) + "|" + prefs().getString("BlockNo", null) + "|"
                + prefs().getString("StudClass", null) + "|" + prefs().getString("StudSec", null) + "|"
                + prefs().getString("StudSub", null) + "|" + prefs().getString("HomeWorkUploadDate", null));
        StudentHomeWorkDetail detail = next(list, StudentHomeWorkDetail.class);
        // The detail screen loads the teacher's remark and the submission time after it opens, so
        // the test waits for them.
        idleUntil(() -> findText(detail, "Remark : Well labelled.") != null);
        assertNotNull(findText(detail, "Submitted at : 2026-11-11 10:15"));
        // Back from the submissions list goes straight to the dashboard.
        assertBackTo(list, StudentDashboard.class);
    }
}
