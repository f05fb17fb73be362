/*
 * Serves one SQLite table through a ContentProvider. Query, insert, update and delete never read
 * the uri and run the caller's selection against the whole table. The database is opened on the
 * first call that needs it.
 */
package com.minolio.school.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The accounts signed in on this phone, newest first.
 */
public class LoginUserProvider extends ContentProvider {
	public static final String AUTHORITY = "com.minolio.school.loginuser";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/login_user");

	private static final String TABLE = "login_user";

	/**
	 * Set in onCreate, which the system runs before any query or write reaches this provider.
	 */
	private SQLiteOpenHelper mHelper;

	private static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context context) {
			// Version 1. onUpgrade does nothing, so raising the version leaves the existing table
			// unchanged.
			super(context, "school.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, login_username TEXT, "
					+ "login_password TEXT, login_userrole TEXT, login_savedate INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		mHelper = new DBHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Without a sortOrder, rows come newest savedate first, and among equal dates the later
		// inserted row comes first.
		return mHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null,
				sortOrder != null ? sortOrder : "login_savedate DESC, _id DESC");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
		// SQLiteDatabase.insert returns -1 on failure, and that value is appended to the uri as
		// is.
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A null selection removes every row; the number of rows removed is returned.
		return mHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Returns the same directory type for every uri.
		return "vnd.android.cursor.dir/vnd.minolio.login_user";
	}
}
