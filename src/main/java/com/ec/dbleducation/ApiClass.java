/*
 * Collects, as string constants, the server script addresses that the app's requests use, grouped
 * by feature. The groups cover sign-in, dashboard and version checks; class, subject and lesson
 * lookups; three video groups with their view counts and question-and-answer scripts; homework,
 * notices and guides; parent and student access; and teacher details and grades. Every constant is
 * computed once, when the class loads, from the shared base, so none can change while the app
 * runs. Script names, numeric suffixes and letter case included, must match the server's file
 * names exactly, because URL paths are case-sensitive.
 */
package com.ec.dbleducation;

/**
 * Endpoint addresses, each the base URL followed by a server script name. The base must end with
 * "/", since names are appended with no separator; for example LOGIN_URL is the base followed by
 * login1.php. Changing the base moves every endpoint at once. The base is read once, when this class is
 * loaded, from the system property "api.base", with the school's server as its default.
 */
public class ApiClass {

    //Base URL
    public static final String myapiheaderString= System.getProperty("api.base", "https://www.edu-portal.example/app/");

    //Login API
     public static final String LOGIN_URL = myapiheaderString + "login1.php";

    //Dashboard
    public static final String DASHBOARD_URL = myapiheaderString + "dashboard2.php";

    //Version
    public static final String VERSION_URL = myapiheaderString + "version.php";

    //Class list API
    public static final String GET_CLASSLIST_URL = myapiheaderString + "getclass.php";
    /**
     * Subject lists and class-subject lists come from separate scripts, and their constant names
     * differ only by CLASS and the letter case of LST, so pick by the script name.
     */
    public static final String GET_SUBJECTLST_URL = myapiheaderString + "getsubject.php";
    public static final String GET_CLASSSUBJECTlST_URL = myapiheaderString + "getclasssubject1.php";
    public static final String GET_LESSONLST_URL = myapiheaderString + "getlesson.php";

    /**
     * General video group: status update, upload, library listing and settings listing each have
     * their own script, so changing one address leaves the others alone.
     */
    public static final String UPDATEVIDEOSTATUS_URL = myapiheaderString + "updateYoutubeVideo4.php";
    public static final String UPLOADVIDEO_URL = myapiheaderString + "sendvideotutorial1.php";
    public static final String GETUTUBELIBRARY_URL = myapiheaderString + "getYoutubeVideo1.php";
    public static final String GETUTUBEVIDEOSETTING_URL = myapiheaderString + "getYoutubeVideoForSettings1.php";

    //Library
    public static final String GET_COUNT_URL = myapiheaderString + "mycount.php";
    /**
     * Teacher-side view counts; students send theirs through STUD_SEND_VIEWCOUNT_URL, a different
     * script.
     */
    public static final String SEND_VIEWCOUNT_URL = myapiheaderString + "sendviewcount2.php";
    /**
     * Answers here and TEACHERANS_URL belong to the general Q&A; the e-learning group has matching
     * scripts with elearn in front, e.g. sendans3.php here against elearnsendans3.php for
     * SEND_ELEARN_ANS_URL.
     */
    public static final String SEND_ANS_URL = myapiheaderString + "sendans3.php";
    public static final String TEACHERANS_URL = myapiheaderString + "teacherans2.php";

    //elerning library & setting
    public static final String UPLOAD_ELEARN_VIDEO_URL = myapiheaderString + "sendelearningvideotutorial.php";
    /**
     * Library, settings and status-update scripts for the e-learning group, mirroring
     * GETUTUBELIBRARY_URL, GETUTUBEVIDEOSETTING_URL and UPDATEVIDEOSTATUS_URL.
     */
    public static final String GET_ELEARNING_LIBRARY_URL = myapiheaderString + "getELearnYoutubeVideo.php";
    public static final String GETUTUBEELEARNINGVIDEOSETTING_URL = myapiheaderString + "getYoutubeVideoElearnForSettings.php";
    public static final String UPDATEELEARNVIDEOSTATUS_URL = myapiheaderString + "updateElearnYoutubeVideo4.php";

