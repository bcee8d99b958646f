// Stand-in for the room host's web API (a server that can't be had): an https server on port 443 of this machine
// answering /ClientAPI/getTranslateList from languages.json, and sendBigClassroomMsg and uploaddocument from what it is sent.
package webapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class WebApiServer {
    private static final String PASSWORD = "changeit";
    private static HttpsServer server;
    private static File uploadDir;
    private static final Map<String, List<Map<String, List<String>>>> received = new ConcurrentHashMap<>();

    /** Listens on port 443 with the build's localhost.p12 (see pom.xml). */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = WebApiServer.class.getResourceAsStream("localhost.p12")) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/ClientAPI/", WebApiServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The fields of each request an endpoint was sent, oldest first (a list value gives one entry per item). */
    public static List<Map<String, List<String>>> received(String endpoint) {
        return received.computeIfAbsent(endpoint, k -> new CopyOnWriteArrayList<>());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/ClientAPI/".length());
        Map<String, List<String>> fields = readFields(exchange);
        received(endpoint).add(fields);
        JsonObject reply = new JsonObject();
        if (endpoint.equals("getTranslateList")) {
            JsonArray data = readLanguages().getAsJsonArray(first(fields, "lang"));
            reply.addProperty("result", data == null ? 1 : 0);
            reply.add("data", data);
        } else if (endpoint.equals("sendBigClassroomMsg")) {
            boolean toSerial = !first(fields, "serial").isEmpty();
            boolean toAppointed = first(fields, "isAppoint").equals("1") && fields.containsKey("appointSerial");
            boolean wellFormed = first(fields, "msgType").matches("[01]") && (toSerial || toAppointed);
            reply.addProperty("result", wellFormed ? 0 : 1);
        } else if (endpoint.equals("uploaddocument")) {
            String file = first(fields, "filedata");
            reply.addProperty("result", file.isEmpty() ? 1 : 0);
            reply.addProperty("filename", new File(file).getName());
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = reply.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String first(Map<String, List<String>> fields, String name) {
        List<String> values = fields.get(name);
        return values == null ? "" : values.get(0);
    }

    private static JsonObject readLanguages() throws IOException {
        try (InputStream in = WebApiServer.class.getResourceAsStream("languages.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        }
    }

    /** Form fields ("list[0]" and "list[1]" become two values of "list"); a multipart file is stored and its path kept. */
    private static Map<String, List<String>> readFields(HttpExchange exchange) throws IOException {
        Map<String, List<String>> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/form-data")) {
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    add(fields, URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            return fields;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : body.split(boundary)) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String content = part.substring(headersEnd + 4, part.length() - 2);
            String name = headers.replaceAll("(?s).*? name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                if (uploadDir == null) {
                    uploadDir = Files.createTempDirectory("uploads").toFile();
                }
                File file = new File(uploadDir, new File(headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1")).getName());
                Files.write(file.toPath(), content.getBytes(ISO_8859_1));
                add(fields, name, file.getPath());
            } else {
                add(fields, name, new String(content.getBytes(ISO_8859_1), UTF_8));
            }
        }
        return fields;
    }

    private static void add(Map<String, List<String>> fields, String key, String value) {
        fields.computeIfAbsent(key.replaceAll("\\[\\d*]$", ""), k -> new ArrayList<>()).add(value);
    }
}
