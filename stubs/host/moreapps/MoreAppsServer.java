// Stand-in for the app's more-apps web service: a small HTTP server on this machine. It answers a
// POST to /more with {"success":"yes","data":["pkg**Name**Description^^..."]}, one entry for each
// line of a data file. Run alone: java stubs/host/moreapps/MoreAppsServer.java PORT DATA_FILE
package moreapps;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class MoreAppsServer {

    public static HttpServer start(int port, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/more", exchange -> {
            if (!exchange.getRequestMethod().equals("POST")) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            String entries = String.join("^^", Files.readAllLines(dataFile, StandardCharsets.UTF_8));
            String quoted = "\"" + entries.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
            byte[] body = ("{\"success\":\"yes\",\"data\":[" + quoted + "]}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
    }
}
