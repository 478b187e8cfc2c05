/*
 * Maps a row of the express_flow table to and from a Java object. The Cursor constructor reads
 * each column by name through DbUtils, and getContentValue turns the object back into
 * ContentValues for an insert or update. setExpressInfo parses the stored JSON text into an
 * ExpressEnvelope, so the parsed trace always follows the raw text it was built from. The three
 * flags are stored as int 1/0 and converted by paired int/boolean setters and int getters. Columns
 * holds the column names and the ready-made SQL for the unfinished, attention, finished and
 * by-number lists.
 */
package com.obnero.express.struct;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.obnero.express.database.DbConstant;
import com.obnero.express.database.DbUtils;
import com.obnero.express.datasource.ParseException;
import com.obnero.support.utils.LangUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 1.定义物流公司记录的常量 2.实体对象及相关get、set方法 3.转换为contentValues
 * 4.Content Provider参数CONTENT_URI、类型URI,表名TBNAME,默认排序DEFAULT_SORT
 * 5.默认参数常量 6.查询记录(历史订单、未取订单、正在取件订单)
 * 
 */
public class Express implements Serializable {
	private static final long serialVersionUID = -2506604310294624855L;

	// 数据库表名
	public static final String TBNAME = "express_flow";

	/**
	 * MIME type string for a directory of express rows, published next to CONTENT_URI for the
	 * content provider.
	 */
	public static final String URI = "vnd.android.cursor.dir/vnd.com_obnero_express.express";
	public static final String HOTKEY = "express";

	public static final String DEFAULT_SORT = "_ID";

	/**
	 * Built from DbConstant.AUTHORITY plus the "express/" path, trailing slash included.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ DbConstant.AUTHORITY + "/express/");

	// 数据库表字段
	public static final class Columns implements BaseColumns {
		public Columns() {
		}

		/**
		 * The queries below sort on this "id" column, not on BaseColumns' "_id". They treat only
		 * isfinish = 1 as finished, so 0 or any other value lands in the unfinished list, and the
		 * attention list also requires is_attention = 1.
		 */
		public static final String ID = "id";
		// 物流公司
		public static final String COMPANY = "company";
		// 物流公司简码
		public static final String SHORTCODE = "company_shortcode";
		// 发件时间
		public static final String SENDTIME = "send_time";
		// 是否关注
		public static final String ISATTENTION = "is_attention";
		// 物流信息
		public static final String EXPRESSINFO = "express_info";
		// 最新物流信息[第一条信息]
		public static final String LASTEXPRESSITEM = "last_express_item";
		// 物流流转时间
		public static final String FLOWTIME = "flow_time";
		// 备注
		public static final String REMARK = "remark";
		// 单号
		public static final String NUM = "num";
		// 是否已完成
		public static final String ISFINISH = "isfinish";
		// 验证码
		public static final String VILDCODE = "vildcode";
		// 是否可查询
		public static final String CANFLOW = "canflow";

		// 查询未完成物流
		public static final String QUERY_UNFINISH_EXPRESS_SQL = "select * from "
				+ Express.TBNAME + " where " + Columns.ISFINISH
				+ " != 1 order by " + Columns.ID + " desc ";
		// 查询正在取件物流
		public static final String QUERY_ATTENTION_EXPRESS_SQL = "select * from "
				+ Express.TBNAME
				+ " where "
				+ Columns.ISFINISH
				+ " != 1 and "
				+ Columns.ISATTENTION
				+ " = 1 order by "
				+ Columns.ID + "  desc";
		// 查询已完成物流
		public static final String QUERY_FINISH_EXPRESS_SQL = "select * from "
				+ Express.TBNAME + " where " + Columns.ISFINISH + " = 1" +
				" order by " + Columns.ID + "  desc";
		// 查询已完成物流(按id升序排列)
		public static final String QUERY_FINISH_EXPRESS_ASC_SQL = "select * from "
				+ Express.TBNAME + " where " + Columns.ISFINISH + " = 1" +
				" order by " + Columns.ID + "  asc";

