/*
 * A UriMatcher, built once in the static block, maps the single path Express.HOTKEY under
 * DbConstant.AUTHORITY to EXPRESS. delete and getType check that match before doing anything else.
 */
package com.obnero.express.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.obnero.express.struct.Express;

/**
 * 快递记录的ContentProvider。只有删除(DbInterface.trimDatabase用它清理旧的已完成快递):
 * Express.CONTENT_URI上的删除按selection删掉express_flow中的记录。
 * 数据库与DbInterface一样按DbConstant.FULL_DB_PATH打开,每次调用后关闭。
 */
public class ExpressProvider extends ContentProvider {

	private static final int EXPRESS = 1;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(DbConstant.AUTHORITY, Express.HOTKEY, EXPRESS);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * @return 删除的记录数
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Any other URI, including one with an extra path segment such as an id, fails here
		// instead of deleting from the table.
		if (MATCHER.match(uri) != EXPRESS) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
		try {
			// A null selection deletes every row of the table, as SQLiteDatabase.delete does. The
			// returned count is the number of rows removed.
			return db.delete(Express.TBNAME, selection, selectionArgs);
		} finally {
			db.close();
		}
	}

	@Override
	public String getType(Uri uri) {
		return MATCHER.match(uri) == EXPRESS ? Express.URI : null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
