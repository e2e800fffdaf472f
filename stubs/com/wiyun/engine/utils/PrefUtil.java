// Stand-in for the WiEngine 2D engine: values kept in the app's default SharedPreferences.
package com.wiyun.engine.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.wiyun.engine.nodes.Director;

public class PrefUtil {
	private static SharedPreferences prefs() {
		Context c = Director.getInstance().getContext();
		return c.getSharedPreferences(c.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	public static boolean getBoolPref(String key, boolean def) {
		return prefs().getBoolean(key, def);
	}

	public static void setBoolPref(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static int getIntPref(String key, int def) {
		return prefs().getInt(key, def);
	}

	public static void setIntPref(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static String getStringPref(String key, String def) {
		return prefs().getString(key, def);
	}

	public static void setStringPref(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}
}
