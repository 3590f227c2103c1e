/*
 * Measures the display and system bars and turns these sizes into pixel sizes for images. Most
 * methods read metrics from the default display of the application's WindowManager. The image
 * sizes use getVerticalScreenWidth, which takes the shorter side, so they stay the same when the
 * device rotates. A navigation bar height is reported only when three separate checks agree, and a
 * failed reflective call falls back to 0 or false.
 */
package cn.drarovia.news.utils;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import cn.drarovia.news.app.EcnsApplication;

import java.lang.reflect.Method;

public  class ScreenUtil {

	/**
	 * 获取当前设备的宽
	 * @return
	 */
	public static int getScreenWidth() {
		int w = 720;
		WindowManager wm = (WindowManager) EcnsApplication.getInstance().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		if (wm != null)
			wm.getDefaultDisplay().getMetrics(
					metrics);
		// When no WindowManager is returned, the fresh metrics keep their zero fields, so the
		// result is 0 rather than 720.
		w = metrics.widthPixels;
		return w;
	}

	/**
	 * 获取垂直模式的宽
	 * @return
	 */
	private static int getVerticalScreenWidth() {
		int w = 720;
		WindowManager wm = (WindowManager) EcnsApplication.getInstance().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		if (wm != null)
			wm.getDefaultDisplay().getMetrics(
					metrics);
		//计算宽,竖屏模式下宽为最小值
		if(metrics.widthPixels < metrics.heightPixels)
			w = metrics.widthPixels;
		else
			w = metrics.heightPixels;
		return w;
	}

	/**
	 * 获取当前设备的高
	 * @return
	 */
	public static int getScreenHeight() {
		int h = 1080;
		WindowManager wm = (WindowManager) EcnsApplication.getInstance().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		if (wm != null)
			wm.getDefaultDisplay().getMetrics(
					metrics);
		h = metrics.heightPixels;
		return h;
	}

	public static int getFullScreenHeight(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE);
		Display display = null;
		if (wm != null)
			display = wm.getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		// Display.getRealMetrics is called by reflection and includes the system bars. If the
		// display is null or the call fails, the exception is caught and 0 is returned.
		try {
			Class c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, metrics);
			return metrics.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;

	}

	/*
	 * 获取状态栏的高度
	 */
	static int getStatusBarHeight(Context context) {
		int result = 0;
		// The status bar height comes from the framework dimen resource; if no identifier is
		// found, the result stays 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * 获取导航栏的高度
	 * @return
	 */
	static int getNavigationBarHeight() {
		int result = 0;
		Resources resources = EcnsApplication.getInstance().getResources();
		//获取NavigationBar的高度
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		// The resource height is used only when the resource exists, the window manager service
		// reports a bar, and the navigation_gesture_on setting is off; otherwise the result is 0.
		if (resourceId > 0 && deviceHasNavigationBar() && vivoNavigationBarShow(EcnsApplication.getInstance())) {
			result = resources.getDimensionPixelSize(resourceId);
		}
		return result;
	}

	private static boolean checkDeviceHasNavigationBar(Context context) {
		boolean hasNavigationBar = false;
		Resources rs = context.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {

		}
		return hasNavigationBar;
	}

	private static boolean deviceHasNavigationBar() {
		boolean result = false;
		try{

			// Gets the hidden window manager service through WindowManagerGlobal and calls its
			// hasNavigationBar; any reflection failure leaves the result false.
			Class windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
			Method method = windowManagerGlobalClass.getDeclaredMethod("getWindowManagerService");
			method.setAccessible(true);
			Object object = method.invoke(null);
			Method m = object.getClass().getDeclaredMethod("hasNavigationBar");
			m.setAccessible(true);
			result = (Boolean) m.invoke(object);
		}catch (Exception e){
			e.printStackTrace();
		}
		return  result;
	}

	private static boolean vivoNavigationBarShow(Context context) {
		// An unset navigation_gesture_on setting reads as 0, so the bar counts as shown.
		int result = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0);
		return result == 0;
	}

	public static int getLeft_image_width(){
		// Takes off the margin that UIUtils.dip2px gives for 45 and splits the rest into three;
		// for example, a 1080 width with a 135 margin gives (1080-135)/3 = 315.
		return (getVerticalScreenWidth()-UIUtils.dip2px(EcnsApplication.getInstance(), 45))/3;
	}

	public static int getLeft_image_height(){
		// The width is divided before it is multiplied, so it truncates first: 315 gives 105*2 =
		// 210, and 317 gives 210 too, not 211.
		return getLeft_image_width()/3*2;
	}

	public static int getLarge_image_width(){
		// Takes 48 raw pixels off the width, not a dp value converted by UIUtils.
		return getVerticalScreenWidth()-48;
	}

	public static int getZb_image_width(){
		return getVerticalScreenWidth()-UIUtils.dip2px(EcnsApplication.getInstance(), 24);
	}

	public static int getLarge_ad_image_width(){
		return getVerticalScreenWidth()-UIUtils.dip2px(EcnsApplication.getInstance(), 24);
	}

	/**
	 * These four return the view's edges in pixels relative to its parent, using View.getTop,
	 * getBottom, getLeft and getRight.
	 */
	public static int getScreenViewTopHeight(View view){
		return view.getTop();
	}

	public static int getScreenViewBottomHeight(View view){
		return view.getBottom();
	}


	public static int getScreenViewLeftHeight(View view){
		return view.getLeft();
	}


	public static int getScreenViewRightHeight(View view){
		return view.getRight();
	}
}
