/*
 * Drives the teacher, student and parent login screens reached from a school's Schools menu.
 * loginScreen picks the school by menu key, opens Login and taps one option in the dialog. login
 * then types the credentials and waits for the expected message. Checks run in a fixed order: a
 * missing id, then a missing password, then wrong credentials, then a pending registration.
 * Success is judged by what is left in shared preferences and by the size of the Schools menu that
 * follows: 9 or 8 entries for a teacher depending on the school, 5 for a guest.
 */
package com.ec.dbleducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends UiTestBase {

    /** Schools of the chosen school, its Login sheet, the option (R.id.teacher, student, parent). */
    private <T extends Activity> T loginScreen(String menuKey, int option, Class<T> screen) {
        // The school is chosen before Schools opens, so the screen starts with that school's menu.
        chooseSchool(menuKey);
        Schools schools = open(Schools.class);
        clickEntry(schools, "Login");
        // The Login entry shows a dialog of options; clicking one of its views starts the matching
        // login activity, which next returns.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        return next(schools, screen);
    }

    /** Enters the id and password, taps Login and waits for the message, if one is given. */
    private static void login(Activity screen, String id, String password, String message) {
        ((TextView) screen.findViewById(R.id.name)).setText(id);
        ((TextView) screen.findViewById(R.id.password)).setText(password);
        // A successful login shows no message, so callers pass null and then wait for the
        // following screen with nextWhenStarted.
        screen.findViewById(R.id.login).performClick();
        if (message != null) {
            // The message appears only after the login request is answered, so this waits until
            // the text is on screen instead of asserting at once.
            idleUntil(() -> findText(screen, message) != null);
        }
    }

    /**
     * The item count of the Schools menu depends on who is logged in and on the school.
     */
    private static int menuSize(Schools schools) {
        return ((RecyclerView) schools.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    @Test
    public void parentLogin() {
        LoginActivityParent screen = loginScreen("Chry2", R.id.parent, LoginActivityParent.class);
        login(screen, "", "", "Please Enter Mobile Number");
        // A password of a single space is refused as missing, so blank input counts as empty, not
        // as a wrong password.
        login(screen, "9822200200", " ", "Please Enter Password");
        login(screen, "9822200200", "par2", "Invalid Name or Password.");
        login(screen, "9822200201", "par2", "Your Registration Status is Pending");
        login(screen, "9822200200", "par1", null);
        nextWhenStarted(screen, ParentDashboard.class);
        SharedPreferences p = prefs();
        // A parent login stores LoginStatus "No", while the teacher and student logins store
        // "Yes". For a parent, StudentId holds the mobile number used to log in.
        assertEquals("No", p.getString("LoginStatus", null));
        assertEquals("Kiran Patil", p.getString("Name", null));
        assertEquals("A200", p.getString("AdmsnNo", null));
        assertEquals("B1", p.getString("BlockNo", null));
        assertEquals("9822200200", p.getString("StudentId", null));
        assertEquals("Chrysalis School", p.getString("SchoolName", null));
        assertEquals("Parent", p.getString("LoginKey", null));
    }

    @Test
    public void teacherLoginOpensTheTeacherMenuWithKaradi() {
        LoginActivity screen = loginScreen("Chry2", R.id.teacher, LoginActivity.class);
        // The remember-me box is on the teacher layout but hidden; studentLogin uses the visible
        // one.
        assertFalse(screen.findViewById(R.id.rememberme).isShown());
        login(screen, "", "teach1", "Please Enter Application Id");
        login(screen, "T100", "teach2", "Invalid Name or Password.");
        login(screen, "T101", "teach2", "Your Registration Status is Pending");
        login(screen, "T100", "teach1", null);
        Schools schools = nextWhenStarted(screen, Schools.class);
        assertEquals("Yes", prefs().getString("LoginStatus", null));
        assertEquals("Teacher", prefs().getString("LoginKey", null));
        assertEquals("asha@chrysalis.example", prefs().getString("Email", null));
        // A teacher of Chry2 gets 9 entries while a teacher of Euro4 gets 8 in the next test, so
        // the logged-in menu varies by school.
        assertEquals(9, menuSize(schools));
        assertNotNull(scrollTo(schools.findViewById(R.id.recyclerview), "Karadi Path Video"));
    }

    @Test
    public void teacherProfileAndLogout() {
        LoginActivity screen = loginScreen("Euro4", R.id.teacher, LoginActivity.class);
        login(screen, "T400", "teach4", null);
        Schools schools = nextWhenStarted(screen, Schools.class);
        assertEquals(8, menuSize(schools));
        TeacherSqlite teachers = new TeacherSqlite(schools);
        // The teacher's details are fetched after login and stored in TeacherSqlite; waiting for
        // the single row ensures the profile sheet has data to show.
        idleUntil(() -> teachers.numberOfRows() == 1);

        clickEntry(schools, "Teacher Profile");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // These are parallel arrays: view ids[i] must show shown[i], so the two must be kept in
        // the same order.
        int[] ids = {R.id.tv_dia_name, R.id.tv_dia_email, R.id.tv_dia_std, R.id.tv_dia_section, R.id.tv_dia_contact};
        String[] shown = {"Meera Shah", "meera@euro.example", "7", "C", "9800000401"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) sheet.findViewById(ids[i])).getText().toString());
        }
        // The sheet's no button logs out: a new Schools screen starts with the 5-entry guest menu
        // and the Login entry back.
        sheet.findViewById(R.id.no).performClick();
        Schools guest = next(schools, Schools.class);
        assertEquals(5, menuSize(guest));
        assertNotNull(findText(guest, "Login"));
    }

    @Test
    public void studentLogin() {
        LoginActivityStudent screen = loginScreen("Euro4", R.id.student, LoginActivityStudent.class);
        // The option dialog is dismissed once the student screen has started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        login(screen, "S401", "stud5", "Your Registration Status is Pending");
        ((CheckBox) screen.findViewById(R.id.rememberme)).setChecked(true);
        login(screen, "S400", "stud4", null);
        nextWhenStarted(screen, StudentDashboard.class);
        SharedPreferences p = prefs();
        assertEquals("Yes", p.getString("LoginStatus", null));
        assertEquals("Omar Khan", p.getString("Name", null));
        assertEquals("A400", p.getString("AdmsnNo", null));
        assertEquals("B2", p.getString("BlockNo", null));
        assertEquals("S400", p.getString("StudentId", null));
        assertEquals("Euro School", p.getString("SchoolName", null));
        assertEquals("Student", p.getString("LoginKey", null));
    }

    @Test
    public void backFromTheLoginsReturnsToSchools() {
        LoginActivity teacher = loginScreen("Kids3", R.id.teacher, LoginActivity.class);
        // Back from either login screen starts Schools again, which next confirms for both.
        teacher.onBackPressed();
        next(teacher, Schools.class);
        LoginActivityStudent student = loginScreen("Kids3", R.id.student, LoginActivityStudent.class);
        student.onBackPressed();
        next(student, Schools.class);
    }

    @Test
    public void loggedInStudentAndParentSeeMyDashboard() {
        // The first argument names the server table, so the same My Dashboard entry starts
        // StudentDashboard for a student and ParentDashboard for a parent.
        loggedInAsStudent("students", "Chry2", "S200");
        Schools schools = open(Schools.class);
        clickEntry(schools, "My Dashboard");
        next(schools, StudentDashboard.class);

        loggedInAsStudent("parents", "Euro4", "9822200400");
        schools = open(Schools.class);
        clickEntry(schools, "My Dashboard");
        next(schools, ParentDashboard.class);
    }
}
