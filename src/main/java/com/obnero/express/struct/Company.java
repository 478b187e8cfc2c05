/*
 * Represents one express company row of express_firm_info, either built from a cursor or filled
 * through setters, and turned back into ContentValues for writing. Two flags are held as booleans
 * but read and written as 1 or 0 to match the table. The common flag has no column and is derived
 * from the sort text each time that text is set. The nested Columns class carries the column names
 * and the SQL fragments callers pass to queries, updates and deletes.
 */
package com.obnero.express.struct;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.obnero.express.database.DbUtils;
import com.obnero.support.utils.LangUtil;

import java.io.Serializable;

public class Company implements Serializable{
	public static final String HOTKEY="company";
	public static final String URI="vnd.android.cursor.dir/vnd.com_obnero_express.company";
	public static final String TBNAME="express_firm_info";
	public static final String DEFAULT_SORT=Columns.ID;
	public static final Uri CONTENT_URI=Uri.parse("content://com.obnero.express.provider/company/");
	
	private static final long serialVersionUID = -4738860849093993999L;
	private String id="";  //公司ID
	private String name="";//公司名称
	private String tel	="";//电话
	private String web	="";//公司网站
	private String sort="";//分类
	private String shortCode="";//简码
	private boolean isSupportSelect=false;//是否支持查询
	private boolean isVildcode=false;     //是否支持自动识别单号，即在添加时是否默认有效
	private boolean isCommon=false;       //是否包含常用快递>>是否为"#"组快递

	public Company()
	{
		
	}
	
	/**
	 * setSort is called here, so isCommon follows the stored sorts value.
	 */
	public Company(Cursor cursor) {
		this.setId(DbUtils.getStringByColumnName(cursor, Columns.ID));
		this.setName(DbUtils.getStringByColumnName(cursor, Columns.NAME));
		this.setTel(DbUtils.getStringByColumnName(cursor, Columns.TEL));
		this.setWeb(DbUtils.getStringByColumnName(cursor, Columns.WEB));
		this.setSort(DbUtils.getStringByColumnName(cursor, Columns.SORT));
		this.setShortCode(DbUtils.getStringByColumnName(cursor, Columns.SHORTCODE));
		this.setSupportSelect(DbUtils.getIntByColumnName(cursor, Columns.ISSUPPORTSELECT));
		this.setVildcode(DbUtils.getIntByColumnName(cursor, Columns.ISVILDCODE));
	}
	
	/**
	 * Text fields are put only when LangUtil.isNull does not flag them, so those values are left
	 * out of the map rather than written. The two flags are always put as 1 or 0.
	 */
	public ContentValues getContentValue()
	{
		ContentValues values = new ContentValues();
		if(!LangUtil.isNull(id))
		{
			values.put(Columns.ID, getId());
		}
		if(!LangUtil.isNull(name))
		{
			values.put(Columns.NAME, getName());
		}
		if(!LangUtil.isNull(tel))
		{
			values.put(Columns.TEL, getTel());
		}
		if(!LangUtil.isNull(web))
		{
			values.put(Columns.WEB, getWeb());
		}
		if(!LangUtil.isNull(sort))
		{
			values.put(Columns.SORT, getSort());
		}
		if(!LangUtil.isNull(shortCode))
		{
			values.put(Columns.SHORTCODE, getShortCode());
		}
		
		
			values.put(Columns.ISSUPPORTSELECT, isSupportSelect());
			values.put(Columns.ISVILDCODE, isVildcode());
		
		
		return values;
	}
	
	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public String getSort() {
		return sort;
	}

	/**
	 * Setting sort also recomputes isCommon, so the two cannot drift apart.
	 */
	public void setSort(String sort) {
		this.sort = sort;
		//设置常用sort
		 setCommon(sort);
	}

	public String getShortCode() {
		return shortCode;
	}

	public void setShortCode(String shortCode) {
		this.shortCode = shortCode;
	}

	public int isSupportSelect() {
		return  (isSupportSelect?1:0);
	}

	/**
	 * Only exactly 1 means true; for example 0, 2 or -1 all give false.
	 */
	public void setSupportSelect(int isSupportSelect) {
		if(isSupportSelect==1)
		{
			this.isSupportSelect = true;
		}else
		{
			this.isSupportSelect=false;
		}
	}
	
	public boolean isCommon() {
		return isCommon;
	}

	public void setCommon(String sort) {
		// For example, sorts "#" or "#,A" make the company common, while "A" or null do not.
		isCommon = (sort!=null&&sort.contains("#"));
	}
	
	public int isVildcode() {
		return (isVildcode?1:0);
	}
	
	/**
	 * Boolean form of the same flag, for callers that need it rather than the column value.
	 */
	public boolean getIsVildcode(){
		return isVildcode;
	}

	public void setVildcode(int isVildcode) 
	{
		if(isVildcode==1)
		{
			this.isVildcode = true;
		}else
		{
			this.isVildcode=false;
		}
	}
	
	public void setVildcode(boolean isVildcode) 
	{
			this.isVildcode=isVildcode;
	}

/**
 * 本类的列名与查询语句
 */
	public final static class Columns implements BaseColumns
	{
		public static final String ID="id";
		public static final String NAME="firm_name";
		public static final String TEL="firm_tel";
		public static final String WEB="firm_net_url";
		public static final String SORT="sorts";
		public static final String SHORTCODE="firm_code";
		public static final String ISSUPPORTSELECT="is_support_select";//是否支持查询，即是否具有查询web功能
		public static final String ISVILDCODE="vildcode";        //是否支持自动识别单号，即在添加时是否默认有效
		
		/**
		 * Projection of the named columns only, without BaseColumns._ID.
		 */
		public static final String[] QUERY_ALL_COLUMNS=
			{
			   ID,
			   NAME,
			   TEL,
			   WEB,
			   SORT,
			   SHORTCODE,
			   ISSUPPORTSELECT,
			   ISVILDCODE
				};
		/**
		 * Exact name match, limited to companies whose is_support_select is 1.
		 */
		public static final String QUERY_COMPANY_BY_NAME_SQL=
									 "select * from "+TBNAME+" where is_support_select=1 and firm_name"+" = ? ";
		/**
		 * These like patterns add no wildcards, so the caller's argument must include any % it
		 * needs.
		 */
		public static final String QUERY_COMPANYNAME_BY_LIKE_NAME_SQL=
				 "select firm_name from "+TBNAME+" where firm_name like ? ";
		public static final String QUERY_CAN_QUERY_COMPANY_BY_LIKE_SORT_SQL=
			 "select * from "+TBNAME+" where is_support_select=1 and sorts like ? ";
		public static final String QUERY_COMPANY_BY_LIKE_NAME_SQL=
			 "select * from "+TBNAME+" where is_support_select=1 and firm_name like ? ";
		public static final String QUERY_COMPANY_BY_LIKE_SORT_SQL=
			 "select * from "+TBNAME+" where sorts like ? ";
		/**
		 * A where clause, not full SQL: it matches the id only when is_support_select is not 1, so
		 * a delete using it leaves queryable companies in place.
		 */
		public static final String DELETE_COMPANY_BY_ID_SQL=
			 "is_support_select!=1 and id= ? ";
		/**
		 * Where clause for an update by id, with the id bound to the ?.
		 */
		public static final String UPDATE_COMPANY_BY_ID_SQL=
			 " id= ? ";
	}
}
