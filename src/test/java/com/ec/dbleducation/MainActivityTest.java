/*
 * Checks the school list and the guide screen. MainActivity fills a ListView from the server's
 * schools; clicking one stores its menu key and starts Schools for it. The guide lists only the
 * options of the chosen school.
 */
package com.ec.dbleducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class MainActivityTest extends UiTestBase {

    @Test
    public void listsTheServersSchoolsAndOpensTheChosenOne() {
        MainActivity main = open(MainActivity.class);
        ListView list = main.findViewById(R.id.listView);
        // The adapter is attached only after the schools arrive, so counting before it exists
        // would fail.
        idleUntil(() -> list.getAdapter() != null);
        // The list must hold exactly one row per entry of the server's schools table.
        assertEquals(server.db().table("schools").size(), list.getAdapter().getCount());
        for (String name : new String[]{"Atulesh School", "Chrysalis School", "Kids Mentor School", "Euro School"}) {
            assertNotNull(name, findText(main, name));
        }
        clickEntry(main, "Euro School");
        // The click stores the school's key under MenuKey before Schools starts, and Schools then
        // shows that school's name.
        assertEquals("Euro4", prefs().getString("MenuKey", null));
        Schools schools = next(main, Schools.class);
        assertEquals("Euro School", ((TextView) schools.findViewById(R.id.textViewName)).getText().toString());
        assertNotNull(findText(schools, "Login"));
    }

    @Test
    public void guideListsTheChosenSchoolsOptions() {
        chooseSchool("Euro4");
        Schools schools = open(Schools.class);
        clickEntry(schools, "Guide / Fun Learning Resources");
        GuideAndFunLearningResources guide = next(schools, GuideAndFunLearningResources.class);
        idleUntil(() -> findText(guide, "Math Puzzles") != null);
        assertNotNull(findText(guide, "Nature Walks"));
        // An option not offered for Euro4 must not be listed.
        assertNull(findText(guide, "Story Books"));
    }
}
