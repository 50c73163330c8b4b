/*
 * A view that floats over an activity: show() adds it to the context's window manager as a small
 * application window (gravity LEFT|TOP, x and y in pixels from the top-left corner), and hide()
 * takes it off again. The subclass supplies its content through createView, called on the first
 * show, and moves the window through updatePosition while the touch fields below track a drag.
 */
package com.calvira.sdk;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BaseFloatView extends FrameLayout {
    protected Context context;
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams;
    // the touch point on screen, and where the press started inside the view and on screen
    protected float rawX, rawY, downX, downY, downRawX, downRawY;
    protected View.OnClickListener clickListener;

    public BaseFloatView(Context context) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        // the game keeps the keys and every touch outside the button
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public abstract View createView(LayoutInflater inflater);

    public void show() {
        if (getChildCount() == 0) {
            addView(createView(LayoutInflater.from(context)));
        }
        if (getParent() == null) {
            windowManager.addView(this, layoutParams);
        }
    }

    public void hide() {
        if (getParent() != null) {
            windowManager.removeViewImmediate(this);
        }
    }

    /**
     * The touch's screen y less the status bar, the same origin as layoutParams.y.
     */
    protected float getTouchRawY(MotionEvent event) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return event.getRawY() - (id > 0 ? getResources().getDimensionPixelSize(id) : 0);
    }

    /**
     * Moves the window so the point pressed inside the view stays under the finger.
     */
    protected void updatePosition() {
        layoutParams.x = (int) (rawX - downX);
        layoutParams.y = (int) (rawY - downY);
        if (getParent() != null) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }
}
