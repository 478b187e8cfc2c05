/*
 * Checked exception that the data-source classes throw for network and parse failures, built with
 * a message, a cause, both or neither.
 */
package com.obnero.appapi.datasource;

/**
 * 连接异常类
 * 
 */
public class AppApiException extends Exception {
	
	private static final long serialVersionUID = 1L;
	public static final String TAG = "NetConnectionException";	
	
	public AppApiException() {
		super();
	}
	
	public AppApiException(String detailMessage) {
		super(detailMessage);
	}
	
	public AppApiException(Throwable throwable) {
		super(throwable);
	}
	
	public AppApiException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
