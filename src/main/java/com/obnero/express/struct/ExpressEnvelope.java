/*
 * Holds the result of one tracking query: a message, a numeric status and the list of trace items.
 * The KEY_ constants are the JSON keys that Express.buildExpressEnvelope reads. The constructor
 * starts message as "" and datas as an empty list, so an envelope that was never parsed has no
 * null message or list. stauts stays 0 by default, which the builder does not treat as success.
 */
package com.obnero.express.struct;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 物流信息实体<包含实时查询到的物流轨迹>
 * 
 */
public class ExpressEnvelope implements Serializable {

	private static final long serialVersionUID = -6802430574553708401L;
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_STAUTS = "status";
	public static final String KEY_DATA = "data";
	public static final String KEY_TIME = "time";
	public static final String KEY_CONTEXT = "context";
	//////////////////////////成员属性/////////////////////////////
	private String message;
	private int stauts;
	private ArrayList<ExpressItem> datas;
	
	public ExpressEnvelope(){
		super();
		this.message = "";
		this.datas = new ArrayList<ExpressItem>();
	}
	///////////////get\set方法///////////////////////
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getStauts() {
		return stauts;
	}

	public void setStauts(int stauts) {
		this.stauts = stauts;
	}

	public ArrayList<ExpressItem> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<ExpressItem> datas) {
		this.datas = datas;
	}

	
}
