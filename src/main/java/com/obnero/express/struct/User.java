/*
 * Carries the login through its round trips. The form fills username, password and, when asked,
 * checkCode. LoginTaobaoTask passes the object to NetInterface and then on to the listener, which
 * reads stauts to decide what to show. GetTaobaoExpressTask later passes the same user to fetch
 * orders.
 */
package com.obnero.express.struct;

import java.io.Serializable;

/**
 * 淘宝登录用户: 登录表单填写的用户名/密码/验证码, 以及服务器回复的状态、验证码信息和cookie.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 5087463526823412618L;

	private String username;
	private String password;
	// 服务器要求验证码时给出的验证码编号
	private String checkId;
	// 用户填写的验证码
	private String checkCode;
	// 验证码图片地址
	private String checkCodeUrl;
	// 登录成功后服务器给出的cookie
	private String cookie;
	private long loginTime;
	/**
	 * The status of the last login reply: "true", "false", "need_check_code", or another value
	 * for a failed request.
	 */
	private String stauts;

	/**
	 * Every string starts as "", so a new User can be saved as the blank user and its cookie
	 * compared with "".
	 */
	public User() {
		super();
		this.username = "";
		this.password = "";
		this.checkId = "";
		this.checkCode = "";
		this.checkCodeUrl = "";
		this.cookie = "";
		this.loginTime = 0;
		this.stauts = "";
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCheckId() {
		return checkId;
	}

	public void setCheckId(String checkId) {
		this.checkId = checkId;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getCheckCodeUrl() {
		return checkCodeUrl;
	}

	public void setCheckCodeUrl(String checkCodeUrl) {
		this.checkCodeUrl = checkCodeUrl;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public String getStauts() {
		return stauts;
	}

	/**
	 * LoginTaobaoTask also calls this with LoginTaobaoTask.STATUS_ERROR when the request fails, so
	 * the status may hold a value the server never sent.
	 */
	public void setStauts(String stauts) {
		this.stauts = stauts;
	}
}
