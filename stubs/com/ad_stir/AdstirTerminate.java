/*
 * Stand-in for the AdStir ad SDK's clean-up call, which no registry here serves: the stand-in
 * banner holds nothing, so there is nothing to release.
 */
package com.ad_stir;

import android.content.Context;

public class AdstirTerminate {

	public static void init(Context context) {
	}
}
