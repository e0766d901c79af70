/*
 * Finds image asset paths per level and loads images from them. getPath keeps each level's path
 * list in SessionData, lists the asset folder only while that cached list is empty, and returns
 * the entry at a 0-based position. getBitmapFromAsset builds on getPath, while getDrawableFromPath
 * opens any asset path directly. Read failures are printed and give null or an empty list.
 */
package jp.co.telberex.fivedifferences06.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.co.telberex.fivedifferences06.config.DebugOptions;
import jp.co.telberex.fivedifferences06.config.Define;

public class LoadImageUtils {

	/**
	 * Shared static slot that each getPath call reassigns.
	 */
	static ArrayList<String> mArrayList;
	public static ArrayList<String> getPathImageFromAsset(Context context, String folder) {
		ArrayList<String> arrString = new ArrayList<String>();
		AssetManager asset;
		// Stays empty if listing fails, so the method then returns an empty list.
		String[] fileNames = new String[0];
		try {
			asset = context.getAssets();
			fileNames = asset.list(folder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		DebugOptions.error("FILE NAME : ", fileNames.length + "");
		for (int i = 0; i < fileNames.length; i++) {
			// Paths are relative to the assets root: folder "a" and file "b.png" give "a/b.png".
			String path = folder + "/" + fileNames[i];
			arrString.add(path);
		}
		return arrString;
	}

	public static String getPath(int level, int position, Context context) {
		mArrayList = SessionData.getPathImageFromLevel(level);
		// Only levels 1 to 4 have a folder to fill the cache from.
		if(mArrayList.size() == 0) {
			switch (level) {
			case 1:
				mArrayList = LoadImageUtils.getPathImageFromAsset(context, Define.FOLDER_IMG_LV1);
				SessionData.setPathImageLevel1(mArrayList);
				break;
			case 2:
				mArrayList = LoadImageUtils.getPathImageFromAsset(context, Define.FOLDER_IMG_LV2);
				SessionData.setPathImageLevel2(mArrayList);
				break;
			case 3:
				mArrayList = LoadImageUtils.getPathImageFromAsset(context, Define.FOLDER_IMG_LV3);
				SessionData.setPathImageLevel3(mArrayList);
				break;
			case 4:
				mArrayList = LoadImageUtils.getPathImageFromAsset(context, Define.FOLDER_IMG_LV4);
				SessionData.setPathImageLevel4(mArrayList);
				break;			
			default:
				break;
			}			
		}
		return mArrayList.get(position);
	}

	public static Bitmap getBitmapFromAsset(Context context, int level, int position) {
		Bitmap bitmap = null;
		String path = getPath(level, position, context);
		try {
			InputStream ins = context.getAssets().open(path);
			// decodeStream yields null when the data is not a decodable image.
			bitmap = BitmapFactory.decodeStream(ins);
			ins.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Drawable getDrawableFromPath(Context context, String path) {
		Drawable drawable = null;
		try {
			InputStream ins = context.getAssets().open(path);
			drawable = RecyclingBitmapDrawable.createFromStream(ins, null);
			ins.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return drawable;
	}
}
