/*
 * Saves what a view shows (the new account's name and password card) as a PNG in the app's
 * pictures folder, so the player keeps a copy of the account.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.calvira.sdk.base.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ViewUtil {

    public static void saveAsImage(Activity activity, View contentView) {
        if (activity == null || contentView == null || contentView.getWidth() == 0 || contentView.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
        contentView.draw(new Canvas(bitmap));
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        File file = new File(dir, "account_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.getInstall().d("ViewUtil", "save account image failed: " + e.getMessage());
        }
    }
}
