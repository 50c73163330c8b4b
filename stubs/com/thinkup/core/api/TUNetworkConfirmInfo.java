/*
 * Stand-in for the ThinkUp (TopOn) ad SDK's download-confirmation info; the stand-in never asks.
 */
package com.thinkup.core.api;

public class TUNetworkConfirmInfo {
}
