// Stand-in for the skin backend at ServerConfig's hosts (no such server can be had): only the paths this app asks.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A small HTTP server on 127.0.0.1 answering the skin catalogue (/skin/listForAdd) from the class-path
 * resource /skins.json, the images it names (/img/&lt;name&gt;.png) and the agreement page (/agreement.html).
 */
public class SkinBackend {
    private static final String[] IMAGE_FIELDS = {"previewImage", "bgImage"};

    private final HttpServer server;
    private final JSONObject skins;

    private SkinBackend(HttpServer server) throws IOException {
        this.server = server;
        this.skins = JSON.parseObject(new String(resource("/skins.json"), StandardCharsets.UTF_8));
    }

    /** Starts the server on the port (0 = any free port) of 127.0.0.1. */
    public static SkinBackend start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        SkinBackend backend = new SkinBackend(server);
        server.createContext("/skin/listForAdd", backend::listForAdd);
        server.createContext("/img/", backend::image);
        server.createContext("/agreement.html", exchange -> backend.file(exchange, "/agreement.html", "text/html; charset=utf-8"));
        server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getHost() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        SkinBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8101);
        System.out.println(backend.getHost());
        Thread.currentThread().join();
    }

    private void listForAdd(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/skin/listForAdd")) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            params.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        }
        String widgetSize = params.get("widgetSize");
        JSONArray types = widgetSize == null ? null : skins.getJSONArray(widgetSize);
        JSONObject answer = new JSONObject(true);
        if (types == null) {
            answer.put("code", 400);
            answer.put("msg", "widgetSize");
            sendJson(exchange, 400, answer);
            return;
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        String imageBase = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/img/";
        JSONArray list = new JSONArray();
        for (int i = 0; i < types.size(); i++) {
            JSONObject type = types.getJSONObject(i);
            JSONArray skinList = new JSONArray();
            for (int j = 0; j < type.getJSONArray("skinList").size(); j++) {
                JSONObject skin = new JSONObject(true);
                skin.putAll(type.getJSONArray("skinList").getJSONObject(j));
                for (String field : IMAGE_FIELDS) {
                    String name = skin.getString(field);
                    if (name != null && !name.isEmpty()) {
                        skin.put(field, imageBase + name + ".png");
                    }
                }
                skinList.add(skin);
            }
            JSONObject entry = new JSONObject(true);
            entry.put("typeName", type.getString("typeName"));
            entry.put("skinList", skinList);
            list.add(entry);
        }
        answer.put("code", 200);
        answer.put("list", list);
        sendJson(exchange, 200, answer);
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/img/".length());
        if (!name.matches("[A-Za-z0-9_]+\\.png")) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        file(exchange, "/img/" + name, "image/png");
    }

    private void file(HttpExchange exchange, String path, String contentType) throws IOException {
        byte[] body = exchange.getRequestURI().getPath().equals(path) ? resource(path) : null;
        if (body == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, contentType, body);
        }
    }

    private static byte[] resource(String path) throws IOException {
        try (InputStream in = SkinBackend.class.getResourceAsStream(path)) {
            return in == null ? null : readAll(in);
        }
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject answer) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
