/*
 * Login failure handed to LoginModeCallBack.onLoginModeFail.
 */
package com.calvira.sdk.exception;

import com.calvira.sdk.base.exception.XJBaseException;

public class XJLoginException extends XJBaseException {
    /**
     * Passes errorCode and errMsg unchanged to XJBaseException and adds no fields or behaviour of
     * its own.
     */
    public XJLoginException(int errorCode, String errMsg) {
        super(errorCode, errMsg);
    }
}
