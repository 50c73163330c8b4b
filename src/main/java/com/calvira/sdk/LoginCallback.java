/*
 * Login callback that joins Callback and Callback2 and adds onResult for a bundle.
 */
package com.calvira.sdk;

import android.os.Bundle;

public interface LoginCallback extends Callback, Callback2<Bundle, LoginError> {

    @Override
    void onSuccess(Bundle bundle);

    @Override
    void onError(LoginError error);

    void onResult(Bundle bundle);

}