    //Q&A count
    public static final String GET_QUERIESLIST_URL = myapiheaderString + "querieslist3.php";
    /**
     * E-learning view counts and answers; each script name is the general one with elearn
     * prepended, so the two groups can be moved independently.
     */
    public static final String SEND_ELEARN_VIEWCOUNT_URL = myapiheaderString + "elearnsendviewcount2.php";
    public static final String SEND_ELEARN_ANS_URL = myapiheaderString + "elearnsendans3.php";
    /**
     * This script name and the one for GET_ELEARN_QUERIESLIST_URL start with a capital E, which
     * must match the server file since paths are case-sensitive.
     */
    public static final String GET_ELEARN_COUNT_URL = myapiheaderString + "Elearnmycount.php";
    /**
     * Student-side e-learning video list, view count and query scripts, parallel to
     * STUDENT_VIDEO_URL, STUDENT_UPDATE_VIDEO_COUNT_URL and STUDENT_QUERY_URL.
     */
    public static final String STUDENT_ELEARN_VIDEO_URL = myapiheaderString + "elearnstudvideo2.php";
    public static final String STUDENT_UPDATE_ELEARN_VIDEO_COUNT_URL = myapiheaderString + "elearnstudvideocount2.php";
    public static final String STUDENT_ELEARN_QUERY_URL = myapiheaderString + "elearnstudquery3.php";
    public static final String TEACHER_ELEARN_ANS_URL = myapiheaderString + "elearnteacherans2.php";
    public static final String GET_ELEARN_QUERIESLIST_URL = myapiheaderString + "Elearnquerieslist3.php";

    //Karadi Learning
    public static final String GET_KARADI_LVL_URL = myapiheaderString + "getKaradiLevel.php";
    /**
     * Level and session data for a third video group. These are followed by its student video
     * list, upload, library, settings, session, update and student view-count scripts, the same
     * pattern as the other two groups.
     */
    public static final String GET_KARADI_LVLSESSN_URL = myapiheaderString + "getKaradiData.php";
    public static final String GET_STUD_KARADI_VIDEO_URL = myapiheaderString + "studentGetKaradiVideo1.php";
    public static final String UPLOAD_KARADI_VIDEO_URL = myapiheaderString + "sendkaradivideotutorial.php";
    public static final String GET_KARADI_VIDEO_URL = myapiheaderString + "getKaradiVideo.php";
    public static final String GET_KARADI_VIDEO_SETTING_URL = myapiheaderString + "getKaradiVideoForSettings.php";
    public static final String GET_KARADI_SESSION_URL = myapiheaderString + "getKaradiSession.php";
    public static final String UPDATE_KARADI_URL = myapiheaderString + "updateKaradiVideo.php";
    public static final String STUDENT_UPDATE_KARADI_VIDEO_COUNT_URL = myapiheaderString + "studkaradivdeocount.php";

