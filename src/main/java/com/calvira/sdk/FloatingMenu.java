/*
 * Draggable floating button shown through windowManager. A tap opens FloatUserActivity, a press
 * held for one second and then moved drags it, and a release snaps it to the nearest screen side
 * and stores that spot in AppSharedPreferences. onAttachedToWindow restores the stored spot. Both
 * attaching and snapping post a delayed message to the main-thread handler, whose hideToEdge
 * slides the inner view halfway toward that side. The flags dragging, longPressed and
 * hideStarted are shared by the touch handler, the delayed runnables and the animation listener,
 * and they decide whether a snap or hide may run.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.calvira.sdk.base.AppSharedPreferences;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.function.floatview.FloatUserActivity;
import com.calvira.sdk.util.common.ScreenUtil;

public class FloatingMenu extends BaseFloatView implements View.OnSystemUiVisibilityChangeListener {
	/**
	 * True from the move that passes the 30 px threshold on either axis until ACTION_UP; while
	 * set, neither hideToEdge nor message 0x2002 touches the view.
	 */
	private boolean              dragging      = false;
	/**
	 * Set by the runnable posted 1000 ms after ACTION_DOWN; ACTION_MOVE ignores movement until
	 * then, and ACTION_UP clears it and drops that runnable if it has not run yet.
	 */
	private boolean              longPressed   = false;
	private Runnable             longPressTask;
	private boolean              sliding       = false;
	// 最近停留的坐标
	private int                  savedX        = 0;
	private int                  savedY        = 0;
	/**
	 * Set during a drag while the touch is inside the dismiss zone near the bottom-right corner
	 * computed in onTouchEvent, and cleared when it leaves.
	 */
	public boolean               overDismissArea=false;
	private View                 menuView;
	private int                  screenWidth;
	private int                  screenHeight;
	private static FloatingMenu instance;
	/**
	 * True when the last position lay in the left half of the screen; the view then snaps to x 0
	 * and hides by moving left.
	 */
	private boolean              onLeftHalf;
	/**
	 * True when the last position lay in the top half; a vertical snap then goes to y 0 and the
	 * hide moves up.
	 */
	private boolean              onTopHalf;
	/**
	 * While true, hideToEdge does nothing and snapToEdge queues no hide. Set when a hide starts,
	 * reset by touches and when the window becomes visible.
	 */
	private boolean              hideStarted;
	private Animation.AnimationListener animationListener;
	private boolean              ignoreSavedLocation;
	/**
	 * Runs on the main looper, so delayed hides and snaps change the view on the UI thread; 0x2001
	 * is posted by snapToEdge and onAttachedToWindow.
	 */
	private Handler              handler       = new Handler(
			Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0x2001:
					hideToEdge();
					break;
				case 0x2002:
					if (!dragging && isAttached()) {
						snapToEdge();
					}
					break;
			}
		}
	};
	private AppSharedPreferences prefs;
	
	private FloatingMenu(Context context) {
		super(context);
	}
	
	private void hideSystemUi() {
		System.out.println(getRootView());
		int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		getRootView().setSystemUiVisibility(flags);
		setSystemUiVisibility(flags);
	}
	
	private void initListeners() {
		clickListener = new View.OnClickListener() {
			public void onClick(View v) {
				context.startActivity(FloatUserActivity.createIntent(context));
			}
		};
		animationListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			// 动画执行完成
			@Override
			public void onAnimationEnd(Animation animation) {
				hideStarted = true;
			}
		};
		setOnSystemUiVisibilityChangeListener(this);
	}
	
	/**
	 * Read from createView and again on each configuration change; every snap and dismiss-zone
	 * test uses these pixel sizes.
	 */
	private void initScreenSize() {
		DisplayMetrics dm = context.getResources()
							.getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
	
	float relativeX = 0;
	float relativeY = 0;
	
	/**
	 * Compares the distance to the nearer left or right side with the distance to the nearer top
	 * or bottom, each as a fraction of that screen dimension; true means snap sideways. It needs
	 * onLeftHalf and onTopHalf set for the same point. Example: on a 1080x1920 screen at (100,
	 * 900), relativeX is 100/1080 ≈ 0.09 and relativeY is 900/1920 ≈ 0.47, so it returns true.
	 */
	private boolean isNearerHorizontalEdge() {
		if (onLeftHalf) {
			relativeX = rawX / screenWidth;
		} else {
			relativeX = (screenWidth - rawX) / screenWidth;
		}
		
		if (onTopHalf) {
			relativeY = rawY / screenHeight;
		} else {
			relativeY = (screenHeight - rawY) / screenHeight;
		}
		return relativeX < relativeY;
	}
	
	/**
	 * 贴边
	 */
	protected void snapToEdge() {
		// With LEFT|TOP gravity, x and y are offsets from the top-left corner, which the edge
		// values below rely on.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		if (rawX - screenWidth / 2 > 0) {
			onLeftHalf = false;
		} else {
			onLeftHalf = true;
		}
		if (rawY - screenHeight / 2 > 0) {
			onTopHalf = false;
		} else {
			onTopHalf = true;
		}
		
		// 判断贴左右边还是上下边
		if (isNearerHorizontalEdge()) {
			if (onLeftHalf) {
				layoutParams.x = 0;
			} else {
				layoutParams.x = screenWidth;
			}
			// Subtracting the touch offset inside the view keeps the view's top where it was under
			// the finger.
			layoutParams.y = (int) (rawY - downY);
		} else {
			if (onTopHalf) {
				layoutParams.y = 0;
			} else {
				layoutParams.y = screenHeight;
			}
			layoutParams.x = (int) (rawX - downX);
		}
		prefs = AppSharedPreferences.getInstance(context);
		prefs.saveIntKey("float_location_x", layoutParams.x);
		prefs.saveIntKey("float_location_y", layoutParams.y);
		// updateViewLayout throws for a view the window manager does not hold.
		if (isAttached()) {
			windowManager.updateViewLayout(this, layoutParams);
		}
		if (!hideStarted) {
			handler.sendEmptyMessageDelayed(0x2001, 1000);
		}
	}
	
	public boolean isAttached() {
		return getParent() != null;
	}
	
	/**
	 * 贴边隐藏
	 */
	public void hideToEdge() {
		if (!dragging && isAttached()) {
			if (!hideStarted) {
				// Set before the animation starts, so a second queued 0x2001 message cannot
				// restart it.
				hideStarted = true;
				sliding = true;
				TranslateAnimation animation = null;
				try {
					if (isNearerHorizontalEdge()) {
						// Shifts menuView, not the window, by half the width toward its side: a
						// width of 120 gives -60 (left) or 60. The int division happens before the
						// float conversion. setFillAfter keeps the shift after the 1000 ms run.
						animation = new TranslateAnimation(
								Animation.ABSOLUTE,
								0f,
								Animation.ABSOLUTE,
								(onLeftHalf ? -getWidth() :
										getWidth()) / 2,
								Animation.ABSOLUTE,
								0f,
								Animation.ABSOLUTE,
								0f);
					} else {
						animation = new TranslateAnimation(
								Animation.ABSOLUTE,
								0f,
								Animation.ABSOLUTE,
								0f,
								Animation.ABSOLUTE,
								0f,
								
								Animation.ABSOLUTE,
								(onTopHalf ? -getHeight() :
										getHeight()) / 2);
					}
					animation.setDuration(1000);
					animation.setFillAfter(true);
					animation.setAnimationListener(animationListener);
					menuView.startAnimation(animation);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		AppSharedPreferences prefs = AppSharedPreferences.getInstance(
				context);
		
		savedX = prefs.loadIntKey("float_location_x", 0);
		savedY = prefs.loadIntKey("float_location_y", 0);
		
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// True only when both values are 0, which is also the unsaved default. The view then
		// starts at the left edge at mid-height (y 960 on a 1920 px screen), and that default is
		// written back.
		boolean noSavedSpot = (savedX | savedY) == 0;
		if (noSavedSpot || ignoreSavedLocation) {
			layoutParams.x = 0;
			layoutParams.y = screenHeight / 2;
			prefs.saveIntKey("float_location_x", 0);
			prefs.saveIntKey("float_location_y", layoutParams.y);
		} else {
			layoutParams.x = savedX;
			layoutParams.y = savedY;
		}
		// The edge flags and rawX/rawY are seeded from the restored spot, so hideToEdge can pick a
		// direction before any touch.
		onLeftHalf = layoutParams.x < screenWidth / 2;
		onTopHalf = layoutParams.y < screenHeight / 2;
		rawX = layoutParams.x;
		rawY = layoutParams.y;
		if (getParent() != null) {
			windowManager.updateViewLayout(this, layoutParams);
		}
		handler.sendEmptyMessageDelayed(0x2001, 2000);
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-snaps on the new screen size using the last rawX/rawY and touch offsets.
		initScreenSize();
		snapToEdge();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		hideSystemUi();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// downX/downY are the offset inside the view that snapToEdge uses;
				// downRawX/downRawY anchor the 30 px drag threshold.
				downX = event.getX();
				downY = event.getY();
				downRawX = event.getRawX();
				downRawY = getTouchRawY(event);
				rawX = event.getRawX();
				rawY = getTouchRawY(event);
				hideStarted = false;
				if (!longPressed) {
					// Dragging becomes possible only once this fires; clearAnimation removes any
					// fill-after hide, so the whole button shows again.
					handler.postDelayed(longPressTask = new Runnable() {
						@Override
						public void run() {
							longPressed = true;
							dragging = false;
							menuView.clearAnimation();
						}
					}, 1000);
				}
				break;
			
			case MotionEvent.ACTION_MOVE:
				if (longPressed) {
					rawX = event.getRawX();
					rawY = getTouchRawY(event);
					if (dragging) {
						updatePosition();
						//判断是否进入卸载区域
						/*边长:dp*/
						final int length_dp = 150;
						//默认半径
						float defaultRadius = 58;
						// Adds half of the 58 dp button, the 150 dp zone and 5 dp to the touch
						// point, and both sums must pass the screen size. If dip2px doubles dp,
						// then on 1080x1920 zoneEdgeX = rawX + 368, so x must exceed 712, and zoneEdgeY = rawY +
						// 360, so y must exceed 1560.
						float zoneEdgeX = rawX + ScreenUtil.dip2px(context, defaultRadius)/2+ScreenUtil.dip2px(context, length_dp)+ScreenUtil.dip2px(context, 5);
						float zoneEdgeY = rawY + ScreenUtil.dip2px(context, defaultRadius-8)/2+ScreenUtil.dip2px(context, length_dp)+ScreenUtil.dip2px(context, 5);
						// The navigation bar height is taken from zoneEdgeX when getCurrentOrientation
						// returns true, otherwise from zoneEdgeY, so the touch must go that much further
						// toward the edge.
						if (ScreenUtil.checkDeviceHasNavigationBar(context)){
							if (ScreenUtil.getCurrentOrientation(context)){
								zoneEdgeX -= ScreenUtil.getNavigationBarHeight(context);
							}else {
								zoneEdgeY -= ScreenUtil.getNavigationBarHeight(context);
							}
						}
						if (zoneEdgeX>screenWidth && zoneEdgeY > screenHeight){
							this.overDismissArea = true;
						}else {
							this.overDismissArea = false;
						}
					} else if (Math.abs(downRawX - rawX) >= 30 || Math.abs(downRawY - rawY) >= 30) {
						dragging = true;
						hideStarted = false;
						updatePosition();
					}
				}
				break;
			
			case MotionEvent.ACTION_UP:
				handler.removeCallbacks(longPressTask);
				longPressed = false;
				hideStarted = false;
				// A release without a drag counts as a click, including a long press that stayed
				// within 30 px on both axes.
				if (!dragging) {
					if (null != clickListener) {
						clickListener.onClick(this);
					}
				} else {
					dragging = false;
					snapToEdge();
				}
				break;
		}
		// Consuming every event keeps MOVE and UP arriving for this gesture.
		return true;
	}
	
	@Override
	public void onWindowSystemUiVisibilityChanged(int visibility) {
		super.onWindowSystemUiVisibilityChanged(visibility);
		hideSystemUi();
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			hideStarted = false;
		}
	}
	
	public int[] getLocation() {
		int[] location = new int[2];
		getLocationOnScreen(location);
		return location;
	}
	
	/**
	 * Later calls return the same view and ignore their context.
	 */
	public static synchronized FloatingMenu getInstance(Context context) {
		if (instance == null) {
			instance = new FloatingMenu(context);
		}
		return instance;
	}
	
	/**
	 * Shows the button over the activity while a user is logged in and the config's
	 * suspendedBallStatus is 100, and takes it away otherwise. A button made for another activity
	 * is dropped first, since its window belonged to that activity.
	 */
	public static synchronized void refresh(Activity activity) {
		if (instance != null && instance.context != activity) {
			instance.hide();
			instance = null;
		}
		Config config = SdkConfig2.sdkConfig;
		if (config != null && config.suspendedBallStatus == 100
				&& UserSessionManager.getInstance().hasCurrentUser()) {
			getInstance(activity).show();
		} else {
			close();
		}
	}
	
	/**
	 * Takes the button away, as logout does.
	 */
	public static synchronized void close() {
		if (instance != null) {
			instance.hide();
		}
	}
	
	@Override
	public View createView(LayoutInflater inflater) {
		// Screen size must be read before any snap, and initListeners sets the click and animation
		// listeners that the touch and hide code use.
		menuView = LayoutInflater.from(context)
				.inflate(R.layout.floating_menu,
						null,
						false);
		initScreenSize();
		setupLayout();
		initListeners();
		return menuView;
	}
	
	private void setupLayout() {
	}
}
