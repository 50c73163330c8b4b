/*
 * Network failure: the server's error state and message, or one of XJBaseException's network texts
 * for a transport error.
 */
package com.calvira.sdk.exception;

import com.calvira.sdk.base.exception.XJBaseException;

public class XJNetworkException extends XJBaseException {
    public XJNetworkException(int errorCode, String errMsg) {
        super(errorCode, errMsg);
    }
}
