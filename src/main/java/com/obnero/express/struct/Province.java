/*
 * Maps rows of the first_address table to Province objects and keeps the table name, content URI
 * and column names used to query it. The Cursor constructor reads the name, id and sort value by
 * column name through DbUtils. Equality and hashing use only provinceId, so two rows with the same
 * id but different names count as equal in sets and maps. isCheck is never read from the cursor
 * and starts false for every loaded row.
 */
package com.obnero.express.struct;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.obnero.express.database.DbConstant;
import com.obnero.express.database.DbUtils;

import java.io.Serializable;

/**
 *	省份实体对象 
 *1.数据库表定义 
 *2.get\set 方法 
 *3.定义默认参数
 */
public class Province implements Serializable{
	private static final long serialVersionUID = 6032756026491999266L;
	//数据库表名
	public static final String TBNAME = "first_address";

	public static final String URI = "vnd.android.cursor.dir/vnd.com_obnero_express.province";
	public static final String HOTKEY = "province";

	public static final String DEFAULT_SORT = "_ID";
	public static final Uri CONTENT_URI = Uri.parse("content://" + DbConstant.AUTHORITY + "/province/");
	
	//数据库表字段
	public static final class Columns implements BaseColumns{
		public Columns(){}
		
		//省份ID
		public static final String PROVINCEID = "provinceid";
		//省份名称
		public static final String PROVINCENAME = "province_name";
		//排序
		public static final String SORTS = "sorts";
		//查询省份信息
		public static final String QUERY_ALL_PROVINCE_SQL="select * from "+Province.TBNAME;
	}
	
	private int provinceId;
	private String provinceName;
	private String sorts;
	private boolean isCheck=false;
	//构造函数
	public Province (Cursor cursor){
		this.setProvinceName(DbUtils.getStringByColumnName(cursor, Columns.PROVINCENAME));
		this.setProvinceId(DbUtils.getIntByColumnName(cursor, Columns.PROVINCEID));
		this.setSorts(DbUtils.getStringByColumnName(cursor, Columns.SORTS));
	}

	/**
	 * Compares only provinceId and returns false for null or for any object that is not a
	 * Province.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean flag = false;
		if(obj instanceof Province){
			Province pro = (Province) obj;
			if(provinceId == pro.provinceId)
				flag = true;
		}
		
		return flag;
	}

	@Override
	public int hashCode() {
		return provinceId;
	}

	////////////////////////////Get/Set///////////////////////////////
	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public String getSorts() {
		return sorts;
	}

	public void setSorts(String sorts) {
		this.sorts = sorts;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
