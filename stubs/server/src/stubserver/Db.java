// Part of the stand-in for the school's web server (see SchoolServer): its in-memory tables.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tables of rows, each row a map of column to text, loaded from the seed file: a line
 * "@table col1|col2|..." starts a table section (a table may have several), each following line is
 * one row "v1|v2|...", lines starting with # are comments. "{base}" in a value becomes the
 * server's base URL.
 */
public class Db {
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();

    public static Db load(Path seed, String base) throws IOException {
        Db db = new Db();
        String[] cols = null;
        List<Map<String, String>> rows = null;
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("@")) {
                String[] head = line.substring(1).split(" ", 2);
                rows = db.table(head[0]);
                cols = head[1].split("\\|");
                continue;
            }
            String[] values = line.replace("{base}", base).split("\\|", -1);
            if (values.length != cols.length) {
                throw new IOException("seed row does not match its columns " + Arrays.toString(cols) + ": " + line);
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < cols.length; i++) {
                row.put(cols[i], values[i]);
            }
            rows.add(row);
        }
        return db;
    }

    public synchronized List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows of the table whose columns equal the given values: where("t", "col1", v1, "col2", v2...). */
    public synchronized List<Map<String, String>> where(String name, String... colsAndValues) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : table(name)) {
            boolean match = true;
            for (int i = 0; i < colsAndValues.length; i += 2) {
                match &= colsAndValues[i + 1] != null && colsAndValues[i + 1].equals(row.get(colsAndValues[i]));
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    public synchronized Map<String, String> insert(String name, String... colsAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < colsAndValues.length; i += 2) {
            row.put(colsAndValues[i], colsAndValues[i + 1]);
        }
        table(name).add(row);
        return row;
    }

    /** The rows with only the given columns, renamed: pick(rows, "Column", "AnswerName", ...). */
    public static List<Map<String, String>> pick(List<Map<String, String>> rows, String... colsAndNames) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, String> o = new LinkedHashMap<>();
            for (int i = 0; i < colsAndNames.length; i += 2) {
                o.put(colsAndNames[i + 1], row.get(colsAndNames[i]));
            }
            out.add(o);
        }
        return out;
    }

    /** A single row answer: message("Message", "Success", ...). */
    public static List<Map<String, String>> message(String... namesAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            row.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return new ArrayList<>(List.of(row));
    }

    /** One row for each different value of the column, in the order first seen. */
    public static List<Map<String, String>> distinct(List<Map<String, String>> rows, String col) {
        Set<String> seen = new LinkedHashSet<>();
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (seen.add(row.get(col))) {
                out.add(Map.of(col, row.get(col)));
            }
        }
        return out;
    }
}
