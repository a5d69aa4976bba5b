// Part of the stand-in for the school's web server (see SchoolServer): the scripts of the teacher's General and E-Learning videos.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class VideoScripts {
    static void register(Map<String, Script> scripts) {
        for (String key : new String[]{"General", "ELearn"}) {
            boolean general = key.equals("General");
            Script upload = (f, db) -> upload(f, db, key);
            Script videos = (f, db) -> videos(f, db, key);
            Script update = (f, db) -> update(f, db, key);
            Script queries = (f, db) -> questions(f, db, key, false);
            Script answers = (f, db) -> questions(f, db, key, true);
            Script answer = (f, db) -> answer(f, db, key);
            Script viewed = (f, db) -> viewed(f, db, key);
            scripts.put(general ? "sendvideotutorial1" : "sendelearningvideotutorial", upload);
            scripts.put(general ? "getYoutubeVideo1" : "getELearnYoutubeVideo", videos);
            scripts.put(general ? "getYoutubeVideoForSettings1" : "getYoutubeVideoElearnForSettings", videos);
            scripts.put(general ? "updateYoutubeVideo4" : "updateElearnYoutubeVideo4", update);
            scripts.put(general ? "querieslist3" : "Elearnquerieslist3", queries);
            scripts.put(general ? "teacherans2" : "elearnteacherans2", answers);
            scripts.put(general ? "sendans3" : "elearnsendans3", answer);
            scripts.put(general ? "sendviewcount2" : "elearnsendviewcount2", viewed);
        }
    }

    /** A new video of the teacher, enabled; the same URL twice in one class and subject is refused. */
    private static List<Map<String, String>> upload(Map<String, String> f, Db db, String key) {
        for (String field : new String[]{"teachername", "Email", "myclass", "subject", "utubelsn", "Lsnno", "utubeurl", "utubedesc"}) {
            if (f.get(field) == null || f.get(field).isBlank()) {
                return Db.message("Message", "Failed");
            }
        }
        if (!db.where("videos", "MenuKey", f.get("MenuKey"), "VUploadKey", key, "myclass", f.get("myclass"),
                "subject", f.get("subject"), "YT_VideoURL", f.get("utubeurl")).isEmpty()) {
            return Db.message("Message", "This video is already uploaded");
        }
        db.insert("videos", "MenuKey", f.get("MenuKey"), "VUploadKey", key, "teachername", f.get("teachername"),
                "Email", f.get("Email"), "myclass", f.get("myclass"), "subject", f.get("subject"), "Lesson_No", f.get("Lsnno"),
                "YT_Lesson", f.get("utubelsn"), "YT_Subtopic", f.get("utubetpc"), "YT_Keywords", f.get("utubekywrd"),
                "YT_VideoURL", f.get("utubeurl"), "YT_VideoDescription", f.get("utubedesc"), "YT_VideoStatus", "Enable");
        return Db.message("Message", "Success");
    }

    /** The teacher's videos of one class, subject and lesson, enabled or not. */
    private static List<Map<String, String>> videos(Map<String, String> f, Db db, String key) {
        return Db.pick(db.where("videos", "MenuKey", f.get("MenuKey"), "VUploadKey", key, "teachername", f.get("teachername"),
                        "Email", f.get("Email"), "myclass", f.get("myclass"), "subject", f.get("subject"), "YT_Lesson", f.get("sslesson")),
                "YT_Lesson", "YT_Lesson", "Lesson_No", "Lesson_No", "YT_Subtopic", "YT_Subtopic", "YT_Keywords", "YT_Keywords",
                "YT_VideoURL", "YT_VideoURL", "YT_VideoDescription", "YT_VideoDescription", "YT_VideoStatus", "YT_VideoStatus");
    }

    /** videostatus is the video's present status: Enable disables it, Disable enables it, Delete removes it. */
    private static List<Map<String, String>> update(Map<String, String> f, Db db, String key) {
        List<Map<String, String>> found = db.where("videos", "MenuKey", f.get("MenuKey"), "VUploadKey", key,
                "teachername", f.get("teachername"), "Email", f.get("Email"), "myclass", f.get("myclass"),
                "subject", f.get("subject"), "Lesson_No", f.get("Lsnno"), "YT_VideoURL", f.get("utubeurl"));
        String status = f.getOrDefault("videostatus", "");
        if (found.isEmpty() || !List.of("Enable", "Disable", "Delete").contains(status)) {
            return Db.message("Message", "Failed");
        }
        if (status.equals("Delete")) {
            db.table("videos").remove(found.get(0));
        } else {
            found.get(0).put("YT_VideoStatus", status.equals("Enable") ? "Disable" : "Enable");
        }
        return Db.message("Message", "Success");
    }

    /** The questions to the teacher, the answered ones (with answer and date) or the open ones. */
    private static List<Map<String, String>> questions(Map<String, String> f, Db db, String key, boolean answered) {
        List<Map<String, String>> rows = db.where("questions", "MenuKey", f.get("MenuKey"), "VUploadKey", key,
                "teachername", f.get("teachername"), "Email", f.get("Email"));
        rows.removeIf(q -> q.get("teacherans").isEmpty() == answered);
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> q : rows) {
            Map<String, String> row = new LinkedHashMap<>(q);
            row.keySet().removeAll(List.of("MenuKey", "VUploadKey", "teachername", "Email", "viewed"));
            if (!answered) {
                row.keySet().removeAll(List.of("teacherans", "teacherdate"));
            }
            out.add(row);
        }
        return out;
    }

    /** The one question the posted fields name, asked of this teacher. */
    private static List<Map<String, String>> question(Map<String, String> f, Db db, String key) {
        return db.where("questions", "MenuKey", f.get("MenuKey"), "VUploadKey", key, "teachername", f.get("teachername"),
                "Email", f.get("Email"), "admsnno", f.get("admsnno"), "blockno", f.get("blockno"), "videourl", f.get("videourl"),
                "quest", f.get("quest"), "quedate", f.get("quedate"));
    }

    private static List<Map<String, String>> answer(Map<String, String> f, Db db, String key) {
        List<Map<String, String>> found = question(f, db, key);
        String ans = f.getOrDefault("teacherans", "").trim();
        if (found.isEmpty() || ans.isEmpty()) {
            return Db.message("Message", "Failed");
        }
        found.get(0).put("teacherans", ans);
        found.get(0).put("teacherdate", LocalDate.now().toString());
        return Db.message("Message", "Success");
    }

    private static List<Map<String, String>> viewed(Map<String, String> f, Db db, String key) {
        List<Map<String, String>> found = question(f, db, key);
        if (found.isEmpty()) {
            return Db.message("Message", "Failed");
        }
        found.get(0).put("viewed", "Yes");
        return Db.message("Message", "Success");
    }
}
