/*
 * Runs single HTTP requests with the Apache HTTP client and returns the response body as one
 * string. Each call creates its own DefaultHttpClient. It shuts that client's connection manager
 * down in finally, so no connection is reused between calls. Any failure is rethrown as
 * AppApiException with the fixed NET_CONNECT_EXCEPTION message.
 */
package com.obnero.appapi.datasource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 网络连接类
 * 
 */
public class HttpNetConnect {
	
	private static final String USER_AGENT = "Android/HuaweiMarket";
	/**
	 * Used for both the connection timeout and the socket read timeout, in milliseconds.
	 */
	private static final int HTTP_TIMEOUT_MS = 20000;
	public static final String TAG = "HttpNetConnectImpl";
	/**网络连接异常错误码
	 */
	public static final String NET_CONNECT_EXCEPTION = "Net Connect Exception";

	/**
	 * 网络连接
	 * 
	 * @param urlAdress数据地址
	 * @return 网络链接内容
	 * @throws AppApiException
	 */
	public String doGet(String urlAdress) throws AppApiException {
		// Stays empty when the response has no entity, so the caller receives an empty string
		// rather than null.
		StringBuilder s = new StringBuilder();
		HttpClient httpClient = null;
		try {
			httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					HTTP_TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(httpParams, HTTP_TIMEOUT_MS);

			HttpPost httppost = new HttpPost(urlAdress);
			HttpResponse response = httpClient.execute(httppost);

			HttpEntity httpEntity = response.getEntity();

			if (httpEntity != null) {

				// Lines are appended without their line breaks, so a multi-line body comes back
				// joined into one line; 8192 is the reader's buffer size in chars.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpEntity.getContent(), "UTF-8"),
						8192);
				String line = null;

				while ((line = reader.readLine()) != null) {
					s.append(line);
				}
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppApiException(NET_CONNECT_EXCEPTION);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return s.toString();
	}

	/**
	 * 以POST表单方式提交参数的网络连接
	 * 
	 * @param url
	 *            请求地址
	 * @param postParams
	 *            表单参数列表
	 * @return 由拼接在一起的服务器响应信息
	 * @throws AppApiException
	 */
	public String doResponse(String url, List<NameValuePair> postParams)
			throws AppApiException {
		StringBuilder s = new StringBuilder();
		HttpPost httppost = null;
		HttpClient httpClient = null;
		try {
			httppost = new HttpPost(url);
			// Parameters are sent URL-encoded as UTF-8 in the request body.
			httppost.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));
			httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					HTTP_TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(httpParams, HTTP_TIMEOUT_MS);
			// Only this method sets the user agent; the other requests keep the client's default
			// one.
			HttpProtocolParams.setUserAgent(httpParams, USER_AGENT);

			HttpResponse response = httpClient.execute(httppost);

			HttpEntity httpEntity = response.getEntity();

			if (httpEntity != null) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpEntity.getContent(), "UTF-8"),
						8192);
				String line = null;
				while ((line = reader.readLine()) != null) {
					s.append(line);
				}
				reader.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new AppApiException(NET_CONNECT_EXCEPTION);
		} finally {
			// the client is not created yet if building the request failed
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return s.toString();
	}

	/**
	 * 判断给定的URL是否存在。
	 * 
	 * @param url
	 *            要检验的URL
	 * @return 是否存在
	 * @throws AppApiException
	 */
	public boolean checkUrl(String url) throws AppApiException {
		// No timeouts are set here, so this call waits as long as the client's defaults allow.
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet httpRequest = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpRequest);

			// Only status 200 counts as existing; any other status returns false, while a
			// transport failure throws instead.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			throw new AppApiException(NET_CONNECT_EXCEPTION);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

}
