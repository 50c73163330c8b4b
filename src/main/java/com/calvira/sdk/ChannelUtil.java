package com.calvira.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.calvira.sdk.util.common.FileUtil;

import java.io.File;

/**
 * The channel of this install: the trailer that packaging appends to the APK (ZipChannelReader),
 * else the channel file packed in META-INF (FileUtil.getFileContent), else the manifest meta-data
 * under the given key, else "0".
 */
public class ChannelUtil {

    public static String getChannel(Context context, String key) {
        String apkPath = context.getApplicationInfo().sourceDir;
        String channel = null;
        if (apkPath != null && new File(apkPath).isFile()) {
            try {
                channel = ZipChannelReader.readChannel(new File(apkPath));
            } catch (Exception e) {
                // no channel trailer in this APK
                channel = FileUtil.getFileContent(context);
            }
        }
        if (TextUtils.isEmpty(channel) && FileUtil.getMetaKeyCheck(context, key)) {
            channel = FileUtil.getMetaByKey(context, key);
        }
        return TextUtils.isEmpty(channel) ? "0" : channel.trim();
    }
}
