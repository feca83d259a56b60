/*
 * Keeps a small SQLite file with three one-column tables: the levels seen, the sound priorities
 * and the question objectIds. The db field is set only by open(), so every query and insert needs
 * open() first. close() shuts the helper's connection. The helper creates the three tables when
 * the file is first created, and getMaxLevel tells callers the highest level stored.
 */
package com.us.tryy.not.to.laugh;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * @resumen Local storage: the levels (video idP) already seen, the priorities used and the
 * stored questions.
 */
public class DataBase {

	private static final String NAME = "game.db";
	private static final int VERSION = 1;

	private final helper dbHelper;
	private SQLiteDatabase db;

	public DataBase(Context context) {
		dbHelper = new helper(context);
	}

	public void open() {
		db = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * @return the highest level stored, 0 when there is none
	 */
	public int getMaxLevel() {
		// MAX over an empty table still gives one row, holding NULL, so the isNull check leaves
		// max at 0. With levels 1 and 3 stored it returns 3.
		Cursor c = db.rawQuery("SELECT MAX(level) FROM levels", null);
		int max = 0;
		if (c.moveToFirst() && !c.isNull(0)) {
			max = c.getInt(0);
		}
		c.close();
		return max;
	}

	public void insertLevel(int level) {
		ContentValues values = new ContentValues();
		values.put("level", level);
		db.insert("levels", null, values);
	}

	public void deleteLevel() {
		// A null where clause removes every row, so getMaxLevel afterwards returns 0.
		db.delete("levels", null, null);
	}

	public void insertaSound(int priority) {
		ContentValues values = new ContentValues();
		values.put("priority", priority);
		db.insert("sounds", null, values);
	}

	/**
	 * @return the stored questions, column 0 holds each question's objectId
	 */
	public Cursor getRanking() {
		return db.query("questions", new String[] { "objectId" }, null, null, null, null, null);
	}

	private static class helper extends SQLiteOpenHelper {

		helper(Context context) {
			super(context, NAME, null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE levels (level INTEGER)");
			db.execSQL("CREATE TABLE sounds (priority INTEGER)");
			db.execSQL("CREATE TABLE questions (objectId TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
