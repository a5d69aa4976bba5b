// Part of the stand-in for the school's web server (see SchoolServer): the scripts of the teacher's General and E-Learning videos (issue 5).
package stubserver;

import java.util.Map;

class VideoScripts {
    static void register(Map<String, Script> scripts) {
    }
}