		/**
		 * Has one ? placeholder, so the caller must bind the number as a selection argument; it
		 * matches the text exactly.
		 */
		public static final String QUERY_EXPRESS_By_NUM_SQL = "select * from "
				+ Express.TBNAME + " where " + Columns.NUM + "=? ";
	}

	// 成员属性
	private long id = -1;
	/**
	 * The string fields start as "", so getContentValue leaves them out until they are set, except
	 * expressInfo, lastExpressItem and remark, which it always writes.
	 */
	private String company = "";
	private String shortcode = "";
	private String sendTime = "";
	/**
	 * Stored as 1/0 in is_attention through getAttention and setAttention(int).
	 */
	private boolean isAttention = false;
	private String expressInfo = "";
	/**
	 * Replaced by setExpressInfo each time the raw text is set, so it reflects the last text that
	 * parsed.
	 */
	private ExpressEnvelope expresEnvelope = new ExpressEnvelope();
	private String lastExpressItem = "";
	private ExpressItem expressItem = new ExpressItem();
	private String flowTime = "";
	private String remark = "";
	private String num = "";
	private boolean isFinish;
	private String vildcode = "";
	/**
	 * Starts true, so a freshly built object writes canflow = 1.
	 */
	private boolean canFlow = true;

	// 构造
	public Express() {
		super();
	}

	/**
	 * Loading express_info goes through setExpressInfo, so getExpresEnvelope is already parsed
	 * when this returns. The int columns pass through the int setters, where only exactly 1
	 * becomes true.
	 */
	public Express(Cursor cursor) {
		this.setId(DbUtils.getIntByColumnName(cursor, Columns.ID));
		this.setCompany(DbUtils.getStringByColumnName(cursor, Columns.COMPANY));
		this.setShortcode(DbUtils.getStringByColumnName(cursor,
				Columns.SHORTCODE));
		this.setSendTime(DbUtils.getStringByColumnName(cursor,
				Columns.SENDTIME));
		this.setAttention(DbUtils.getIntByColumnName(cursor,
				Columns.ISATTENTION));
		this.setExpressInfo(DbUtils.getStringByColumnName(cursor,
				Columns.EXPRESSINFO));
		this.setLastExpressItem(DbUtils.getStringByColumnName(cursor,
				Columns.LASTEXPRESSITEM));
		this.setFlowTime(DbUtils
				.getStringByColumnName(cursor, Columns.FLOWTIME));
		this.setRemark(DbUtils.getStringByColumnName(cursor, Columns.REMARK));
		this.setNum(DbUtils.getStringByColumnName(cursor, Columns.NUM));
		this.setVildcode(DbUtils.getStringByColumnName(cursor, Columns.VILDCODE));
		this.setFinish(DbUtils.getIntByColumnName(cursor, Columns.ISFINISH));
        this.setCanFlow(DbUtils.getIntByColumnName(cursor, Columns.CANFLOW));
		this.setAttention(DbUtils.getIntByColumnName(cursor, Columns.ISATTENTION));
	}

	/**
	 * id == -1 means the row has no id yet, so ID is left out. Strings that LangUtil.isNull
	 * reports are left out too, so an update does not overwrite those columns. Remark, express_info
	 * and last_express_item are the exception: they are written even when blank, so an insert
	 * stores "" and an update can clear them. The three flags are always written as 1/0, so a
	 * default object resets attention and finish to 0 and canflow to 1.
	 */
	public ContentValues getContentValue() {
		ContentValues content = new ContentValues();
		if (id != -1) {
			content.put(Columns.ID, this.getId());
		}
		if (!LangUtil.isNull(company)) {
			content.put(Columns.COMPANY, this.getCompany());
		}

		if (!LangUtil.isNull(shortcode)) {
			content.put(Columns.SHORTCODE, this.getShortcode());
		}
		if (!LangUtil.isNull(sendTime)) {
			content.put(Columns.SENDTIME, this.getSendTime());
		}
		content.put(Columns.ISATTENTION, this.getAttention());
		// May be "" here when setExpressInfo could not parse the text it was given.
		content.put(Columns.EXPRESSINFO, this.getExpressInfo());
		content.put(Columns.LASTEXPRESSITEM, this.getLastExpressItem());
		if (!LangUtil.isNull(flowTime)) {
			content.put(Columns.FLOWTIME, this.getFlowTime());
		}
		content.put(Columns.REMARK, this.getRemark());
		if (!LangUtil.isNull(num)) {
			content.put(Columns.NUM, this.getNum());
		}
		if (!LangUtil.isNull(vildcode)) {
			content.put(Columns.VILDCODE, this.getVildcode());
		}
		content.put(Columns.ISFINISH, this.getIsFinish());
		content.put(Columns.CANFLOW, this.getCanFlow());
		return content;
	}

	/**
	 * Builds a fresh envelope from a JSON string. For example,
	 * {"message":"ok","status":1,"data":[{"time":"t1","context":"c1"}]} yields message "ok",
	 * status 1 and one ExpressItem ("t1","c1"). With status 0, only the message and status are
	 * set.
	 */
	public static ExpressEnvelope buildExpressEnvelope(String info)
			throws ParseException {
		ExpressEnvelope expressEnvelope = new ExpressEnvelope();
		if (!LangUtil.isNull(info) && LangUtil.isJson(info)) {
			expressEnvelope = new ExpressEnvelope();
			JSONObject returnJson;
			try {
				returnJson = new JSONObject(info);
				expressEnvelope.setMessage(returnJson
						.getString(ExpressEnvelope.KEY_MESSAGE));
				expressEnvelope.setStauts(returnJson
						.getInt(ExpressEnvelope.KEY_STAUTS));

				// Only status 1 reads "data". Any other status leaves the empty list created by
				// the ExpressEnvelope constructor.
				if (expressEnvelope.getStauts() == 1) {// 抓取成功状态
					JSONArray arrayData = returnJson
							.getJSONArray(ExpressEnvelope.KEY_DATA);
					ArrayList<ExpressItem> dataList = new ArrayList<ExpressItem>();
					for (int j = 0; j < arrayData.length(); j++) {
						ExpressItem expressItem = new ExpressItem();
						JSONObject jData = arrayData.getJSONObject(j);
						expressItem.setTime(jData
								.getString(ExpressEnvelope.KEY_TIME));
						expressItem.setContext(jData
								.getString(ExpressEnvelope.KEY_CONTEXT));
						dataList.add(expressItem);
					}
					expressEnvelope.setDatas(dataList);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// A missing or mistyped key, such as an item without "time", throws here, and any
				// items parsed so far are dropped.
				throw new ParseException("获取数据失败");
			}
		}
		// Input rejected by the LangUtil checks returns an envelope with message "", status 0 and
		// no items, without throwing.
		return expressEnvelope;
	}

	// //// get、set方法///////////
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getShortcode() {
		return shortcode;
	}

	public void setShortcode(String shortcode) {
		this.shortcode = shortcode;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public boolean isAttention() {
		return isAttention;
	}
	
	/**
	 * Converts the flag to the 1/0 form stored in is_attention.
	 */
	public int getAttention() {
		int att;
		if (isAttention) {
			att = 1;
		} else {
			att = 0;
		}
		return att;
	}

	/**
	 * Only exactly 1 counts as true; for example, 2 or -1 both give false.
	 */
	public void setAttention(int isAttention) {
		if (isAttention == 1) {
			this.isAttention = true;
		} else {
			this.isAttention = false;
		}
	}
	public void setAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}

	public String getExpressInfo() {
		return expressInfo;
	}

	/**
	 * On ParseException the raw text is cleared to "", but expresEnvelope keeps whatever it held
	 * before, so the two can disagree after a failed parse.
	 */
	public void setExpressInfo(String expressInfo) {
		this.expressInfo = expressInfo;
		try {
			this.expresEnvelope = buildExpressEnvelope(expressInfo);
		} catch (ParseException e) {
			e.printStackTrace();
			this.expressInfo = "";
		}
	}

	public String getLastExpressItem() {
		return lastExpressItem;
	}

	public void setLastExpressItem(String lastExpressItem) {
		this.lastExpressItem = lastExpressItem;
	}

	public String getFlowTime() {
		return flowTime;
	}

	public void setFlowTime(String flowTime) {
		this.flowTime = flowTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public ExpressEnvelope getExpresEnvelope() {
		return expresEnvelope;
	}

	public void setExpresEnvelope(ExpressEnvelope expresEnvelope) {
		this.expresEnvelope = expresEnvelope;
	}

	public ExpressItem getExpressItem() {
		return expressItem;
	}

	public void setExpressItem(ExpressItem expressItem) {
		this.expressItem = expressItem;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public boolean isFinish() {
		return isFinish;
	}

	/**
	 * Gives the 1/0 value written to isfinish, which the finished/unfinished queries compare
	 * against 1.
	 */
	public int getIsFinish() {
		int finish;
		if (isFinish) {
			finish = 1;
		} else {
			finish = 0;
		}
		return finish;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	/**
	 * Same mapping as setAttention(int): only 1 is true.
	 */
	public void setFinish(int isFinish) {
		if (isFinish == 1) {
			this.isFinish = true;
		} else {
			this.isFinish = false;
		}
	}
	
	/**
	 * The 1/0 value written to canflow by getContentValue.
	 */
	public int getCanFlow() {
		int canFlow;
		if (this.canFlow) {
			canFlow = 1;
		} else {
			canFlow = 0;
		}
		return canFlow;
	}
	
	public boolean isCanFlow() {
		return canFlow;
	}
	
	/**
	 * 设置是否可查询
	 */
	public void setCanFlow(boolean canFlow) {
		this.canFlow = canFlow;
	}

	/**
	 * Only exactly 1 is true; any other stored value marks the record as not queryable.
	 */
	public void setCanFlow(int canFlow) {
		if (canFlow == 1) {
			this.canFlow = true;
		} else {
			this.canFlow = false;
		}
	}

	public String getVildcode() {
		return vildcode;
	}

	public void setVildcode(String vildcode) {
		this.vildcode = vildcode;
	}

}
