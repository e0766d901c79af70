/*
 * Stores rectangles for each (level, position), with their event x/y and size kept as text and a
 * clicked flag. InsertAllResult loads a level's rectangles and numbers positions from 1 by list
 * index. updateStatus marks matching rectangles clicked, getStarFromPositon counts the clicked
 * ones at a position, and deleteScored resets all flags of a level. Rectangles are located by
 * level, position and event x/y rather than by id, so those stored strings must match what later
 * lookups build.
 */
package jp.co.telberex.fivedifferences06.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jp.co.telberex.fivedifferences06.config.DebugOptions;
import jp.co.telberex.fivedifferences06.entity.RectangleEntity;

public class DtbSavePostionCorrect {
	public static final String DTB_SAVE_POSITION_CORRECT = "DtbSavePostionCorrect";

	/**
	 * Values of the clicked column; insertOneRetangle always writes FLAG_UNCLICK.
	 */
	public static final int FLAG_UNCLICK = 0, FLAG_CLICKED = 1;

	/**
	 * Column names shared by createTable and every query here.
	 */
	public static class DtbSavePositionKey {
		public static String ID = "id";
		public static String LEVEL = "level";
		public static String POSITION = "position";
		public static String EVENT_X = "eventx";
		public static String EVENT_Y = "eventy";
		public static String WIDTH = "width";
		public static String HEIGHT = "height";
		public static String CLICKED = "clicked";
	}

	/**
	 * The autoincrement id is the only key, so inserting the same rectangles twice stores them
	 * twice, and getIdFromData then returns just the first match.
	 */
	public static void createTable(SQLiteDatabase db) {
		String createTable = "CREATE TABLE " + DTB_SAVE_POSITION_CORRECT + "(" + DtbSavePositionKey.ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
		        + DtbSavePositionKey.LEVEL + " INTEGER," + DtbSavePositionKey.POSITION + " INTEGER," + DtbSavePositionKey.EVENT_X + " TEXT," + DtbSavePositionKey.EVENT_Y
		        + " TEXT," + DtbSavePositionKey.WIDTH + " TEXT," + DtbSavePositionKey.HEIGHT + " TEXT," + DtbSavePositionKey.CLICKED + " INTEGER DEFAULT 0 )";
		DebugOptions.info(" DtbSavePositionCorrect  : ", createTable);
		db.execSQL(createTable);
	}

