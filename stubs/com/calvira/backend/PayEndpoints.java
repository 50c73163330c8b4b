/*
 * Stand-in backend routes of the PAY part (part of the backend stand-in, see BackendServer): the
 * native order reports (pre-order, consume), the H5 order check, the paged order records, and the
 * H5 pay page. The server keeps every order it is told of, in memory. The pay page is a billing
 * service's, which can't be had: it offers no way to pay, so every H5 order stays unpaid.
 */
package com.calvira.backend;

import com.calvira.sdk.CryptoManager;
import com.calvira.sdk.RequestFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class PayEndpoints {
    static final String PAID = "100";
    static final String FAILED = "101";
    static final String UNPAID = "";

    /** The H5 check's answer for an order whose payment has not arrived (the SDK keeps it). */
    static final int NOT_PAID_YET = 101;
    /** The consume report's answer for an order whose consumption is already known. */
    static final int ALREADY_CONSUMED = 20002;
    static final int NO_SUCH_ORDER = 102;
    static final int ORDER_FAILED = 103;

    static void register(BackendServer server) {
        List<JsonObject> orders = new ArrayList<>();

        // A paid Google order: answers the server's order number in exts, the same one on a repeat.
        server.route(RequestFactory.Paths.PRE_ORDER, request -> {
            String googleOrderId = BackendServer.required(request, "googleOrderId");
            BackendServer.required(request, "purchaseToken");
            BackendServer.required(request, "companyOrderNo");
            synchronized (orders) {
                JsonObject order = find(orders, "googleOrderId", googleOrderId);
                if (order == null) {
                    order = newOrder(orders, request, PAID);
                    order.addProperty("googleOrderId", googleOrderId);
                }
                return new BackendServer.Reply(null, order.get("orderNo").getAsString());
            }
        });
        server.route(RequestFactory.Paths.CONSUME_ORDER, request -> {
            String orderNo = BackendServer.required(request, "orderid");
            synchronized (orders) {
                JsonObject order = find(orders, "orderNo", orderNo);
                if (order == null) throw new BackendServer.Failure(NO_SUCH_ORDER, "no such order");
                if (order.has("consumed")) throw new BackendServer.Failure(ALREADY_CONSUMED, "already consumed");
                order.addProperty("consumed", true);
                return null;
            }
        });
        server.route(RequestFactory.Paths.H5_ORDER_CHECK, request -> {
            String companyOrderNo = BackendServer.required(request, "companyOrderNo");
            synchronized (orders) {
                JsonObject order = find(orders, "companyOrderNo", companyOrderNo);
                if (order == null) throw new BackendServer.Failure(NO_SUCH_ORDER, "no such order");
                String status = order.get("payStatus").getAsString();
                if (FAILED.equals(status)) throw new BackendServer.Failure(ORDER_FAILED, "payment failed");
                if (!PAID.equals(status)) throw new BackendServer.Failure(NOT_PAID_YET, "not paid yet");
                return null;
            }
        });
        // The user's orders, newest first, a page at a time; orderType "0" all, "100" paid, "101" failed.
        // The records know those two states only: an order started and not paid is a failed one.
        server.route(RequestFactory.Paths.ORDER_LIST, request -> {
            String userNo = BackendServer.required(request, "userNo");
            String type = BackendServer.text(request, "orderType");
            int current = Math.max(1, request.get("current").getAsInt());
            int size = Math.max(1, request.get("size").getAsInt());
            JsonArray mine = new JsonArray();
            synchronized (orders) {
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JsonObject order = orders.get(i).deepCopy();
                    if (!PAID.equals(BackendServer.text(order, "payStatus"))) order.addProperty("payStatus", FAILED);
                    if (userNo.equals(BackendServer.text(order, "userNo"))
                            && (type.isEmpty() || "0".equals(type) || type.equals(BackendServer.text(order, "payStatus")))) {
                        mine.add(order);
                    }
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (current - 1) * size; i < Math.min(mine.size(), current * size); i++) {
                list.add(mine.get(i));
            }
            JsonObject page = new JsonObject();
            page.addProperty("current", current);
            page.addProperty("size", size);
            page.addProperty("pages", (mine.size() + size - 1) / size);
            page.add("list", list);
            return page;
        });

        // The H5 pay page (SdkEndpoints' web-game-config answers its address): the SDK posts the
        // encrypted order as form field rBody and shows the page.
        server.http().createContext("/pay/h5", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/payError")) {
                String orderNo = UiEndpoints.field(exchange.getRequestURI().getRawQuery(), "orderNo");
                synchronized (orders) {
                    JsonObject order = find(orders, "companyOrderNo", orderNo);
                    if (order != null && !PAID.equals(order.get("payStatus").getAsString())) {
                        order.addProperty("payStatus", FAILED);
                    }
                }
                UiEndpoints.page(exchange, 200, "Pay", "<p>Payment failed: order " + UiEndpoints.escape(orderNo) + " is not paid.</p>");
                return;
            }
            if (path.endsWith("/googlepay")) {
                UiEndpoints.page(exchange, 200, "Pay", "<p>Paying with Google Play in the app.</p>");
                return;
            }
            JsonObject request;
            try {
                String rBody = UiEndpoints.field(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "rBody");
                request = JsonParser.parseString(CryptoManager.getInstance().decrypt(rBody)).getAsJsonObject();
            } catch (RuntimeException e) {
                UiEndpoints.page(exchange, 400, "Pay", "<p>The order can't be read.</p>");
                return;
            }
            String orderNo = BackendServer.text(request, "CompanyOrderNo");
            synchronized (orders) {
                if (find(orders, "companyOrderNo", orderNo) == null) {
                    JsonObject order = newOrder(orders, request, UNPAID);
                    order.addProperty("companyOrderNo", orderNo);
                }
            }
            String failUrl = "/pay/h5/payError?orderNo=" + URLEncoder.encode(orderNo, "UTF-8");
            UiEndpoints.page(exchange, 200, "Pay", "<h3>" + UiEndpoints.escape(BackendServer.text(request, "productName")) + "</h3>"
                    + "<p>" + UiEndpoints.escape(BackendServer.text(request, "amount")) + " (cents), order " + UiEndpoints.escape(orderNo) + "</p>"
                    + "<p>No payment method is available here: the order can't be paid.</p>"
                    + "<button onclick=\"pay()\">Pay</button>"
                    + "<script>"
                    + "function pay() {"
                    + " if (window.calviraSdk) { calviraSdk.onPayStart(0); calviraSdk.onPayFail(0, 'no payment method'); }"
                    + " location.href = '" + failUrl + "';"
                    + "}"
                    + "</script>"
                    + "<a id=\"googlepay\" href=\"/pay/h5/googlepay?orderNo=" + URLEncoder.encode(orderNo, "UTF-8") + "\">Google Play</a>");
        });
    }

    private static JsonObject newOrder(List<JsonObject> orders, JsonObject request, String payStatus) {
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "SO" + (100000 + orders.size()));
        for (String key : new String[]{"companyOrderNo", "productName", "amount", "userNo"}) {
            order.addProperty(key, BackendServer.text(request, key));
        }
        order.addProperty("payStatus", payStatus);
        order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        orders.add(order);
        return order;
    }

    private static JsonObject find(List<JsonObject> orders, String key, String value) {
        for (JsonObject order : orders) {
            if (value.equals(BackendServer.text(order, key))) return order;
        }
        return null;
    }
}
