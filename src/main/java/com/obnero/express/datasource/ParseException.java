/*
 * Checked exception offering the same four constructor forms as NetException, so it must be
 * declared or caught wherever it is thrown.
 */
package com.obnero.express.datasource;

public class ParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public static final String TAG = "ParseConnectionException";

	public ParseException(String message, Throwable cause) {
	}

	public ParseException(String message) {
	}

	public ParseException(Throwable cause) {
	}

	public ParseException() {
	}

}
