/*
 * Checks the rules that the pay flows rest on, using the PayTestBase helpers and OrderReporter's
 * private fields reached through ReflectionHelpers. nextReportPass zeroes lastCheckTime so that
 * checkPendingOrders runs a pass at once, and inFlight reads pendingGoogleOrderIds, the ids whose
 * reports are still under way. Tests follow a paid Google order that the server missed until later
 * passes report it, the recovery of an unconsumed purchase when the next pay screen opens, and a
 * Google pay link from the H5 page while Google pay is off. A last test checks cent-to-yuan
 * conversion in BuildOrderRequest.
 */
package com.calvira.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.android.billingclient.api.PlayStoreTestAccess;
import com.calvira.sdk.activity.GooglePayActivity;
import com.calvira.sdk.activity.PayViewActivity;
import com.calvira.sdk.base.pay.XJOrderRequest;
import com.calvira.sdk.http.data.request.BuildOrderRequest;
import com.calvira.sdk.testsupport.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The rules the pay jobs rest on: the local order store's retries (spacing, in-flight guard), the
 * recovery of a purchase left unconsumed, a failure reaching the game once, cent amounts.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest extends PayTestBase {

    private static void nextReportPass() {
        // Without this reset a pass within 30 s of the previous one does nothing, as the test
        // below shows.
        ReflectionHelpers.setField(OrderReporter.getInstance(), "lastCheckTime", 0L);
        OrderReporter.getInstance().checkPendingOrders(RuntimeEnvironment.getApplication());
    }

    private static Vector<String> inFlight() {
        return ReflectionHelpers.getField(OrderReporter.getInstance(), "pendingGoogleOrderIds");
    }

    @Test
    public void paidOrderTheServerMissedIsReportedByLaterPassesSpacedAndGuarded() throws Exception {
        startGame(false, "100", "101");
        // Only the passes the test runs itself take place, so the effect of each one can be
        // checked in turn.
        HeartbeatManager.getInstance().stopHeartbeat();   // its passes are run here, one at a time
        logIn(0);
        PlayStoreTestAccess.setPaid(true);
        requestPay("gp-5", 600);
        GooglePayActivity screen = open(GooglePayActivity.class).get();
        // With the server down the purchase still completes and the game is told onPaySuccess, but
        // the order is kept with an empty server order number.
        Backend.stop();   // the server can't be reached while the player pays
        screen.findViewById(R.id.tv_google_pay).performClick();
        assertTrue(Backend.await(() -> count("onPaySuccess") > 0));
        assertOneResult("onPaySuccess", "gp-5");
        BuildOrderRequest kept = OrderDatabase.findPendingUploadOrder(app);
        assertEquals("gp-5", kept.getCompanyOrderNo());
        assertTrue(TextUtils.isEmpty(kept.getOrderNo()));

        // server back: one pass reports the pre-order and stores the server's order number
        Backend.start();
        // The first pass after the server returns sends the pre-order and stores the order number
        // the server assigns.
        nextReportPass();
        assertTrue(Backend.await(() -> !TextUtils.isEmpty(OrderDatabase.findPendingUploadOrder(app).getOrderNo())));
        // within 30 s no pass runs
        OrderReporter.getInstance().checkPendingOrders(app);
        // Called without a reset, just after a pass, it does nothing, so no id is put in flight.
        assertTrue(inFlight().isEmpty());

        // the next pass reports consumption; the same order is not sent again while in flight
        BuildOrderRequest paid = OrderDatabase.findPendingUploadOrder(app);
        nextReportPass();
        // The id stays in pendingGoogleOrderIds while the consumption report is under way.
        assertTrue(inFlight().contains(paid.getGoogleOrderId()));
        List<Integer> results = new ArrayList<>();
        // A direct report of the same order while it is in flight never calls back; the order is
        // cleared and the guard emptied only when the pass's own report finishes.
        OrderReporter.getInstance().reportNativeConsumption(app, paid, (code, result) -> results.add(code));
        assertTrue(Backend.await(() -> OrderDatabase.findPendingUploadOrder(app) == null && inFlight().isEmpty()));
        assertTrue(results.isEmpty());
    }

    @Test
    public void purchaseLeftUnconsumedIsReportedAndConsumedOnTheNextPayScreen() throws Exception {
        startGame(false, "100", "101");
        logIn(0);
        PlayStoreTestAccess.setPaid(true);
        requestPay("gp-6", 600);
        ActivityController<GooglePayActivity> first = open(GooglePayActivity.class);
        first.get().findViewById(R.id.tv_google_pay).performClick();
        // Play takes the payment; the screen is gone before its answer arrives
        for (int i = 0; i < 100 && OrderDatabase.findOrderByGoogleOrderId(app, "xj12345678") == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        first.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The purchase is still owned and the game was never told of it.
        assertEquals(1, PlayStoreTestAccess.ownedCount());
        assertEquals(0, count("onPaySuccess"));

        // Only opening a new pay screen for another order is needed: gp-7 is never tapped, yet the
        // old purchase is consumed and gp-6 is reported with a server order number.
        requestPay("gp-7", 300);
        open(GooglePayActivity.class);
        assertTrue(Backend.await(() -> PlayStoreTestAccess.ownedCount() == 0));
        BuildOrderRequest recovered = OrderDatabase.findPendingUploadOrder(app);
        assertEquals("gp-6", recovered.getCompanyOrderNo());
        assertFalse(TextUtils.isEmpty(recovered.getOrderNo()));
        assertNull(OrderDatabase.findOrderByGoogleOrderId(app, "xj12345678"));
    }

    @Test
    public void googlePayOfferedByTheH5PageWhileItIsOffFailsOnce() throws Exception {
        // The H5 screen opens, but the test name says Google pay is off for these arguments.
        startGame(true, "101", "101");
        logIn(0);
        requestPay("h5-3", 600);
        PayViewActivity screen = open(PayViewActivity.class).get();
        WebView webView = screen.findViewById(R.id.mWebView);

        String page = payPage(screen);
        // link returns a path that starts with "/", while baseUrl already ends with "/", so
        // substring(1) avoids a double slash.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, backend.baseUrl() + link(page, "googlepay").substring(1));
        Backend.await(() -> count("onPayFailed") > 0);

        assertOneResult("onPayFailed", "h5-3");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void centAmountsBecomeYuan() {
        XJOrderRequest order = new XJOrderRequest();
        // 1999 cents keeps "1999" as the amount and gives 1999 / 100 = "19.99" as the price.
        order.setAmount(1999);
        BuildOrderRequest request = new BuildOrderRequest(order);
        assertEquals("1999", request.getAmount());
        assertEquals("19.99", request.getRechargeDollarPrice());
        assertEquals(19.99, request.getRechargeDollarPriceNew(), 1e-9);
        // An empty amount gives "0" and 0.0 instead of failing.
        request.setAmount("");
        assertEquals("0", request.getRechargeDollarPrice());
        assertEquals(0.0, request.getRechargeDollarPriceNew(), 0);
    }
}
