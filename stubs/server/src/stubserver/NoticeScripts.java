// Part of the stand-in for the school's web server (see SchoolServer): the scripts of notices, exam questions and homework checks.
package stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

class NoticeScripts {
    static void register(Map<String, Script> scripts) {
        // A teacher's notice, shown from notevisdate to notehidedt, enabled (Status Y) when sent.
        scripts.put("sendTeacherNotice1", (f, db) -> {
            if (f.getOrDefault("notice", "").isBlank()) {
                return Db.message("Message", "Failed");
            }
            db.insert("notices", "MenuKey", f.get("MenuKey"), "NoticeKey", f.get("NoticeKey"), "teachername", f.get("teachername"),
                    "Email", f.get("Email"), "subject", f.getOrDefault("subject", ""), "notice", f.get("notice"),
                    "std", f.getOrDefault("std", ""), "sec", f.getOrDefault("sec", ""), "notevisdate", day(f.get("notevisdate")),
                    "notehidedt", day(f.get("notehidedt")), "notshowtype", f.get("notshowtype"), "Status", "Y");
            return Db.message("Message", "Success");
        });
        scripts.put("getTeacherGeneralNotice", (f, db) -> teachersNotices(f, db, "GeneralNotice"));
        scripts.put("getHwTeacherNotice", (f, db) -> teachersNotices(f, db, "HomeworkNotice"));
        // action Enable / Disable sets the Status, DateUpdate moves the dates of the teacher's notice.
        scripts.put("updateNoticeDate1", (f, db) -> {
            List<Map<String, String>> rows = db.where("notices", "MenuKey", f.get("MenuKey"), "NoticeKey", f.get("NoticeKey"),
                    "teachername", f.get("teachername"), "Email", f.get("Email"), "notice", f.get("notice"),
                    "notshowtype", f.get("notshowtype"), "std", f.get("std"), "sec", f.get("sec"));
            String action = f.getOrDefault("action", "");
            if (rows.isEmpty() || !List.of("Enable", "Disable", "DateUpdate").contains(action)) {
                return Db.message("Message", "Failed");
            }
            for (Map<String, String> row : rows) {
                if (action.equals("DateUpdate")) {
                    row.put("notevisdate", day(f.get("notevisdate")));
                    row.put("notehidedt", day(f.get("notehidedt")));
                } else {
                    row.put("Status", action.equals("Enable") ? "Y" : "N");
                }
            }
            return Db.message("Message", "Success");
        });

        scripts.put("uploadQuestion", (f, db) -> {
            if (f.getOrDefault("Question", "").isBlank()) {
                return Db.message("Message", "Failed");
            }
            db.insert("examquestions", "MenuKey", f.get("MenuKey"), "teachername", f.get("teachername"), "Email", f.get("Email"),
                    "ExamClass", f.get("ExamClass"), "ExamSubject", f.get("ExamSubject"), "Question", f.get("Question"),
                    "Answer", f.getOrDefault("Answer", ""));
            return Db.message("Message", "Success");
        });
        scripts.put("fetchQuestion", (f, db) -> Db.pick(db.where("examquestions", "MenuKey", f.get("MenuKey"),
                "ExamClass", f.get("ExamClass"), "ExamSubject", f.get("ExamSubject")), "Question", "Question", "Answer", "Answer"));

        scripts.put("getHomework", (f, db) -> db.where("homework", "MenuKey", f.get("MenuKey"), "StudClass", f.get("StudClass")));
        scripts.put("getHomeworkDetail", (f, db) -> submission(f, db));
        // The teacher's remark marks the submission checked today.
        scripts.put("updateHomeworkRemark", (f, db) -> {
            List<Map<String, String>> rows = submission(f, db);
            if (rows.isEmpty() || f.getOrDefault("Remark", "").isBlank()) {
                return Db.message("Message", "Failed");
            }
            for (Map<String, String> row : rows) {
                row.put("Remark", f.get("Remark"));
                row.put("Status", "Checked");
                row.put("CheckedDate", LocalDate.now().toString());
            }
            return Db.message("Message", "Success");
        });
    }

    private static List<Map<String, String>> teachersNotices(Map<String, String> f, Db db, String noticeKey) {
        return Db.pick(db.where("notices", "MenuKey", f.get("MenuKey"), "NoticeKey", noticeKey,
                        "teachername", f.get("teachername"), "Email", f.get("Email")),
                "subject", "subject", "notice", "notice", "std", "std", "sec", "sec", "notevisdate", "notevisdate",
                "notehidedt", "notehidedt", "notshowtype", "notshowtype", "Status", "Status");
    }

    private static List<Map<String, String>> submission(Map<String, String> f, Db db) {
        return db.where("homework", "MenuKey", f.get("MenuKey"), "AdmissionNo", f.get("AdmissionNo"), "BlockNo", f.get("BlockNo"),
                "Subject", f.get("Subject"), "HomeworkUploadDate", f.get("HomeworkUploadDate"));
    }

    /** A picked date such as 2026-3-5, stored as a date column keeps it: 2026-03-05. */
    private static String day(String date) {
        return LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy-M-d")).toString();
    }
}
