// Part of the stand-in for the school's web server (see SchoolServer): the scripts of the student's and parent's dashboard (issue 8).
package stubserver;

import java.util.Map;

class StudentScripts {
    static void register(Map<String, Script> scripts) {
    }
}