    //Homework
    public static final String GET_NOTICE_URL = myapiheaderString + "getTeacherGeneralNotice.php";
    /**
     * Homework scripts split into teacher-side ones and student-side ones whose constant names
     * contain STUD, such as GET_STUD_HOMEWORK_URL and GET_STUD_HOMEWORK_DETAIL_URL.
     */
    public static final String GET_HOMEWORK_URL = myapiheaderString + "getHomework.php";
    public static final String GET_HOMEWORKDATE_URL = myapiheaderString + "getHomeworkDate.php";
    public static final String GET_HOMEWORK_DETAIL_URL = myapiheaderString + "getHomeworkDetail.php";
    public static final String GET_HOMEWORK_NOTICE_URL = myapiheaderString + "getHomeworkNotice1.php";
    public static final String GET_HWNOTICE_URL = myapiheaderString + "getHwTeacherNotice.php";
    public static final String SEND_NOTICE_URL = myapiheaderString + "sendTeacherNotice1.php";
    public static final String STUD_NOTIFICATION_URL = myapiheaderString + "studentnotice2.php";
    public static final String STUD_NOTIFICATION_VIEWMORE_URL = myapiheaderString + "studentnoticeviewmore2.php";
    public static final String GET_STUD_HOMEWORK_URL = myapiheaderString + "studentGetHomework1.php";
    public static final String GET_STUD_HOMEWORK_DETAIL_URL = myapiheaderString + "studentGetHomeworkDetail.php";
    /**
     * Despite the constant's name, this points to the student homework check script, next to
     * SEND_HW_URL for student homework uploads.
     */
    public static final String CHECKIMAGE_URL = myapiheaderString + "checkStudHomework.php";
    public static final String SEND_HW_URL = myapiheaderString + "uploadStudHomework1.php";
    public static final String GET_STUD_HOMEWORK_NOTICE_URL = myapiheaderString + "getStudentHomeworkNotice2.php";
    public static final String GET_STUD_HW_NOTICE_URL = myapiheaderString + "getStudentHomeworkReviewNotice.php";
    public static final String UPDATE_NOTICE_DATE_URL = myapiheaderString + "updateNoticeDate1.php";
    public static final String UPDATE_HOMEWORK_REMARK_URL = myapiheaderString + "updateHomeworkRemark.php";
    /**
     * Guide item and guide class scripts sit under the homework heading; GET_GUIDEANDRESOURCES_URL
     * below is a separate script.
     */
    public static final String GET_GUIDEITEM_URL = myapiheaderString + "getitemguide.php";
    public static final String GET_CLASS_URL = myapiheaderString + "guideclass.php";

    //Guide And Resources
    public static final String GET_GUIDEANDRESOURCES_URL = myapiheaderString + "guideandresources.php";

    //Parent login
    public static final String PARENT_LOGIN_URL = myapiheaderString + "parentlogin1.php";
    /**
     * Parent data and test-result scripts, distinct from the student scripts below.
     */
    public static final String PARENT_DATA_URL = myapiheaderString + "parentdata1.php";
    public static final String PARENT_RESULT_URL = myapiheaderString + "parenttestresult1.php";

    //Student
    public static final String STUDENTLOGIN_URL = myapiheaderString + "studentlogin3.php";
    public static final String STUDENT_DATA_URL = myapiheaderString + "studentdata2.php";
    public static final String STUDENTTESTSESSION_URL = myapiheaderString + "testsession1.php";
    public static final String STUDENTTESTEXAM_URL = myapiheaderString + "testsessionexam1.php";
    /**
     * Student results use testresult2.php, a different script from the parent result address
     * above.
     */
    public static final String STUDENT_RESULT_URL = myapiheaderString + "testresult2.php";
    public static final String STUDENT_VIDEO_URL = myapiheaderString + "studvideo2.php";
    public static final String STUDENT_UPDATE_VIDEO_COUNT_URL = myapiheaderString + "studvideocount2.php";
    public static final String STUDENT_QUERY_URL = myapiheaderString + "studquery3.php";
    public static final String STUDENT_ANS_URL = myapiheaderString + "studanswers3.php";
    public static final String STUD_SEND_VIEWCOUNT_URL = myapiheaderString + "studviewcount1.php";
    /**
     * Question upload and fetch scripts carry no numeric suffix, unlike most student scripts in
     * this group.
     */
    public static final String UPLOAD_QUESTION_URL = myapiheaderString + "uploadQuestion.php";
    public static final String FETCH_QUESTION_URL = myapiheaderString + "fetchQuestion.php";

    //Teacher Information
    public static final String TEACHER_INFO_URL = myapiheaderString + "getTeacherInfo.php";

    //Grades
    public static final String GET_GRADES_URL = myapiheaderString + "getGrades.php";

}
