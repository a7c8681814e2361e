/*
 * Stand-in for the conference server that ConferenceApi calls, on 127.0.0.1 only, kept out of
 * the app's sources: java stubs/ConferenceServer.java PORT DATA_DIR (see README).
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ConferenceServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            boolean post = "POST".equals(exchange.getRequestMethod());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            System.out.println(exchange.getRequestMethod() + " " + uri + (!post ? "" : type.startsWith("multipart/") ? " " + body.length + " bytes" : " " + new String(body)));
            Path file = Path.of(args[1], name(uri) + ".json");
            byte[] answer = Files.isRegularFile(file) ? Files.readAllBytes(file) : post ? "{}".getBytes() : null;
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
            if (answer != null) {
                exchange.getResponseBody().write(answer);
            }
            exchange.close();
        });
        server.start();
    }

    static String name(URI uri) {
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(uri.getQuery()).split("&")) {
            query.put(pair.replaceFirst("=.*", ""), pair.replaceFirst("^[^=]*=?", ""));
        }
        String name = query.containsKey("file") ? query.get("file").replaceFirst("^$", "main") : query.get("op");
        if (name == null) {
            name = uri.getPath().replaceFirst(".*/", "").replaceFirst("\\.[^.]*$", "");
        }
        return name.toLowerCase(Locale.ROOT);
    }
}
