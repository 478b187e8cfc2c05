/*
 * Holds a price answer: a description, a status kept as a string and a list of PriceItem rows. The
 * KEY_ constants name JSON keys; KEY_DESCRIPTION begins with a capital letter, and org.json key
 * lookup is case-sensitive. The constructor sets both strings to "" and datas to an empty list, so
 * a fresh envelope has no null fields.
 */
package com.obnero.express.struct;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 价格描述
 */
public class PriceEnvelope implements Serializable {

	private static final long serialVersionUID = -7203721160202685607L;
	// 常量定义
	public static final String KEY_COMPANY = "company";
	public static final String KEY_NAME = "name";
	public static final String KEY_BASEPRICE = "baseprice";
	public static final String KEY_ADDPRICE = "addprice";
	public static final String KEY_TOTALPRICE = "totalprice";
	public static final String KEY_DESCRIPTION = "Description";

	// ////////////////成员属性///////////////////
	private String description;
	private String stauts;
	private ArrayList<PriceItem> datas;

	public PriceEnvelope() {
		super();
		this.description = "";
		this.stauts = "";
		this.datas = new ArrayList<PriceItem>();
	}

	// ////////////////get\set方法//////////////////
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStauts() {
		return stauts;
	}

	public void setStauts(String stauts) {
		this.stauts = stauts;
	}

	public ArrayList<PriceItem> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<PriceItem> datas) {
		this.datas = datas;
	}
}
