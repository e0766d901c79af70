/*
 * Routes messages to android Log at debug, info, error, verbose and warning level, all behind the
 * single switch flagDebugOption. While that flag is false, every method drops its message. The
 * flag is public and not final, so any code can turn logging on or off at runtime.
 */
package jp.co.telberex.fivedifferences06.config;

import android.util.Log;

public class DebugOptions {
	
	public static boolean flagDebugOption = true;
	
	public static void debug (String tag, String msg) {
		if (flagDebugOption) {
			Log.d(tag, msg);
		}
	}
	
	public static void info (String tag, String msg) {
		if (flagDebugOption) {
			Log.i(tag, msg);
		}
	}
	
	public static void error (String tag, String msg) {
		if (flagDebugOption) {
			Log.e(tag, msg);
		}
	}
	
	public static void verbose (String tag, String msg) {
		if (flagDebugOption) {
			Log.v(tag, msg);
		}
	}
	
	public static void warning (String tag, String msg) {
		if (flagDebugOption) {
			Log.w(tag, msg);
		}
	}

}
