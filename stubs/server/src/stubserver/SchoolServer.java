// Stand-in for the school's web server, which can't be had here. Its scripts answer the app's form
// POSTs to <base><script>.php with {"result":[...]}, working on in-memory tables loaded from
// stubs/seed.txt; GET <base>img/<name>.png answers an uploaded homework photo of that name, or else
// a placeholder image of one solid colour.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class SchoolServer {
    private static final Map<String, Script> SCRIPTS = new HashMap<>();

    static {
        BaseScripts.register(SCRIPTS);
        LoginScripts.register(SCRIPTS);
        VideoScripts.register(SCRIPTS);
        KaradiScripts.register(SCRIPTS);
        NoticeScripts.register(SCRIPTS);
        StudentScripts.register(SCRIPTS);
    }

    private final HttpServer http;
    private final String base;
    private volatile Db db;

    /** Starts the server at the address of the base URL, for example http://127.0.0.1:8089/app/. */
    public SchoolServer(String base) throws IOException {
        this.base = base;
        URI uri = URI.create(base);
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext(uri.getPath(), this::handle);
        reset();
        http.start();
    }

    /** Starts it at the app's "api.base" setting. */
    public static SchoolServer start() throws IOException {
        return new SchoolServer(System.getProperty("api.base", "http://127.0.0.1:8089/app/"));
    }

    /** Reloads the tables from the seed file, dropping every change. */
    public void reset() throws IOException {
        db = Db.load(Path.of("stubs", "seed.txt"), base);
    }

    public Db db() {
        return db;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(URI.create(base).getPath().length());
        try (ex) {
            if (name.startsWith("img/") && name.endsWith(".png")) {
                List<Map<String, String>> uploaded = db.where("hwphotos", "Photo", base + name);
                send(ex, 200, "image/png", uploaded.isEmpty() ? png(name) : Base64.getDecoder().decode(uploaded.get(0).get("Image")));
                return;
            }
            Script script = name.endsWith(".php") ? SCRIPTS.get(name.substring(0, name.length() - 4)) : null;
            if (script == null) {
                send(ex, 404, "text/plain", ("no script " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            List<Map<String, String>> rows;
            synchronized (this) {
                rows = script.run(form, db);
            }
            send(ex, 200, "application/json", json(rows).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static String json(List<Map<String, String>> rows) {
        StringBuilder sb = new StringBuilder("{\"result\":[");
        for (int r = 0; r < rows.size(); r++) {
            sb.append(r == 0 ? "{" : ",{");
            int c = 0;
            for (Map.Entry<String, String> e : rows.get(r).entrySet()) {
                sb.append(c++ == 0 ? "" : ",").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
            }
            sb.append('}');
        }
        return sb.append("]}").toString();
    }

    private static String quote(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }

    /** A 64 x 64 PNG of one colour, taken from the name, so that different images look different. */
    static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() & 0xffffff;
        int size = 64;
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int i = y * (size * 3 + 1) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
