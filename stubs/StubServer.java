/*
 * Stand-in for the two HTTP servers the game talks to, which these machines cannot reach: the
 * score server at GameMidlet.URL and the licence server at GameConfig's address. It is not
 * either real server. The game reaches it through the JVM's http.proxyHost and http.proxyPort,
 * so each request line carries the game's full address; only the path and query are read here.
 *   get_operation_scores.php   "GS" and the kept scores, best first, at most ten, as name|score
 *                              joined by "*"
 *   send_operation_score.php   keeps ?name= with ?score= read from GameMidlet.Convert's wire
 *                              encoding, answers "OK"
 *   check_code.php             the licence server: always refuses, "RE0"
 * Run: java stubs/StubServer.java [port]   (port 0 picks a free one; the first line printed
 * names the port)
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {
    /** Kept scores, each {name, score}, best first. */
    private static final List<String[]> scores = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("stand-in server on port " + server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String answer;
        if (path.endsWith("/get_operation_scores.php")) {
            answer = "GS" + best();
        } else if (path.endsWith("/send_operation_score.php")) {
            keep(parameter(uri, "name"), decodeScore(parameter(uri, "score")));
            answer = "OK";
        } else if (path.endsWith("/check_code.php")) {
            answer = "RE0";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        System.out.println(exchange.getRequestMethod() + " " + uri + " -> " + answer);
        byte[] body = answer.getBytes("ISO-8859-1");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String parameter(URI uri, String name) throws IOException {
        String query = uri.getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return "";
    }

    /** Undoes GameMidlet.Convert: 11 random digits, each score character's code less 30 as two digits, 11 random digits. */
    static int decodeScore(String wire) {
        String digits = wire.substring(11, wire.length() - 11);
        StringBuilder score = new StringBuilder();
        for (int i = 0; i + 2 <= digits.length(); i += 2) {
            score.append((char) (Integer.parseInt(digits.substring(i, i + 2)) + 30));
        }
        return Integer.parseInt(score.toString());
    }

    private static synchronized void keep(String name, int score) {
        int at = 0;
        while (at < scores.size() && Integer.parseInt(scores.get(at)[1]) >= score) at++;
        scores.add(at, new String[] {name, String.valueOf(score)});
    }

    private static synchronized String best() {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < scores.size() && i < 10; i++) {
            if (i > 0) list.append('*');
            list.append(scores.get(i)[0]).append('|').append(scores.get(i)[1]);
        }
        return list.toString();
    }
}
