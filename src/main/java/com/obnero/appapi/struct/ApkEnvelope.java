/*
 * Serializable container for a list query's result: the server status flag, a page-info string and
 * the parsed ApkItem list, which starts empty and never starts as null.
 */
package com.obnero.appapi.struct;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Apk数据实体信息封装类
 * 
 * 
 */

public class ApkEnvelope implements Serializable {

	/**status ｜ 服务器数据状态 */
	public static final String KEY_STATUS = "status";
	
	/**applist ｜ 所有数据*/
	public static final String KEY_DATA = "applist";
	
	/**message ｜ 服务器返回的消息描述*/
	public static final String KEY_PAGEINFO = "message";
	
	
	private static final long serialVersionUID = -6802430574553708401L;
	
	/**
	 * 服务器返回的状态
	 */
	private boolean stauts;
	
	/**
	 * 服务器返回的页信息
	 */
	private String pageinfo = "";
	
	/**
	 * 所有Apk信息
	 */
	private ArrayList<ApkItem> datas = new ArrayList<ApkItem>();

	/**
	 * 获取服务器返回的状态
	 * 
	 * @return 当状态正常时返回true，否则false
	 */
	public boolean isStauts() {
		return stauts;
	}
	
	/**
	 * 用服务返回的状态设置该应用实体信息
	 * 
	 * @param stauts 标识服务器是否返回正常的状态
	 */
	public void setStauts(boolean stauts) {
		this.stauts = stauts;
	}

	/**
	 * 获取所有应用的数据
	 * 
	 * @return 应用数据
	 */
	public ArrayList<ApkItem> getDatas() {
		// Returns the stored list itself, not a copy, so changes made by the caller show up in the
		// envelope.
		return datas;
	}

	/**
	 * 设置应用的数据
	 * 
	 * @param datas 应用的数据列表
	 */
	public void setDatas(ArrayList<ApkItem> datas) {
		// Stores the given list by reference; ApkInterface passes only a non-empty list here.
		this.datas = datas;
	}

	/**
	 * 获取服务器返回的页信息
	 * 
	 * @return 页信息
	 */
	public String getPageinfo() {
		// Starts as the empty string; ApkInterface's parser never fills it.
		return pageinfo;
	}

	/**
	 * 设置应用的页信息
	 * 
	 * @param pageinfo 页信息
	 */
	public void setPageinfo(String pageinfo) {
		this.pageinfo = pageinfo;
	}

}