	public static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + DTB_SAVE_POSITION_CORRECT);
	}

	/**
	 * Builds the same level, position and geometry values as insertOneRetangle, but puts the
	 * getters' values as they are and leaves clicked out, so an insert with them gets the column
	 * default 0.
	 */
	public static ContentValues getContentValues(int level, int position,
			RectangleEntity mRectangleEntity) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(DtbSavePositionKey.LEVEL, level);
		contentValues.put(DtbSavePositionKey.POSITION, position);
		contentValues.put(DtbSavePositionKey.EVENT_X, mRectangleEntity.getEventX());
		contentValues.put(DtbSavePositionKey.EVENT_Y, mRectangleEntity.getEventY());
		contentValues.put(DtbSavePositionKey.WIDTH, mRectangleEntity.getWidthRec());
		contentValues.put(DtbSavePositionKey.HEIGHT, mRectangleEntity.getHeightRec());
		return contentValues;
	}

	/**
	 * The outer list index i becomes position i + 1. Example: two inner lists of 3 and 2
	 * rectangles give 5 rows, at positions 1, 1, 1, 2, 2.
	 */
	public static void InsertAllResult(SQLiteDatabase db, int level,
			ArrayList<ArrayList<RectangleEntity>> mAllRectangle) {
		for (int i = 0; i < mAllRectangle.size(); i++) {
			ArrayList<RectangleEntity> mChildRectangle = new ArrayList<RectangleEntity>();
			mChildRectangle.addAll(mAllRectangle.get(i));

			for (int j = 0; j < mChildRectangle.size(); j++) {
				insertOneRetangle(db, level, (i + 1), mChildRectangle.get(j));
			}
		}
	}

	public static void insertOneRetangle(SQLiteDatabase db, int level, int position,
			RectangleEntity mRectangleEntity) {
		DebugOptions.error("event X : ", mRectangleEntity.getEventX() + "");
		ContentValues contentValues = new ContentValues();
		contentValues.put(DtbSavePositionKey.LEVEL, level);
		contentValues.put(DtbSavePositionKey.POSITION, position);
		// Values are stored as their Java string form to suit the TEXT columns.
		contentValues.put(DtbSavePositionKey.EVENT_X, mRectangleEntity.getEventX() + "");
		contentValues.put(DtbSavePositionKey.EVENT_Y, mRectangleEntity.getEventY() + "");
		contentValues.put(DtbSavePositionKey.WIDTH, mRectangleEntity.getWidthRec() + "");
		contentValues.put(DtbSavePositionKey.HEIGHT, mRectangleEntity.getHeightRec() + "");
		contentValues.put(DtbSavePositionKey.CLICKED, FLAG_UNCLICK);
		db.insert(DTB_SAVE_POSITION_CORRECT, null, contentValues);

	}

	/**
	 * Marks each given rectangle clicked; a rectangle with no matching row is skipped.
	 */
	public static void updateStatus(SQLiteDatabase db, int level, int position,
			ArrayList<RectangleEntity> mRectangleEntities) {
		for (int i = 0; i < mRectangleEntities.size(); i++) {
			updateOneRectangle(db, level, position, mRectangleEntities.get(i));
		}
	}

	public static void updateOneRectangle(SQLiteDatabase db, int level, int position,
			RectangleEntity rectangleEntity) {
		ContentValues mContentValues = new ContentValues();
		mContentValues.put(DtbSavePositionKey.CLICKED, FLAG_CLICKED);
		// An id of -1 means no row matched, and no update is issued.
		int id = getIdFromData(db, level, position, rectangleEntity);
		DebugOptions.error("ID : ", id + "");
		if (id != -1) {
			db.update(DTB_SAVE_POSITION_CORRECT, mContentValues,
					DtbSavePositionKey.ID + " =?", new String[] { id + "" });
		}

	}

	/**
	 * Looks up a row by level, position, event x and event y, not by width or height. It returns
	 * the first matching id, or -1 when nothing matches or reading throws.
	 */
	public static int getIdFromData(SQLiteDatabase db, int level, int position,
			RectangleEntity rectangleEntity) {
		int id = -1;
		String sqlSelectId = "SELECT " + DtbSavePositionKey.ID + "," + DtbSavePositionKey.EVENT_X
				+ " FROM " + DTB_SAVE_POSITION_CORRECT + " WHERE " + DtbSavePositionKey.LEVEL
				+ " = " + level + " AND " + DtbSavePositionKey.POSITION + " = " + position + " AND "
				+ DtbSavePositionKey.EVENT_X + " = " + rectangleEntity.getEventX() + " AND "
				+ DtbSavePositionKey.EVENT_Y + " = " + rectangleEntity.getEventY();
		DebugOptions.error(" GET ID  : ", sqlSelectId);

		Cursor cursor = db.rawQuery(sqlSelectId, null);
		try {
			if (cursor.moveToFirst()) {
				id = cursor.getInt(0);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			cursor.close();
		}

		return id;
	}

	/**
	 * Counts clicked rectangles at the pair. Example: three rectangles at position 2 with two
	 * clicked give 2. COUNT(*) always returns one row, so the result is 0 when nothing matches.
	 */
	public static int getStarFromPositon(SQLiteDatabase db, int level, int position) {
		int count = 0;
		String sql = "SELECT COUNT(*) FROM " + DTB_SAVE_POSITION_CORRECT + " WHERE "
				+ DtbSavePositionKey.LEVEL + " = " + level + " AND " + DtbSavePositionKey.POSITION
				+ " = " + position + " AND " + DtbSavePositionKey.CLICKED + " = " + FLAG_CLICKED;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			try {
				count = cursor.getInt(0);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		return count;
	}

	/**
	 * Resets every rectangle of the level to unclicked; the rows themselves stay, so the level's
	 * geometry need not be inserted again.
	 */
	public static void deleteScored(SQLiteDatabase db, int level) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(DtbSavePositionKey.CLICKED, FLAG_UNCLICK);
		db.update(DTB_SAVE_POSITION_CORRECT, contentValues,
				DtbSavePositionKey.LEVEL + " = ?", new String[] { level + "" });
	}

	/**
	 * Collects the ids of all rectangles in the level, or returns an empty list when there are
	 * none. If reading throws partway, the ids read so far are still returned.
	 */
	public static ArrayList<Integer> getArrayListId(SQLiteDatabase db, int level) {
		ArrayList<Integer> mArrayList = new ArrayList<Integer>();
		String sql = "SELECT " + DtbSavePositionKey.ID + " FROM " + DTB_SAVE_POSITION_CORRECT
				+ " WHERE " + DtbSavePositionKey.LEVEL + " = " + level;
		Cursor cursor = db.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					mArrayList.add(cursor.getInt(cursor.getColumnIndex(DtbSavePositionKey.ID)));
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			cursor.close();
		}
		return mArrayList;
	}

}
