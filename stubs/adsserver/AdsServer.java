// Stand-in for the ads server that UnityActivity.GetOpen asks (it can't be had here): a small HTTP
// server on loopback that answers GET /apk/GetAds.aspx from a table file of tab-separated lines,
// gameid, channel, ver and the answer; a key that the table lacks gets 404.
package adsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class AdsServer {
    public static final String TABLE = "stubs/adsserver/GetAds.tsv";

    /** Starts the server on a free loopback port; its base address is "http://127.0.0.1:" + port. */
    public static HttpServer start(Path table) throws IOException {
        Map<String, String> answers = new HashMap<>();
        for (String line : Files.readAllLines(table, StandardCharsets.UTF_8)) {
            String[] cells = line.split("\t", 4);
            if (cells.length == 4 && !line.startsWith("#")) {
                answers.put(cells[0] + "/" + cells[1] + "/" + cells[2], cells[3]);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/apk/GetAds.aspx", exchange -> {
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            String answer = answers.get(query.get("gameid") + "/" + query.get("channel") + "/" + query.get("ver"));
            byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
