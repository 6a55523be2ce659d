/*
 * Opening the readable database makes PushDbHelper create its schema; the test then counts
 * sqlite_master rows named PushMessage or PushRecord, so both tables must exist.
 */
package com.obvelia.pousser.storage;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushDbHelperTest {

	@Test
	public void createsItsTwoTables() {
		// try-with-resources closes the cursor even when the assertion fails.
		try (Cursor c = new PushDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("SELECT name FROM sqlite_master WHERE name IN ('PushMessage', 'PushRecord')", null)) {
			assertEquals(2, c.getCount());
		}
	}
}
