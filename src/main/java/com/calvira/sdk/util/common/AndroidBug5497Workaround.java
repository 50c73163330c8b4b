/*
 * In a full-screen activity adjustResize has no effect, so the soft keyboard covers the inputs of
 * a web page. This listens to layout changes of the content view and sets the content's height to
 * the visible part of the window, which shrinks while the keyboard is up and grows back after.
 */
package com.calvira.sdk.util.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private final View childOfContent;
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChildOfContent();
            }
        });
    }

    private void resizeChildOfContent() {
        Rect visible = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom;
        if (usableHeight != usableHeightPrevious && usableHeight > 0) {
            ViewGroup.LayoutParams params = childOfContent.getLayoutParams();
            params.height = usableHeight;
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
