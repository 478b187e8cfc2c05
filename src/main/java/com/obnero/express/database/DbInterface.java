/*
 * Static helpers that read and write one SQLite file at DbConstant.FULL_DB_PATH, covering
 * companies, provinces with their cities, and express_flow records. The query methods each open
 * their own connection, run one statement or a cursor loop, and close the connection in a finally
 * block. A failure is only printed, and the method returns its starting value: false, -1, null or
 * an empty list. No connection or other state is shared between calls. The composite methods
 * buildProvinceAndCityList, getCityIdByCityName and updateAutoFinishExpress call the single-query
 * methods, and each of those calls opens a new connection. Most methods take a Context without
 * reading it, and only trimDatabase uses it, to reach the ContentResolver.
 */
package com.obnero.express.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obnero.express.struct.City;
import com.obnero.express.struct.Company;
import com.obnero.express.struct.Express;
import com.obnero.express.struct.Province;
import com.obnero.express.ui.SettingHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 数据库访问类
 */
public class DbInterface {
	
	/********************* EXPRESS FIRM INFO***************************************************************/
	//express_firm_info
	
	/**
	 * 根据公司ID删除公司表信息
	 * @param context
	 * @param companyId
	 * @return 删除成功返回 true 否则 false
	 */
	public static boolean deleteCompanyById(Context context,String companyId){
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			Log.i("devlog", "deleteCompanyById:"+companyId);
			// delete returns the number of rows it matched, so an id that matches nothing gives 0
			// and leads to false, the same result as a thrown exception.
			int num = db.delete(Company.TBNAME, Company.Columns.DELETE_COMPANY_BY_ID_SQL, new String[]{companyId});
			if(num > 0){
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
		
		return result;
	}
	
	/**
	 * 根据公司ID修改公司表的记录
	 * @param context
	 * @param company
	 * @param companyId
	 * @return 修改成功返回 true 否则 false
	 */
	public static boolean updateCompanyById(Context context,Company company,String companyId){
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			ContentValues temp = company.getContentValue();
			// update returns the number of rows changed, so an id that matches no row gives false.
			long num = db.update(Company.TBNAME, temp, Company.Columns.UPDATE_COMPANY_BY_ID_SQL, new String[]{companyId});
			if(num > 0){
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
		
		return result;
	}
	
	/**
	 * 插入公司表记录
	 * @param context
	 * @param company
	 * @return 插入成功返回 true 否则 false
	 */
	public static boolean insertCompany(Context context,Company company){
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			ContentValues temp = company.getContentValue();
			// insert returns the new row id, or -1 when the row was not written, and -1 is the
			// only value that maps to false.
			long num = db.insert(Company.TBNAME, null, temp);
			if(num !=-1){
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
		
		return result;
	}
	
	/**
	 * 
	 * @param context
	 * @param companyName
	 * @return 根据公司Name 验证公司是否存在
	 */
	public static boolean checkCompanyExsitByName(Context context,String companyName){
		boolean result = false;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			// The name is bound as "%"+companyName+"%", so a fragment of a name can also give
			// true, and the answer depends only on the row count being above zero.
			cursor = db.rawQuery(Company.Columns.QUERY_COMPANYNAME_BY_LIKE_NAME_SQL, new String[]{"%"+companyName+"%"});
			if(cursor.getCount() > 0){
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			cursor.close();
			db.close();
		}
		
		return result;
	}
	
	/**
	 * @param context
	 * @param fristLetterString
	 * @return 根据首字母验证 是否存在 sort的公司
	 */
	public static boolean checkCompanySortExsitBySort(Context context,String fristLetterString){
		
		boolean result = false;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			cursor = db.rawQuery(Company.Columns.QUERY_COMPANY_BY_LIKE_SORT_SQL, new String[]{"%"+fristLetterString+"%"});
			// moveToFirst is true only when at least one row came back, so it works as the
			// existence test without reading any column.
			if(cursor.moveToFirst()){
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.close();
			cursor.close();
		}
		
		return result;
	}
	
	/**
	 * 根据首字母验证 是否存在 sort的公司  并且这家公司是可查询的
	 * @param context
	 * @param fristLetterString
	 * @return 
	 */
	public static boolean checkCanQueryCompanySortExsitBySort(Context context,String fristLetterString){
		
		boolean result = false;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			// This is the same test as checkCompanySortExsitBySort, but it runs the query variant
			// restricted to companies marked as queryable.
			cursor = db.rawQuery(Company.Columns.QUERY_CAN_QUERY_COMPANY_BY_LIKE_SORT_SQL, new String[]{"%"+fristLetterString+"%"});
			if(cursor.moveToFirst()){
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.close();
			cursor.close();
		}
		
		return result;
	}
	
	/**
	 * @param sort
	 * @return 根据公司sort 从数据库获取 该sort下的的 公司列表
	 */
	public static ArrayList<Company> getCompanyListBySort(Context context,String sort){
		ArrayList<Company> list = new ArrayList<Company>();
		 SQLiteDatabase db = null;
		 Cursor cursor = null;
		 try {
			 db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			 // The sort text is wrapped in % wildcards, and rows are turned into Company objects
			 // one at a time, so after an exception the rows already read are still returned.
			 cursor = db.rawQuery(Company.Columns.QUERY_COMPANY_BY_LIKE_SORT_SQL, new String[]{"%"+sort+"%"});
			 while(cursor.moveToNext()){
				    Company company = new Company(cursor);
					list.add(company);
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.close();
			cursor.close();
		}
		
		return list;
	}
	
	/**
	 * @param sort
	 * @return 根据公司sort 从数据库获取  该公司是可以查询的  该sort下的的 公司列表
	 */
	public static ArrayList<Company> getCanQueryCompanyListBySort(Context context,String sort){
		ArrayList<Company> list = new ArrayList<Company>();
		 SQLiteDatabase db = null;
		 Cursor cursor = null;
		 try {
			 db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			 // This works like getCompanyListBySort but uses the queryable-only query, and it
			 // returns an empty list when nothing matches or the query fails.
			 cursor = db.rawQuery(Company.Columns.QUERY_CAN_QUERY_COMPANY_BY_LIKE_SORT_SQL, new String[]{"%"+sort+"%"});
			 while(cursor.moveToNext()){
				    Company company = new Company(cursor);
					list.add(company);
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.close();
			cursor.close();
		}
		
		return list;
	}
	
	/**
	 * 根据公司Name 获取公司对象
	 * @param context
	 * @param companyName
	 * @return	获取公司对象
	 */
	public static Company getCompanyByName(Context context,String companyName){
		Company company = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			cursor = db.rawQuery(Company.Columns.QUERY_COMPANY_BY_NAME_SQL, new String[]{companyName});
			// When several rows match, each pass overwrites company, so the last row wins, and
			// null means there was no match or the query failed.
			while(cursor.moveToNext()){
				company = new Company(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.close();
			cursor.close();
		}
		
		return company;
	}
	
	/**
	 * 根据公司的--名称可--模糊查询--同时只能是可查询的公司对象
	 * @param context
	 * @param keyWordString
	 * @return
	 */
	public static Company getCompanyByLikeName(Context context,String keyWordString){
		Company company = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			// With the %keyword% binding several companies can match, and only the last row the
			// cursor reads is returned.
			cursor = db.rawQuery(Company.Columns.QUERY_COMPANY_BY_LIKE_NAME_SQL, new String[]{"%"+keyWordString+"%"});
			while(cursor.moveToNext()){
				company = new Company(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.close();
			cursor.close();
		}
		
		return company;
	}
	
	/********************* SECOND ADDRESS******************************************************************/
	/**
	 * 
	 * @param context
	 * @param cityId
	 * @return 通过ID 来匹配 city对象
	 */
	public static City getCityByCityId(Context context, String cityId) {
		SQLiteDatabase db = null;
		City city = null;
		Cursor c = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH,
					null);
			// Only the first row is used: the cursor is moved to it and passed to the City(Cursor)
			// constructor.
			c = db.rawQuery(City.Columns.QUERY_ALL_COLUMNS_BY_CITYID_SQL,
					new String[] { cityId });
			c.moveToFirst();
			city = new City(c);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
			c.close();
		}

		// This stays null only when opening the database, running the query or constructing the
		// City threw.
		return city;
	}

	/**
	 * 
	 * @param context
	 * @param provinceId
	 * @return  根据省Id 或得 市对象集合
	 */
	public static ArrayList<City> getCityListByProvinceId(Context context, String provinceId) {
		ArrayList<City> list = new ArrayList<City>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			// Each row becomes a City in cursor order, and an empty list means the province id has
			// no cities or the query failed.
			cursor = db.rawQuery(City.Columns.QUERY_CITY_BY_PROVINCEID_SQL,new String[]{provinceId});
			while (cursor.moveToNext()) {
				City city = new City(cursor);
				list.add(city);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
			cursor.close();
		}

		return list;
	}

	/**
	 * 根据省Id  以及 城市名字 获取 cityId
	 * @param activity
	 * @param provinceId
	 * @param city_name
	 * @return
	 */
	public static String getCityIdByCityName(Context activity,String provinceId,String city_name) {
		String result = "";
		ArrayList<City> list = getCityListByProvinceId(activity, provinceId);
		City city;
		// The names are compared exactly with equals, so case and spacing must match, and the
		// first match stops the loop. If nothing matches, the method returns the initial empty
		// result.
		for (int i = 0; i < list.size(); i++) {
			city = list.get(i);
			if (city.getName().equals(city_name)) {
				// The numeric city id is turned into text for callers that pass ids around as
				// strings.
				result = String.valueOf(city.getCityId());
				break;
			}
		}
		return result;
	}
	
	/**
	 * Runs the same query as getCityListByProvinceId but keeps only the CITYNAME column of each
	 * row, in cursor order.
	 */
	public static ArrayList<String> getCityNameListByProvinceId(Context context, String provinceId) {
		ArrayList<String> list = new ArrayList<String>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			cursor = db.rawQuery(City.Columns.QUERY_CITY_BY_PROVINCEID_SQL,new String[]{provinceId});
			while (cursor.moveToNext()) {
				String cityName = DbUtils.getStringByColumnName(cursor, City.Columns.CITYNAME);
				list.add(cityName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
			cursor.close();
		}
		return list;
	}

	/********************* FIRST_ADRESS *****************************************************************/
	/**
	 * 
	 * @return HashMap<Province, ArrayList<City>> 创建省与市的关系列表
	 */
	public static HashMap<Province, ArrayList<City>> buildProvinceAndCityList(Context context) {
		// This runs one city query per province, and each query opens its own connection. For
		// example, 34 provinces cost 35 database opens, counting the getAllProvince call.
		ArrayList<Province> provinceList = getAllProvince(context);
		HashMap<Province, ArrayList<City>> childMap = new HashMap<Province, ArrayList<City>>();
		for (int i = 0; i < provinceList.size(); i++) {
			// Converts the int province id into the String form that the city query binds.
			ArrayList<City> chlidList = getCityListByProvinceId(context,("" + provinceList.get(i).getProvinceId()));
			// The keys are the Province objects themselves, so a later get works only if
			// Province's equals and hashCode accept the caller's key.
			childMap.put(provinceList.get(i), chlidList);
		}
		return childMap;
	}
	
	public static HashMap<String ,ArrayList<String>> buildProvinceAndCityNameList(Context context) {
		ArrayList<Province> provinceList = getAllProvince(context);
		HashMap<String ,ArrayList<String>> childMap = new HashMap<String ,ArrayList<String>>();
		for (int i = 0; i < provinceList.size(); i++) {
			ArrayList<String> chlidList = getCityNameListByProvinceId(context,("" + provinceList.get(i).getProvinceId()));
			String provinceName = provinceList.get(i).getProvinceName();
			// The map is keyed by province name, so if two provinces share a name, only the city
			// list of the later one is kept.
			childMap.put(provinceName, chlidList);
		}
		return childMap;
	}

	/**
	 * 
	 * @param context
	 * @return 获取所有的省列表
	 */
	public static ArrayList<Province> getAllProvince(Context context) {
		ArrayList<Province> list = new ArrayList<Province>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH,null);
			// The query takes no bind arguments, and every returned row is mapped through
			// Province(Cursor).
			cursor = db.rawQuery(Province.Columns.QUERY_ALL_PROVINCE_SQL, null);
			while (cursor.moveToNext()) {
				Province province = new Province(cursor);
				list.add(province);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
			cursor.close();
		}

		return list;
	}
	
	
	
	
	
	
	/********************* EXPRESS_FLOW *****************************************************************/
	/**
	 * 判断快递是否存在
	 * @param context
	 * @param express
	 * @return	存在返回true  不存在返回false
	 */
	public static boolean existExpressById(Context context,Express express){
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			// Existence is decided by the value of express.getNum() bound into the query and a row
			// count above zero, not by the record id.
			Cursor c = db.rawQuery(Express.Columns.QUERY_EXPRESS_By_NUM_SQL,new String[]{express.getNum()});
			if (c.getCount() > 0) {
				result = true;
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return result;
	}
	
	/**
	 * 修改快递信息
	 * @param context
	 * @param express
	 * @param expressId
	 * @return false 表示失败 true 表示成功
	 */
	public static boolean updateExpressById(Context context,Express express,String expressId){
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			ContentValues temp = express.getContentValue();
			// update returns the number of rows changed, so an id that matches no row gives false.
			long num = db.update(Express.TBNAME, temp, "id=?", new String[]{expressId});
			if(num > 0){
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		
		return result;
	}
	
	/**
	 * 录入快递信息到数据库
	 * @param context
	 * @param express
	 * @return 返回行号
	 */
	public static long insertExpress(Context context,Express express){
		// The value stays -1 if opening or inserting throws. insert itself also returns -1 when
		// the row is not written, and otherwise returns the new row id.
		long num = -1;
		
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			ContentValues temp = express.getContentValue();
			num = db.insert(Express.TBNAME, null, temp);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		
		return num;
	}
	
	/**
	 * 删除快递信息
	 * @param context
	 * @param expressId
	 * @return
	 */
	public static boolean deleteExpressById(Context context,long expressId){
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			// The long id is turned into its decimal string for the id=? binding, and any non-zero
			// count of removed rows gives true.
			long i = db.delete(Express.TBNAME, "id=?", new String[]{expressId+""});
			if(i != 0){
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		
		return result;
	}
	
	/**
	 * 获取未完成的快递
	 * @param context
	 * @return
	 */
	public static ArrayList<Express> getUnFinishExpress(Context context){
		ArrayList<Express> list = new ArrayList<Express>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			// Rows arrive in the order the unfinished query defines, and each one is mapped
			// through Express(Cursor).
			cursor = db.rawQuery(Express.Columns.QUERY_UNFINISH_EXPRESS_SQL, null);
			while (cursor.moveToNext()) {
				Express express = new Express(cursor);
				list.add(express);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
			cursor.close();
		}

		return list;
	}
	
	/**
	 * 获取已完成的快递
	 * @param context
	 * @return
	 */
	public static ArrayList<Express> getFinishExpress(Context context){
		ArrayList<Express> list = new ArrayList<Express>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			// This works like getUnFinishExpress but uses the finished-record query.
			cursor = db.rawQuery(Express.Columns.QUERY_FINISH_EXPRESS_SQL, null);
			while (cursor.moveToNext()) {
				Express express = new Express(cursor);
				list.add(express);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
			cursor.close();
		}

		return list;
	}
	
	/**
	 * 获取重点关注快递 (不包括已完成的快递)
	 * @param context
	 * @return
	 */
	public static ArrayList<Express> getAttentionExpress(Context context){
		ArrayList<Express> list = new ArrayList<Express>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			// This works like getUnFinishExpress but uses the attention query.
			cursor = db.rawQuery(Express.Columns.QUERY_ATTENTION_EXPRESS_SQL, null);
			while (cursor.moveToNext()) {
				Express express = new Express(cursor);
				list.add(express);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
			cursor.close();
		}

		return list;
	}
	
	
	/** 根据express id 来修改 是否完成 标志 */
	public static boolean updateIsFinishByExpressId(Context context,boolean isFinish,String expressId){
		
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			ContentValues temp = new ContentValues();
			// SQLite has no boolean type, so the flag is stored as the integer 1 or 0. Only this
			// column is written, and the other fields of the row keep their values.
			temp.put(Express.Columns.ISFINISH, isFinish ? 1 :0);
			long num = db.update(Express.TBNAME, temp, "id=?", new String[]{expressId});
			if(num > 0){
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Returning from the catch block still runs the finally block, so the database is
			// closed on this path too.
			return result;
		}finally {
			db.close();
		}
		
		return result;
	}
	
	/** 修改 是否关注 标志 */
	public static boolean updateIsAttentionByExpressId(Context context,boolean isFinish,String expressId){
		
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			ContentValues temp = new ContentValues();
			// Here the parameter named isFinish sets the ISATTENTION column, also stored as 1 or
			// 0.
			temp.put(Express.Columns.ISATTENTION, isFinish ? 1 :0);
			long num = db.update(Express.TBNAME, temp, "id=?", new String[]{expressId});
			if(num > 0){
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}finally {
			db.close();
		}
		
		return result;
	}
	
	
	
	/**
	 * 数据库只保留相应条数的已完成快递记录，多出的（最早的）通过 ContentResolver 删除
	 */
	public static void trimDatabase(Context context){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			// The row order of QUERY_FINISH_EXPRESS_ASC_SQL decides which records are removed,
			// because the first numDelete rows of the cursor are the ones deleted.
			cursor = db.rawQuery(Express.Columns.QUERY_FINISH_EXPRESS_ASC_SQL, null);
			if (cursor.moveToFirst()) {
				// This is how far the count exceeds the kept limit. For example, 120 finished rows
				// with DATA_SLOT_DELETE_POINT at 100 give 20 deletions. At or below the limit the
				// value is zero or negative, and the loop does not run.
				int numDelete = (cursor.getCount()) - SettingHelper.DATA_SLOT_DELETE_POINT;
				int columnIndex = cursor.getColumnIndexOrThrow(Express.Columns.ID);
				while (numDelete > 0) {
					int columnId = cursor.getInt(columnIndex);
					// Each delete goes through the ContentResolver at Express.CONTENT_URI instead
					// of through db, and it matches one row by the id read from the current cursor
					// row.
					context.getContentResolver().delete(Express.CONTENT_URI, "id = ? ", new String[]{String.valueOf(columnId)});
					numDelete --;
					// Ends the loop early if the cursor runs out of rows before numDelete reaches
					// zero.
					if(!cursor.moveToNext()){
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * 遍历未完成的快递，对 isLate 为 true 的记录设置完成标志
	 * @param context
	 */
	public static void updateAutoFinishExpress(Context context){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			// This selects every express_flow row whose isfinish is not 1, in ascending id order.
			cursor = db.rawQuery("select * from express_flow where isfinish != 1 order by id  asc", null);
			if (cursor.moveToFirst()) {
				// Here numDelete is just the row count, so the loop visits each unfinished row
				// once. Rows are only flagged as finished, not deleted.
				int numDelete = (cursor.getCount());
				int columnIndex = cursor.getColumnIndexOrThrow(Express.Columns.ID);
				String flow_time;
				boolean isLate;
				while (numDelete > 0) {
					flow_time = DbUtils.getStringByColumnName(cursor, Express.Columns.FLOWTIME);
					// flow_time is read as a string and parsed by isLate as milliseconds. A null
					// or non-numeric value throws, which ends the whole pass in the catch block.
					isLate = isLate(flow_time);
					if(isLate) {
						int columnId = cursor.getInt(columnIndex);
						// Each update opens a second connection through updateIsFinishByExpressId
						// while this method's cursor and connection are still open.
						updateIsFinishByExpressId(context, true, columnId+"");
					}
					numDelete --;
					if(!cursor.moveToNext()){
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * @param flow_time 毫秒时间戳
	 * @return 足迹时间加上有效期后是否早于当前时间, 即已过有效期
	 */
	private static boolean isLate(String flow_time) {
		boolean result = false;
		
		Calendar trailpointCalendar = Calendar.getInstance();
		// Long.valueOf accepts only a decimal string, so any other value throws
		// NumberFormatException to the caller.
		trailpointCalendar.setTimeInMillis(Long.valueOf(flow_time));
		// Moves forward by the validity period. A timestamp on the 10th with a period of 7 moves
		// ahead to the 17th.
		trailpointCalendar.add(Calendar.DATE, (int)SettingHelper.DATA_SLOT_PERIOD_OF_VALIDITY);
		long trailpointTime = trailpointCalendar.getTimeInMillis();
		long sysTime = System.currentTimeMillis();
		//比较 足迹时间加上有效期后的时间 和当前时间
		if(trailpointTime < sysTime) {
			result = true;
		}
		
		return result;
	}
}
