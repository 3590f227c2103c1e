/*
 * Wraps a private SharedPreferences file named "SETTING", opened in the static initializer, so the
 * application instance must exist when SettingUtils is first used. Every write calls commit, which
 * saves on the calling thread. An unset font size reads as 1.
 */
package cn.drarovia.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.drarovia.news.app.EcnsApplication;

public class SettingUtils {

	private static SharedPreferences sharedPreference = EcnsApplication.getInstance().getSharedPreferences("SETTING",
			Context.MODE_PRIVATE);

	private static final String FONT_SIZE = "sizeType";//字号设置


	public static int getFontSize() {
		return sharedPreference.getInt(FONT_SIZE, 1);
	}

	public static void putFontSize(int size) {
		sharedPreference.edit().putInt(FONT_SIZE, size).commit();
	}

	public static void putString(String key, String value) {
		sharedPreference.edit().putString(key, value).commit();
	}

	public static String getString(String key, String defValue) {
		return sharedPreference.getString(key, defValue);
	}

}
