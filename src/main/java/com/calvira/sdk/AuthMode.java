/*
 * The auth mode that ServiceUrlResolver folds into its URL lookup keys.
 */
package com.calvira.sdk;

public enum AuthMode {
    AUTHORIZATION, PANDA
}
