/*
 * Stand-in for the AdStir ad SDK's banner view, which no registry here serves: a plain empty
 * banner, so the screens that hold llAdvArea run. It shows no ad.
 */
package com.ad_stir;

import android.content.Context;
import android.view.View;

public class AdstirView extends View {

	public AdstirView(Context context, String mediaId, int spot) {
		super(context);
	}
}
