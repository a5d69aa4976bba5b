/*
 * Tests the notice tools a logged-in Chry2 teacher reaches through the Notice Section dialog.
 * These cover sending class and homework notices, the validation toasts, and the ShowNotice list
 * where dates are moved and notices enabled. A sent notice is checked by reading its row back from
 * the server's notices table. Expected dates are built from TODAY, so they follow the day the
 * tests run. pick drives a DatePickerDialog, and row narrows lookups to one list item.
 */
package com.ec.dbleducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

public class NoticeTest extends UiTestBase {
    /**
     * Expected start and end dates are derived from this, e.g. TODAY.plusDays(7) for an end date a
     * week ahead.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /** Teacher Chry2 T100 opens the Notice Section sheet's entry (gennotice or hwnotice) from Schools. */
    private <T extends Activity> T panel(int entry, Class<T> screen) {
        loggedInAsTeacher("Chry2", "T100");
        Schools schools = open(Schools.class);
        clickEntry(schools, "Notice Section");
        // Clicking the given view in the Notice Section dialog starts that panel, which next
        // returns.
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        return next(schools, screen);
    }

    private static void pick(View dateButton, LocalDate day) {
        dateButton.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so the ISO month is reduced by one, e.g. July (7) is
        // set as 6.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date listener update the screen before the caller reads or sends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(Activity panel, String notice) {
        ((EditText) panel.findViewById(R.id.etNotice)).setText(notice);
        panel.findViewById(R.id.btnSend).performClick();
    }

    /** The list row showing this text. */
    private static View row(Activity screen, String text) {
        View v = scrollTo(screen.getWindow().getDecorView(), text);
        // Climbs from the matched text to the view whose parent is the RecyclerView, i.e. the
        // whole row, so later lookups stay inside that notice.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void classNoticeIsSentAndListed() {
        TeacherNoticePanel panel = panel(R.id.gennotice, TeacherNoticePanel.class);
        ((Spinner) panel.findViewById(R.id.spType)).setSelection(1);
        Spinner std = panel.findViewById(R.id.spStd);
        idleUntil(() -> std.getCount() == 3);
        std.setSelection(1);
        // Idles so the standard selection is handled before the date is picked.
        shadowOf(Looper.getMainLooper()).idle();
        pick(panel.findViewById(R.id.enddate), TODAY.plusDays(7));
        send(panel, "Parents meeting on Saturday");
        idleUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // Only the end date was picked, so the start date stored is today. The eight fields are
        // joined with "|" into one string, so a mismatch shows them all at once.
        Map<String, String> sent = server.db().where("notices", "notice", "Parents meeting on Saturday").get(0);
        assertEquals("GeneralNotice|Asha Rao|5|A|Class|Y|" + TODAY + "|" + TODAY.plusDays(7), String.join("|", sent.get("NoticeKey"),
                sent.get("teachername"), sent.get("std"), sent.get("sec"), sent.get("notshowtype"), sent.get("Status"),
                sent.get("notevisdate"), sent.get("notehidedt")));

        panel.findViewById(R.id.btnShow).performClick();
        ShowNotice list = next(panel, ShowNotice.class);
        // The label and the standard and section values are separated by a line break in the row
        // text.
        assertNotNull(findText(row(list, "Notice : Parents meeting on Saturday"), "Standard & Section : \n5 A"));
    }

