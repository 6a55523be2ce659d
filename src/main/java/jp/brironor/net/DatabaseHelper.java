/*
 * SQLite helper whose only schema is the RankList table of rank, nickName and lev, created the
 * first time the database is opened.
 */
package jp.brironor.net;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table RankList(rank INTEGER, nickName TEXT, lev INTEGER)");
	}

	/**
	 * Does nothing on a version change, so an existing RankList stays as it was.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
