/*
 * Stand-in backend routes of the TRACK part (part of the backend stand-in, see BackendServer):
 * game role, heartbeat, and the tracking cloud's event intake (plain JSON POSTs on track/event,
 * the address the config's trackingcloudStatusUrl gives). Each request taken is kept in the lists
 * below, the way the real server would store it.
 */
package com.calvira.backend;

import com.calvira.sdk.RequestFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrackEndpoints {
    public static final List<JsonObject> roles = new CopyOnWriteArrayList<>();
    public static final List<JsonObject> heartbeats = new CopyOnWriteArrayList<>();
    public static final List<JsonObject> events = new CopyOnWriteArrayList<>();

    static void register(BackendServer server) {
        server.route(RequestFactory.Paths.ROLE, request -> {
            BackendServer.required(request, "userNo");
            JsonObject data = new JsonObject();
            data.addProperty("gamersRoleId", BackendServer.required(request, "gamersRoleId"));
            roles.add(request);
            return data;
        });
        server.route(RequestFactory.Paths.HEARTBEAT, request -> {
            JsonObject data = new JsonObject();
            data.addProperty("userNo", BackendServer.required(request, "userNo"));
            BackendServer.required(request, "token");
            heartbeats.add(request);
            return data;
        });
        server.http().createContext("/track/event", exchange -> {
            int status = 200;
            JsonObject answer = new JsonObject();
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                JsonObject event = JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
                String name = BackendServer.text(event, "event");
                if (name.isEmpty() || BackendServer.text(event, "appKey").isEmpty()) {
                    status = 400;
                    answer.addProperty("errMsg", "event and appKey are required");
                } else {
                    events.add(event);
                    answer.addProperty("event", name);
                    answer.addProperty("stored", events.size());
                }
            } catch (RuntimeException e) {
                status = 400;
                answer.addProperty("errMsg", "not a JSON event");
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }
}
