/*
 * OkHttp interceptor that replaces the body of each 200 JSON response with the text CryptoManager
 * decrypts from it. intercept runs the request, filters by content type and status, and calls
 * decryptResponseBody, which reads the whole raw body through readResponseBody. If decryption
 * throws an XJNetworkException, the original body is kept. Responses without a body or content
 * type, non-JSON responses and non-200 JSON responses pass through unchanged.
 */
package com.calvira.sdk;

import android.text.TextUtils;

import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.exception.XJNetworkException;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class ResponseDecryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) {
        try {
            Response response = chain.proceed(chain.request());
            String url = chain.request().url().toString();
            ResponseBody responseBody = response.body();
            if (responseBody == null) return response;
            MediaType responseBodyContentType = responseBody.contentType();
            if (responseBodyContentType == null) return response;
            // Only the lowercased prefix is compared, so a type such as "application/json;
            // charset=utf-8" still matches.
            if (responseBodyContentType.toString().toLowerCase(Locale.getDefault()).startsWith("application/json")) {
                Response build = response.newBuilder().build();
                if (build.code() == 200) {
                    // 解密失败时保留原始响应体
                    ResponseBody newBody = responseBody;
                    try {
                        newBody = decryptResponseBody(url, build);
                    } catch (XJNetworkException e) {
                        e.printStackTrace();
                    }
                    build = build.newBuilder().body(newBody).build();
                }
                return build;
            }
            return response;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private ResponseBody decryptResponseBody(String url, Response response) {
        String responseBodyString = readResponseBody(response);
        String decryptedBody = "";
        // An empty or unreadable body fails here, and intercept then keeps the original body.
        if (TextUtils.isEmpty(responseBodyString)) {
            throw new XJNetworkException(NetworkClient.CODE_REQUEST_ERROR, "请求异常，结果为空,或者未加密,当前返回结果为：" + responseBodyString);
        }
        try {
            decryptedBody = CryptoManager.getInstance().decrypt(responseBodyString);
            if (TextUtils.isEmpty(decryptedBody)) {
                throw new XJNetworkException(NetworkClient.CODE_REQUEST_ERROR, "请求异常，结果为空，当前返回结果为：" + responseBodyString);
            }
        } catch (Exception e) {
            // Any failure during decryption, including the empty-result exception just above, ends
            // as this one exception.
            throw new XJNetworkException(NetworkClient.CODE_REQUEST_ERROR, "网络请求返回数据解析异常（未加密）,当前返回结果为：" + responseBodyString);
        }
        MediaType type = response.body().contentType();
        LogUtil.getInstall(false).d("XJNetWork", "请求结果：\n" + decryptedBody);
        LogUtil.getInstall(false).d("http请求结束：==========================================" + url + "  ===================================================================================");
        // The decrypted text keeps the response's original content type.
        return ResponseBody.create(decryptedBody, type);
    }

    /**
     * 读取响应数据
     */
    private String readResponseBody(Response response) {
        String tempStr = "";
        try {
            if (response != null && response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                long contentLength = responseBody.contentLength();
                BufferedSource source = responseBody.source();
                // Buffer the entire body.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.getBuffer();
                Charset charset = StandardCharsets.UTF_8;
                // A declared length of 0 yields an empty string; an unknown length (-1) is still
                // read in full.
                if (contentLength != 0) {
                    // Reading a clone leaves the buffered bytes in the source, so the original
                    // body can still be read when decryption fails.
                    tempStr = buffer.clone().readString(charset);
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
        return tempStr;
    }

    /**
     * T is inferred as an unchecked type at the call sites, so checked exceptions such as
     * IOException leave intercept and readResponseBody unwrapped and without a throws clause; the
     * return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
