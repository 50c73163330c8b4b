/*
 * Unchecked SDK exception carrying an integer error code and a message. The message can come from
 * plain text, another exception, or a server error JSON object. Fixed user-facing texts for
 * network failures are kept as constants.
 */
package com.calvira.sdk.base.exception;

import org.json.JSONException;
import org.json.JSONObject;

public class XJBaseException extends RuntimeException {
    public static final String TIMEOUT_ERROR = "您的网络不稳定，请确认网络环境后再尝试";
    public static final String NET_CONNECT_ERROR = "您的网络未连接，请先连接网络";
    public static final String REQUEST_ERROR = "请求异常，请联系客服";

    /**
     * These are the keys read by the JSONObject constructor; JSON_ERROR_CONTENT is not read
     * anywhere in this class.
     */
    public static final String JSON_ERROR_MESSAGE = "errMsg";
    public static final String JSON_ERROR_CODE = "state";
    public static final String JSON_ERROR_CONTENT = "errcMsg";

    protected int mErrorCode = 0;

    public static final String UNKNOW_ERROR = "您的网络异常，请确认网络环境后再尝试";

    public XJBaseException(int errorCode) {
        mErrorCode = errorCode;
    }

    public XJBaseException(int errorCode, String errMsg) {
        super(errMsg);
        mErrorCode = errorCode;
    }

    public XJBaseException(Exception exception) {
        // A JSONException is replaced by a fixed parse-error text instead of its own message. The
        // cause is not passed on as the chained cause, only its message.
        super(exception instanceof JSONException ? "数据解析错误" : exception.getMessage());
        // Wrapping another XJBaseException keeps its code; any other exception leaves the code at
        // 0.
        if (exception instanceof XJBaseException) {
            mErrorCode = ((XJBaseException) exception).getErrorCode();
        }
    }

    public XJBaseException(String errMsg) {
        super(errMsg);
    }

    public XJBaseException(JSONObject errorObject) {
        // optString and optInt fall back to "" and 0 for missing keys. For example,
        // {"errMsg":"x","state":5} gives message "x" and code 5, while {} gives an empty message
        // and code 0.
        super(errorObject.optString(JSON_ERROR_MESSAGE));
        mErrorCode = errorObject.optInt(JSON_ERROR_CODE);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getSimpleMsg() {
        return getMessage();
    }
}
