// Part of the stand-in for the school's web server (see SchoolServer): the schools, the teacher's
// profile and the guide options.
package stubserver;

import java.util.Map;

class BaseScripts {
    static void register(Map<String, Script> scripts) {
        scripts.put("dashboard2", (f, db) -> db.table("schools"));
        scripts.put("getTeacherInfo", (f, db) -> Db.pick(
                db.where("teachers", "MenuKey", f.get("MenuKey"), "Name", f.get("teachername"), "Email", f.get("Email")),
                "Standard", "Standard", "Section", "Section", "Mobile_No", "Mobile_No", "Email", "Email_ID"));
        scripts.put("getclass", (f, db) -> Db.distinct(db.where("lessons", "MenuKey", f.get("MenuKey")), "MClass"));
        scripts.put("getsubject", (f, db) -> Db.distinct(db.where("lessons", "MenuKey", f.get("MenuKey"), "MClass", f.get("DBClass")), "Subject"));
        scripts.put("getlesson", (f, db) -> Db.pick(db.where("lessons", "MenuKey", f.get("MenuKey"), "MClass", f.get("DBClass"),
                "Subject", f.get("DBSubject")), "Lesson", "Lesson", "Lesson_Name", "Lesson_Name"));
        scripts.put("guideandresources", (f, db) -> db.where("guideoptions", "MenuKey", f.get("MenuKey")));
    }
}
