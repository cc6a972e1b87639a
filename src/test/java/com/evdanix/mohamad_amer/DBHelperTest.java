/*
 * Robolectric tests of DBHelper against the database the app ships with. Before each test a helper
 * is made, becomes the shared Globalvar.dbhelper, and checkDataBase(false) must report success.
 * Reads, lookups and writes are then checked against known rows.
 */
package com.evdanix.mohamad_amer;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	DBHelper db;

	@Before
	public void copyTheShippedDatabase() {
		db = Globalvar.dbhelper = new DBHelper(RuntimeEnvironment.getApplication());
		assertTrue(db.checkDataBase(false));
	}

	@Test
	public void readDbGivesTheRowsBetweenTwoIdsInclusiveAsIntegers() {
		Cursor c = db.read_db("2", "10");
		// Ids 2 to 10 inclusive give 10 - 2 + 1 = 9 rows.
		assertEquals(9, c.getCount());
		c.moveToFirst();
		assertEquals(2, c.getInt(0));
		assertEquals("كلمة 2", c.getString(1));
		c.moveToLast();
		assertEquals(10, c.getInt(0));
	}

	@Test
	public void getCntAndId2urlReadTheRecordAsked() {
		assertTrue(db.get_Cnt(2).contains("القائمة"));
		assertTrue(db.get_Cnt(3).contains("التحميل"));
		// A missing record gives an empty string from get_Cnt but "err" from id2url, so the two
		// need different checks.
		assertEquals("", db.get_Cnt(99));
		assertEquals("http://www.appcfg.example/andriod_apps/mp3/lesson2.mp3,lesson2", db.id2url("11"));
		assertEquals("err", db.id2url("99"));
	}

	@Test
	public void updatevWordAndSetDbVerWriteWhatIsReadBack() {
		assertEquals(1, db.updatevWord(3, "1"));
		// Opens the file directly, so the write is checked on disk and not through the helper.
		Cursor c = SQLiteDatabase.openOrCreateDatabase(Globalvar.DB_PATH + Globalvar.DB_NAME, null)
				.rawQuery("SELECT _id, sts FROM wrd WHERE sts = ?", new String[] { "1" });
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(3, c.getInt(0));
		assertEquals(1, db.setDbVer(5));
		assertEquals(5, db.get_dbVer());
	}
}
