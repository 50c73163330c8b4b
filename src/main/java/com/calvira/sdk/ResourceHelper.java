/*
 * Every lookup goes through getIdentifier, which asks Resources for a name of a given type in the
 * app's own package. The typed helpers turn a 0 id into their fallback value instead of calling
 * into Resources with it. Each getInstance call builds a new helper that holds the Context it was
 * given.
 */
package com.calvira.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Looks resources up by name in the app's package (aapt puts the SDK's resources there). A name
 * that is not found gives 0 as id, "" as text, and null as view or drawable.
 */
public class ResourceHelper {

    private final Context context;

    private ResourceHelper(Context context) {
        this.context = context;
    }

    /**
     * Nothing is cached, so each call creates a new helper bound to the context passed in.
     */
    public static ResourceHelper getInstance(Context context) {
        return new ResourceHelper(context);
    }

    /**
     * Resources.getIdentifier returns 0 when no resource of that name and type exists.
     */
    private int getIdentifier(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getId(String name) {
        return getIdentifier(name, "id");
    }

    public int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public String getString(String name) {
        // Resolves the name to a string id first, then lets the int overload handle id 0.
        return getString(getIdentifier(name, "string"));
    }

    public String getStringByName(String name) {
        return getString(name);
    }

    /**
     * Checking for 0 first returns "" instead of calling Context.getString(0), which would throw
     * Resources.NotFoundException.
     */
    public String getString(int resId) {
        return resId == 0 ? "" : context.getString(resId);
    }

    public Drawable getDrawable(String name) {
        return getDrawable(getDrawableId(name));
    }

    public Drawable getDrawable(int resId) {
        return resId == 0 ? null : context.getDrawable(resId);
    }

    public View inflateLayout(String name) {
        int layout = getLayout(name);
        // Inflates with a null parent, so layout_* attributes on the layout's root element are not
        // applied.
        return layout == 0 ? null : LayoutInflater.from(context).inflate(layout, null);
    }

    public View inflateView(String name) {
        return inflateLayout(name);
    }

    public View findViewByName(View root, String name) {
        int id = getId(name);
        // Returns null for a null root or an unknown name. With a known id, findViewById can still
        // return null if the id is not in this view tree.
        return root == null || id == 0 ? null : root.findViewById(id);
    }

    public View findView(View root, String name) {
        return findViewByName(root, name);
    }
}
