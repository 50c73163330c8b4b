/*
 * Decides whether the device is an emulator by checking Build fields for typical markers.
 * String.valueOf turns a null field into "null", so no check can throw.
 */
package com.calvira.sdk.baseutil.jni;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测：按系统构建信息里模拟器常见的标记判断
 */
public class EmulatorDetectUtil {

    public static boolean isEmulator(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        // Returns true on the first match. The matches are case-sensitive: "emulator" is checked
        // in FINGERPRINT and "Emulator" in MODEL. Any PRODUCT that contains "sdk" also counts.
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu")
                || String.valueOf(Build.PRODUCT).contains("sdk");
    }
}
