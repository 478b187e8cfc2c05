/*
 * Carries one network point from a city's point list, as GetNetPonitQueryTask hands them to
 * NetPointQueryActivity. It is a plain holder with no logic.
 */
package com.obnero.express.struct;

import java.io.Serializable;

/**
 * 快递网点对象：公司名称、地址、电话、派送范围。
 * Filled field by field from the network-point answer, so every field stays null until set.
 */
public class NetPointItem implements Serializable {

	private static final long serialVersionUID = -2390173548462610528L;
	//////////////成员属性/////////////////
	private String companyName;
	private String address;
	private String phone;
	/**
	 * Delivery range text exactly as the answer gave it; nothing here parses it.
	 */
	private String sendArea;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSendArea() {
		return sendArea;
	}

	public void setSendArea(String sendArea) {
		this.sendArea = sendArea;
	}
}
