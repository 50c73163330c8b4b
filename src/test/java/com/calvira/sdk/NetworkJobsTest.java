/*
 * Exercises the SDK's HTTP client against a local BackendServer that is started before each test
 * and stopped after it. Each test builds a call with RequestFactory and hands it to NetworkClient
 * by send, enqueue or execute. A shared callback stores the first success or error in two atomic
 * references, and answered polls those references until one is set. The static SdkConfig2 values
 * for pid and the two switch fallbacks are captured when the test instance is built and written
 * back after each test, so a test may change them freely.
 */
package com.calvira.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvira.backend.BackendServer;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.data.request.WebGameConfigRequest;
import com.calvira.sdk.http.data.response.DataResponse;
import com.calvira.sdk.testsupport.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The HTTP layer (NetworkClient, RequestFactory, the transport cipher) against the backend
 * stand-in on the manifest's address.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    /**
     * Set from Backend.start() in setUp; its baseUrl is the prefix of the data the server echoes
     * back.
     */
    private BackendServer server;
    /**
     * Written from the client's callback thread and read by the polling in answered, hence atomic;
     * holds whatever onSuccess last received.
     */
    private final AtomicReference<Object> success = new AtomicReference<>();
    private final AtomicReference<XJNetworkException> failure = new AtomicReference<>();

    /**
     * Captured at field initialisation, which runs before setUp assigns pid, so tearDown restores
     * the values that were in effect before the test.
     */
    private final String[] saved = {SdkConfig2.pid, SdkConfig2.switchKeyFallback, SdkConfig2.switchVectorFallback};

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        SdkConfig2.pid = "pid-7";
    }

    @After
    public void tearDown() {
        Backend.stop();
        SdkConfig2.pid = saved[0];
        SdkConfig2.switchKeyFallback = saved[1];
        SdkConfig2.switchVectorFallback = saved[2];
    }

    /** Records onSuccess, and the error through onError (which onFailure hands on to). */
    private <T> NetworkClient.ResponseCallback<T> record() {
        // Only onSuccess and onError are overridden, so any other callback the interface defines
        // keeps its default behaviour.
        return new NetworkClient.ResponseCallback<T>() {
            @Override
            public void onSuccess(T response) {
                success.set(response);
            }

            @Override
            public void onError(XJNetworkException exception) {
                failure.set(exception);
            }
        };
    }

    private boolean answered() {
        // True once either reference is set within Backend.await's polling; tests assert on it
        // before reading either reference.
        return Backend.await(() -> success.get() != null || failure.get() != null);
    }

    @Test
    public void requestAndAnswerSurviveTheTransportWithCommonFieldsUnlessSet() {
        // A key and vector without the transformation (it is hidden) leave the cipher off...
        SdkConfig2.switchKeyFallback = "0123456789abcdefghijklmn";
        SdkConfig2.switchVectorFallback = "01234567";
        assertEquals("{\"a\":1}", CryptoManager.getInstance().encrypt("{\"a\":1}"));

        // ...and the request still goes out in rBody, with the pid SdkConfig2 holds, and its answer
        // comes back read; a pid the caller set stays.
        new NetworkClient().send(RequestFactory.createWebGameConfigCall(new WebGameConfigRequest()), record());
        assertTrue(answered());
        // The server answers with baseUrl + "pay/h5?pid=" + the request's pid; with "pid-7" set in
        // setUp the data ends "pay/h5?pid=pid-7", which shows the common pid was filled into an
        // empty request.
        assertEquals(server.baseUrl() + "pay/h5?pid=pid-7", ((DataResponse<String>) success.get()).data);

        // Cleared so that answered waits for the second call instead of returning at once on the
        // first answer.
        success.set(null);
        WebGameConfigRequest own = new WebGameConfigRequest();
        own.setPid("own-pid");
        new NetworkClient().send(RequestFactory.createWebGameConfigCall(own), record());
        assertTrue(answered());
        assertEquals(server.baseUrl() + "pay/h5?pid=own-pid", ((DataResponse<String>) success.get()).data);
    }

    @Test
    public void serverErrorReachesOnErrorWithItsCode() {
        // With an empty pid the server fails the call with BackendServer.ERROR and the message
        // "pid is empty"; both must reach onError unchanged.
        SdkConfig2.pid = "";
        NetworkClient.getInstance().enqueue(RequestFactory.createConfigCall(), record());

        assertTrue(answered());
        assertNull(success.get());
        assertEquals(BackendServer.ERROR, failure.get().getErrorCode());
        assertEquals("pid is empty", failure.get().getMessage());
    }

    @Test
    public void noServerGivesTheConnectError() {
        // The server is stopped before the call is queued, so the connection itself fails and the
        // code is CODE_CONNECT_ERROR rather than one sent by a server.
        Backend.stop();
        NetworkClient.getInstance().enqueue(RequestFactory.createConfigCall(), record());

        assertTrue(answered());
        assertEquals(NetworkClient.CODE_CONNECT_ERROR, failure.get().getErrorCode());
    }

    @Test
    public void cancelledCallsNeverCallBack() {
        NetworkClient client = new NetworkClient();
        client.execute(RequestFactory.createConfigCall(), record());
        // Released right after execute, so the call is cancelled before it can answer.
        client.release();

        // A later call on another client has its answer, the cancelled one still none.
        AtomicReference<Object> later = new AtomicReference<>();
        new NetworkClient().enqueue(RequestFactory.createConfigCall(), new NetworkClient.ResponseCallback<DataResponse<Config>>() {
            @Override
            public void onSuccess(DataResponse<Config> response) {
                later.set(response);
            }
        });
        // By the time the later call on a separate client has answered, the cancelled call has had
        // as long to answer, so the two null references that follow show that release stopped its
        // callbacks.
        assertTrue(Backend.await(() -> later.get() != null));
        assertNull(success.get());
        assertNull(failure.get());
    }
}
