/*
 * Stand-in for the app's web services at http://transit-services.example/, which can't be reached
 * from here. Start it from the project's root with `java stubs/ServicesStub.java <port>` and give the app's JVM
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>: the app's URLs stay as they are.
 * POST /Services/countries.json and /Services/languages.json answer {"status":"true","data":[...]}
 * with the items of services.tsv beside this file. GET on the register URL stores the registration
 * from its parameters (in memory) and answers {"success":1}, or {"success":0} when the name or
 * e-mail is missing or that e-mail is already registered.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ServicesStub {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path data = Path.of("stubs", "services.tsv");
        StringJoiner countries = new StringJoiner(",", "[", "]");
        StringJoiner languages = new StringJoiner(",", "[", "]");
        for (String line : Files.readAllLines(data, UTF_8)) {
            String[] field = line.split("\t");
            if (field[0].equals("country")) {
                StringJoiner codes = new StringJoiner(",", "[", "]");
                for (String code : field[4].split(",")) {
                    codes.add(quote(code));
                }
                countries.add("{\"id\":" + quote(field[1]) + ",\"native\":" + quote(field[2])
                        + ",\"phone\":" + quote(field[3]) + ",\"languages\":" + codes + "}");
            } else if (field[0].equals("language")) {
                languages.add("{\"language\":" + quote(field[1]) + ",\"native\":" + quote(field[2]) + "}");
            }
        }
        Map<String, Map<String, String>> registrations = new ConcurrentHashMap<>();

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            exchange.getRequestBody().readAllBytes();
            if (method.equals("POST") && path.equals("/Services/countries.json")) {
                reply(exchange, 200, "{\"status\":\"true\",\"data\":" + countries + "}");
            } else if (method.equals("POST") && path.equals("/Services/languages.json")) {
                reply(exchange, 200, "{\"status\":\"true\",\"data\":" + languages + "}");
            } else if (method.equals("GET") && path.endsWith("_user_register.php")) {
                Map<String, String> params = new HashMap<>();
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    String[] nameValue = pair.split("=", 2);
                    params.put(URLDecoder.decode(nameValue[0], UTF_8),
                            nameValue.length > 1 ? URLDecoder.decode(nameValue[1], UTF_8) : "");
                }
                String name = params.getOrDefault("name", "").trim();
                String email = params.getOrDefault("email", "").trim().toLowerCase();
                boolean stored = !name.isEmpty() && !email.isEmpty() && registrations.putIfAbsent(email, params) == null;
                System.out.println((stored ? "registered " : "refused ") + params);
                reply(exchange, 200, "{\"success\":" + (stored ? 1 : 0) + "}");
            } else {
                reply(exchange, 404, "{\"status\":\"false\",\"message\":\"Not found: " + method + " " + path + "\"}");
            }
        });
        server.start();
        System.out.println("Services stand-in listening on 127.0.0.1:" + port);
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
