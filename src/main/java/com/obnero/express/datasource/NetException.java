/*
 * Checked exception that the network layer throws whenever a request, or the parsing of its reply,
 * fails.
 */
package com.obnero.express.datasource;

public class NetException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public static final String TAG = "NetConnectionException";

	public NetException(String message, Throwable cause) {
	}

	public NetException(String message) {
	}

	public NetException(Throwable cause) {
	}

	public NetException() {
	}
}
