/*
 * Stand-in for the appC cloud ad SDK, which no registry here serves. It has no ad list to open:
 * Ad.callWebActivity only logs.
 */
package net.app_c.cloud.sdk;

import android.app.Activity;
import android.util.Log;

public class AppCCloud {

	private static final String TAG = "AppCCloud";

	public final Ad Ad = new Ad();

	public AppCCloud(Activity activity) {
	}

	public AppCCloud start() {
		return this;
	}

	public void finish() {
	}

	public static class Ad {

		public void callWebActivity() {
			Log.i(TAG, "callWebActivity: the stand-in has no ad list");
		}
	}
}
