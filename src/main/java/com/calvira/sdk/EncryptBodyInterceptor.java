/*
 * OkHttp interceptor that replaces each non-multipart request body with a form body holding a
 * single field, rBody. That field's value is the original body, read as UTF-8 text and passed
 * through CryptoUtil.encrypt. Requests without a body pass through untouched, and every exception
 * is rethrown as is through sneakyThrow.
 */
package com.calvira.sdk;

import com.calvira.sdk.base.log.LogUtil;

import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class EncryptBodyInterceptor implements Interceptor {
    /**
     * 根据请求体 构建加密的表单请求体
     * @param url  请求的地址
     * @param oldRequestBody  原始请求体
     */
    private  FormBody.Builder  buildFormBody(String url, RequestBody oldRequestBody){
        try {
            Buffer bufferOld = new Buffer();
            // writeTo copies the whole body into an in-memory buffer, so it is read completely as
            // text before encryption.
            oldRequestBody.writeTo(bufferOld);

            String oldRequestJson = bufferOld.readUtf8();
            // 加密
            String encryptRBOdy = CryptoUtil.encrypt(oldRequestJson);

            FormBody.Builder bodybuilder = new FormBody.Builder();
            bodybuilder.add("rBody", encryptRBOdy);

            LogUtil.getInstall(false).d("XJNetWork", "开始http请求： ------------------------------"+url+"  ------------------------------------------------------------------------------\n" +
                    "[请求参数：]\n" +
                    oldRequestJson);
            LogUtil.getInstall(false).d("XJNetWork", "rbody:" + encryptRBOdy);

            return  bodybuilder;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public Response intercept(Chain chain) {
        try {
            Request originalRequest = chain.request();
            HttpUrl httpUrl = originalRequest.url();
            RequestBody oldRequestBody = originalRequest.body();
            if (oldRequestBody == null) {
                // Requests without a body, such as GET, go on unchanged.
                return chain.proceed(originalRequest);
            }
            MediaType mediaType = oldRequestBody.contentType();
            Request.Builder builder = originalRequest.newBuilder();
            // Only the top-level type is compared, lowercased with the default locale, so any
            // multipart subtype passes through unencrypted.
            String type = mediaType.type();
            // multipart请求不加密，原样发送
            if (type.toLowerCase(Locale.getDefault()).equals("multipart")) {
                return chain.proceed(builder.build());
            }

            // post sets the method to POST along with the new form body, whatever the original
            // method was.
            builder.post(buildFormBody(httpUrl.toString(),oldRequestBody).build());
            return chain.proceed(builder.build());
        }catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出异常（包括受检异常），不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable, checked or not, is thrown without
        // wrapping; this lets IOException from proceed or writeTo pass through although intercept
        // declares none. The RuntimeException return type only lets callers write throw; nothing
        // is ever returned.
        throw (T) thrown;
    }
}
