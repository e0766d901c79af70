package jp.co.telberex.fivedifferences06.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences, so saved values outlast a restart. init must run before any read.
 */
public class SharePreferenceData {

	public static String PREFERENCE_NAME = "FiveDifference";

	private SharedPreferences mSharedPreferences;

	public void init(Context context) {
		mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns 0 when the key was never saved.
	 */
	public int getInt(String key) {
		return mSharedPreferences.getInt(key, 0);
	}

	/**
	 * Returns null when the key was never saved.
	 */
	public String getString(String key) {
		return mSharedPreferences.getString(key, null);
	}

	public void saveInt(String key, int value) {
		mSharedPreferences.edit().putInt(key, value).commit();
	}

	public void saveString(String key, String value) {
		mSharedPreferences.edit().putString(key, value).commit();
	}
}
