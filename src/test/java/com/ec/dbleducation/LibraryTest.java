/*
 * Checks two local stores under Robolectric: the first-launch flag kept in preferences and the
 * grades SQLite table. Each step builds a fresh helper on the same application context. A value
 * written through one instance must therefore be read back through another, which shows it was
 * persisted rather than held in the object.
 */
package com.ec.dbleducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Every PrefManager and GradesSqlite below opens its store through this context, so separate
     * instances see each other's writes, as the assertions require.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchFlagKeepsWhatWasSet() {
        // A new store reports a first launch; the false written next must survive into a third,
        // newly built instance.
        assertTrue(new PrefManager(context).isFirstTimeLaunch());
        new PrefManager(context).setFirstTimeLaunch(false);
        assertFalse(new PrefManager(context).isFirstTimeLaunch());
    }

    @Test
    public void gradesAreStoredQueriedAndCleared() {
        GradesSqlite grades = new GradesSqlite(context);
        grades.insertRecord("Nav1", "2", "Grade 2");
        grades.insertRecord("Nav1", "1", "Grade 1");
        // This duplicate is deliberate. The four inserts give four rows, yet the Nav1 class query
        // below counts two, so that query returns distinct grades while the class-and-grade query
        // counts both copies.
        grades.insertRecord("Nav1", "1", "Grade 1");
        grades.insertRecord("Nav2", "3", "Grade 3");
        assertEquals(4, grades.numberOfRows());
        assertEquals(Arrays.asList("Nav1", "Nav1", "Nav1", "Nav2"), grades.getAllLabels());

        Cursor distinct = grades.getDataByClassName("Nav1");
        assertEquals(2, distinct.getCount());
        distinct.moveToFirst();
        // The first distinct row is "Grade 1" even though "Grade 2" was inserted first, so the
        // query's result is ordered rather than in insert order.
        assertEquals("Grade 1", distinct.getString(0));
        assertEquals(2, grades.getDataByClassAndGradeName("Nav1", "Grade 1").getCount());

        // After delete empties the table, a row inserted afterwards must be the one getData1
        // returns first.
        grades.delete();
        assertEquals(0, grades.numberOfRows());
        grades.insertRecord("Nav3", "4", "Grade 4");
        Cursor first = grades.getData1();
        assertTrue(first.moveToFirst());
        assertEquals("Nav3", first.getString(first.getColumnIndex(GradesSqlite.COLUMN_NAVKEY_NAME)));
    }
}
