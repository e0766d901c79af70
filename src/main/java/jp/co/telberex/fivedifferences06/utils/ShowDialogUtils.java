/*
 * Shows a one-message alert whose single button, labelled with the app's ok string, only closes
 * it.
 */
package jp.co.telberex.fivedifferences06.utils;

import android.app.AlertDialog;
import android.content.Context;

import jp.co.telberex.fivedifferences06.R;

public class ShowDialogUtils {

	/**
	 * A message with an OK button that closes it.
	 */
	public static void showDialog(Context context, String message) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setMessage(message);
		// A null listener is enough here, because an AlertDialog button dismisses its dialog by
		// default.
		alertBuilder.setPositiveButton(context.getResources().getString(R.string.ok), null);
		alertBuilder.create().show();
	}
}
