/*
 * Shared request codes, intent extra keys and mode values that screens use to tell each other what
 * to do.
 */
package com.obnero.express;

public class Constant {
	final public static String QR_SCANNER_APK="com.google.zxing.client.android.apk";
	final public static String QR_SCAN_ACTION="com.google.zxing.client.android.SCAN";
	/**
	 * Separate request codes let onActivityResult tell a scanner result (17) from a voice
	 * recognition result (25).
	 */
	final public static int QR_SCANNER_REQCODE = 17;
	final public static int VOICE_RECOGNITION_REQCODE = 25;
	
	
	/**
	 * Mode values sent under EXPRESS_DETAIL_TAG. The company modes below reuse 1 and 2, but they
	 * travel under their own tag, so the two sets do not clash.
	 */
	final public static int EXPRESS_DETAIL_DOADD = 1;
	final public static int EXPRESS_DETAIL_DOEDIT = 2;
	final public static int EXPRESS_DETAIL_ISFINISH = 3;
	final public static String EXPRESS_DETAIL_TAG="express_detail_tag";
	final public static String EXPRESS_VO="express_detail_edit";
	
	
	final public static int COMPANY_DETAIL_REQCODE_DOADD = 1;
	final public static int COMPANY_DETAIL_REQCODE_DOEDIT = 2;
	
	final public static int COMPANY_DETAIL_DOADD = 1;
	final public static int COMPANY_DETAIL_DOEDIT = 2;
	final public static String COMPANY_DETAIL_TAG="company_detail_tag";
	final public static String COMPANY_VO="company_detail_edit";
	
	final public static String CITY_TAG="city_tag";
	
	final public static String PROVINCE_TAG="province_tag";
	
	
	final public static String POLLING_SERVICE_ACTION_TAG = "polling_service_action_tag";
	
	/**
	 * Negative, so it stays apart from the three scan modes, which are numbered from 1.
	 */
	final public static int POLLING_SERVICE_ACTION_DO_NOTHING  = -1;
	final public static int POLLING_SERVICE_ACTION_AUTO_SCAN = 1;// 自动扫描
	final public static int POLLING_SERVICE_ACTION_SET_ALARM_SCAN = 2;// 设置alarm扫描
	final public static int POLLING_SERVICE_ACTION_SINGLE_SCAN = 3;// 单次扫描
	
}
