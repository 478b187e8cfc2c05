/*
 * Builds request URLs or form bodies for the tracking, price, service-point and sign-in services,
 * sends them through one HttpNetConnect, and turns the JSON replies into Express, PriceEnvelope,
 * NetPointItem and User objects. Each public method pairs with a private build method that parses
 * the raw string. Failures surface as NetException, except where a build method returns an empty
 * or partly filled result instead. Sign-in comes first: LoginTaobao puts a cookie on the User, and
 * getTaobaoExpress refuses to run until that cookie is set.
 */
package com.obnero.express.datasource;

import android.content.Context;
import android.util.Log;

import com.obnero.express.struct.Express;
import com.obnero.express.struct.NetPointItem;
import com.obnero.express.struct.PriceEnvelope;
import com.obnero.express.struct.PriceItem;
import com.obnero.express.struct.User;
import com.obnero.support.utils.LangUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NetInterface {
	public static final boolean DEBUG = false;

	private HttpNetConnect connect;

	public static final String TAG = "NetInterface";

	// EXPRESS查询地址
	public static final String EXPRESS_ADDRESS = "http://api.kuaidi100.com/api?";
	public static final String LAST_EXPRESS_ADDRESS = "http://api.kuaidi100.com/api?";
	
	public static final String PRICE_ADDRESS = "http://express-service.example/index.php/?a=qprice&";
	public static final String NETPOINT_ADDRESS = "http://express-service.example/index.php/?a=qcompany&";
	
	public static final String LOGIN_TAOBAO = "http://express-service.example/index.php?c=taobao&a=logintaobao&";
	public static final String TAOBAO_EXPRESS = "http://express-service.example/index.php?c=taobao&a=logintaobao&";
	
	private Context context;

	public NetInterface(Context context) {
		super();
		connect = new HttpNetConnect();
		this.context = context;
	}

	/**
	 * Each entry of value is appended verbatim, followed by "&", so callers pass ready-made,
	 * already encoded "name=value" pairs. For ["com=a", "nu=1"] the URL ends with
	 * "com=a&nu=1&id=", then the key and the fixed show, muti and order options. The raw reply is
	 * returned unparsed.
	 */
	public String getExpressEnvelopeFromKuaidi100(Vector<String> value)
			throws NetException {
		StringBuffer url = new StringBuffer(EXPRESS_ADDRESS);
		for (int i = 0; i < value.size(); i++) {
			url.append(value.get(i)).append("&");
		}
		url.append("id=").append(Parameters.KUAIDI100_API_KEY).append("&show=0&muti=0&order=desc");
		Log.i("ExpressDebug", "url:" + url);
		String data = connect.doGet(url.toString());
		Log.i("ExpressDebug", "data:" + data);
		return data;
	}
	
	/**
	 * Returns user unchanged when it already holds a cookie. Otherwise it posts the credentials
	 * and lets buildUser record the outcome on the same object. A null user, or one missing its
	 * username or password, throws before any request is sent.
	 */
	public User LoginTaobao(User user) throws NetException {
		if(user == null || LangUtil.isNull(user.getCookie())) {
			// The sign-in goes as a form in the request body, so no credential stands in the address.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			if(user == null || LangUtil.isNull(user.getUsername()) || LangUtil.isNull(user.getPassword())) {
				throw new NetException("参数异常");
			} else {
				params.add(new BasicNameValuePair("username", user.getUsername()));
				params.add(new BasicNameValuePair("password", user.getPassword()));
			}
			
			// The check pair is optional and is sent only when both values are set, typically
			// after an earlier attempt returned need_check_code.
			if(LangUtil.isNull(user.getCheckId()) || LangUtil.isNull(user.getCheckCode())) {
				
			} else {
				params.add(new BasicNameValuePair("checkid", user.getCheckId()));
				params.add(new BasicNameValuePair("checkcode", user.getCheckCode()));
			}
			String data = connect.doResponse(TAOBAO_EXPRESS, params);
			user = buildUser(data, user);
		}
		return user;
	}
	
	/**
	 * Requires the cookie set by LoginTaobao. The cookie is appended unencoded, so it must already
	 * be URL-safe.
	 */
	public ArrayList<Express> getTaobaoExpress(User user) throws NetException {
		ArrayList<Express> expressList = new ArrayList<Express>();
		if(user == null || LangUtil.isNull(user.getCookie())) {
			throw new NetException("参数异常");
		}
		StringBuffer url = new StringBuffer(TAOBAO_EXPRESS);
		url.append("cookie=" + user.getCookie());
		String data = connect.doGet(url.toString());
		return buildExpressListByTaobao(data);
	}
	
	/**
	 * Any status other than "true" yields an empty list, not an exception. A missing name, company
	 * or orderCode key in any item throws and discards the whole list.
	 */
	private ArrayList<Express> buildExpressListByTaobao(String data) throws NetException {
		ArrayList<Express> expressList = new ArrayList<Express>();
		if(LangUtil.isNull(data) || !LangUtil.isJson(data))
			throw new NetException("获取数据失败");
		try {
			JSONArray jsonArray = null;
			JSONObject jsonObject = new JSONObject(data);
			
			if (jsonObject.getString("status").equals("true")) {
				jsonArray = jsonObject.getJSONArray("list");				
				for (int i = 0; i < jsonArray.length(); i++) {
					Express express = new Express();
					JSONObject tmpData = jsonArray.getJSONObject(i);					
					express.setRemark(tmpData.getString("name"));
					express.setCompany(tmpData.getString("company"));
					express.setShortcode("");
					// The reply carries no times, so both fields take the moment of parsing, in
					// milliseconds, as a decimal string.
					express.setSendTime(""+System.currentTimeMillis());
					express.setFlowTime(""+System.currentTimeMillis());
					express.setAttention(false);
					express.setVildcode("");
					express.setNum(tmpData.getString("orderCode"));
					express.setExpressInfo("");
					express.setLastExpressItem("");
					
					expressList.add(express);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new NetException("获取数据失败");
		}
		return expressList;
	}
	
	/**
	 * Writes the status onto the passed user and returns the same object. "true" stores the
	 * cookie, "need_check_code" stores the check-code URL and check id for the next attempt, and
	 * any other status changes nothing else. JSON errors are printed and swallowed, so a "true"
	 * reply lacking a cookie leaves the status set but no cookie.
	 */
	private User buildUser(String data, User user) throws NetException {
		if(LangUtil.isNull(data) || !LangUtil.isJson(data))
			throw new NetException("获取数据失败");
		try {
			JSONObject jsonObject = new JSONObject(data);
			String state = jsonObject.getString("status");
			user.setStauts(state);
			if (state.equals("true")) {
				user.setCookie(jsonObject.getString("cookie"));
			} else {
				if (state.equals("need_check_code")) {
					user.setCheckCodeUrl(jsonObject.getString("check_code"));
					user.setCheckId(jsonObject.getString("check_id"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return user;
	}
	
	/**
	 * As in the tracking call, each entry gets a trailing "&" and is sent unencoded. The reply
	 * goes straight to buildPriceEnvelope.
	 */
	public PriceEnvelope getPriceEnvelopeFromWeikd(ArrayList<String> value)
			throws NetException {
		StringBuffer url = new StringBuffer(PRICE_ADDRESS);
		for (int i = 0; i < value.size(); i++) {
				url.append(value.get(i)).append("&");
		}
		String data = connect.doGet(url.toString());
		PriceEnvelope price = buildPriceEnvelope(data);
		return price;
	}

	/**
	 * Never returns null: an empty or non-JSON reply gives an envelope holding only a status text.
	 * A JSON reply without the description or company key throws. With 3 companies, the status
	 * text counts 3 and datas holds 3 items in reply order.
	 */
	private PriceEnvelope buildPriceEnvelope(String data) throws NetException {
		PriceEnvelope price = new PriceEnvelope();
		try {
			if (LangUtil.isNull(data) || !LangUtil.isJson(data))
				price.setStauts("未发现快递公司可供选择");
			else {
				JSONArray jsonArray = null;
				JSONObject jsonObject = new JSONObject(data);
				
				price.setDescription(jsonObject.getString(PriceEnvelope.KEY_DESCRIPTION));
				jsonArray = jsonObject.getJSONArray(PriceEnvelope.KEY_COMPANY);
				
				if(jsonArray.length() == 0)
					price.setStauts("未发现快递公司可供选择");
				else {
					price.setStauts("共发现"+jsonArray.length()+"家快递公司可供选择");
					ArrayList<PriceItem> dataList = new ArrayList<PriceItem>();
					for (int i = 0; i < jsonArray.length(); i++) {
						PriceItem priceData = new PriceItem();
						JSONObject tmpData = jsonArray.getJSONObject(i);
						priceData.setName(tmpData.getString(PriceEnvelope.KEY_NAME));
						priceData.setBaseprice(tmpData.getString(PriceEnvelope.KEY_BASEPRICE));
						priceData.setAddprice(tmpData.getString(PriceEnvelope.KEY_ADDPRICE));
						priceData.setTotalprice(tmpData.getString(PriceEnvelope.KEY_TOTALPRICE));
						dataList.add(priceData);
					}
					price.setDatas(dataList);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new NetException("获取数据失败");

		}
		return price;
	}
	
	/**
	 * cityId is appended as it is, so a null id sends the literal text null.
	 */
	public ArrayList<NetPointItem> getNetPointListFromWeikd(String cityId) throws NetException {
		StringBuffer url = new StringBuffer(NETPOINT_ADDRESS);
		url.append("cityid="+cityId);
		Log.i("ExpressDebug", "netpoint:"+url.toString());
		String data = connect.doGet(url.toString());
		ArrayList<NetPointItem> points = buildNetPointList(data);
		return points;
	}
	
	/**
	 * Returns an empty list, never null, for an empty or non-JSON reply. The check for "false"
	 * runs on the raw text, so that substring anywhere in the reply, even inside an address, also
	 * gives an empty list. Once parsing starts, a missing key throws NetException.
	 */
	private ArrayList<NetPointItem> buildNetPointList(String data) throws NetException {
		ArrayList<NetPointItem> points = new ArrayList<NetPointItem>();
		try {
			if (!LangUtil.isNull(data) && LangUtil.isJson(data)) {
				JSONArray jsonArray = null;
				JSONObject jsonObject = new JSONObject(data);

				if (!data.contains("false")) {
					jsonArray = jsonObject.getJSONArray("netpoint");
					if (jsonArray.length() == 0)
						;
					else {
						ArrayList<NetPointItem> dataList = new ArrayList<NetPointItem>();
						for (int i = 0; i < jsonArray.length(); i++) {
							NetPointItem netPoint = new NetPointItem();
							JSONObject tmpData = jsonArray.getJSONObject(i);
							netPoint.setCompanyName(tmpData.getString("companyName"));
							netPoint.setAddress(tmpData.getString("address"));
							netPoint.setPhone(tmpData.getString("phone"));
							netPoint.setSendArea(tmpData.getString("sendArea"));
							dataList.add(netPoint);
							points.add(netPoint);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new NetException("获取数据失败");
		}
		return points;
	}
}
