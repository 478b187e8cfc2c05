/*
 * Holds the tracking API key and named values for the tracking service's query options.
 */
package com.obnero.express.datasource;

public class Parameters {
	
	public static final String KUAIDI100_API_KEY = "YOUR_KUAIDI100_API_KEY";
	
	public static final String DEFAULT_QUERY_PERAMETERS = "&show=0&muti=1&order=desc";
	
	/**
	 * Each inner class groups the values that one query option accepts: show, muti or order.
	 */
	class PARAMETER_SHOW {
		public static final int SHOW_JSON = 0;
		public static final int SHOW_XML = 1;
		public static final int SHOW_HTML = 2;
		public static final int SHOW_TEXT = 3;
	}
	
	class PARAMETER_MUTI {
		public static final int MUTI_SINGLE = 0;
		public static final int MUTI_MUTI = 1;
	}
	
	class PARAMETER_ORDER {
		public static final String ORDER_DESC = "desc";
		public static final String ORDER_ASC = "asc";
	}

}
