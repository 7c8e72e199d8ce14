// Stand-in for the game's leaderboard server, which can't be had here. It serves /login.php on
// 127.0.0.1 port 80; stubs/hosts, given to the JVM as jdk.net.hosts.file, points the app's
// scores.example at it. The form field "write" holds " " to read the table, or a whole new table
// as JSON, which it stores. Either way it answers the table it holds. It starts from ten made-up
// players, best first, and a last row whose id is the last ID given out. It checks no login or pass.
package scores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class ScoresServer {
    private static final String FIRST_TABLE = "{\"data\":["
            + "{\"firstName\":\"Anna\",\"id\":\"3\",\"kolOchkov\":\"5120\"},"
            + "{\"firstName\":\"Boris\",\"id\":\"1\",\"kolOchkov\":\"4300\"},"
            + "{\"firstName\":\"Vera\",\"id\":\"7\",\"kolOchkov\":\"3900\"},"
            + "{\"firstName\":\"Gleb\",\"id\":\"2\",\"kolOchkov\":\"3100\"},"
            + "{\"firstName\":\"Dina\",\"id\":\"9\",\"kolOchkov\":\"2500\"},"
            + "{\"firstName\":\"Egor\",\"id\":\"4\",\"kolOchkov\":\"1800\"},"
            + "{\"firstName\":\"Zoya\",\"id\":\"11\",\"kolOchkov\":\"1200\"},"
            + "{\"firstName\":\"Igor\",\"id\":\"6\",\"kolOchkov\":\"900\"},"
            + "{\"firstName\":\"Katya\",\"id\":\"10\",\"kolOchkov\":\"450\"},"
            + "{\"firstName\":\"Lev\",\"id\":\"8\",\"kolOchkov\":\"120\"},"
            + "{\"firstName\":\"Mila\",\"id\":\"12\",\"kolOchkov\":\"0\"}]}";

    private final HttpServer server;
    private volatile String table = FIRST_TABLE;

    public ScoresServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/login.php", this::answer);
        server.start();
    }

    public String table() {
        return table;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && pair[0].equals("write")) {
                String write = URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
                if (!write.isBlank()) table = write;
            }
        }
        byte[] answer = table.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(answer);
        }
    }
}
