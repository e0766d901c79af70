/*
 * Stand-in for the AID ad SDK's dialog controller, which no registry here serves. showDialog
 * shows a plain dialog with a close button and no ad; closing it dismisses it and, for ON_EXIT,
 * finishes the activity.
 */
package jp.live_aid.aid;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

public class AdController {

	public enum DialogType {
		ON_EXIT, ON_DEMAND
	}

	private final Activity mActivity;
	private Dialog mDialog;
	private DialogType mDialogType;

	public AdController(String mediaCode, Activity activity) {
		mActivity = activity;
	}

	public void startPreloading() {
	}

	public void stopPreloading() {
	}

	public void showDialog(DialogType dialogType) {
		mDialogType = dialogType;
		final Dialog dialog = new Dialog(mActivity);
		Button closeButton = new Button(mActivity);
		closeButton.setText("Close");
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogCloseButtonWasClicked(dialog, view);
			}
		});
		dialog.setContentView(closeButton);
		dialogDidCreated(dialog);
		mDialog = dialog;
		dialog.show();
	}

	public boolean isDialogShown() {
		return mDialog != null && mDialog.isShowing();
	}

	protected void dialogDidCreated(Dialog dialog) {
	}

	protected void dialogCloseButtonWasClicked(Dialog dialog, View logo) {
		dialog.dismiss();
		if (mDialogType == DialogType.ON_EXIT) {
			mActivity.finish();
		}
	}
}
