/*
 * Reads one application-level manifest meta-data value as text. The value's toString is used, so
 * numeric or boolean entries come back as strings. A failed package lookup, an absent key or an
 * application without meta-data gives the empty string.
 */
package com.calvira.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtil {

    /**
     * 此方法可以在androidmainfest.xml里获取application的标签下面的children节点的data包含的android:name和android:value信息
     */
    public static String getMetaData(Context ctx , String key){
        String  value= "";
        try {
            ApplicationInfo appInfo = null;

            appInfo = ctx.getPackageManager()

                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);

            if (appInfo.metaData != null && appInfo.metaData.get(key) != null) {
                value = appInfo.metaData.get(key).toString();
            }
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;

    }
}
