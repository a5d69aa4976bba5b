// Part of the stand-in for the school's web server (see SchoolServer): the scripts of the student's and parent's dashboard.
package stubserver;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class StudentScripts {
    static void register(Map<String, Script> scripts) {
        scripts.put("studentdata2", (f, db) -> details(student(f, db)));
        scripts.put("parentdata1", (f, db) -> details(child(f, db)));
        scripts.put("testresult2", (f, db) -> results(student(f, db), db));
        scripts.put("parenttestresult1", (f, db) -> results(child(f, db), db));
        scripts.put("studvideo2", (f, db) -> videos("General", f, db));
        scripts.put("elearnstudvideo2", (f, db) -> videos("ELearn", f, db));
        scripts.put("studanswers3", (f, db) -> {
            List<Map<String, String>> answered = new ArrayList<>();
            for (Map<String, String> q : db.where("questions", "MenuKey", f.get("MenuKey"),
                    "admsnno", f.get("AdmissionNo"), "blockno", f.get("BlockNo"))) {
                if (!q.get("teacherans").isEmpty()) {
                    answered.add(q);
                }
            }
            return Db.pick(answered, "admsnno", "admsnno", "blockno", "blockno", "studname", "studname",
                    "studclass", "studclass", "sub", "sub", "videourl", "videourl", "quest", "quest", "quedate", "quedate",
                    "teacherans", "teacherans", "teacherdate", "teacherdate", "lesson", "Lesson", "lsnno", "Lessonno");
        });
        scripts.put("studentnotice2", (f, db) -> {
            String today = LocalDate.now().toString();
            List<Map<String, String>> shown = new ArrayList<>();
            for (Map<String, String> n : db.where("notices", "MenuKey", f.get("MenuKey"), "Status", "Y")) {
                boolean forStudent = n.get("notshowtype").equals("All") || (n.get("notshowtype").equals("Class")
                        && n.get("std").equals(f.get("std")) && n.get("sec").equals(f.get("sec")));
                if (forStudent && n.get("notevisdate").compareTo(today) <= 0 && n.get("notehidedt").compareTo(today) >= 0) {
                    shown.add(n);
                }
            }
            return Db.pick(shown, "NoticeKey", "NoticeKey", "subject", "subject", "notice", "notice", "std", "std", "sec", "sec",
                    "notevisdate", "notevisdate", "notehidedt", "notehidedt", "notshowtype", "notshowtype", "Status", "Status");
        });
        scripts.put("uploadStudHomework1", (f, db) -> {
            if (f.getOrDefault("Image", "").isEmpty() || f.getOrDefault("Subject", "").isEmpty()) {
                return Db.message("Message", "Failed");
            }
            // The photo is kept in hwphotos under the name the server serves it as (beside the school's photo).
            String schoolPhoto = db.where("schools", "MenuKey", f.get("MenuKey")).get(0).get("MenuPhoto");
            String photo = schoolPhoto.substring(0, schoolPhoto.lastIndexOf('/') + 1)
                    + "hw-" + f.get("AdmissionNo") + "-" + (db.table("homework").size() + 1) + ".png";
            db.insert("hwphotos", "Photo", photo, "Image", f.get("Image"));
            String today = LocalDate.now().toString();
            db.insert("homework", "MenuKey", f.get("MenuKey"), "AdmissionNo", f.get("AdmissionNo"), "BlockNo", f.get("BlockNo"),
                    "StudentName", f.get("StudentName"), "StudClass", f.get("StudClass"), "StudSec", f.get("StudSec"),
                    "Subject", f.get("Subject"), "HomeworkDate", today, "HomeworkUploadDate", today,
                    "HomeworkUploadtime", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")),
                    "Status", "Pending", "CheckedDate", "", "Remark", "", "Photo", photo);
            return Db.message("Message", "Success");
        });
        scripts.put("studentGetHomework1", (f, db) -> Db.pick(db.where("homework", "MenuKey", f.get("MenuKey"),
                        "AdmissionNo", f.get("AdmissionNo"), "BlockNo", f.get("BlockNo")),
                "Subject", "Subject", "HomeworkDate", "HomeworkDate", "HomeworkUploadDate", "HomeworkUploadDate",
                "HomeworkUploadtime", "HomeworkUploadtime", "Status", "Status", "CheckedDate", "CheckedDate"));
    }

    /** The logged-in student, by the login's ApplicationId. */
    private static List<Map<String, String>> student(Map<String, String> f, Db db) {
        return db.where("students", "MenuKey", f.get("MenuKey"), "ApplicationId", f.get("ApplicationId"));
    }

    /** The child of the logged-in parent (ApplicationId is the parent's mobile number). */
    private static List<Map<String, String>> child(Map<String, String> f, Db db) {
        List<Map<String, String>> children = new ArrayList<>();
        for (Map<String, String> p : db.where("parents", "MenuKey", f.get("MenuKey"), "ApplicationId", f.get("ApplicationId"))) {
            children.addAll(db.where("students", "MenuKey", p.get("MenuKey"), "AdmissionNo", p.get("AdmissionNo"), "BlockNo", p.get("BlockNo")));
        }
        return children;
    }

    private static List<Map<String, String>> details(List<Map<String, String>> students) {
        return Db.pick(students, "DOB", "DOB", "Standard", "Standard", "Section", "Section", "Contact", "Contact", "Email", "Email");
    }

    private static List<Map<String, String>> results(List<Map<String, String>> students, Db db) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> s : students) {
            rows.addAll(Db.pick(db.where("results", "MenuKey", s.get("MenuKey"), "AdmissionNo", s.get("AdmissionNo"),
                    "BlockNo", s.get("BlockNo")), "Test", "Test", "Subject", "Subject", "Marks", "Marks"));
        }
        return rows;
    }

    /** The enabled videos of the school for the class, subject and lesson, of one upload key. */
    private static List<Map<String, String>> videos(String uploadKey, Map<String, String> f, Db db) {
        return Db.pick(db.where("videos", "MenuKey", f.get("MenuKey"), "VUploadKey", uploadKey, "myclass", f.get("myclass"),
                        "subject", f.get("subject"), "YT_Lesson", f.get("Lesson"), "YT_VideoStatus", "Enable"),
                "YT_Lesson", "lesson", "Lesson_No", "Lesson_No", "YT_Subtopic", "subtopic", "YT_Keywords", "keywords",
                "YT_VideoURL", "url", "YT_VideoDescription", "desc");
    }
}
