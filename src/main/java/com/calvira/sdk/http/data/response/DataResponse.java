/*
 * The server's answer envelope: state (SUCCESS on success), errMsg, code, the data object and exts
 * (extra text, e.g. the server's order number).
 */
package com.calvira.sdk.http.data.response;

public class DataResponse<T> {
    public static final int SUCCESS = 100;

    public int state;
    public String errMsg;
    public int code;
    public T data;
    public String exts;

    public boolean isSuccess() {
        return state == SUCCESS;
    }
}
