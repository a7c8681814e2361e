/*
 * Stand-in for the conference server that ConferenceApi calls, on 127.0.0.1 only:
 * java stubs/ConferenceServer.java PORT DATA_DIR
 * It prints every request and answers with DATA_DIR/NAME.json; a GET with no such file gets 404,
 * a POST gets {}. Not part of the app's compiled sources.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ConferenceServer {
    public static void main(String[] args) throws Exception {
        Path data = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            String method = exchange.getRequestMethod();
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String shown = type != null && type.startsWith("multipart/") ? body.length + " bytes" : new String(body, StandardCharsets.UTF_8);
            System.out.println(method + " " + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()) + ("POST".equals(method) ? " " + shown : ""));
            Path file = data.resolve(name(uri) + ".json");
            byte[] answer = Files.isRegularFile(file) ? Files.readAllBytes(file) : "POST".equals(method) ? "{}".getBytes() : null;
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
            }
            exchange.close();
        });
        server.start();
    }

    /**
     * The file parameter ("main" when empty), else op, else the last path segment without its
     * extension; lower-cased.
     */
    static String name(URI uri) {
        Map<String, String> query = new HashMap<>();
        for (String pair : uri.getQuery() == null ? new String[0] : uri.getQuery().split("&")) {
            int eq = pair.indexOf('=');
            query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        String name = query.get("file") != null ? query.get("file") : query.get("op");
        if ("".equals(query.get("file"))) {
            name = "main";
        } else if (name == null) {
            name = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1).replaceFirst("\\.[^.]*$", "");
        }
        return name.toLowerCase(Locale.ROOT);
    }
}
