/*
 * One step of a parcel's tracking history, made of a time string and the event text. Both start as
 * empty strings rather than null, so they can be joined as "time context" without null checks.
 */
package com.obnero.express.struct;

import java.io.Serializable;

/**
 * 物流轨迹中的一步: 时间与描述
 */
public class ExpressItem implements Serializable {

	private static final long serialVersionUID = 4409271265383154217L;

	private String time = "";
	private String context = "";

	public ExpressItem() {
		super();
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

}
