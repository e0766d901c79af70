package jp.co.telberex.fivedifferences06.utils;

import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable; LoadImageUtils calls only the createFromStream it inherits from Drawable.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {
}
