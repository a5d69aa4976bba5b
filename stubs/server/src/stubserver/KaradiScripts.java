// Part of the stand-in for the school's web server (see SchoolServer): the scripts of Karadi Path videos.
package stubserver;

import java.util.List;
import java.util.Map;

class KaradiScripts {
    static void register(Map<String, Script> scripts) {
        scripts.put("getKaradiLevel", (f, db) -> Db.distinct(db.where("karadilevels", "MenuKey", f.get("MenuKey")), "Level"));
        scripts.put("getKaradiSession", (f, db) -> Db.distinct(db.where("karadilevels", "MenuKey", f.get("MenuKey"),
                "Level", f.get("DBClass")), "Session"));
        // The teacher's own videos of a level and session, in both statuses.
        scripts.put("getKaradiVideo", (f, db) -> Db.pick(teachersVideos(f, db),
                "Karadi_Level", "Karadi_Level", "Karadi_Session", "Karadi_Session", "Karadi_VideoURL", "Karadi_VideoURL",
                "Karadi_VideoDescription", "Karadi_VideoDescription", "Karadi_VideoStatus", "Karadi_VideoStatus"));
        scripts.put("getKaradiVideoForSettings", (f, db) -> Db.pick(teachersVideos(f, db), "Id", "id", "Karadi_Level", "level",
                "Karadi_Session", "session", "Karadi_VideoURL", "url", "Karadi_VideoDescription", "description",
                "Karadi_VideoStatus", "status"));
        // The enabled videos of the student's school for a level and session.
        scripts.put("studentGetKaradiVideo1", (f, db) -> Db.pick(db.where("karadivideos", "MenuKey", f.get("MenuKey"),
                "Karadi_Level", f.get("myclass"), "Karadi_Session", f.get("subject"), "Karadi_VideoStatus", "Enable"),
                "Karadi_Level", "level", "Karadi_Session", "session", "Karadi_VideoURL", "url",
                "Karadi_VideoDescription", "description", "Karadi_VideoStatus", "status"));
        scripts.put("sendkaradivideotutorial", (f, db) -> {
            if (!db.where("karadivideos", "MenuKey", f.get("MenuKey"), "Karadi_VideoURL", f.get("utubeurl")).isEmpty()) {
                return Db.message("Message", "This video is already uploaded");
            }
            int id = 0;
            for (Map<String, String> row : db.table("karadivideos")) {
                id = Math.max(id, Integer.parseInt(row.get("Id")));
            }
            db.insert("karadivideos", "Id", String.valueOf(id + 1), "MenuKey", f.get("MenuKey"), "schoolname", f.get("schoolname"),
                    "teachername", f.get("teachername"), "Email", f.get("Email"), "Karadi_Level", f.get("myclass"),
                    "Karadi_Session", f.get("subject"), "Karadi_VideoURL", f.get("utubeurl"),
                    "Karadi_VideoDescription", f.get("utubedesc"), "Karadi_VideoStatus", "Enable");
            return Db.message("Message", "Success");
        });
        // videostatus is the video's current status: Enable disables it, Disable enables it, Delete removes it.
        scripts.put("updateKaradiVideo", (f, db) -> {
            List<Map<String, String>> found = db.where("karadivideos", "Id", f.get("id"), "MenuKey", f.get("MenuKey"),
                    "Email", f.get("Email"));
            String status = f.get("videostatus");
            if (found.isEmpty()) {
                return Db.message("Message", "Failed");
            } else if ("Delete".equals(status)) {
                db.table("karadivideos").remove(found.get(0));
            } else if ("Enable".equals(status) || "Disable".equals(status)) {
                found.get(0).put("Karadi_VideoStatus", status.equals("Enable") ? "Disable" : "Enable");
            } else {
                return Db.message("Message", "Failed");
            }
            return Db.message("Message", "Success");
        });
    }

    private static List<Map<String, String>> teachersVideos(Map<String, String> f, Db db) {
        return db.where("karadivideos", "MenuKey", f.get("MenuKey"), "teachername", f.get("teachername"),
                "Email", f.get("Email"), "Karadi_Level", f.get("myclass"), "Karadi_Session", f.get("subject"));
    }
}
