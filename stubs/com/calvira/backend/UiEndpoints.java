/*
 * Stand-in backend pages of the UI part (part of the backend stand-in, see BackendServer): the
 * plain web pages the user centre's screens load. /ui/chat is the customer-service chat
 * (CustomServiceActivity; config customServiceStatusIM / QQUrl): it keeps the messages posted to
 * it and shows them, with a link in the chat scheme that the screen hands to the chat app.
 * /ui/game-center is the game centre (YXWebGameCenterActivity): game pages, an .apk download and a
 * search. /ui/page is an SDK web page (XJWebViewActivity) that calls the app through calviraSdk.
 * /ui/icon.png is the menu items' icon. /agreement and /privacy are the terms of service and the
 * privacy policy that the login screen's links open (config agreementStatus*Url). PayEndpoints' pay
 * page uses the page helpers below too.
 */
package com.calvira.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

class UiEndpoints {
    static void register(BackendServer server) {
        List<String> messages = new ArrayList<>();
        server.http().createContext("/ui/chat", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                String message = field(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "message");
                synchronized (messages) {
                    if (!message.isEmpty()) messages.add(message);
                }
            }
            StringBuilder list = new StringBuilder();
            synchronized (messages) {
                for (String message : messages) list.append("<p>").append(escape(message)).append("</p>");
            }
            page(exchange, 200, "Customer service", list + "<form method=\"post\" action=\"/ui/chat\">"
                    + "<input name=\"message\"><button>Send</button></form>"
                    + "<p><a href=\"mqqwpa://im/chat?chat_type=wpa&uin=10000\">Chat in the app</a></p>");
        });
        server.http().createContext("/ui/game-center", exchange -> {
            String game = field(exchange.getRequestURI().getRawQuery(), "game");
            String body = game.isEmpty()
                    ? "<p><a href=\"/ui/game-center?game=1\">Game 1</a></p><p><a href=\"/ui/game-center?game=2\">Game 2</a></p>"
                    + "<form action=\"/ui/game-center/search_result\"><input name=\"q\"><button>Search</button></form>"
                    : "<p>Game " + escape(game) + "</p><p><a href=\"/ui/game-center/game" + escape(game) + ".apk\">Download</a></p>";
            page(exchange, 200, game.isEmpty() ? "Game centre" : "Game " + escape(game), body);
        });
        server.http().createContext("/ui/page", exchange -> {
            String user = field(exchange.getRequestURI().getRawQuery(), "loginName");
            page(exchange, 200, "News", "<p>Hello " + escape(user) + "</p>"
                    + "<button onclick=\"calviraSdk.intentNewPage(location.href)\">Open again</button>"
                    + "<button onclick=\"calviraSdk.closeCurrentPage()\">Close</button>");
        });
        server.http().createContext("/agreement", exchange -> page(exchange, 200, "Terms of Service",
                "<h3>Terms of Service</h3><p>The terms under which the game and its account are offered.</p>"));
        server.http().createContext("/privacy", exchange -> page(exchange, 200, "Privacy Policy",
                "<h3>Privacy Policy</h3><p>What the game keeps of the player's data, and why.</p>"));
        // the SDK's own placeholder icon (run from the project folder, as the config file is read)
        server.http().createContext("/ui/icon.png", exchange -> send(exchange, 200, "image/png",
                Files.readAllBytes(Paths.get("src/main/res/drawable/xj_float_item_icon.png"))));
    }

    /** The named field of a form or query string (either may be null), decoded; "" when absent. */
    static String field(String form, String name) {
        for (String pair : form == null ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && name.equals(pair.substring(0, eq))) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void page(HttpExchange exchange, int status, String title, String body) throws IOException {
        send(exchange, status, "text/html;charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
