// Part of the stand-in for the school's web server (see SchoolServer): the scripts of logins (issue 4).
package stubserver;

import java.util.List;
import java.util.Map;

class LoginScripts {
    static void register(Map<String, Script> scripts) {
        scripts.put("parentlogin1", (f, db) -> {
            List<Map<String, String>> found = db.where("parents", "MenuKey", f.get("MenuKey"),
                    "ApplicationId", f.get("ApplicationId"), "Password", f.get("Password"));
            if (found.isEmpty()) {
                return Db.message("Message", "Failed", "Name", "", "Status", "", "AdmissionNo", "", "BlockNo", "");
            }
            Map<String, String> p = found.get(0);
            return Db.message("Message", "Success", "Name", p.get("Name"), "Status", p.get("Status"),
                    "AdmissionNo", p.get("AdmissionNo"), "BlockNo", p.get("BlockNo"));
        });
    }
}
