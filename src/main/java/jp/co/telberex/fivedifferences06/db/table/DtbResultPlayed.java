/*
 * Static helpers over a results table holding one row per (level, position), with a result score
 * and an unlock flag. Rows come back as ResultEntity objects, or as a per-level sum, an existence
 * check or a single value. Writes go through insert for a new pair and through update for an
 * existing one, and update never lowers a stored result. Each method runs on the SQLiteDatabase
 * its caller passes in; the two methods ending in 2 open one through SessionData when that
 * argument is null. The table must exist, which DatabaseManager.onCreate ensures, before any of
 * these queries run.
 */
package jp.co.telberex.fivedifferences06.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import jp.co.telberex.fivedifferences06.activity.SelectImageActivity;
import jp.co.telberex.fivedifferences06.activity.SelectLevelActivity;
import jp.co.telberex.fivedifferences06.config.DebugOptions;
import jp.co.telberex.fivedifferences06.db.DatabaseManager;
import jp.co.telberex.fivedifferences06.entity.ResultEntity;
import jp.co.telberex.fivedifferences06.utils.SessionData;

public class DtbResultPlayed {

	/**
	 * Table name used by createTable, dropTable and every query in this class.
	 */
	public static final String DTB_RESULT_PLAYED = "dtbResultPlayed";

	/**
	 * Column names shared by createTable and all queries, so changing one here changes the schema
	 * and every lookup together.
	 */
	public static class DtbResultKey {
		public static String ID = "id";
		public static String LEVEL = "level";
		public static String POSITION = "position";
		public static String RESULT = "result";
		public static String UNLOCK = "unlock";
	}

	public static void createTable(SQLiteDatabase db) {
		// The primary key is (level, position), so each pair holds at most one row. id is a plain
		// INTEGER column, not the rowid; insert sets it to the new row's rowid.
		String CREATE_TABLE = " CREATE TABLE " + DTB_RESULT_PLAYED + "(" + DtbResultKey.ID + " INTEGER," + DtbResultKey.LEVEL + " INTEGER NOT NULL, "
		        + DtbResultKey.POSITION + " INTEGER NOT NULL," + DtbResultKey.RESULT + " INTEGER," + DtbResultKey.UNLOCK + " INTEGER DEFAULT 0," + "PRIMARY KEY ("
		        + DtbResultKey.LEVEL + "," + DtbResultKey.POSITION + "))";
		DebugOptions.info("CREATE TABLE : ", CREATE_TABLE);
		db.execSQL(CREATE_TABLE);
	}