    @Test
    public void emptyNoticeAndEndBeforeStartAreRefused() {
        TeacherNoticePanel panel = panel(R.id.gennotice, TeacherNoticePanel.class);
        // A notice of one space is refused as empty.
        send(panel, " ");
        assertEquals("Please write the notice.", ShadowToast.getTextOfLatestToast());
        pick(panel.findViewById(R.id.startdate), TODAY.plusDays(5));
        pick(panel.findViewById(R.id.enddate), TODAY.plusDays(2));
        send(panel, "Picnic");
        // The date order is checked while the type is still the default, before any standard is
        // required.
        assertEquals("Notice Start date cannot be After Notice End date", ShadowToast.getTextOfLatestToast());
        ((Spinner) panel.findViewById(R.id.spType)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        pick(panel.findViewById(R.id.enddate), TODAY.plusDays(5));
        send(panel, "Picnic");
        // With a class notice and a valid date range, the missing standard is the remaining
        // refusal, so the checks run text, then dates, then standard.
        assertEquals("Please select the standard.", ShadowToast.getTextOfLatestToast());
        // None of the three refused sends reached the server.
        assertTrue(server.db().where("notices", "notice", "Picnic").isEmpty());
    }

    @Test
    public void homeworkNoticeNeedsASubjectAndIsListedWithIt() {
        HomeworkNoticePanel panel = panel(R.id.hwnotice, HomeworkNoticePanel.class);
        send(panel, "Read chapter 3");
        // A homework notice needs a subject even when the notice text is filled in.
        assertEquals("Please write the subject.", ShadowToast.getTextOfLatestToast());
        ((EditText) panel.findViewById(R.id.etSubject)).setText("English");
        send(panel, "Read chapter 3");
        idleUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = server.db().where("notices", "notice", "Read chapter 3").get(0);
        // Homework notices are stored with notshowtype "All" rather than a class.
        assertEquals("HomeworkNotice|English|All", sent.get("NoticeKey") + "|" + sent.get("subject") + "|" + sent.get("notshowtype"));

        panel.findViewById(R.id.btnShow).performClick();
        ShowNotice list = next(panel, ShowNotice.class);
        assertNotNull(findText(row(list, "Notice : Read chapter 3"), "Subject : English"));
        list.onBackPressed();
        // Back from the list returns to the homework panel that opened it.
        next(list, HomeworkNoticePanel.class);
    }

    @Test
    public void showNoticeEnablesAndMovesDatesOnTheServer() {
        // Blanking the end date on the server before the list loads sets up the case of a notice
        // without an end date.
        server.db().where("notices", "notice", "Library closed").get(0).put("notehidedt", "");
        TeacherNoticePanel panel = panel(R.id.gennotice, TeacherNoticePanel.class);
        panel.findViewById(R.id.btnShow).performClick();
        ShowNotice list = next(panel, ShowNotice.class);
        // A notice that has ended can no longer be changed.
        assertEquals(View.GONE, row(list, "Notice : Sports day practice").findViewById(R.id.tvUpdate).getVisibility());

        // Update opens a date sheet. Only the end date is picked here, so the stored start date
        // must stay unchanged.
        row(list, "Notice : School reopens on Monday").findViewById(R.id.tvUpdate).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        pick(sheet.findViewById(R.id.enddate), TODAY.plusDays(30));
        sheet.findViewById(R.id.yes).performClick();
        Map<String, String> moved = server.db().where("notices", "notice", "School reopens on Monday").get(0);
        idleUntil(() -> moved.get("notehidedt").equals(TODAY.plusDays(30).toString()));
        assertEquals("2020-01-01", moved.get("notevisdate"));
        // The list is refreshed after the update and shows the new end date beside the old start
        // date.
        idleUntil(() -> findText(list, "Start Date : 2020-01-01\nEnd Date : " + TODAY.plusDays(30)) != null);

        // A notice without an end date can still be changed, once its dates are chosen.
        row(list, "Notice : Library closed").findViewById(R.id.tvUpdate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Pressing yes with no dates chosen is refused by toast, and the empty end date on the
        // server is untouched.
        assertEquals("Please choose the notice dates", ShadowToast.getTextOfLatestToast());
        assertEquals("", server.db().where("notices", "notice", "Library closed").get(0).get("notehidedt"));

        TextView enable = row(list, "Notice : Library closed").findViewById(R.id.tvEnable);
        assertEquals("Enable Notice", enable.getText().toString());
        enable.performClick();
        // The row is looked up afresh on every check, so a redrawn list is still read; the label
        // flips once the server has set Status to "Y".
        idleUntil(() -> ((TextView) row(list, "Notice : Library closed").findViewById(R.id.tvEnable)).getText().toString().equals("Disable Notice"));
        assertEquals("Y", server.db().where("notices", "notice", "Library closed").get(0).get("Status"));
    }
}
