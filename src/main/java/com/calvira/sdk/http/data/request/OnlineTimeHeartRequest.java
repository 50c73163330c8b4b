/*
 * Adds no fields, so this request carries only what GameInfo holds.
 */
package com.calvira.sdk.http.data.request;

import com.calvira.sdk.GameInfo;

public class OnlineTimeHeartRequest extends GameInfo {
}
