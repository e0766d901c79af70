/*
 * Opens the app's SQLite database under Define.DATABASE_NAME at schema version Define.VERSION. It
 * creates the results table and the saved-rectangle table on first open, and rebuilds both when
 * the version changes.
 */
package jp.co.telberex.fivedifferences06.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.telberex.fivedifferences06.config.DebugOptions;
import jp.co.telberex.fivedifferences06.config.Define;
import jp.co.telberex.fivedifferences06.db.table.DtbResultPlayed;
import jp.co.telberex.fivedifferences06.db.table.DtbSavePostionCorrect;

public class DatabaseManager extends SQLiteOpenHelper {

	public DatabaseManager(Context context) {
		super(context, Define.DATABASE_NAME, null, Define.VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DebugOptions.debug("ao tung chao : ", "ao tung chao");
		DtbResultPlayed.createTable(db);
		DtbSavePostionCorrect.createTable(db);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DebugOptions.info("update : ", "Update new version ");
		DtbResultPlayed.dropTable(db);
		DtbSavePostionCorrect.dropTable(db);
		onCreate(db);
	}

}
