/*
 * Stand-in for the ThinkUp (TopOn) ad SDK's banner view, not the ad service: loadAd fills the view
 * with a plain placeholder banner (a label and a Close button) when the SDK was initialized and a
 * placement is set, then reports loaded, and shown when the view is on screen; otherwise it
 * reports the failure. Close takes the banner off the screen and reports the close. Events are
 * posted to the main thread; a destroyed view reports nothing.
 */
package com.thinkup.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.thinkup.core.api.AdError;
import com.thinkup.core.api.TUAdInfo;
import com.thinkup.core.api.TUSDK;

public class TUBannerView extends FrameLayout {
    private String placementId;
    private TUBannerExListener listener;
    private boolean destroyed;

    public TUBannerView(Context context) {
        super(context);
    }

    public static void entryAdScenario(String placementId, String scenario) {
        Log.i("TUBannerView", "scenario " + scenario + " entered for " + placementId);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(TUBannerExListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        TUSDK.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            AdError error = TUSDK.loadError(placementId);
            if (error != null) {
                listener.onBannerFailed(error);
                return;
            }
            if (getChildCount() == 0) {
                addPlaceholder();
            }
            listener.onBannerLoaded();
            if (getParent() != null) {
                listener.onBannerShow(new TUAdInfo(placementId));
            }
        });
    }

    private void addPlaceholder() {
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
        label.setGravity(Gravity.CENTER);
        label.setPadding(24, 24, 24, 24);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(getContext());
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.rgb(0xC6, 0x28, 0x28));
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(v -> {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            if (!destroyed && listener != null) {
                listener.onBannerClose(new TUAdInfo(placementId));
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
