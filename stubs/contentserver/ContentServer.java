// Stand-in for the app's content server, which can't be had here. It computes each answer to
// ContentProvider from the data files in stubs/data, on 127.0.0.1 (R.string.serverUrl points there):
//   GET /countries?lang=P|I|E                                -> [{"idPais","destaque","pais"}]
//   GET /technologies?lang=..&country=ID&category=NAME|all   -> [{"tecnologia","texto"}]
// Start: java stubs/contentserver/ContentServer.java [port, default 8086]
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class ContentServer {

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8086, Path.of("stubs", "data"));
    }

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path data) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = (pair + "=").split("=");
            query.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", StandardCharsets.UTF_8));
        }
        // P, I or E: which of a row's columns in that language is read.
        int language = List.of("P", "I", "E").indexOf(query.get("lang"));
        boolean countries = exchange.getRequestURI().getPath().equals("/countries");
        String category = query.getOrDefault("category", "");
        StringJoiner json = new StringJoiner(",", "[", "]");
        for (String line : Files.readAllLines(data.resolve(countries ? "countries.tsv" : "technologies.tsv"))) {
            String[] row = line.split("\t");
            if (language < 0 || line.startsWith("#")) {
                continue;
            }
            if (countries) {
                json.add("{\"idPais\":" + row[0] + ",\"destaque\":\"" + row[1] + "\",\"pais\":" + quote(row[2 + language]) + "}");
            } else if ((category.equals("all") || row[0].equals(category))
                    && List.of(row[1].split(",")).contains(query.get("country"))) {
                json.add("{\"tecnologia\":" + quote(row[2 + 2 * language]) + ",\"texto\":" + quote(row[3 + 2 * language]) + "}");
            }
        }
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(language < 0 ? 400 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
