/*
 * Declares a public subclass of GameInfo that adds no fields or methods.
 */
package com.calvira.sdk;

public class DefaultSdkBase extends GameInfo {
}
