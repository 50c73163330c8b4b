/*
 * LoginCallback that only writes a debug line tagged com.calvira.sdk.ResultLogger for each callback it
 * receives.
 */
package com.calvira.sdk;

import android.os.Bundle;

public class ResultLogger implements LoginCallback {
	private static final String TAG = "com.calvira.sdk.ResultLogger";
	@Override
	public void onResult(Bundle data) {
		Logger.d(TAG, "onCancel");
	}

	@Override
	public void onSuccess(Bundle data) {
		Logger.d(TAG, "onSuccess");
	}

	@Override
	public void onError(LoginError error) {
		Logger.d(TAG, "onError");
	}
}
