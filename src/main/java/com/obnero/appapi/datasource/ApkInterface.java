/*
 * Fetches app records from a server and turns the JSON replies into ApkItem and ApkEnvelope
 * objects. Each public query builds a URL from a fixed base, hands it to the shared HttpNetConnect
 * and passes the body string to a private builder. The builder reads the status flag first and
 * then the record fields. Network and parse failures both reach the caller as AppApiException. An
 * empty or non-JSON body instead yields null or an empty envelope.
 */
package com.obnero.appapi.datasource;

import android.content.Context;
import android.util.Log;

import com.obnero.appapi.struct.ApkEnvelope;
import com.obnero.appapi.struct.ApkItem;
import com.obnero.support.utils.LangUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Apk相关接口
 * 
 */
public class ApkInterface {

	private static final boolean DEBUG = false;
	private static String APP_ADDRESS = "http://appserver.example/index.php?c=app&a=getapp&";
	private static String APP_TYPE_LIST_ADDRESS = "http://appserver.example/index.php?c=app&a=getapplist";

	private HttpNetConnect connect = null;

	private Context context;

	public ApkInterface(Context context) {
		connect = new HttpNetConnect();
		this.context = context;
	}

	/**
	 * 从服务器获取Apk列表
	 * 
	 * @return
	 * @throws AppApiException
	 */
	public ApkEnvelope getApkListFromWeikd() throws AppApiException {
		// An empty type skips the query suffix in getApkTypeListFromWeikd, so the unfiltered list
		// is requested.
		return getApkTypeListFromWeikd("");
	}

	/**
	 * 根据包名去服务器上获取应用信息
	 * 
	 * @param packagename
	 * @return
	 * @throws AppApiException
	 */
	public ApkItem getApkItemByPackageFromWeikd(String packagename) throws AppApiException {

		StringBuffer url = new StringBuffer(ApkInterface.APP_ADDRESS);

		// The package name is appended as-is after the base's trailing ampersand; when
		// LangUtil.isNull reports it, the base URL is sent unchanged.
		if (!LangUtil.isNull(packagename)) {
			url.append(packagename);
		}
		Log.i("appapi", "url:" + url.toString());
		String data = this.connect.doGet(url.toString());
		Log.i("appapi", "data:" + data);

		ApkItem apk = buildApkItem(data);

		return apk;

	}

	/**
	 * 根据应用所属分类查询应用列表，默认分类为空时返回全部分类
	 * 
	 * @param type
	 *            应用分类列表
	 * @return ApkEnvelope
	 * @throws AppApiException
	 */
	public ApkEnvelope getApkTypeListFromWeikd(String type) throws AppApiException {

		StringBuffer url = new StringBuffer(ApkInterface.APP_TYPE_LIST_ADDRESS);

		if (!LangUtil.isNull(type)) {
			// The type is joined with a leading ampersand, e.g. type "cat=3" makes the request
			// base + "&cat=3".
			url.append("&").append(type);
		}

		String data = this.connect.doGet(url.toString());
		ApkEnvelope apklist = buildApkEnvelope(data);

		return apklist;

	}

	/**
	 * 将服务器数据转化成Apk对象
	 * 
	 * @return
	 * @throws AppApiException
	 */
	private ApkItem buildApkItem(String data) throws AppApiException {

		ApkItem apk = null;
		// A body that fails either check skips parsing and the method returns null, so callers
		// must handle null as well as the exception.
		if (!LangUtil.isNull(data) && (LangUtil.isJson(data))) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				// getBoolean throws when the key is absent or not a boolean, which the catch below
				// turns into AppApiException; a false status returns null.
				boolean status = jsonObject.getBoolean(ApkEnvelope.KEY_STATUS);

				if (status == true) {
					JSONArray jsonArray = jsonObject
							.getJSONArray("app");
					// Only the first element of the "app" array is read; an empty array throws and
					// ends in AppApiException.
					JSONObject tmpData = jsonArray.getJSONObject(0);

					apk = new ApkItem();
					apk.setId(tmpData.getInt("id"));
					apk.setIconUrl(tmpData.getString("iconurl"));
					apk.setNameCn(tmpData.getString("name_cn"));
					apk.setNameEn(tmpData.getString("name_en"));
					apk.setDescCn(tmpData.getString("desc_cn"));
					apk.setDescEn(tmpData.getString("desc_en"));
					apk.setPackageName(tmpData.getString("package"));
					apk.setVersionCode(tmpData
							.getInt("versioncode"));
					apk.setUrl(tmpData.getString("url"));
					apk.setHispace(tmpData.getInt("hispaceswitch"));
					apk.setPriority(tmpData.getInt("priority"));
					apk.setType(tmpData.getInt("type"));
				}

			} catch (Exception e) {
				e.printStackTrace();
				// The cause is not attached, so callers see only this message; the stack trace
				// goes to the log just above.
				throw new AppApiException("获取数据失败");
			}
		}

		return apk;

	}

	/**
	 * 将服务器数据转化成Apk对象列表
	 * 
	 * @return ApkEnvelope
	 * @throws AppApiException
	 */
	private ApkEnvelope buildApkEnvelope(String data) throws AppApiException {

		// Created before parsing so that empty, non-JSON or status-false bodies still return an
		// envelope, with status false by default and an empty data list.
		ApkEnvelope apkEnvelope = new ApkEnvelope();
		try {
			if (!LangUtil.isNull(data) && (LangUtil.isJson(data))) {

				JSONObject jsonObject = new JSONObject(data);

				boolean status = jsonObject.getBoolean(ApkEnvelope.KEY_STATUS);
				apkEnvelope.setStauts(status);

				if (status == true) {
					JSONArray jsonArray = jsonObject
							.getJSONArray(ApkEnvelope.KEY_DATA);
					// An empty applist keeps the envelope's initial empty list instead of
					// replacing it.
					if (jsonArray.length() != 0) {
						ArrayList<ApkItem> datas = new ArrayList<ApkItem>();
						for (int i = 0; i < jsonArray.length(); i++) {

							ApkItem apk = new ApkItem();

							// A missing or wrongly typed field in any entry aborts the whole list
							// with AppApiException; no partial list is returned.
							JSONObject tmpData = jsonArray.getJSONObject(i);
							apk.setId(tmpData.getInt("id"));
							apk.setIconUrl(tmpData.getString("iconurl"));
							apk.setNameCn(tmpData.getString("name_cn"));
							apk.setNameEn(tmpData.getString("name_en"));
							apk.setDescCn(tmpData.getString("desc_cn"));
							apk.setDescEn(tmpData.getString("desc_en"));
							apk.setPackageName(tmpData
									.getString("package"));
							apk.setVersionCode(tmpData
									.getInt("versioncode"));
							apk.setUrl(tmpData.getString("url"));
							apk.setHispace(tmpData.getInt("hispaceswitch"));
							apk.setPriority(tmpData
									.getInt("priority"));
							apk.setType(tmpData.getInt("type"));

							datas.add(apk);
						}
						apkEnvelope.setDatas(datas);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new AppApiException("获取数据失败");
		}
		return apkEnvelope;
	}

}
