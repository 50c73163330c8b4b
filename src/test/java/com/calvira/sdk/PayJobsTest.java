/*
 * Runs each pay flow the way a game would, through helpers inherited from PayTestBase: startGame's
 * arguments decide which pay screen a request leads to, logIn signs a user in, requestPay asks for
 * an order, and open launches the screen that follows. Each test then acts on that screen's views,
 * on its WebView's JavaScript interface or on its WebViewClient. It checks what count and
 * assertOneResult report the game was told, whether the screen finishes, and what OrderDatabase
 * keeps for later checks. The flows covered are an H5 failure and an H5 order left pending, Google
 * Play unpaid and paid, Xiaomi unpaid, refusals before any screen opens, and the order-record
 * list's paging and filter.
 */
package com.calvira.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.PlayStoreTestAccess;
import com.calvira.backend.BackendServer;
import com.calvira.sdk.activity.GooglePayActivity;
import com.calvira.sdk.activity.PayViewActivity;
import com.calvira.sdk.activity.XiaoMiPayActivity;
import com.calvira.sdk.function.floatview.FloatUserActivity;
import com.calvira.sdk.function.order.OrderRecordListActivity;
import com.calvira.sdk.http.data.request.BuildOrderRequest;
import com.calvira.sdk.testsupport.Backend;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pay jobs as the game runs them: the game calls the Unity bridge's requestPay, the SDK opens its
 * pay screen, the player taps it, against the backend and billing stand-ins (which answer unpaid;
 * only these tests set Google Play to paid).
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest extends PayTestBase {

    // ---- the jobs ----------------------------------------------------------------------------

    @Test
    public void h5PayShowsTheServersPageWhichAnswersUnpaid() throws Exception {
        // The arguments true, "100", "101" lead requestPay to the H5 PayViewActivity.
        startGame(true, "100", "101");
        logIn(0);
        requestPay("h5-1", 600);
        ActivityController<PayViewActivity> controller = open(PayViewActivity.class);
        PayViewActivity screen = controller.get();

        WebView webView = screen.findViewById(R.id.mWebView);
        // The object the page script sees as calviraSdk; the test calls its methods by reflection,
        // as the page would.
        Object bridge = shadowOf(webView).getJavascriptInterface("calviraSdk");
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // payPage returns the page the screen loaded, which must name the product and the order
        // number given to requestPay.
        String page = payPage(screen);
        assertTrue(page, page.contains("60 gems") && page.contains("h5-1"));
        // a purchase screen the player backs out of comes back without data
        shadowOf(screen).callOnActivityResult(1001, Activity.RESULT_CANCELED, null);

        // the player taps Pay: the page calls the SDK, then opens its failure address
        ReflectionHelpers.callInstanceMethod(bridge, "onPayStart", ReflectionHelpers.ClassParameter.from(int.class, 0));
        // onPayStart followed by onPayFail, each with code 0, replays what the page does when the
        // player taps Pay and the payment fails.
        ReflectionHelpers.callInstanceMethod(bridge, "onPayFail", ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(String.class, "no payment method"));
        String fail = backend.baseUrl() + "pay/h5/payError?orderNo=h5-1";
        // The screen sees the payError address only through its WebViewClient, and the http call
        // then fetches that same address from the server as the WebView would.
        client.shouldOverrideUrlLoading(webView, fail);
        http(fail, null);
        // The wait's result is not asserted here, because assertOneResult checks the outcome next.
        Backend.await(() -> count("onPayFailed") > 0);

        assertTrue(screen.isFinishing());
        assertOneResult("onPayFailed", "h5-1");
        controller.pause().stop().destroy();
        // A failure that was already reported leaves no non-native order stored, unlike the
        // back-button case in the next test.
        assertNull(OrderDatabase.findNonNativeOrder(app));
    }

    @Test
    public void h5OrderClosedUnpaidIsKeptThenCheckedWithTheServer() throws Exception {
        startGame(true, "100", "101");
        logIn(0);
        requestPay("h5-2", 600);
        ActivityController<PayViewActivity> controller = open(PayViewActivity.class);
        // the page never reached the server (its WebView loaded nothing); the player goes back
        controller.get().findViewById(R.id.iv_back).performClick();
        controller.pause().stop().destroy();

        // Leaving the screen with no result stores the order, marked with isNative 101, so a later
        // check can settle it.
        BuildOrderRequest saved = OrderDatabase.findNonNativeOrder(app);
        assertEquals("h5-2", saved.getCompanyOrderNo());
        assertEquals(101, saved.getIsNative());
        // The game has been told nothing yet; the outcome waits on the server check.
        assertEquals(0, count("onPayFailed") + count("onPaySuccess") + count("onPayCancel"));

        // the heartbeat's check: the server knows no such order, so it is dropped as invalid
        ReflectionHelpers.setField(OrderReporter.getInstance(), "lastCheckTime", 0L);
        // Setting lastCheckTime to 0 lets checkPendingOrders run a pass at once instead of waiting
        // out its spacing.
        OrderReporter.getInstance().checkPendingOrders(app);
        // The server has no record of h5-2, so the pass removes it from the store.
        assertTrue(Backend.await(() -> OrderDatabase.findNonNativeOrder(app) == null));

        // an order the server answers "not paid yet" (101) is kept and checked again on later passes
        requestPay("h5-3", 600);
        controller = open(PayViewActivity.class);
        controller.get().findViewById(R.id.iv_back).performClick();
        controller.pause().stop().destroy();
        AtomicInteger checks = new AtomicInteger();
        // Replaces the server's H5 check route with one that counts calls and always fails with
        // BackendServer.ERROR.
        backend.route(RequestFactory.Paths.H5_ORDER_CHECK, request -> {
            checks.incrementAndGet();
            throw new BackendServer.Failure(BackendServer.ERROR, "not paid yet");
        });
        // Each poll resets lastCheckTime and runs a pass, so the condition holds only after at
        // least two checks; the order still stored afterwards shows that a failed check keeps it.
        assertTrue(Backend.await(() -> {
            ReflectionHelpers.setField(OrderReporter.getInstance(), "lastCheckTime", 0L);
            OrderReporter.getInstance().checkPendingOrders(app);
            return checks.get() >= 2;
        }));
        assertEquals("h5-3", OrderDatabase.findNonNativeOrder(app).getCompanyOrderNo());
    }

    @Test
    public void googlePayAnswersUnpaidAndTellsTheGameOnce() throws Exception {
        // With false, "100", "101" the request leads to GooglePayActivity instead of the H5
        // screen.
        startGame(false, "100", "101");
        logIn(0);
        requestPay("gp-1", 600);
        ActivityController<GooglePayActivity> controller = open(GooglePayActivity.class);
        GooglePayActivity screen = controller.get();

        screen.findViewById(R.id.tv_google_pay).performClick();
        assertTrue(Backend.await(() -> count("onPayFailed") > 0));

        assertOneResult("onPayFailed", "gp-1");
        assertTrue(screen.isFinishing());
        // An unpaid purchase leaves no local record under the billing order id "xj12345678".
        assertNull(OrderDatabase.findOrderByGoogleOrderId(app, "xj12345678"));

        // the game tries the same order again (after the 2 s tap guard): it gets its answer again
        controller.pause().stop().destroy();
        Thread.sleep(2000);
        requestPay("gp-1", 600);
        open(GooglePayActivity.class).get().findViewById(R.id.tv_google_pay).performClick();
        // Equal to 2 rather than greater than 1, so the retried order produced exactly one more
        // failure.
        assertTrue(Backend.await(() -> count("onPayFailed") == 2));
    }

    @Test
    public void googlePayPaidIsReportedConsumedAndListedInOrderRecords() throws Exception {
        startGame(false, "100", "101");
        logIn(0);
        // From here on the billing side completes purchases as paid.
        PlayStoreTestAccess.setPaid(true);
        requestPay("gp-2", 600);
        GooglePayActivity screen = open(GooglePayActivity.class).get();

        screen.findViewById(R.id.tv_google_pay).performClick();
        assertTrue(Backend.await(() -> count("onPaySuccess") > 0));

        assertOneResult("onPaySuccess", "gp-2");
        assertTrue(screen.isFinishing());
        // No owned purchases remain, so the paid purchase was consumed.
        assertEquals(0, PlayStoreTestAccess.ownedCount());
        // the consume report closed the local order
        assertNull(OrderDatabase.findPendingUploadOrder(app));
        assertNull(OrderDatabase.findOrderByGoogleOrderId(app, "xj12345678"));

        // the user centre's order records show it as paid
        OrderRecordListActivity records = openOrderRecords();
        ListView list = records.findViewById(R.id.lv_order_list);
        // The list's own adapter counts one extra view ahead of the orders, so a count of 2 means
        // one order, which is then read at position 1.
        assertTrue(Backend.await(() -> list.getAdapter().getCount() == 2));
        assertEquals(app.getString(R.string.xj_suc),
                ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_status)).getText());
        // The requested amount of 600 cents is shown as "6.0".
        assertEquals("6.0", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void xiaomiPayAnswersUnpaidAndTellsTheGameOnce() throws Exception {
        // Swapping the last two arguments to "101", "100" leads the request to XiaoMiPayActivity.
        startGame(false, "101", "100");
        logIn(0);
        requestPay("mi-1", 600);
        XiaoMiPayActivity screen = open(XiaoMiPayActivity.class).get();

        // The Xiaomi screen's pay button uses the same view id as the Google one.
        screen.findViewById(R.id.tv_google_pay).performClick();
        Backend.await(() -> count("onPayFailed") > 0);

        assertOneResult("onPayFailed", "mi-1");
    }

    @Test
    public void payStopsForNoUserSendsAnUnboundUserToTheUserCentreAndRefusesABadOrder() throws Exception {
        startGame(true, "100", "101");
        // With nobody logged in, no screen opens and no onPayFailed is sent; the output of
        // methods() labels the assertion if it fails.
        requestPay("x-1", 600);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(methods(), 0, count("onPayFailed"));

        // The user that logIn(100) signs in is sent to FloatUserActivity with a toast asking them
        // to bind first, and the game gets no failure.
        logIn(100);
        requestPay("x-2", 600);
        assertEquals(FloatUserActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.xj_tip_bind_first),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString());
        assertEquals(0, count("onPayFailed"));

        logIn(0);
        // An amount of 0 is refused before any screen opens, with exactly one onPayFailed for x-3.
        requestPay("x-3", 0);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertOneResult("onPayFailed", "x-3");
    }

    @Test
    public void orderRecordsPageThroughTheUsersOrdersAndFilterThem() throws Exception {
        startGame(true, "100", "101");
        logIn(0);
        // Creates 12 H5 orders for user u1001 by posting each one, encrypted, as rBody to
        // webPayUrl; orders 1 to 3 are then failed through the payError address.
        for (int i = 1; i <= 12; i++) {
            JsonObject order = new JsonObject();
            order.addProperty("userNo", "u1001");
            order.addProperty("CompanyOrderNo", "rec-" + i);
            order.addProperty("productName", "gems");
            order.addProperty("amount", "100");
            http(SdkConfig2.webPayUrl, "rBody=" + URLEncoder.encode(CryptoManager.getInstance().encrypt(order.toString()), "UTF-8"));
            if (i <= 3) http(backend.baseUrl() + "pay/h5/payError?orderNo=rec-" + i, null);
        }
        // A thirteenth order is added through the pre-order request as a paid Google order, which
        // gives the filter something to leave out.
        BuildOrderRequest paid = new BuildOrderRequest(); // a Google order, paid and reported
        paid.setUserNo("u1001");
        paid.setCompanyOrderNo("rec-13");
        paid.setGoogleOrderId("GPA.13");
        paid.setPurchaseToken("token-13");
        assertTrue(RequestFactory.buildPreOrderRequest(paid).execute().isSuccessful());
        OrderRecordListActivity records = openOrderRecords();
        ListView list = records.findViewById(R.id.lv_order_list);
        // The first page holds 10 of the 13 orders.
        assertTrue(Backend.await(() -> orders(list) == 10));

        // scrolled to the bottom while the server fails the next page, then again: the page is added
        android.widget.AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // createContext and removeContext take a path, so a leading slash is added to the route
        // name.
        String orderList = "/" + RequestFactory.Paths.ORDER_LIST;
        // A context registered on the server's HttpServer for the order-list path answers 500 with
        // no body, so loading the next page fails and a toast appears.
        backend.http().createContext(orderList, exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        int toasts = ShadowToast.shownToastCount();
        // First visible 1, 10 visible and 11 in total puts the last item in view (1 + 10 = 11),
        // and the idle state that follows triggers loading the next page.
        scroll.onScroll(list, 1, 10, 11);
        scroll.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(Backend.await(() -> ShadowToast.shownToastCount() > toasts));
        // Once the failing context is removed the list path answers normally again, so the retried
        // scroll can load the page.
        backend.http().removeContext(orderList);
        scroll.onScroll(list, 1, 10, 11);
        scroll.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 13 is the first page's 10 plus the remaining 3.
        assertTrue(Backend.await(() -> orders(list) == 13));

        // the filter: failed orders only, from the first page again; refused and unpaid ones alike,
        // as "All" labels them
        records.findViewById(R.id.tv_order_type).performClick();
        ListView types = shadowOf(app).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list);
        // Position 2 in the type popup is the entry whose label, checked at the end, is the failed
        // text.
        types.getAdapter().getView(2, null, types).performClick();
        assertTrue(Backend.await(() -> orders(list) == 10));
        scroll.onScroll(list, 1, 10, 11);
        scroll.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 12 failed orders are the 13 minus the one paid Google order: a first page of 10, then 2
        // more after scrolling.
        assertTrue(Backend.await(() -> orders(list) == 12));
        assertEquals(app.getString(R.string.xj_fail), ((TextView) records.findViewById(R.id.tv_order_type)).getText());
    }

    private static int orders(ListView list) {
        // Unwraps the HeaderViewListAdapter so that only order rows are counted, without the extra
        // views.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }
}
