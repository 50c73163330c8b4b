/*
 * Login callback that joins Callback and ResultCallback and adds onResult for a bundle.
 */
package com.calvira.sdk;

import android.os.Bundle;

public interface LoginCallback extends Callback, ResultCallback<Bundle, LoginError> {

    @Override
    void onSuccess(Bundle bundle);

    @Override
    void onError(LoginError error);

    void onResult(Bundle bundle);

}
