// Part of the stand-in for the school's web server (see SchoolServer): the scripts of Karadi Path videos (issue 6).
package stubserver;

import java.util.Map;

class KaradiScripts {
    static void register(Map<String, Script> scripts) {
    }
}