	public static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + DTB_RESULT_PLAYED);
	}

	/**
	 * Returns one ResultEntity per row of the level, in the order SQLite yields them, or an empty
	 * list when the level has no rows. Columns are found by name, so the SELECT * column order
	 * does not matter.
	 */
	public static ArrayList<ResultEntity> getResult(SQLiteDatabase db, int level) {
		ArrayList<ResultEntity> mArrResultEntities = new ArrayList<ResultEntity>();
		String sql = "SELECT * from " + DTB_RESULT_PLAYED + " WHERE " + DtbResultKey.LEVEL + " = " + level;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {
				ResultEntity resultEntity = new ResultEntity();
				resultEntity.setId(cursor.getInt(cursor.getColumnIndex(DtbResultKey.ID)));
				resultEntity.setLevel(cursor.getInt(cursor.getColumnIndex(DtbResultKey.LEVEL)));
				resultEntity.setPosition(cursor.getInt(cursor.getColumnIndex(DtbResultKey.POSITION)));
				resultEntity.setResult(cursor.getInt(cursor.getColumnIndex(DtbResultKey.RESULT)));
				resultEntity.setUnlock(cursor.getInt(cursor.getColumnIndex(DtbResultKey.UNLOCK)));
				mArrResultEntities.add(resultEntity);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return mArrResultEntities;
	}

	/**
	 * Removes every row of the given level; rows of other levels stay.
	 */
	public static void deleteAllFollowPackage(SQLiteDatabase db, int level) {
		db.delete(DTB_RESULT_PLAYED, DtbResultKey.LEVEL + " =?", new String[] { level + "" });
	}

	/**
	 * Fills id with the new row's rowid, the id that deleteRow takes. SQLiteDatabase.insert returns
	 * -1 instead of throwing on a constraint conflict, so a second insert for an existing
	 * (level, position) leaves the old row unchanged.
	 */
	public static void insert(SQLiteDatabase db, ResultEntity mResultEntity) {
		DebugOptions.debug("INSERT : ", " INSERT ");
		ContentValues contentValues = new ContentValues();
		contentValues.put(DtbResultKey.LEVEL, mResultEntity.getLevel());
		contentValues.put(DtbResultKey.POSITION, mResultEntity.getPosition());
		contentValues.put(DtbResultKey.RESULT, mResultEntity.getResult());
		contentValues.put(DtbResultKey.UNLOCK, mResultEntity.getUnlock());
		long rowId = db.insert(DTB_RESULT_PLAYED, null, contentValues);
		// Clearing first makes the following update write only the id column, leaving the values
		// just inserted as they are.
		contentValues.clear();
		// After a conflict rowId is -1, so the condition rowid = -1 matches no row and nothing is
		// written.
		contentValues.put(DtbResultKey.ID, rowId);
		db.update(DTB_RESULT_PLAYED, contentValues, "rowid = ?", new String[] { rowId + "" });

	}

	/**
	 * Matches on the id column that insert copied from the rowid; a row whose id is NULL is never
	 * matched here.
	 */
	public static void deleteRow(SQLiteDatabase db, int id) {
		db.delete(DTB_RESULT_PLAYED, DtbResultKey.ID + " =?", new String[] { id + "" });
	}

	/**
	 * Writes result and unlock only when the new result is at least the stored one. Example:
	 * stored 2, new 3 writes 3; stored 2, new 1 skips the write, and unlock is not changed either.
	 * With no row for the pair, the update matches nothing, so rows must be created with insert
	 * first.
	 */
	public static void update(SQLiteDatabase db, ResultEntity mResultEntity) {
		DebugOptions.error("UPDATE : ", " UPDATE ");
		DebugOptions.error("NEW RESULT  : ", "" + mResultEntity.getResult());
		ContentValues contentValues = new ContentValues();
		contentValues.put(DtbResultKey.RESULT, mResultEntity.getResult());
		contentValues.put(DtbResultKey.UNLOCK, mResultEntity.getUnlock());
		// getResultThis yields 0 for a missing row, so any non-negative new result passes the
		// check below.
		int oldResult = getResultThis(db, mResultEntity.getLevel(), mResultEntity.getPosition());
		DebugOptions.error("OLD RESULT : ", oldResult + "");
		if (mResultEntity.getResult() >= oldResult) {
			String condition = DtbResultKey.LEVEL + " = " + mResultEntity.getLevel() + " AND " + DtbResultKey.POSITION + " = " + mResultEntity.getPosition() + " ";
			db.update(DTB_RESULT_PLAYED, contentValues, condition, null);
		}

	}

	/**
	 * Returns the stored result for the pair. It returns 0 when there is no row, and also when
	 * reading the cursor throws.
	 */
	public static int getResultThis(SQLiteDatabase db, int level, int position) {
		int result = 0;
		String selectSQl = "select " + DtbResultKey.RESULT + " from " + DTB_RESULT_PLAYED + " WHERE " + DtbResultKey.LEVEL + " = " + level + " AND "
		        + DtbResultKey.POSITION + " = " + position;
		Cursor cursor = db.rawQuery(selectSQl, null);
		try {
			if (cursor.moveToFirst()) {
				result = cursor.getInt(cursor.getColumnIndex(DtbResultKey.RESULT));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * True when at least one row exists for the pair; the (level, position) primary key allows at
	 * most one.
	 */
	public static boolean checkExistDatabase(SQLiteDatabase db, int level, int position) {
		boolean status = false;
		String checkExist = "SELECT * FROM " + DTB_RESULT_PLAYED + " WHERE " + DtbResultKey.LEVEL + " = " + level + " AND " + DtbResultKey.POSITION + " = " + position;
		Cursor cursor = db.rawQuery(checkExist, null);
		Log.e("checkExistDatabase cursor", cursor + "");

		try {
			if (cursor.moveToFirst()) {
				status = true;
			}

		}
		finally {
			cursor.close();
		}
		return status;
	}

	/**
	 * Same check as checkExistDatabase. When db is null, it builds a DatabaseManager from the
	 * activity, opens a writable database and stores both in SessionData, so later
	 * SessionData.getDb() calls reuse that connection. The caller's own db variable stays null.
	 */
	public static boolean checkExistDatabase2(SQLiteDatabase db, int level, int position, SelectImageActivity mActivity) {
		boolean status = false;
		String checkExist = "SELECT * FROM " + DTB_RESULT_PLAYED + " WHERE " + DtbResultKey.LEVEL + " = " + level + " AND " + DtbResultKey.POSITION + " = " + position;
		if (db != null) {
			Cursor cursor = db.rawQuery(checkExist, null);
			Log.e("checkExistDatabase2 cursor", cursor + "");

			try {
				if (cursor.moveToFirst()) {
					status = true;
				}

			}
			finally {
				cursor.close();
			}
		}
		else {
			SessionData.setDatabaseManager(new DatabaseManager(mActivity));
			SessionData.setDb(SessionData.getDatabaseManager().getWritableDatabase());
			Cursor cursor = SessionData.getDb().rawQuery(checkExist, null);
			Log.e("checkExistDatabase2 cursor", "db null " + cursor);

			try {
				if (cursor.moveToFirst()) {
					status = true;
				}

			}
			finally {
				cursor.close();
			}
		}
		return status;
	}

	/**
	 * Sums result over the level. Example: rows with results 3, 2 and 0 give 5.
	 */
	public static int totalStar(SQLiteDatabase db, int level) {
		int point = 0;
		String SQLSum = "select SUM(" + DtbResultKey.RESULT + ") from " + DTB_RESULT_PLAYED + " WHERE " + DtbResultKey.LEVEL + " = " + level;
		Log.e("totalStar db",db+"");
		Cursor cursor = db.rawQuery(SQLSum, null);

		// SUM over a level with no rows still returns one row holding NULL. An exception from
		// getInt is swallowed, leaving point at 0.
		if (cursor.moveToFirst()) {
			try {
				point = cursor.getInt(0);
			}
			catch (Exception e1) {
			}

		}

		cursor.close();
		return point;
	}

	/**
	 * Same sum as totalStar, with the same null-db fallback through SessionData as
	 * checkExistDatabase2.
	 */
	public static int totalStar2(SQLiteDatabase db, int level, SelectLevelActivity mActivity) {
		int point = 0;
		String SQLSum = "select SUM(" + DtbResultKey.RESULT + ") from " + DTB_RESULT_PLAYED + " WHERE " + DtbResultKey.LEVEL + " = " + level;
		Log.e("totalStar2 db",db+"");
		if (db != null) {
			Cursor cursor = db.rawQuery(SQLSum, null);
			if (cursor.moveToFirst()) {
				try {
					point = cursor.getInt(0);
				}
				catch (Exception e1) {
					Log.e("totalStar2 Exception", "totalStar2 Exception");
				}

			}

			cursor.close();
		}
		else {

			SessionData.setDatabaseManager(new DatabaseManager(mActivity));
			SessionData.setDb(SessionData.getDatabaseManager().getWritableDatabase());
			Cursor cursor = SessionData.getDb().rawQuery(SQLSum, null);
			if (cursor.moveToFirst()) {
				try {
					point = cursor.getInt(0);
				}
				catch (Exception e1) {
					Log.e("totalStar2 Exception", "totalStar2 Exception");
				}

			}

			cursor.close();
		}
		return point;
	}

	/**
	 * Returns the unlock value as stored, as an int, and 0 when the pair has no row or reading
	 * throws.
	 */
	public static int isUnlocked(SQLiteDatabase db, int level, int position) {
		int unlock = 0;
		String sql = "SELECT " + DtbResultKey.UNLOCK + " FROM " + DTB_RESULT_PLAYED + " WHERE " + DtbResultKey.LEVEL + " = " + level + " AND " + DtbResultKey.POSITION + " = " + position;
		Cursor cursor = db.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				unlock = cursor.getInt(0);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			cursor.close();
		}
		return unlock;
	}

}
