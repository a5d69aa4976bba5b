/*
 * Drives the General and E-Learning video screens under Robolectric against the stub school
 * server, logged in as teacher Chry2 T100. section opens Schools and taps a section entry. entry
 * taps a labelled row and opens the screen that the tap started. pick fills the class, subject and
 * lesson spinners in that order, waiting for each list to load. row finds a list row so that a
 * button inside it can be clicked. video and question read stub database rows, and some tests edit
 * those rows before a screen loads them.
 */
package com.ec.dbleducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class VideoSectionTest extends UiTestBase {
    /**
     * Labels of the two Schools entries that lead to the two dashboards.
     */
    private static final String GENERAL = "General Videos Section", ELEARN = "E-Learning Videos Section";

    /** Schools, logged in as teacher Chry2 T100, then the given section. */
    private <T extends Activity> T section(String entry, Class<T> dashboard) {
        loggedInAsTeacher("Chry2", "T100");
        Schools schools = open(Schools.class);
        clickEntry(schools, entry);
        return next(schools, dashboard);
    }

    /**
     * next fails if the tap started no screen or a screen of another class.
     */
    private static <T extends Activity> T entry(Activity from, String text, Class<T> screen) {
        clickEntry(from, text);
        return next(from, screen);
    }

    private static int indexOf(Spinner spinner, String item) {
        // Checking the adapter in the loop condition gives -1 while the spinner has no adapter
        // yet, so pick keeps waiting instead of failing.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).equals(item)) {
                return i;
            }
        }
        return -1;
    }

    private static void pick(Activity screen, String... classSubjectLesson) {
        // Ids in the order class, subject, lesson. Passing fewer names sets only the first
        // spinners, as pick(third, "6") sets only the class.
        int[] ids = {R.id.utubeclass, R.id.utubesubject, R.id.txtLesson1};
        for (int i = 0; i < classSubjectLesson.length; i++) {
            Spinner spinner = screen.findViewById(ids[i]);
            String item = classSubjectLesson[i];
            // Subject and lesson lists may still be loading after the earlier choice, so each
            // spinner waits for its own item.
            idleUntil(() -> indexOf(spinner, item) >= 0);
            spinner.setSelection(indexOf(spinner, item));
            // Idling runs the selection handler, which starts loading the next spinner's list.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The list row showing this text. */
    private static View row(Activity screen, String text) {
        // scrollTo fails the test if the text never shows, so v is not null here. The climb stops
        // at the view whose parent is the RecyclerView, which is the whole row.
        View v = scrollTo(screen.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private Map<String, String> video(String url) {
        // Gives null once the row is gone, as after a delete, whereas question fails when nothing
        // matches.
        return server.db().where("videos", "YT_VideoURL", url).stream().findFirst().orElse(null);
    }

    private Map<String, String> question(String quest) {
        return server.db().where("questions", "quest", quest).get(0);
    }

    @Test
    public void dashboardsOpenTheirScreensForTheirVideos() {
        MyDashboard dash = section(GENERAL, MyDashboard.class);
        assertEquals(4, ((RecyclerView) dash.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        entry(dash, "Upload Video", VideoUpload.class);
        // The General dashboard marks uploads as General; the E-Learning one sets ELearn below.
        assertEquals("General", prefs().getString("VUploadKey", null));
        dash.onBackPressed();
        next(dash, Schools.class);

        ELearning el = section(ELEARN, ELearning.class);
        for (String e : new String[]{"Upload Video", "Your Video Library", "Video Tutorial Settings"}) {
            assertNotNull(scrollTo(el.getWindow().getDecorView(), e));
        }
        // Set beforehand so the test can see that opening the Q&A panel clears it.
        prefs().edit().putString("classposition", "1").commit();
        entry(el, "Question & Answer Panel", TeacherQAPanel.class);
        assertEquals("ELearn", prefs().getString("VUploadKey", null));
        assertNull(prefs().getString("classposition", null));
        el.onBackPressed();
        next(el, Schools.class);
    }

    @Test
    public void uploadChecksItsFieldsAndSendsAnELearningVideo() {
        VideoUpload up = entry(section(ELEARN, ELearning.class), "Upload Video", VideoUpload.class);
        View send = up.findViewById(R.id.btnSend);
        EditText url = up.findViewById(R.id.txtUrl);
        // The checks come in order: all fields, then an empty URL, then a URL form that is refused
        // and cleared, then the description.
        send.performClick();
        snackbar(up, "Please Fill All the Fields");
        pick(up, "5", "Science", "2. Light and Shadow");
        send.performClick();
        snackbar(up, "Please Enter Video Url");
        url.setText("https://www.youtube.com/watch?v=light06");
        send.performClick();
        snackbar(up, "Please Enter Video Url from Youtube");
        assertEquals("", url.getText().toString());
        // The youtu.be form is accepted where the watch?v= form was refused.
        url.setText("https://youtu.be/light06");
        send.performClick();
        snackbar(up, "Please Enter Video Description");

        ((EditText) up.findViewById(R.id.txtTopic)).setText("Shadows");
        ((EditText) up.findViewById(R.id.txtKeywords)).setText("shadow");
        ((EditText) up.findViewById(R.id.txtDescription)).setText("How shadows form");
        send.performClick();
        snackbar(up, "Data Sent.");
        // Compares the whole stored row as one string. Here "2. Light and Shadow" is split into
        // Lesson_No 2 and YT_Lesson "Light and Shadow".
        assertEquals("{MenuKey=Chry2, VUploadKey=ELearn, teachername=Asha Rao, Email=asha@chrysalis.example, myclass=5, "
                + "subject=Science, Lesson_No=2, YT_Lesson=Light and Shadow, YT_Subtopic=Shadows, YT_Keywords=shadow, "
                + "YT_VideoURL=https://youtu.be/light06, YT_VideoDescription=How shadows form, YT_VideoStatus=Enable}",
                video("https://youtu.be/light06").toString());
        // Sending the same URL again is refused, and the table still holds one such row.
        url.setText("https://youtu.be/light06");
        send.performClick();
        snackbar(up, "This video is already uploaded.");
        assertEquals(1, server.db().where("videos", "YT_VideoURL", "https://youtu.be/light06").size());
        up.onBackPressed();
        next(up, ELearning.class);
    }

    @Test
    public void libraryListsSearchesRestoresAndOpensDetail() {
        // Stores this video under the watch?v= form before the library loads; the detail screen
        // still expects the id plantroot02.
        video("https://youtu.be/plantroot02").put("YT_VideoURL", "https://www.youtube.com/watch?v=plantroot02");
        VideoLibrary lib = entry(section(GENERAL, MyDashboard.class), "Your Video Library", VideoLibrary.class);
        // Lesson 2 first, waiting for iv_nvf to show, so the switch to lesson 1 must replace that
        // state with its two videos.
        pick(lib, "5", "Science", "2. Light and Shadow");
        idleUntil(() -> lib.findViewById(R.id.iv_nvf).isShown());
        pick(lib, "5", "Science", "1. Plants Around Us");
        RecyclerView list = lib.findViewById(R.id.recyclerview);
        idleUntil(() -> list.isShown() && list.getAdapter().getItemCount() == 2);
        ((SearchView) lib.findViewById(R.id.srch_view)).setQuery("ROOT", false);
        // The upper-case query ROOT still keeps the Roots video, leaving 1 of the 2.
        assertEquals(1, list.getAdapter().getItemCount());
        // Leaves may stay drawn briefly after the adapter count drops, hence the wait.
        idleUntil(() -> findText(lib, "Leaves") == null);

        // A one-element array lets the lambda record the tapped position. 0 is Roots' place in the
        // filtered list.
        int[] tapped = {-1};
        ((VideoLibraryAdapater) list.getAdapter()).setonItemClickListener(position -> tapped[0] = position);
        clickEntry(lib, "Roots");
        assertEquals(0, tapped[0]);
        VideoDetail detail = next(lib, VideoDetail.class);
        for (String text : new String[]{"Playing video plantroot02", "Plants Around Us", "Roots", "What roots do"}) {
            assertNotNull(text, findText(detail, text));
        }
        detail.onBackPressed();
        next(detail, MyDashboard.class);

        // A new library screen with no picks shows lesson 1 and its two videos again, so the
        // earlier choices are restored.
        VideoLibrary again = open(VideoLibrary.class);
        RecyclerView list2 = again.findViewById(R.id.recyclerview);
        idleUntil(() -> list2.getAdapter() != null && list2.getAdapter().getItemCount() == 2);
        assertEquals("1. Plants Around Us", ((Spinner) again.findViewById(R.id.txtLesson1)).getSelectedItem());
    }

    @Test
    public void settingsDisableAndDeleteReachTheServer() {
        VideoSettings settings = entry(section(GENERAL, MyDashboard.class), "Video Tutorial Settings", VideoSettings.class);
        pick(settings, "5", "Science", "1. Plants Around Us");
        // Searching within the Leaves row clicks that video's button rather than another row's.
        findText(row(settings, "Leaves"), "Disable Video").performClick();
        snackbar(settings, "This video is Disabled.");
        assertEquals("Disable", video("https://youtu.be/plantleaf01").get("YT_VideoStatus"));

        // After the answer the settings screen starts itself anew, so the test waits for that
        // start.
        VideoSettings again = nextWhenStarted(settings, VideoSettings.class);
        // Used here only to wait for the reloaded row and let the earlier snackbar time out.
        snackbar(again, "Leaves");
        assertNotNull(findText(row(again, "Leaves"), "Enable Video"));
        findText(row(again, "Roots"), "Delete Video").performClick();
        // No closes the dialog without deleting; the second tap confirms with yes.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        findText(row(again, "Roots"), "Delete Video").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        snackbar(again, "This video is Delete.");
        assertNull(video("https://youtu.be/plantroot02"));
        VideoSettings third = nextWhenStarted(again, VideoSettings.class);
        snackbar(third, "Leaves");
        assertNull(findText(third, "Roots"));

        // The restored subject belongs to class 5's list; class 6 starts at the placeholder.
        pick(third, "6");
        Spinner subjects = third.findViewById(R.id.utubesubject);
        // Waits for class 6's subjects to load past the placeholder at index 0.
        idleUntil(() -> indexOf(subjects, "English") > 0);
        assertEquals("Select Subject", subjects.getSelectedItem());
    }

    @Test
    public void settingsRequestsThatFailOnTheNetworkCloseTheirLoadingDialog() {
        VideoSettings settings = entry(section(GENERAL, MyDashboard.class), "Video Tutorial Settings", VideoSettings.class);
        pick(settings, "5", "Science", "1. Plants Around Us");
        View disable = findText(row(settings, "Leaves"), "Disable Video");
        // With the server stopped, both the disable request and the lesson list request fail. Each
        // must still close its loading dialog.
        server.stop();
        disable.performClick();
        loadingCloses();
        pick(settings, "5", "Science", "2. Light and Shadow");
        loadingCloses();
    }

    @Test
    public void settingsEnableAnELearningVideoAndShowItsDetail() {
        // The watch?v= form again, which the detail screen below shows in full and plays as
        // fracthalf04.
        video("https://youtu.be/fracthalf04").put("YT_VideoURL", "https://www.youtube.com/watch?v=fracthalf04");
        VideoSettings settings = entry(section(ELEARN, ELearning.class), "Video Tutorial Settings", VideoSettings.class);
        pick(settings, "5", "Maths", "1. Fractions");
        // A disabled video offers Enable Video in its row.
        findText(row(settings, "Halves"), "Enable Video").performClick();
        snackbar(settings, "This video is Enabled.");
        assertEquals("Enable", video("https://www.youtube.com/watch?v=fracthalf04").get("YT_VideoStatus"));

        VideoSettings again = nextWhenStarted(settings, VideoSettings.class);
        snackbar(again, "Halves");
        row(again, "Halves").findViewById(R.id.imageUtube).performClick();
        VideoSettingsDetail detail = next(again, VideoSettingsDetail.class);
        for (String text : new String[]{"Playing video fracthalf04", "1. Fractions", "Halves", "Keywords : half",
                "Cutting a pizza in halves", "https://www.youtube.com/watch?v=fracthalf04", "Status : Enabled"}) {
            assertNotNull(text, findText(detail, text));
        }
        detail.onBackPressed();
        // Going back opens the settings screen again, which lists the video once more.
        snackbar(next(detail, VideoSettings.class), "Halves");
    }

    @Test
    public void answeringAQuestionReachesTheServerAndDropsItFromTheList() {
        TeacherQAPanel qa = entry(section(GENERAL, MyDashboard.class), "Question & Answer Panel", TeacherQAPanel.class);
        // Row text is a label line followed by the student's name.
        String kiran = "Name : \nKiran Patil";
        // Viewing shows the question in a snackbar and marks it viewed Yes on the server.
        row(qa, kiran).findViewById(R.id.ivViewQues).performClick();
        snackbar(qa, "Why are leaves green?");
        idleUntil(() -> question("Why are leaves green?").get("viewed").equals("Yes"));

        row(qa, kiran).findViewById(R.id.btnAnswer).performClick();
        // The answer button opens an answer field in the row; idling lets it show before send is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        row(qa, kiran).findViewById(R.id.send).performClick();
        snackbar(qa, "Please Enter Your Answer");
        ((EditText) row(qa, kiran).findViewById(R.id.query)).setText("Chlorophyll makes them green.");
        row(qa, kiran).findViewById(R.id.send).performClick();
        snackbar(qa, "Answer Sent.");
        assertEquals("Chlorophyll makes them green.", question("Why are leaves green?").get("teacherans"));
        // The answered question leaves the list while Lata Joshi's stays, and hers still has an
        // empty teacherans.
        idleUntil(() -> findText(qa, kiran) == null && findText(qa, "Name : \nLata Joshi") != null);
        assertEquals("", question("Do roots drink water?").get("teacherans"));
        qa.onBackPressed();
        next(qa, MyDashboard.class);
    }

    @Test
    public void answersAndVideosOfTheELearningQuestionsLeadBack() {
        // Two URLs for the same id, one with an &t=42s suffix. Both video screens below expect
        // plantseed03.
        question("How long does a seed take to grow?").put("videourl", "https://www.youtube.com/watch?v=plantseed03");
        question("Do seeds need light?").put("videourl", "https://www.youtube.com/watch?v=plantseed03&t=42s");
        TeacherQAPanel qa = entry(section(ELEARN, ELearning.class), "Question & Answer Panel", TeacherQAPanel.class);
        row(qa, "Name : \nKiran Patil").findViewById(R.id.imageUtube).performClick();
        VideoQADetails video = next(qa, VideoQADetails.class);
        assertNotNull(findText(video, "Playing video plantseed03"));
        video.onBackPressed();
        next(video, TeacherQAPanel.class);

        qa.findViewById(R.id.btnViewAns).performClick();
        ViewAnswer answers = next(qa, ViewAnswer.class);
        clickEntry(answers, "Ans : Not to sprout, but the young plant does.");
        // This answer must not be listed on this screen.
        assertNull(findText(answers, "Ans : Most do; cacti have spines instead."));
        VideoQADetails video2 = next(answers, VideoQADetails.class);
        assertNotNull(findText(video2, "Playing video plantseed03"));
        video2.onBackPressed();
        next(video2, ViewAnswer.class);
        answers.onBackPressed();
        TeacherQAPanel back = next(answers, TeacherQAPanel.class);
        back.onBackPressed();
        next(back, ELearning.class);
    }

    @Test
    public void logoutIconsReturnToTheGuestMenu() {
        // null means the dashboard itself is tested, without opening an entry.
        String[] entries = {null, "Upload Video", "Your Video Library", "Video Tutorial Settings", "Question & Answer Panel"};
        Class<?>[] screens = {MyDashboard.class, VideoUpload.class, VideoLibrary.class, VideoSettings.class, TeacherQAPanel.class};
        for (int i = 0; i < entries.length; i++) {
            Activity screen = section(GENERAL, MyDashboard.class);
            if (entries[i] != null) {
                // asSubclass gives entry the Activity type that it needs from the Class<?> array.
                screen = entry(screen, entries[i], screens[i].asSubclass(Activity.class));
            }
            screen.findViewById(R.id.ivLogout).performClick();
            Schools schools = next(screen, Schools.class);
            // After logout, Schools shows the Login entry and LoginStatus is gone from the
            // preferences.
            assertNotNull(scrollTo(schools.getWindow().getDecorView(), "Login"));
            assertNull(prefs().getString("LoginStatus", null));
        }
    }
}
