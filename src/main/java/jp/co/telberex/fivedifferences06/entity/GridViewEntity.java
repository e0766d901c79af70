/*
 * Holds what one grid cell shows: a number id, a thumbnail Drawable, a rate bar value and a
 * show-or-hidden flag. The constructor resets every field through defaultValue and then reads the
 * thumbnail once from the app's assets by path. If that read fails, the thumbnail stays null and
 * getImagethumbail returns null.
 */
package jp.co.telberex.fivedifferences06.entity;

import android.content.Context;
import android.graphics.drawable.Drawable;

import jp.co.telberex.fivedifferences06.utils.LoadImageUtils;

public class GridViewEntity {

	private int mNumberId;
	private Drawable drawableThumnailImage;
	private int mRateBar;
	private boolean mFlagShowOrhidden;

	/**
	 * Resets to zero, null and false; the constructor calls it before loading the thumbnail.
	 */
	public void defaultValue() {
		this.mNumberId = 0;
		this.mRateBar = 0;
		this.drawableThumnailImage = null;
		this.mFlagShowOrhidden = false;
	}

	public boolean isFlagShowOrhidden() {
		return mFlagShowOrhidden;
	}

	public void setFlagShowOrhidden(boolean mFlagShowOrhidden) {
		this.mFlagShowOrhidden = mFlagShowOrhidden;
	}

	public GridViewEntity(Context context, String pathImageUrl) {
		defaultValue();
		this.drawableThumnailImage = LoadImageUtils.getDrawableFromPath(context, pathImageUrl);
	}

	public void setNumberId(int number) {
		this.mNumberId = number;
	}

	public void setImageView(String pathImageUrl) {

	}

	public void setRateBar(int rateBar) {
		this.mRateBar = rateBar;
	}

	public int getNumberId() {
		return mNumberId;
	}

	public Drawable getImagethumbail() {
		return drawableThumnailImage;
	}

	public int getRateBar() {
		return this.mRateBar;
	}

}
