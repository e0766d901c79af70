/*
 * Maps a touch point to one of the rectangles stored in SessionData for a level and image, and
 * rescales those stored rectangles by a factor. checkCoordinate turns a 1-based image number into
 * an index, copies that image's list through GetPostionsRectangle and returns the first rectangle
 * containing the point. changeAllDataFollowRate scales the stored objects in place, so each call
 * multiplies the coordinates again.
 */
package jp.co.telberex.fivedifferences06.utils;

import java.util.ArrayList;

import jp.co.telberex.fivedifferences06.config.DebugOptions;
import jp.co.telberex.fivedifferences06.entity.RectangleEntity;

public class CheckCoordinateUtils {

	/**
	 * stt counts images from 1, so stt 3 reads list index 2 for the level; the result is null when
	 * no rectangle contains the point.
	 */
	public static RectangleEntity checkCoordinate(float eventX, float eventY, int stt, int level) {
		int position = stt - 1;
		ArrayList<RectangleEntity> childArrayList = new ArrayList<RectangleEntity>();
		childArrayList.addAll(GetPostionsRectangle(position, level));
		DebugOptions.debug("SIZE : ", childArrayList.size() + "");
		return getRectangleFromArraylist(eventX, eventY, childArrayList);
	}

	public static RectangleEntity getRectangleFromArraylist(float eventX, float eventY,
			ArrayList<RectangleEntity> mArrRectangleEntities) {
		RectangleEntity mRectangleEntity = null;
		// Tests in list order and returns the first hit, so where rectangles overlap the earlier
		// one wins.
		for (int i = 0; i < mArrRectangleEntities.size(); i++) {
			if (checkCoordinateInRectangle(eventX, eventY, mArrRectangleEntities.get(i))) {
				mRectangleEntity = mArrRectangleEntities.get(i);
				return mRectangleEntity;
			}
		}
		return mRectangleEntity;
	}

	public static ArrayList<RectangleEntity> GetPostionsRectangle(int stt, int level) {
		ArrayList<ArrayList<RectangleEntity>> arrayList = SessionData.getArrayListLevel(level);
		ArrayList<RectangleEntity> childArrayList = new ArrayList<RectangleEntity>();
		// A level with no loaded data yields an empty list, and every touch on it then misses.
		if (arrayList.size() != 0)
			childArrayList.addAll(arrayList.get(stt));
		return childArrayList;

	}

	public static boolean checkCoordinateInRectangle(float eventX, float eventY, RectangleEntity rectangleEntity) {
		float left = rectangleEntity.getEventX();
		float width = rectangleEntity.getWidthRec();
		float top = rectangleEntity.getEventY();
		float height = rectangleEntity.getHeightRec();
		// Every edge counts as inside: top 5 with height 10 accepts y = 15.
		if (eventX >= left && eventX <= left + width && eventY >= top && eventY <= top + height) {
			return true;
		}
		return false;
	}
	
	
	// scale rectangles by rate
	
	
	public static ArrayList<RectangleEntity> changeListRectangleEntity(ArrayList<RectangleEntity> arrayList, float rate) {
		// The new list holds the same objects, each scaled in place by getRectange, not copies.
		ArrayList<RectangleEntity> mChilArrayList = new ArrayList<RectangleEntity>();
		for(int i = 0 ; i < arrayList.size(); i++) {
			mChilArrayList.add(CheckCoordinateUtils.getRectange(arrayList.get(i), rate));	
		}
		return mChilArrayList;
	}
	
	/**
	 * With rate 1.5, x 100, y 40, width 20 and height 10 become 150, 60, 30 and 15; the point
	 * value is left as it is.
	 */
	public static RectangleEntity getRectange(RectangleEntity mRectangleEntity, float rate) {
		mRectangleEntity.setEventX(mRectangleEntity.getEventX() * rate);
		mRectangleEntity.setEventY(mRectangleEntity.getEventY() * rate);
		mRectangleEntity.setWidthRec(mRectangleEntity.getWidthRec() * rate);
		mRectangleEntity.setHeightRec(mRectangleEntity.getHeightRec() * rate);
		
		return mRectangleEntity;
	}
	
	public static void changeAllDataFollowRate(int level, float rate) {
		DebugOptions.debug(" RATE : ", rate + "");
		ArrayList<ArrayList<RectangleEntity>> mRecArrayList = new ArrayList<ArrayList<RectangleEntity>>();
		mRecArrayList.addAll(SessionData.getArrayListLevel(level));
		for(int i = 0 ; i < mRecArrayList.size(); i++) {
			mRecArrayList.set(i, changeListRectangleEntity(mRecArrayList.get(i), rate));			
		}
		SessionData.setArrayListLevel(level, mRecArrayList);
	}
	
	public static RectangleEntity getHintRectangle(ArrayList<RectangleEntity> clickedRectangle, int level, int position) {
		ArrayList<RectangleEntity> recArrayList = GetPostionsRectangle(position - 1, level);
		// removeAll compares with equals, which RectangleEntity does not override, so only the
		// very objects taken from SessionData are removed; at least one must remain for get(0).
		recArrayList.removeAll(clickedRectangle);
		return recArrayList.get(0);
	}
		
	
	
}
