/*
 * Sends RequestFactory's calls and hands each answer to a ResponseCallback on the main thread.
 * Success is HTTP 2xx with a DataResponse whose state is DataResponse.SUCCESS; anything else
 * reaches onFailure with an XJNetworkException (the server's state and errMsg, or a network
 * error). Retrofit is built once, against the address of the manifest meta-data API_HOST_KEY.
 * Each client keeps its calls in flight, so a screen's client can cancel its own.
 */
package com.calvira.sdk;

import android.os.Handler;
import android.os.Looper;

import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.data.response.DataResponse;
import com.calvira.sdk.util.XJGame;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * getInstance shares one client, but the default constructor is public, so a screen can own a
 * client whose cancelAll touches only its own calls.
 */
public class NetworkClient {
    /** Manifest meta-data holding the backend's base URL. */
    public static final String API_HOST_KEY = "calvira_api_host";
    /**
     * Codes for failures without an HTTP answer, set above the HTTP status range so they can't be
     * mistaken for one.
     */
    public static final int CODE_CONNECT_ERROR = 20000;
    public static final int CODE_TIMEOUT_ERROR = 20001;
    public static final int CODE_REQUEST_ERROR = 20003;

    private static volatile NetworkClient instance;
    /**
     * Shared by every client and built lazily under the class lock in createService; its base URL
     * and timeouts are read once, at that build.
     */
    private static Retrofit retrofit;

    private final List<Call<?>> calls = new ArrayList<>();

    public static NetworkClient getInstance() {
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) {
                    instance = new NetworkClient();
                }
            }
        }
        return instance;
    }

    static synchronized <S> S createService(Class<S> service) {
        if (retrofit == null) {
            retrofit = new Provider().createRetrofit();
        }
        return retrofit.create(service);
    }

    public <T> void enqueue(Call<T> call, final ResponseCallback<T> callback) {
        synchronized (calls) {
            // Recorded before enqueueing, so a cancelAll right after this call still finds and
            // cancels it.
            calls.add(call);
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A cancelled call can still come back here or through onFailure; finish turns
                // both into silence.
                if (!finish(call)) return;
                T body = response.body();
                // A non-2xx status, or a 2xx with no body, fails with the HTTP code, e.g. a 500
                // becomes XJNetworkException(500, REQUEST_ERROR).
                if (!response.isSuccessful() || body == null) {
                    callback.onFailure(new XJNetworkException(response.code(), XJBaseException.REQUEST_ERROR));
                } else if (body instanceof DataResponse && !((DataResponse<?>) body).isSuccess()) {
                    // HTTP worked but the DataResponse state is not SUCCESS, so the server's own
                    // state and errMsg are passed on.
                    DataResponse<?> data = (DataResponse<?>) body;
                    callback.onFailure(new XJNetworkException(data.state, data.errMsg));
                } else {
                    // Bodies that are not a DataResponse succeed on any 2xx answer.
                    callback.onSuccess(body);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (!finish(call)) return;
                callback.onFailure(toException(t));
            }
        });
    }

    /**
     * execute, send, sendRequest and the named senders below all enqueue asynchronously; unlike
     * Retrofit's Call.execute, none blocks or returns a response.
     */
    public <T> void execute(Call<T> call, ResponseCallback<T> callback) {
        enqueue(call, callback);
    }

    public <T> void send(Call<T> call, ResponseCallback<T> callback) {
        enqueue(call, callback);
    }

    public <T> void sendRequest(Call<T> call, ResponseCallback<T> callback) {
        enqueue(call, callback);
    }

    public <T> void submitUserRole(Call<T> call, ResponseCallback<T> callback) {
        enqueue(call, callback);
    }

    public <T> void sendHeartbeat(Call<T> call, ResponseCallback<T> callback) {
        enqueue(call, callback);
    }

    public <T> void verifyActivationCode(Call<T> call, ResponseCallback<T> callback) {
        enqueue(call, callback);
    }

    /** Cancels this client's calls in flight; their callbacks are not called. */
    public void cancelAll() {
        List<Call<?>> pending;
        synchronized (calls) {
            // Copied and cleared under the lock, then cancelled outside it, so the lock is not
            // held while OkHttp cancels.
            pending = new ArrayList<>(calls);
            calls.clear();
        }
        for (Call<?> call : pending) {
            call.cancel();
        }
    }

    public void cancel() {
        cancelAll();
    }

    public void cancelRequests() {
        cancelAll();
    }

    public void release() {
        cancelAll();
    }

    /** Drops a finished call; false when it was cancelled, so no callback is due. */
    private boolean finish(Call<?> call) {
        synchronized (calls) {
            calls.remove(call);
        }
        return !call.isCanceled();
    }

    /**
     * Timeout, connect and unknown-host errors are all IOExceptions, so they must be tested before
     * the generic branch below.
     */
    private static XJNetworkException toException(Throwable t) {
        if (t instanceof XJNetworkException) return (XJNetworkException) t;
        if (t instanceof SocketTimeoutException) {
            return new XJNetworkException(CODE_TIMEOUT_ERROR, XJBaseException.TIMEOUT_ERROR);
        }
        if (t instanceof ConnectException || t instanceof UnknownHostException) {
            return new XJNetworkException(CODE_CONNECT_ERROR, XJBaseException.NET_CONNECT_ERROR);
        }
        // Other IOExceptions get 20003 with REQUEST_ERROR; any other throwable gets 20003 with its
        // message, or "null" when it has none.
        return new XJNetworkException(CODE_REQUEST_ERROR, t instanceof IOException ? XJBaseException.REQUEST_ERROR : String.valueOf(t.getMessage()));
    }

    /** Answer of one call; callers override onFailure or onError. */
    public abstract static class ResponseCallback<T> {
        public abstract void onSuccess(T response);

        /**
         * Failures go to onError, which ignores them by default, so a caller overriding neither
         * method drops errors silently.
         */
        public void onFailure(XJNetworkException exception) {
            onError(exception);
        }

        public void onError(XJNetworkException exception) {
        }
    }

    private static class Provider extends RetrofitProvider {
        @Override
        protected String getBaseUrl() {
            // Read from the manifest through XJGame.mContext, which must be set before the first
            // request; Retrofit rejects a base URL that doesn't end in "/".
            return MetaDataUtil.getMetaData(XJGame.mContext, API_HOST_KEY);
        }

        @Override
        protected void configureBuilder(Retrofit.Builder builder) {
            final Handler main = new Handler(Looper.getMainLooper());
            // Retrofit callbacks run through the main Handler, so ResponseCallback methods can
            // touch views.
            builder.addConverterFactory(GsonConverterFactory.create()).callbackExecutor(main::post);
        }

        @Override
        protected OkHttpClient getHttpClient() {
            // The request passes EncryptBodyInterceptor before ResponseDecryptInterceptor, and the
            // response meets them in reverse order, as OkHttp chains application interceptors.
            return new OkHttpClient.Builder()
                    .connectTimeout(AppConfig.connectTimeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(AppConfig.timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(AppConfig.timeoutSeconds, TimeUnit.SECONDS)
                    .addInterceptor(new EncryptBodyInterceptor())
                    .addInterceptor(new ResponseDecryptInterceptor())
                    .build();
        }
    }
}
