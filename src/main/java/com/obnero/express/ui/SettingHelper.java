/*
 * Holds the app's settings as static fields with built-in defaults, together with the preference
 * keys they are stored under. initSettings reloads all six fields from the shared preferences
 * file, and each updateSettingValueFor method sets one field and then writes the same value under
 * its key with a synchronous commit. List settings are stored as strings and parsed to int,
 * checkbox settings as booleans, matching what SettingActivity's preferences store. Until
 * initSettings runs, every field keeps its default.
 */
package com.obnero.express.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingHelper {

	public static final String IN_PHASEH_DATA_KEY = "in_phaseh_data";
	public static final String ATTENTION_TIME_SPACE_KEY = "attention_time_space";
	public static final String EXPRESS_SINGLE_PERIOD_OF_VALIDITY_KEY= "express_single_period_of_validity";
	public static final String IN_PHASEH_TIME_SPACE_KEY = "in_phaseh_time_space";
	public static final String SAVE_DATAS_KEY = "save_datas";
	public static final String BACKGROUND_DATA_UPDATE_KEY = "background_data_update";
	
	/**
	 * This matches PreferenceManager's default file name when the application package is
	 * com.obnero.express. That is the file SettingActivity's preferences write to.
	 */
	public static final String SAVE_SETTING_VALUE_FILE_NAME = "com.obnero.express_preferences";

	/**
	 * These defaults equal the defaults initSettings passes for missing keys, so a fresh install
	 * reads the same values before and after loading.
	 */
	public static  boolean IS_AUTO_REFUSH = false;
	public static  int AUTO_SLOT_TIME_SPACE = 2;
	public static  int DATA_SLOT_PERIOD_OF_VALIDITY = 30;
	public static  int DATA_SLOT_DELETE_POINT = 200;
	public static  boolean IS_BACKGROUND_UPDATE = false;
	public static  int ALERT_TIME_RANGE = 6;
	
	public static void initSettings(Context context)
	{
		// MODE_PRIVATE limits the file to this app.
		SharedPreferences mPerferences = context.getSharedPreferences(SAVE_SETTING_VALUE_FILE_NAME, Context.MODE_PRIVATE);
		
		IS_AUTO_REFUSH = mPerferences.getBoolean(IN_PHASEH_DATA_KEY, false);
		// Read with getString and parsed, because the list preferences store strings; getInt on
		// such a key would throw ClassCastException. A non-numeric stored string makes parseInt
		// throw NumberFormatException and stops the loading of later fields.
		AUTO_SLOT_TIME_SPACE = Integer.parseInt(mPerferences.getString(ATTENTION_TIME_SPACE_KEY, "2"));
		DATA_SLOT_PERIOD_OF_VALIDITY = Integer.parseInt(mPerferences.getString(EXPRESS_SINGLE_PERIOD_OF_VALIDITY_KEY, "30"));
		DATA_SLOT_DELETE_POINT = Integer.parseInt(mPerferences.getString(SAVE_DATAS_KEY, "200"));
		ALERT_TIME_RANGE = Integer.parseInt(mPerferences.getString(IN_PHASEH_TIME_SPACE_KEY, "6"));
		IS_BACKGROUND_UPDATE = mPerferences.getBoolean(BACKGROUND_DATA_UPDATE_KEY, false);
	}
	
	/**
	 * IS_AUTO_REFUSH
	 * @param context
	 * @param isAutoRefush
	 */
	public static void updateSettingValueForInPhasehData(Context context,boolean isAutoRefush)
	{
		// The static field changes first, and commit then writes to disk synchronously on the
		// calling thread.
		IS_AUTO_REFUSH = isAutoRefush;
		
		SharedPreferences mPerferences = context.getSharedPreferences(SAVE_SETTING_VALUE_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPerferences.edit();
		editor.putBoolean(IN_PHASEH_DATA_KEY, isAutoRefush);
		editor.commit();
	}
	
	/**
	 * IN_PHASEH_TIME_SPACE_KEY
	 * @param context
	 * @param inPhasehTimeSpace
	 */
	public static void updateSettingValueForInPhasehTimeSpace(Context context,String inPhasehTimeSpace)
	{
		// Parsing comes first, so a non-numeric string throws before anything is written and
		// leaves both the field and the file unchanged; the same holds for the other string
		// setters.
		ALERT_TIME_RANGE = Integer.parseInt(inPhasehTimeSpace);
		
		SharedPreferences mPerferences = context.getSharedPreferences(SAVE_SETTING_VALUE_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPerferences.edit();
		editor.putString(IN_PHASEH_TIME_SPACE_KEY, inPhasehTimeSpace);
		editor.commit();
	}
	
	/**
	 * ATTENTION_TIME_SPACE_KEY
	 * @param context
	 * @param attentionTimeSpace
	 */
	public static void updateSettingValueForAttentionTimeSpace(Context context,String attentionTimeSpace)
	{
		AUTO_SLOT_TIME_SPACE = Integer.parseInt(attentionTimeSpace);
		
		SharedPreferences mPerferences = context.getSharedPreferences(SAVE_SETTING_VALUE_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPerferences.edit();
		editor.putString(ATTENTION_TIME_SPACE_KEY, attentionTimeSpace);
		editor.commit();
	}
	
	/**
	 * EXPRESS_SINGLE_PERIOD_OF_VALIDITY_KEY
	 * @param context
	 * @param singlePeriodOfValidity
	 */
	public static void updateSettingValueForExpressSinglePeriodOfValidity(Context context,String singlePeriodOfValidity)
	{
		DATA_SLOT_PERIOD_OF_VALIDITY = Integer.parseInt(singlePeriodOfValidity);
		
		SharedPreferences mPerferences = context.getSharedPreferences(SAVE_SETTING_VALUE_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPerferences.edit();
		editor.putString(EXPRESS_SINGLE_PERIOD_OF_VALIDITY_KEY, singlePeriodOfValidity);
		editor.commit();
	}
	
	/**
	 * SAVE_DATAS_KEY
	 * @param context
	 * @param saveDatas
	 */
	public static void updateSettingValueForSaveDatas(Context context,String saveDatas)
	{
		DATA_SLOT_DELETE_POINT = Integer.parseInt(saveDatas);
		
		SharedPreferences mPerferences = context.getSharedPreferences(SAVE_SETTING_VALUE_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPerferences.edit();
		editor.putString(SAVE_DATAS_KEY, saveDatas);
		editor.commit();
	}
	
	
	
	/**
	 * BACKGROUND_DATA_UPDATE_KEY
	 * @param context
	 * @param isbackgroundDataUpdate
	 */
	public static void updateSettingValueForBackgroundDataUpdate(Context context,boolean isbackgroundDataUpdate)
	{
		IS_BACKGROUND_UPDATE = isbackgroundDataUpdate;
		
		SharedPreferences mPerferences = context.getSharedPreferences(SAVE_SETTING_VALUE_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPerferences.edit();
		editor.putBoolean(BACKGROUND_DATA_UPDATE_KEY, isbackgroundDataUpdate);
		editor.commit();
	}
	
	
}
