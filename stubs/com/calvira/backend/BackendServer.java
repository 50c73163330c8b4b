/*
 * Stand-in for the SDK's backend server, which can't be had: a small HTTP server on 127.0.0.1 (the
 * address of the manifest meta-data calvira_api_host). It reads each request as the SDK sends it
 * (form field rBody, decrypted by the SDK's own CryptoManager), hands the JSON to the route of its
 * path, and answers a DataResponse envelope ({state, errMsg, code, data, exts}, state 100 on
 * success), encrypted the same way.
 *
 * How a part adds a route: in its XxxEndpoints.register(server), call
 *     server.route(RequestFactory.Paths.SOME_PATH, request -> data);
 * The handler gets the decoded request JSON and returns the answer's data (a JsonElement, a map,
 * a bean or a string; new Reply(data, exts) to set exts too), or throws new Failure(state, errMsg)
 * for an error answer. A page that is not a DataResponse goes on server.http().createContext(...).
 */
package com.calvira.backend;

import com.calvira.sdk.CryptoManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    public static final int SUCCESS = 100;
    public static final int ERROR = 101;

    /** Answers one path: the decoded request in, the answer's data out. */
    public interface Route {
        Object handle(JsonObject request) throws Failure;
    }

    /** An error answer: state and errMsg of the envelope. */
    public static class Failure extends Exception {
        public final int state;

        public Failure(int state, String message) {
            super(message);
            this.state = state;
        }
    }

    /** Data together with the envelope's exts text. */
    public static class Reply {
        public final Object data;
        public final String exts;

        public Reply(Object data, String exts) {
            this.data = data;
            this.exts = exts;
        }
    }

    private static final Gson GSON = new Gson();

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final String baseUrl;

    private BackendServer(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        http.createContext("/", this::serve);
    }

    /** Starts the server on the address of the given base URL, with every part's routes. */
    public static BackendServer start(String baseUrl) throws IOException {
        BackendServer server = new BackendServer(baseUrl);
        SdkEndpoints.register(server);
        LoginEndpoints.register(server);
        PayEndpoints.register(server);
        TrackEndpoints.register(server);
        UiEndpoints.register(server);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Route route) {
        routes.put("/" + path, route);
    }

    public HttpServer http() {
        return http;
    }

    /** The base URL the SDK calls, ending in "/". */
    public String baseUrl() {
        return baseUrl;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Route route = routes.get(exchange.getRequestURI().getPath());
            if (route == null) {
                send(exchange, 404, "{\"state\":404,\"errMsg\":\"no such path\"}");
                return;
            }
            JsonObject answer = new JsonObject();
            try {
                Object data = route.handle(decode(readAll(exchange.getRequestBody())));
                String exts = null;
                if (data instanceof Reply) {
                    exts = ((Reply) data).exts;
                    data = ((Reply) data).data;
                }
                answer.addProperty("state", SUCCESS);
                answer.addProperty("code", SUCCESS);
                answer.addProperty("errMsg", "");
                answer.add("data", GSON.toJsonTree(data));
                answer.addProperty("exts", exts);
            } catch (Failure failure) {
                answer.addProperty("state", failure.state);
                answer.addProperty("code", failure.state);
                answer.addProperty("errMsg", failure.getMessage());
            }
            send(exchange, 200, CryptoManager.getInstance().encrypt(answer.toString()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "{\"state\":500,\"errMsg\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    /** The request JSON from the form field rBody. */
    private static JsonObject decode(String form) throws Failure {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "rBody".equals(pair.substring(0, eq))) {
                String rBody = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                String json = CryptoManager.getInstance().decrypt(rBody);
                if (json == null) throw new Failure(ERROR, "rBody can't be decrypted");
                return JsonParser.parseString(json).getAsJsonObject();
            }
        }
        throw new Failure(ERROR, "no rBody");
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The text of a request field, "" when absent. */
    public static String text(JsonObject request, String name) {
        return request.has(name) && !request.get(name).isJsonNull() ? request.get(name).getAsString() : "";
    }

    /** The text of a field that must be set; an error answer otherwise. */
    public static String required(JsonObject request, String name) throws Failure {
        String value = text(request, name);
        if (value.isEmpty()) throw new Failure(ERROR, name + " is empty");
        return value;
    }
}
