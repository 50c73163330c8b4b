/*
 * The "send code" text of the verification-code screens. startCountdown disables it and shows the
 * seconds left before a new code may be asked for, once a second; at zero, or on stopCountdown,
 * it shows its own text again and is enabled.
 */
package com.calvira.sdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimeTextView extends TextView {
    private static final int COUNTDOWN_SECONDS = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The text shown while no countdown runs; null while none runs. */
    private CharSequence idleText;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                stopCountdown();
                return;
            }
            setText(secondsLeft + "s");
            secondsLeft--;
            handler.postDelayed(this, 1000);
        }
    };

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountdown() {
        handler.removeCallbacks(tick);
        if (idleText == null) {
            idleText = getText();
        }
        secondsLeft = COUNTDOWN_SECONDS;
        setEnabled(false);
        tick.run();
    }

    public void stopCountdown() {
        handler.removeCallbacks(tick);
        if (idleText != null) {
            setText(idleText);
            idleText = null;
        }
        setEnabled(true);
    }
}
