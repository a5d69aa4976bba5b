/*
 * Robolectric tests of the Karadi Path video screens, checked against the server's karadivideos
 * table. They cover the path menu, upload checks and duplicate refusal, the teacher library with
 * search and state kept across back, and settings that disable, enable, delete and open a video.
 * They also cover loading dialogs closing on network failure, an update of a vanished row, and the
 * student and parent tutorial views. The private helpers poll with idleUntil, so each step waits
 * for its asynchronous load rather than a fixed delay. video reads a row by Id straight from the
 * server database.
 */
package com.ec.dbleducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

public class KaradiTest extends UiTestBase {

    /**
     * Logs in as teacher T100 of Chry2 and reaches KaradiPath through its Schools entry.
     */
    private KaradiPath karadiPath() {
        loggedInAsTeacher("Chry2", "T100");
        Schools schools = open(Schools.class);
        clickEntry(schools, "Karadi Path Video");
        return next(schools, KaradiPath.class);
    }

    /**
     * Waits until the text appears among the spinner's items, then selects it. The loop does not
     * stop at the first match, so with duplicates the last one is selected.
     */
    private static void select(Activity screen, int spinnerId, String text) {
        Spinner spinner = screen.findViewById(spinnerId);
        idleUntil(() -> {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).equals(text)) {
                    return true;
                }
            }
            return false;
        });
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(text)) {
                spinner.setSelection(i);
            }
        }
        // Runs 100 ms of main-looper time so the selection listener and any work it posts take
        // effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Picks the level and waits for its sessions; returns the session spinner. */
    private static Spinner level(Activity screen, String level) {
        Spinner sessions = screen.findViewById(R.id.utubesession);
        // The adapter is noted before the level changes, so the wait below ends only once a new
        // session adapter has been set for that level.
        Object before = sessions.getAdapter();
        select(screen, R.id.utubelevel, level);
        idleUntil(() -> sessions.getAdapter() != before);
        return sessions;
    }

    private static void choose(Activity screen, String level, String session) {
        level(screen, level);
        select(screen, R.id.utubesession, session);
    }

    private static RecyclerView list(Activity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Waits until the list is visible, has an adapter with exactly the expected row count, has
        // laid out at least one child, and has no layout pending, so rows can be clicked or read.
        idleUntil(() -> list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0
                && !list.isLayoutRequested());
        return list;
    }

    private static View rowView(Activity screen, int rows, int position, int id) {
        RecyclerView list = list(screen, rows);
        // Scrolls first because a holder exists only for a laid-out row; for example, position 2
        // of a three-row list may be off screen.
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void waitText(Activity screen, String text) {
        idleUntil(() -> findText(screen, text) != null);
    }

    private static String started(Activity from) {
        // Returns the class name of the next activity this screen started.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private Map<String, String> video(String id) {
        List<Map<String, String>> rows = server.db().where("karadivideos", "Id", id);
        // Returns null when no row has the Id, which the delete test relies on.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Test
    public void karadiPathOpensUploadLibraryAndSettings() {
        KaradiPath path = karadiPath();
        findText(path, "Upload Karadi Video").performClick();
        next(path, KaradiVideoUpload.class);
        // Saved positions are set first, so the test can check that opening the library clears
        // lvlposition and BackCalled.
        prefs().edit().putString("lvlposition", "1").putString("sessionposition", "1").putString("BackCalled", "BackCalled").commit();
        findText(path, "Karadi Video Library").performClick();
        assertNull(prefs().getString("lvlposition", null));
        assertNull(prefs().getString("BackCalled", null));
        next(path, KaradiVideoLibrary.class);
        prefs().edit().putString("sessionposition", "1").commit();
        findText(path, "Karadi Video Settings").performClick();
        // Opening settings clears sessionposition, set again just above.
        assertNull(prefs().getString("sessionposition", null));
        next(path, KaradiVideoSettings.class);
        path.onBackPressed();
        assertEquals(Schools.class.getName(), started(path));
    }

    @Test
    public void uploadChecksSendsAndRefusesAVideoAlreadyThere() {
        KaradiPath path = karadiPath();
        findText(path, "Upload Karadi Video").performClick();
        KaradiVideoUpload upload = next(path, KaradiVideoUpload.class);
        EditText url = upload.findViewById(R.id.txtUrl);
        EditText desc = upload.findViewById(R.id.txtDescription);
        View send = upload.findViewById(R.id.btnSend);
        select(upload, R.id.utubelevel, "Level 2");
        // With a level but no session chosen, the first check still fails.
        send.performClick();
        snackbar(upload, "Please Fill All the Fields");
        select(upload, R.id.utubesession, "Session 1");
        send.performClick();
        snackbar(upload, "Please Enter Video Url");
        // A non-youtu.be link is refused before the description is checked.
        url.setText("https://www.example.com/v/1");
        send.performClick();
        snackbar(upload, "Please Enter Video Url from Youtube");
        url.setText("https://youtu.be/karadinew07");
        send.performClick();
        snackbar(upload, "Please Enter Video Description");

        desc.setText("Animal sounds");
        send.performClick();
        snackbar(upload, "Data Sent.");
        // The accepted upload is stored as row Id 7.
        Map<String, String> row = video("7");
        // The stored row keeps level, session, link and description as entered, starts as Enable,
        // and records the logged-in teacher's name.
        assertEquals("[Level 2, Session 1, https://youtu.be/karadinew07, Animal sounds, Enable, Asha Rao]",
                List.of(row.get("Karadi_Level"), row.get("Karadi_Session"), row.get("Karadi_VideoURL"),
                        row.get("Karadi_VideoDescription"), row.get("Karadi_VideoStatus"), row.get("teachername")).toString());

        // This link already exists in the table, so the server refuses it and the row count stays
        // at seven.
        url.setText("https://youtu.be/karadirhyme1");
        send.performClick();
        snackbar(upload, "This video is already uploaded.");
        assertEquals(7, server.db().table("karadivideos").size());
    }

    @Test
    public void libraryListsTheTeachersVideosSearchesAndPlaysOne() {
        // Rewrites video 4's link into the watch?v= form, so the detail screen must play a link in
        // that form too.
        video("4").put("Karadi_VideoURL", "https://www.youtube.com/watch?v=karadisound4");
        KaradiPath path = karadiPath();
        findText(path, "Karadi Video Library").performClick();
        KaradiVideoLibrary library = next(path, KaradiVideoLibrary.class);
        choose(library, "Level 2", "Session 1");
        // Level 2 / Session 1 has no rows in the library, so the empty-state image shows.
        idleUntil(() -> library.findViewById(R.id.iv_nvf).isShown());

        choose(library, "Level 1", "Session 1");
        list(library, 3);
        for (String d : new String[]{"Rhyme time with Karadi", "Story of the clever crow", "New words in English"}) {
            waitText(library, d);
        }
        ((SearchView) library.findViewById(R.id.srch_view)).setQuery("CROW", false);
        list(library, 1);
        clickEntry(library, "Story of the clever crow");
        VideoDetailKaradi detail = next(library, VideoDetailKaradi.class);
        for (String t : new String[]{"Playing video karadicrow02", "Level 1", "Session 1", "Story of the clever crow"}) {
            waitText(detail, t);
        }
        detail.onBackPressed();
        KaradiVideoLibrary back = next(detail, KaradiVideoLibrary.class);
        // After back the library returns to Level 1 / Session 1 with all three rows, not the
        // search result.
        list(back, 3);

        select(back, R.id.utubesession, "Session 2");
        list(back, 1);
        clickEntry(back, "Playing with sounds");
        VideoDetailKaradi sounds = next(back, VideoDetailKaradi.class);
        waitText(sounds, "Playing video karadisound4");
        sounds.onBackPressed();
        KaradiVideoLibrary restored = next(sounds, KaradiVideoLibrary.class);
        RecyclerView shown = list(restored, 1);
        Object rows = shown.getAdapter();
        // Changing only the level resets the session spinner to its placeholder. The rows already
        // shown keep the same adapter, and the empty image stays hidden.
        Spinner sessions = level(restored, "Level 2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Select Session", sessions.getSelectedItem());
        assertSame(rows, shown.getAdapter());
        assertFalse(restored.findViewById(R.id.iv_nvf).isShown());
    }

    @Test
    public void settingsDisableEnableDeleteAndDetail() {
        // Rewrites video 2's link into the watch?v= form for the settings detail screen.
        video("2").put("Karadi_VideoURL", "https://www.youtube.com/watch?v=karadicrow02");
        KaradiPath path = karadiPath();
        findText(path, "Karadi Video Settings").performClick();
        KaradiVideoSettings settings = next(path, KaradiVideoSettings.class);
        choose(settings, "Level 1", "Session 1");
        // A row whose video is enabled offers "Disable Video"; after the change the screen
        // restarts and the same row offers "Enable Video".
        TextView disable = (TextView) rowView(settings, 3, 0, R.id.tvDisable);
        assertEquals("Disable Video", disable.getText().toString());
        disable.performClick();
        snackbar(settings, "This video is Disabled.");
        assertEquals("Disable", video("1").get("Karadi_VideoStatus"));

        KaradiVideoSettings again = nextWhenStarted(settings, KaradiVideoSettings.class);
        TextView enable = (TextView) rowView(again, 3, 0, R.id.tvDisable);
        assertEquals("Enable Video", enable.getText().toString());
        enable.performClick();
        snackbar(again, "This video is Enabled.");
        assertEquals("Enable", video("1").get("Karadi_VideoStatus"));

        KaradiVideoSettings third = nextWhenStarted(again, KaradiVideoSettings.class);
        // Deletes the third row after confirming with the dialog's yes button, then checks that
        // row Id 3 is gone from the table.
        rowView(third, 3, 2, R.id.tvDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        snackbar(third, "This video is Deleted.");
        assertNull(video("3"));

        KaradiVideoSettings fourth = nextWhenStarted(third, KaradiVideoSettings.class);
        // With two rows left, the second row's thumbnail opens the detail screen for the crow
        // video.
        rowView(fourth, 2, 1, R.id.imageUtube).performClick();
        KaradiVideoSettingsDetail detail = next(fourth, KaradiVideoSettingsDetail.class);
        for (String t : new String[]{"Playing video karadicrow02", "Level 1", "Session 1", "Story of the clever crow", "Status: Enable"}) {
            waitText(detail, t);
        }
        detail.onBackPressed();
        list(next(detail, KaradiVideoSettings.class), 2);
        fourth.onBackPressed();
        assertEquals(KaradiPath.class.getName(), started(fourth));
    }

    @Test
    public void requestsThatFailOnTheNetworkCloseTheirLoadingDialog() {
        KaradiPath path = karadiPath();
        findText(path, "Karadi Video Library").performClick();
        KaradiVideoLibrary library = next(path, KaradiVideoLibrary.class);
        level(library, "Level 1");
        // Stops the server so each request below fails on the network; loadingCloses checks that
        // each screen's dialog is dismissed anyway.
        server.stop();
        select(library, R.id.utubesession, "Session 1");
        loadingCloses();
        select(library, R.id.utubelevel, "Level 2");
        loadingCloses();
        // Both the library and upload screens are reopened while the server is down, so their
        // first loads fail too.
        findText(path, "Karadi Video Library").performClick();
        next(path, KaradiVideoLibrary.class);
        loadingCloses();
        findText(path, "Upload Karadi Video").performClick();
        next(path, KaradiVideoUpload.class);
        loadingCloses();
    }

    @Test
    public void updateOfAVideoGoneFromTheServerFails() {
        KaradiPath path = karadiPath();
        findText(path, "Karadi Video Settings").performClick();
        KaradiVideoSettings settings = next(path, KaradiVideoSettings.class);
        choose(settings, "Level 1", "Session 2");
        View disable = rowView(settings, 1, 0, R.id.tvDisable);
        // Removes row 4 from the server after its row is on screen, so the disable request names a
        // video the server no longer has.
        server.db().table("karadivideos").remove(video("4"));
        disable.performClick();
        snackbar(settings, "Failed.");
        // On "Failed." the settings screen does not restart itself.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void studentSeesTheSchoolsEnabledVideosAndPlaysOne() {
        loggedInAsStudent("students", "Chry2", "S200");
        Schools schools = open(Schools.class);
        clickEntry(schools, "My Dashboard");
        StudentDashboard dashboard = next(schools, StudentDashboard.class);
        // Waits until the dashboard has stored rows in StudentSqlite before tapping the Karadi
        // entry.
        idleUntil(() -> new StudentSqlite(dashboard).numberOfRows() > 0);
        clickEntry(dashboard, "Karadi Path Video Section");
        KaradiVideoTutorial tutorial = next(dashboard, KaradiVideoTutorial.class);
        choose(tutorial, "Level 1", "Session 1");
        list(tutorial, 3);
        // The student's Level 1 / Session 1 list shows "Action song for the class" as its third
        // row, where the teacher library showed "New words in English".
        for (String d : new String[]{"Rhyme time with Karadi", "Story of the clever crow", "Action song for the class"}) {
            waitText(tutorial, d);
        }
        ((SearchView) tutorial.findViewById(R.id.srch_view)).setQuery("song", false);
        list(tutorial, 1);
        clickEntry(tutorial, "Action song for the class");
        VideoDetailKaradi detail = next(tutorial, VideoDetailKaradi.class);
        waitText(detail, "Playing video karadiact05");
        detail.onBackPressed();
        KaradiVideoTutorial back = next(detail, KaradiVideoTutorial.class);
        list(back, 3);
        back.onBackPressed();
        assertEquals(StudentDashboard.class.getName(), started(back));
    }

    @Test
    public void parentsTutorialGoesBackToTheParentDashboard() {
        // A parent logs in by phone number and opens the tutorial directly.
        loggedInAsStudent("parents", "Chry2", "9822200200");
        KaradiVideoTutorial tutorial = open(KaradiVideoTutorial.class);
        choose(tutorial, "Level 1", "Session 2");
        list(tutorial, 1);
        tutorial.onBackPressed();
        assertEquals(ParentDashboard.class.getName(), started(tutorial));
        // Back from the parent's tutorial goes to ParentDashboard and clears the saved
        // classposition.
        assertNull(prefs().getString("classposition", null));
    }
}
