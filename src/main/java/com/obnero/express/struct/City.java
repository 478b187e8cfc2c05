/*
 * Holds one row of the second_address table as a serializable city, read from a cursor's current
 * row. It also holds the constants a content provider and raw queries use to reach that table.
 */
package com.obnero.express.struct;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.obnero.express.database.DbUtils;

import java.io.Serializable;

public class City implements Serializable{
public static final String HOTKEY="city";
public static final String URI="vnd.android.cursor.dir/vnd.com_obnero_express.city";
public static final String TBNAME="second_address";
public static final String DEFAULT_SORT="_ID";
public static final Uri CONTENT_URI=Uri.parse("content://com.obnero.express.provider/city/");

private static final long serialVersionUID = 4569398062681510256L;
private int provinceId;
private String name;
private int cityId;
/**
 * Selection flag for the caller's use; it is neither stored in nor read from the table, so each
 * City built from a cursor starts unchecked.
 */
private boolean isCheck=false;

/**
 * Reads the current row only; the cursor must already be positioned and must contain the
 * provinceid, name and cityid columns.
 */
public City(Cursor cursor)
{
	this.setProvinceId(DbUtils.getIntByColumnName(cursor, Columns.PROVINCEID));
	this.setName(DbUtils.getStringByColumnName(cursor, Columns.CITYNAME));
	this.setCityId(DbUtils.getIntByColumnName(cursor, Columns.CITYID));
}

public int getProvinceId() {
	return provinceId;
}
public void setProvinceId(int provinceId) {
	this.provinceId = provinceId;
}
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
public int getCityId()
{
	return cityId;
}

public void setCityId(int cityId) 
{
	this.cityId = cityId;
}

public boolean isCheck() {
	return isCheck;
}


public void setCheck(boolean isCheck) 
{
	this.isCheck = isCheck;
}

public final static class Columns implements BaseColumns
{
	public static final String PROVINCEID="provinceid";
	public static final String CITYNAME="name";
	public static final String CITYID="cityid";
	public static final String[] QUERY_ALL_COLUMNS=
		{
			Columns._ID,
			PROVINCEID,
			CITYNAME,
			CITYID};
	/**
	 * The ? is bound to a province id, returning every city row of that province.
	 */
	public static final String QUERY_CITY_BY_PROVINCEID_SQL=
		 "select * from "+TBNAME+" where "+PROVINCEID+" = ?  ";
	
	public static final String QUERY_ALL_COLUMNS_BY_CITYID_SQL=
		 "select * from "+TBNAME+" where "+CITYID+" = ?  ";
	
}
}
