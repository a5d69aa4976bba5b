// Part of the stand-in for the school's web server (see SchoolServer): the scripts of logins.
package stubserver;

import java.util.List;
import java.util.Map;

class LoginScripts {
    static void register(Map<String, Script> scripts) {
        scripts.put("parentlogin1", (f, db) -> studentLogin("parents", f, db));
        scripts.put("studentlogin3", (f, db) -> studentLogin("students", f, db));
        scripts.put("login1", (f, db) -> {
            List<Map<String, String>> found = db.where("teachers", "MenuKey", f.get("MenuKey"),
                    "ApplicationId", f.get("ApplicationId"), "Password", f.get("Password"));
            if (found.isEmpty()) {
                return Db.message("Message", "Failed", "Name", "", "Email", "", "Status", "");
            }
            Map<String, String> t = found.get(0);
            return Db.message("Message", "Success", "Name", t.get("Name"), "Email", t.get("Email"), "Status", t.get("Status"));
        });
        scripts.put("getitemguide", (f, db) -> Db.pick(db.where("guideitems", "MenuKey", f.get("MenuKey"),
                "OptionKey", f.get("GuideOptionKey")), "ItemName", "ItemName", "ItemImage", "ItemImage"));
    }

    /** The parent's or student's login: the account of the table with the posted id and password. */
    private static List<Map<String, String>> studentLogin(String table, Map<String, String> f, Db db) {
        List<Map<String, String>> found = db.where(table, "MenuKey", f.get("MenuKey"),
                "ApplicationId", f.get("ApplicationId"), "Password", f.get("Password"));
        if (found.isEmpty()) {
            return Db.message("Message", "Failed", "Name", "", "Status", "", "AdmissionNo", "", "BlockNo", "");
        }
        Map<String, String> p = found.get(0);
        return Db.message("Message", "Success", "Name", p.get("Name"), "Status", p.get("Status"),
                "AdmissionNo", p.get("AdmissionNo"), "BlockNo", p.get("BlockNo"));
    }
}
