/*
 * Checks the teacher's exam question screen under Robolectric. It is reached as teacher Chry2 T100
 * from Schools, through the Exam Panel dialog sheet and its add question entry. select waits for a
 * spinner to load and then picks an item. One test adds a question and finds it both in the list
 * and in the stub server's examquestions table. The other checks the refusal toasts and the
 * sheet's other entries.
 */
package com.ec.dbleducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

public class TeacherExamTest extends UiTestBase {

    /** Teacher Chry2 T100 opens the Exam Panel sheet from Schools. */
    private Dialog examSheet(Schools schools) {
        clickEntry(schools, "Exam Panel");
        // The sheet is taken as the newest dialog, so this relies on the Exam Panel tap having
        // just shown it.
        return ShadowDialog.getLatestDialog();
    }

    private static void select(Spinner spinner, String item) {
        // Waits for more than one item because the list is filled later. If no item matches, the
        // selection stays as it was without failing. With duplicate items, the last match wins.
        idleUntil(() -> spinner.getCount() > 1);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a layout pass fires onItemSelected
    }

    private TeacherExamPanel examPanel() {
        loggedInAsTeacher("Chry2", "T100");
        Schools schools = open(Schools.class);
        examSheet(schools).findViewById(R.id.addquestion).performClick();
        return next(schools, TeacherExamPanel.class);
    }

    @Test
    public void questionIsAddedAndListedForItsClassAndSubject() {
        TeacherExamPanel panel = examPanel();
        select(panel.findViewById(R.id.examclass), "5");
        select(panel.findViewById(R.id.examsubject), "Science");
        assertNotNull(scrollTo(panel.findViewById(R.id.lvQuestions), "Q. What do plants need to make food?\nAns. Sunlight, water and air."));
        // This question must not be listed for class 5 Science, so the list depends on both
        // choices.
        assertNull(findText(panel, "Q. What is half of 10?\nAns. 5"));

        ((EditText) panel.findViewById(R.id.etQuestion)).setText("Name a part of a plant.");
        ((EditText) panel.findViewById(R.id.etAnswer)).setText("Leaf");
        panel.findViewById(R.id.btnAdd).performClick();
        assertNotNull(scrollTo(panel.findViewById(R.id.lvQuestions), "Q. Name a part of a plant.\nAns. Leaf"));
        // get(0) fails the test if the question was not stored.
        Map<String, String> added = server.db().where("examquestions", "Question", "Name a part of a plant.").get(0);
        assertEquals("Chry2|Asha Rao|5|Science|Leaf", String.join("|", added.get("MenuKey"), added.get("teachername"),
                added.get("ExamClass"), added.get("ExamSubject"), added.get("Answer")));
    }

    @Test
    public void emptyQuestionRefusedAndOtherEntriesComingSoon() {
        TeacherExamPanel panel = examPanel();
        // With nothing chosen, the class and subject check answers before the empty question is
        // noticed.
        panel.findViewById(R.id.btnAdd).performClick();
        assertEquals("Please select the class and subject.", ShadowToast.getTextOfLatestToast());
        select(panel.findViewById(R.id.examclass), "5");
        select(panel.findViewById(R.id.examsubject), "Maths");
        panel.findViewById(R.id.btnAdd).performClick();
        assertEquals("Please write the question.", ShadowToast.getTextOfLatestToast());
        // The table still holds 3 rows, so neither refused tap stored anything.
        assertEquals(3, server.db().table("examquestions").size());

        Schools schools = open(Schools.class);
        Dialog sheet = examSheet(schools);
        for (int entry : new int[]{R.id.addformat, R.id.addtestpaper, R.id.showtestpaper}) {
            // Cleared first so that each assert reads the toast of this tap, not one left by the
            // previous entry.
            ShadowToast.reset();
            sheet.findViewById(entry).performClick();
            assertEquals("Coming soon.", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(sheet.isShowing());
    }
}
