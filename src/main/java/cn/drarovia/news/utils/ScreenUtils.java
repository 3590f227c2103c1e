/*
 * Applies a ScreenBrightness level to a window and stores its constant name in SettingUtils under
 * one fixed key. getScreenBrightness reads the name back and falls back to LIGHT, and reset
 * applies the stored level again. So calling reset on a new window restores the last choice.
 * Static helpers read the default display's pixel size from the application's WindowManager.
 */
package cn.drarovia.news.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import cn.drarovia.news.app.EcnsApplication;

public class ScreenUtils {

	private Context context;
	private String KEY = "KEY_ScreenUtils_";

	public ScreenUtils(Context context) {
		this.context = context;
	}

	/**
	 * @param window
	 * @param value
	 */
	public void setScreenBrightness(Window window, ScreenBrightness value) {
		WindowManager.LayoutParams attr = window.getAttributes();
		// screenBrightness applies to this window only; the system brightness setting is left
		// unchanged.
		attr.screenBrightness = value.getLight();
		window.setAttributes(attr);

		SettingUtils.putString(KEY, value.name());

	}

	public ScreenBrightness getScreenBrightness() {
		// valueOf throws IllegalArgumentException if the stored string matches no constant name.
		return ScreenBrightness.valueOf(SettingUtils.getString(KEY, ScreenBrightness.LIGHT.name()));
	}

	public void reset(Window window) {
		setScreenBrightness(window, getScreenBrightness());
	}

	/**
	 * 获取当前设备的宽
	 * @return
	 */
	public static int getScreenWidth() {
		int w = 720;
		WindowManager wm = (WindowManager) EcnsApplication.getInstance().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		// getMetrics fills the width and height of the default display in pixels.
		wm.getDefaultDisplay().getMetrics(
				metrics);
		w = metrics.widthPixels;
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
		wm.getDefaultDisplay().getMetrics(
				metrics);
		h = metrics.heightPixels;
		return h;
	}
	
	public static void getDisplayInfomation(Activity activity ){
		// getSize writes the display size into the Point, which is then printed to standard
		// output; nothing is returned.
		Display display =activity.getWindowManager().getDefaultDisplay(); 
		Point point=new Point();
		display.getSize(point);
		System.out.println("手机分辨率"+point.x+"***"+point.y);
	}
}
