/*
 * Holds the shared settings for the local SQLite store: the provider authority and MIME prefix,
 * the schema version, and the file path that DbInterface opens.
 */
package com.obnero.express.database;

/**
 * 数据库常量
 */
public class DbConstant {

	public static final String BASE_URI = "vnd.android.cursor.dir/vnd.com_obnero_express.";
	public static final String AUTHORITY = "com.obnero.express.provider";
	// 数据库版本号
	public static final int VERSION = 1;

	public static String DB_PATH = "/data/data/com.obnero.express/databases/";
	public static String DB_NAME = "express.db";

	/**
	 * Built once when the class loads, so assigning DB_PATH or DB_NAME later does not change this
	 * path.
	 */
	public static String FULL_DB_PATH = DB_PATH + DB_NAME;

	public static String ZIP_NAME = "express.zip";

}
