/*
 * Holds one app entry from the server's app list together with its install state on this device.
 * The fields are filled through the setters when the list is read. GetMoreApkInfosTask reads
 * iconUrl and packageName to save each icon as <packageName>.png. The class is Serializable, so
 * serialVersionUID must stay fixed for serialized copies to read back.
 */
package com.obnero.appapi.struct;

import java.io.Serializable;

/**
 * 服务器上的一个应用（Apk）信息
 * 
 * 
 */
public class ApkItem implements Serializable {

	/**
	 * Keeping this value fixed lets serialized items be read back after compatible field changes.
	 */
	private static final long serialVersionUID = 3517402436526427137L;

	/** 应用id */
	private int id;

	/** 图标地址 */
	private String iconUrl;

	/** 中文名称 */
	private String nameCn;

	/** 英文名称 */
	private String nameEn;

	/** 中文描述 */
	private String descCn;

	/** 英文描述 */
	private String descEn;

	/** 包名 */
	private String packageName;

	/** 服务器上的版本号 */
	private int versionCode;

	/** Apk下载地址 */
	private String url;

	/** hispace开关 */
	private int hispace;

	/** 排序优先级 */
	private int priority;

	/** 应用分类 */
	private int type;

	/**
	 * 本地状态：-1未安装，0已安装且为最新版本，1可更新，-2下载中，2已下载
	 */
	private int localState = -1;

	public void setId(int id) {
		this.id = id;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getNameCn() {
		return nameCn;
	}

	public void setNameCn(String nameCn) {
		this.nameCn = nameCn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public String getDescCn() {
		return descCn;
	}

	public void setDescCn(String descCn) {
		this.descCn = descCn;
	}

	public void setDescEn(String descEn) {
		this.descEn = descEn;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setHispace(int hispace) {
		this.hispace = hispace;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Defaults to -1, not installed, so a fresh item never reads as installed or updatable until
	 * something sets the state.
	 */
	public int getLocalState() {
		return localState;
	}

	public void setLocalState(int localState) {
		this.localState = localState;
	}
}
