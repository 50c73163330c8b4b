/*
 * Wraps one POST in a Runnable so the caller chooses the thread, and nothing is sent until that
 * Runnable runs. The callback receives the response code or, when an IOException occurs, that
 * exception's text. The connection is disconnected in both cases.
 */
package com.calvira.sdk.tracking;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One POST of an event's JSON to the tracking server, its answer handed to the callback.
 */
public class HttpTask {

    public static Runnable create(final String url, final Map<String, String> headers, final String body, final EventSendCallback callback) {
        return new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setDoOutput(true);
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    // try-with-resources closes the stream even when write throws, before the
                    // IOException reaches the catch below.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    // Every status code, including non-2xx ones, goes to onResponse, which decides
                    // success. Only IOException takes the onFailure path here.
                    callback.onResponse(connection.getResponseCode());
                } catch (IOException e) {
                    callback.onFailure(e.toString());
                } finally {
                    // The connection is null when URL parsing or openConnection throws, so
                    // disconnect is guarded.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        };
    }
}
