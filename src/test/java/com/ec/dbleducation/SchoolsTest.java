/*
 * Covers the Schools menu as a guest: the school name header and the five guest entries. It also
 * covers the About Us and Contact Us dialogs, the Exams toast, and back navigation to the school
 * list.
 */
package com.ec.dbleducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SchoolsTest extends UiTestBase {

    @Test
    public void guestSeesSchoolNameAndGuestMenu() {
        chooseSchool("Euro4");
        Schools schools = open(Schools.class);
        assertEquals("Euro School", ((TextView) schools.findViewById(R.id.textViewName)).getText().toString());
        RecyclerView menu = schools.findViewById(R.id.recyclerview);
        // Five is the guest menu, the same count a logout returns to.
        assertEquals(5, menu.getAdapter().getItemCount());
        for (String entry : new String[]{"Login", "Exams", "Guide / Fun Learning Resources", "About Us", "Contact Us"}) {
            // Entries are found with scrollTo, since a RecyclerView may not have bound rows that
            // are off screen.
            assertNotNull(entry, scrollTo(menu, entry));
        }
    }

    @Test
    public void aboutUsContactUsAndExams() {
        chooseSchool("Kids3");
        Schools schools = open(Schools.class);
        clickEntry(schools, "About Us");
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.iv_close).performClick();
        // The close icon dismisses the About Us dialog.
        assertTrue(!about.isShowing());

        clickEntry(schools, "Contact Us");
        Dialog contact = ShadowDialog.getLatestDialog();
        // The Contact Us values are the Kids3 string resources, so the test compares against
        // resources rather than literal text.
        assertEquals(schools.getString(R.string.kidsmentoraddress), ((TextView) contact.findViewById(R.id.address)).getText().toString());
        assertEquals(schools.getString(R.string.kidsmentorcontact), ((TextView) contact.findViewById(R.id.contact)).getText().toString());
        assertEquals(schools.getString(R.string.kidsmentoremail), ((TextView) contact.findViewById(R.id.email)).getText().toString());
        contact.findViewById(R.id.iv_close).performClick();

        clickEntry(schools, "Exams");
        // Exams opens nothing and only shows this toast.
        assertEquals("This section will start as School will Reopen.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensTheSchoolList() {
        chooseSchool("Chry2");
        Schools schools = open(Schools.class);
        schools.onBackPressed();
        // Idles so the back handling starts MainActivity before next looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = next(schools, MainActivity.class);
        // The school list loads again, so the test waits for one of its names to appear.
        idleUntil(() -> findText(main, "Chrysalis School") != null);
    }
}
