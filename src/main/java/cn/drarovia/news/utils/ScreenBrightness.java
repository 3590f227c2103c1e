package cn.drarovia.news.utils;

import android.view.WindowManager;

public enum ScreenBrightness {
	/**
	 * BRIGHTNESS_OVERRIDE_NONE lets the window follow the system brightness, and 0.1f forces a dim
	 * level. LIGHT and AUTOFIT behave the same.
	 */
	LIGHT(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE), DARK(0.1f),AUTOFIT(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
	private float light;

	ScreenBrightness(float light) {
		this.light = light;
	}

	public float getLight() {
		return light;
	}
}
