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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrackEndpoints {
    public static final List<JsonObject> roles = new CopyOnWriteArrayList<>();
    public static final List<JsonObject> heartbeats = new CopyOnWriteArrayList<>();
    public static final List<JsonObject> events = new CopyOnWriteArrayList<>();

    static void register(BackendServer server) {
        Map<String, Integer> beats = new ConcurrentHashMap<>();

        server.route(RequestFactory.Paths.ROLE, request -> {
            String userNo = BackendServer.required(request, "userNo");
            String roleId = BackendServer.required(request, "gamersRoleId");
            String serverNum = BackendServer.text(request, "serverNum");
            boolean known = roles.stream().anyMatch(r -> userNo.equals(BackendServer.text(r, "userNo"))
                    && roleId.equals(BackendServer.text(r, "gamersRoleId")) && serverNum.equals(BackendServer.text(r, "serverNum")));
            roles.add(request);
            JsonObject data = new JsonObject();
            data.addProperty("gamersRoleId", roleId);
            data.addProperty("newRole", !known);
            return data;
        });
        server.route(RequestFactory.Paths.HEARTBEAT, request -> {
            String userNo = BackendServer.required(request, "userNo");
            BackendServer.required(request, "token");
            heartbeats.add(request);
            JsonObject data = new JsonObject();
            data.addProperty("userNo", userNo);
            data.addProperty("beats", beats.merge(userNo, 1, Integer::sum));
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
