package com.calvira.sdk;

/**
 * The same list parsing as JsonHelper, under the name UserSessionManager uses.
 */
public class JsonListParser extends JsonHelper {
}
