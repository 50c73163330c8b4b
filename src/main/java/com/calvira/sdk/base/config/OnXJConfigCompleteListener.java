/*
 * Receives the fetched configuration as a flat string-to-string map once fetching finishes.
 */
package com.calvira.sdk.base.config;

import java.util.Map;

public interface OnXJConfigCompleteListener {
    public void onComplete(Map<String, String> config);
}
