package cn.drarovia.news.utils;

public enum ScreenBrightness {
	/**
	 * -1 lets the window follow the system brightness, and 0.1f forces a dim level. LIGHT and
	 * AUTOFIT behave the same.
	 */
	LIGHT(-1), DARK(0.1f),AUTOFIT(-1);
	private float light;

	ScreenBrightness(float light) {
		this.light = light;
	}

	public float getLight() {
		return light;
	}
}
