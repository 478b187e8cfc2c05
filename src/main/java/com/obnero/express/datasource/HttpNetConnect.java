/*
 * Runs blocking HTTP calls with Apache HttpClient and returns the reply body as one string. Each
 * method builds its own DefaultHttpClient, executes one request, and shuts the connection manager
 * down in finally, so no connection outlives the call. Every failure is printed and rethrown as
 * NetException with the same fixed message, so callers cannot tell a timeout from a refused
 * connection.
 */
package com.obnero.express.datasource;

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

public class HttpNetConnect {

	public static final String TAG = "HttpNetConnectImpl";

	/**
	 * Used as both the connect timeout and the socket read timeout, so a stalled reply can block
	 * the calling thread for up to 20 seconds per read.
	 */
	private static final int HTTP_TIMEOUT_MS = 20000;
	
	private static final String USER_AGENT = "Android/HuaweiMarket";

	public static final String NET_CONNECT_EXCEPTION = "Net Connect Exception";

	/**
	 * Sends the URL, query string included, as a POST with no body and returns the reply text. The
	 * status code is never checked, so an error page comes back as an ordinary string.
	 */
	public String doGet(String url) throws NetException {
		HttpClient client = null;
		try {
			StringBuilder sb = new StringBuilder();
			client = new DefaultHttpClient();
			HttpParams httpParams = client.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					HTTP_TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(httpParams, HTTP_TIMEOUT_MS);

			HttpPost requestPost = new HttpPost(url);
			HttpResponse response = client.execute(requestPost);// 发送请求并获取反馈
			// 解析返回的内容
			HttpEntity entity = response.getEntity();
			// A reply without an entity yields an empty string, never null.
			if (entity != null) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(entity.getContent(), "UTF-8"),
						8 * 1024);
				String line = null;
				// readLine strips line terminators and nothing puts them back, so a reply made of
				// the lines "a" and "b" becomes "ab".
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			throw new NetException(NET_CONNECT_EXCEPTION);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Posts requestParameters as a UTF-8 form body with the fixed user agent, then reads the reply
	 * exactly as doGet does.
	 */
	public String doResponse(String url, List<NameValuePair> requestParameters)
			throws NetException {
		HttpClient client = null;
		try {
			HttpPost requestPost = new HttpPost(url);
			requestPost.setEntity(new UrlEncodedFormEntity(requestParameters,
					"UTF-8"));
			StringBuilder sb = new StringBuilder();
			client = new DefaultHttpClient();
			HttpParams httpParams = client.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					HTTP_TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(httpParams, HTTP_TIMEOUT_MS);
			HttpProtocolParams.setUserAgent(httpParams, USER_AGENT);
			HttpResponse response = client.execute(requestPost);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(entity.getContent(), "UTF-8"),
						8 * 1024);
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			throw new NetException(NET_CONNECT_EXCEPTION);
		} finally {
			// the client is not created yet if building the request failed
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Returns true only for status 200 and false for any other status. A failed connection throws
	 * instead. No timeouts are set here, so the client defaults apply.
	 */
	public boolean checkUrl(String url) throws NetException {
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet httpRequest = new HttpGet(url);
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				return true;
		} catch (Exception e) {
			throw new NetException(NET_CONNECT_EXCEPTION);
		} finally {
			client.getConnectionManager().shutdown();
		}
		return false;
	}
	

}
