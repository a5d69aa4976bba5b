// Part of the stand-in for the school's web server (see SchoolServer).
package stubserver;

import java.util.List;
import java.util.Map;

/** One server script: reads the posted form values and the tables, answers the "result" rows. */
public interface Script {
    List<Map<String, String>> run(Map<String, String> form, Db db);
}
