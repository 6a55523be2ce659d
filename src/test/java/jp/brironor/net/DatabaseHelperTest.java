package jp.brironor.net;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	@Test
	public void createsRankListAndKeepsARow() {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication(), "CJDZ", null, 2).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("rank", 1);
		values.put("nickName", "赵小宝");
		values.put("lev", 7);
		db.insert("RankList", null, values);
		db.close();
		db = new DatabaseHelper(RuntimeEnvironment.getApplication(), "CJDZ", null, 2).getReadableDatabase();
		Cursor c = db.rawQuery("select rank,nickName,lev from RankList limit 10 offset ?", new String[]{"0"});
		assertTrue(c.moveToFirst());
		assertEquals("赵小宝", c.getString(c.getColumnIndex("nickName")));
		assertEquals(7, c.getInt(c.getColumnIndex("lev")));
	}
}
