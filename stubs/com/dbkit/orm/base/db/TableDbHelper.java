// Stand-in for the dbkit ORM database helper: creates one table, named after its class, per model class given.
package com.dbkit.orm.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TableDbHelper extends SQLiteOpenHelper {

	private final Class<?>[] tables;

	public TableDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, Class<?>[] tables) {
		super(context, name, factory, version);
		this.tables = tables;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> table : tables) {
			db.execSQL("CREATE TABLE " + table.getSimpleName() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
