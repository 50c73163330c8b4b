/*
 * Stand-in backend routes of start-up (part of the backend stand-in, see BackendServer): config,
 * web-game-config, device-activate and act-num. The config answer is the JSON file named by the
 * system property calvira.backend.config (default stubs/backend/config.json), read on each request
 * so a run may swap it; "{server}" in it stands for this server's own address.
 */
package com.calvira.backend;

import com.calvira.sdk.RequestFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class SdkEndpoints {
    static final String CONFIG_PROPERTY = "calvira.backend.config";

    static void register(BackendServer server) {
        Set<String> activatedDevices = ConcurrentHashMap.newKeySet();
        Map<String, Integer> actNums = new ConcurrentHashMap<>();

        server.route(RequestFactory.Paths.CONFIG, request -> {
            BackendServer.required(request, "pid");
            String file = System.getProperty(CONFIG_PROPERTY, "stubs/backend/config.json");
            try {
                return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)
                        .replace("{server}", server.baseUrl()));
            } catch (IOException e) {
                throw new BackendServer.Failure(BackendServer.ERROR, "config unreadable: " + file);
            }
        });
        // The H5 pay page of this game on this server (PayEndpoints serves the page).
        server.route(RequestFactory.Paths.WEB_GAME_CONFIG, request ->
                server.baseUrl() + "pay/h5?pid=" + BackendServer.required(request, "pid"));
        server.route(RequestFactory.Paths.DEVICE_ACTIVE, request -> {
            BackendServer.required(request, "pid");
            BackendServer.required(request, "message");
            String guid = BackendServer.required(request, "guid");
            JsonObject data = new JsonObject();
            data.addProperty("guid", guid);
            data.addProperty("firstActivation", activatedDevices.add(guid));
            return data;
        });
        server.route(RequestFactory.Paths.ACT_NUM, request -> {
            String pid = BackendServer.required(request, "pid");
            BackendServer.required(request, "message");
            JsonObject data = new JsonObject();
            data.addProperty("pid", pid);
            data.addProperty("count", actNums.merge(pid, 1, Integer::sum));
            return data;
        });
    }
}
