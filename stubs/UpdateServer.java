/*
 * Stand-in for the app's update server, which can't be had here: a small working replacement that
 * answers the one call the app makes, GET /versioned_applications/latest?name=NAME&platform=PLATFORM,
 * with the newest release of that name and platform in a tab-separated data file (one release a
 * line: name, platform, version, url, forced, build notes, beta), read anew on every request; 404
 * when there is none.
 * Run: java stubs/UpdateServer.java PORT stubs/releases.tsv
 */
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UpdateServer {
    public static void main(String[] args) throws IOException {
        Path data = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/versioned_applications/latest", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String[] newest = null;
            for (String line : Files.readAllLines(data)) {
                String[] release = line.split("\t");
                if (release.length == 7 && release[0].equals(query.get("name"))
                        && release[1].equals(query.get("platform"))
                        && (newest == null || compareVersions(release[2], newest[2]) > 0)) {
                    newest = release;
                }
            }
            byte[] body = (newest == null
                    ? "{\"success\":false,\"message\":\"no release\"}"
                    : String.format("{\"success\":true,\"message\":\"\",\"data\":{\"versioned_application\":"
                            + "{\"versioned_application\":{\"version\":%s,\"url\":%s,\"forced\":%s,"
                            + "\"build_notes\":%s,\"is_beta\":%s}}}}", json(newest[2]), json(newest[3]),
                            Boolean.parseBoolean(newest[4]), json(newest[5]), Boolean.parseBoolean(newest[6])))
                    .getBytes(StandardCharsets.UTF_8);
            System.out.println(exchange.getRequestURI() + " -> " + (newest == null ? 404 : newest[2]));
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(newest == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Update server on http://127.0.0.1:" + args[0] + "/ serving " + data);
    }

    /** Compares dotted versions part by part as numbers; a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        int[] x = Arrays.stream(a.split("\\.")).mapToInt(Integer::parseInt).toArray();
        int[] y = Arrays.stream(b.split("\\.")).mapToInt(Integer::parseInt).toArray();
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? x[i] : 0, i < y.length ? y[i] : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
