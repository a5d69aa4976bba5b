package com.ec.dbleducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.SchoolServer;

/** Starts the stand-in server with fresh data for each test, and drives the real screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class UiTestBase {
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
        // A device names its networks; Robolectric's default ones have no type name.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", true));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
    }

    private static NetworkInfo network(int type, String name, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper, on which Volley and Picasso answer, until done holds (10 s at most). */
    protected static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Waits for a snackbar's text, then lets the snackbar time out: Material holds a snackbar
     * queued behind a shown one only weakly, so the next one could otherwise be lost.
     */
    protected static void snackbar(Activity screen, String text) {
        idleUntil(() -> findText(screen, text) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** Waits until the dialog shown last, a screen's loading dialog, is closed (10 s at most). */
    protected static void loadingCloses() {
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Chooses a school as MainActivity does: its MenuKey, MenuName and MenuPhoto from the server. */
    protected void chooseSchool(String menuKey) {
        Map<String, String> school = server.db().where("schools", "MenuKey", menuKey).get(0);
        prefs().edit().putString("MenuKey", menuKey).putString("MenuName", school.get("MenuName"))
                .putString("MenuPhoto", school.get("MenuPhoto")).commit();
    }

    /** Logs in as a login screen does, with the account's ApplicationId, on the chosen school. */
    protected void loggedInAsTeacher(String menuKey, String applicationId) {
        chooseSchool(menuKey);
        Map<String, String> t = server.db().where("teachers", "MenuKey", menuKey, "ApplicationId", applicationId).get(0);
        prefs().edit().putString("LoginStatus", "Yes").putString("Name", t.get("Name")).putString("Email", t.get("Email"))
                .putString("SchoolName", prefs().getString("MenuName", null)).putString("LoginKey", "Teacher").commit();
    }

    /** As LoginActivityStudent or LoginActivityParent does (table "students" or "parents"), remembered. */
    protected void loggedInAsStudent(String table, String menuKey, String applicationId) {
        chooseSchool(menuKey);
        Map<String, String> s = server.db().where(table, "MenuKey", menuKey, "ApplicationId", applicationId).get(0);
        prefs().edit().putString("LoginStatus", "Yes").putString("Name", s.get("Name")).putString("AdmsnNo", s.get("AdmissionNo"))
                .putString("BlockNo", s.get("BlockNo")).putString("StudentId", applicationId)
                .putString("SchoolName", prefs().getString("MenuName", null))
                .putString("LoginKey", table.equals("parents") ? "Parent" : "Student").commit();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen that the given one started last, which must be of the expected class, opened. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Like next, waiting for a screen that is started later (for example after a server answer). */
    protected static <T extends Activity> T nextWhenStarted(Activity from, Class<T> expected) {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    /** The shown view whose text is exactly the given one, or null. */
    protected static View findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View findText(Activity screen, String text) {
        return findText(screen.getWindow().getDecorView(), text);
    }

    /** Scrolls the screen's lists down, as a user does, until a view shows this text. */
    protected static View scrollTo(View root, String text) {
        idleUntil(() -> {
            if (findText(root, text) != null) {
                return true;
            }
            scrollLists(root);
            return false;
        });
        return findText(root, text);
    }

    private static void scrollLists(View v) {
        if (v instanceof RecyclerView) {
            ((RecyclerView) v).scrollBy(0, v.getHeight() / 2);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scrollLists(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Clicks the list or grid entry showing this text (its row, as a user taps it). */
    protected static void clickEntry(Activity screen, String text) {
        scrollTo(screen.getWindow().getDecorView(), text);
        View v = findText(screen, text);
        while (!(v.getParent() instanceof RecyclerView)
                && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
