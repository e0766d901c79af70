package jp.co.telberex.fivedifferences06.entity;

import android.graphics.Bitmap;

/**
 * One wrong-tap marker: its bitmap and the top-left corner it is drawn at.
 */
public class InvalidateEntity {

	private Bitmap bitmap;
	private float left;
	private float top;

	public InvalidateEntity(Bitmap bitmap, float left, float top) {
		this.bitmap = bitmap;
		this.left = left;
		this.top = top;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public float getLeft() {
		return left;
	}

	public float getTop() {
		return top;
	}
}
