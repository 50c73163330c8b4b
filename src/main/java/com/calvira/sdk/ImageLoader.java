/*
 * Loads an image string into a view with Glide, showing the placeholder resource meanwhile and
 * scaling with fitCenter.
 */
package com.calvira.sdk;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {


    public static void loadImage(Context context, String originalPicture, int placeHolderImg, ImageView imageView) {
        Glide.with(context).load(originalPicture).placeholder(placeHolderImg).fitCenter().into(imageView);
    }

}
