/*
 * Fetches and stores one parcel's tracking for the detail screen. fetchAndStore holds the whole
 * path from network to parsing to saving, and it is static so BatchUpdateExpressDataTask can reuse
 * it on its worker thread without an activity. The activity and the express are fixed at
 * construction, and tag picks which end callback receives the envelope.
 */
package com.obnero.express.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.obnero.express.database.DbConstant;
import com.obnero.express.datasource.NetException;
import com.obnero.express.datasource.NetInterface;
import com.obnero.express.datasource.ParseException;
import com.obnero.express.struct.Express;
import com.obnero.express.struct.ExpressEnvelope;
import com.obnero.express.struct.ExpressItem;
import com.obnero.express.ui.ExpressDetailActivity;
import com.obnero.support.utils.LangUtil;

import java.net.URLEncoder;
import java.util.Vector;

/**
 * 查询一个快递的物流进度: 后台向kuaidi100查询并保存, 完成后在主线程交给ExpressDetailActivity,
 * tag 0 (首次加载) 调用 doLoadingEnd, tag 1 (手动刷新) 调用 doRefaushEnd.
 */
public class GetExpressDataTask extends AsyncTask<Object, Object, ExpressEnvelope> {

	public static final String NET_ERROR_MESSAGE = "网络连接失败,请稍后重试";
	public static final String PARSE_ERROR_MESSAGE = "物流数据解析失败,请稍后重试";

	private ExpressDetailActivity activity;
	private Express express;
	private int tag;

	public GetExpressDataTask(ExpressDetailActivity activity, Express express, int tag) {
		super();
		this.activity = activity;
		this.express = express;
		this.tag = tag;
	}

	@Override
	protected ExpressEnvelope doInBackground(Object... params) {
		return fetchAndStore(activity, express);
	}

	@Override
	protected void onPostExecute(ExpressEnvelope result) {
		// Any tag other than REFAUSH_EXPRESS_HANDLER_TAG is treated as the first load.
		if (tag == ExpressDetailActivity.REFAUSH_EXPRESS_HANDLER_TAG) {
			activity.doRefaushEnd(result);
		} else {
			activity.doLoadingEnd(result);
		}
	}

	/**
	 * Queries kuaidi100 with com=shortcode, nu=num and, when the express has one, phone=vildcode
	 * (the sender's phone some companies require). A reply with status 1 is stored: express_info,
	 * last_express_item (the newest step, "time context") and flow_time (now) go onto the
	 * express and its row. Never null: a network or parse failure gives an envelope (status 0)
	 * whose message says so; any other reply is returned as parsed.
	 */
	public static ExpressEnvelope fetchAndStore(Context context, Express express) {
		Vector<String> value = new Vector<String>();
		value.add("com=" + encode(express.getShortcode()));
		value.add("nu=" + encode(express.getNum()));
		// The phone parameter is sent only when vildcode is non-empty, so parcels without one get
		// a two-parameter query.
		if (!LangUtil.isNull(express.getVildcode())) {
			value.add("phone=" + encode(express.getVildcode()));
		}
		String data;
		try {
			data = new NetInterface(context).getExpressEnvelopeFromKuaidi100(value);
		} catch (NetException e) {
			return failure(NET_ERROR_MESSAGE);
		}
		// A reply that is not JSON is reported as a parse failure before building is tried.
		if (!LangUtil.isJson(data)) {
			return failure(PARSE_ERROR_MESSAGE);
		}
		ExpressEnvelope envelope;
		try {
			envelope = Express.buildExpressEnvelope(data);
		} catch (ParseException e) {
			return failure(PARSE_ERROR_MESSAGE);
		}
		// Only status 1 changes the parcel; any other status leaves the express and its row
		// untouched, so an earlier good result stays. Item 0 is taken as the newest step: time
		// "10:05" with context "Signed" gives last "10:05 Signed", and an empty step list stores
		// "".
		if (envelope.getStauts() == 1) {
			String last = "";
			if (envelope.getDatas().size() > 0) {
				ExpressItem newest = envelope.getDatas().get(0);
				last = newest.getTime() + " " + newest.getContext();
			}
			express.setExpressInfo(data);
			express.setExpresEnvelope(envelope);
			express.setLastExpressItem(last);
			// flow_time is the current time in milliseconds, stored as a string.
			express.setFlowTime("" + System.currentTimeMillis());
			store(express);
		}
		return envelope;
	}

	private static ExpressEnvelope failure(String message) {
		ExpressEnvelope envelope = new ExpressEnvelope();
		envelope.setMessage(message);
		return envelope;
	}

	/**
	 * Writes only the three tracking columns, so flags changed meanwhile on the row stay.
	 */
	private static void store(Express express) {
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DbConstant.FULL_DB_PATH, null);
			ContentValues values = new ContentValues();
			values.put(Express.Columns.EXPRESSINFO, express.getExpressInfo());
			values.put(Express.Columns.LASTEXPRESSITEM, express.getLastExpressItem());
			values.put(Express.Columns.FLOWTIME, express.getFlowTime());
			// Matching on the id updates just this parcel's row. A store failure is only logged,
			// so the caller still gets the status 1 envelope while the row keeps its old data.
			db.update(Express.TBNAME, values, Express.Columns.ID + "=?",
					new String[] { String.valueOf(express.getId()) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	private static String encode(String text) {
		try {
			// A null field is sent as an empty value. UTF-8 escaping keeps spaces, & and = in a
			// value from breaking the query. If encoding throws, the raw text is used.
			return URLEncoder.encode(text == null ? "" : text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}
}
