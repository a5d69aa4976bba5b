// Part of the stand-in for the school's web server (see SchoolServer): the scripts of notices, exam questions and homework checks (issue 7).
package stubserver;

import java.util.Map;

class NoticeScripts {
    static void register(Map<String, Script> scripts) {
    }
}
