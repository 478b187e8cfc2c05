package com.obnero.express.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Static helpers that read cursor columns by name and manage tables.
 */
public class DbUtils {
	
	/**
	 * 删除表
	 * @param db
	 * @param tableName
	 */
	public static void dropTable(SQLiteDatabase db , String tableName){
		StringBuffer sql = new StringBuffer();
		// With "if exists", dropping an absent table does nothing. tableName is appended as it is,
		// without quoting.
		sql.append("drop table if exists ").append(tableName);
		db.execSQL(sql.toString());
	}
	
	/**
	 * 移动游标
	 * @param c
	 * @param position
	 * @return
	 */
	public static boolean moveCursorToPosition(Cursor c , int position){
		return c.moveToPosition(position);
	}
	
	/**
	 * 根据列名获得int类型的值
	 * @param c
	 * @param colName
	 * @return
	 */
	public static int getIntByColumnName(Cursor c , String colName){
		// getColumnIndex gives -1 for a column name the cursor does not have.
		return c.getInt(c.getColumnIndex(colName));
	}
	
	/**
	 * 根据列名获得String类型的值
	 * @param c
	 * @param colName
	 * @return
	 */
	public static String getStringByColumnName(Cursor c , String colName){
		return c.getString(c.getColumnIndex(colName));
	}
	
	/**
	 * 根据列名获得Long类型的值
	 * @param c
	 * @param colName
	 * @return
	 */
	public static long getLongByColumnName(Cursor c , String colName){
		return c.getLong(c.getColumnIndex(colName));
	}

	
	public static Bitmap getBitmapByColumnName(Cursor c , String colName){
		byte[] b =  c.getBlob(c.getColumnIndex(colName));
		// A NULL column has no image.
		if (b == null) {
			return null;
		}
		// decodeByteArray returns null when the bytes are not a decodable image.
		Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
		return bitmap;
	}
	
}
