/*
 * Base for request classes: each subclass names its endpoint through getUrl, builds the request
 * body through packageProtocol and reads the reply through parseProtocol, while the constants
 * supply the server prefixes.
 */
package com.renvatec;

public abstract class ProtocolBase {
	
	public static String MainURL = "http://server.example:8080/park/";
	public static final String URL = "http://server.example:8080/park/";
	static final String PROJECT = "http://server.example:8080/park/";
	//支付
	public static final String NOTIFY_URL = "http://server.example:8080/park/billpaynotify.do";
	
	
	public static final String HEADURL = "http://server.example:8080/park";
	
	public abstract String getUrl();

	public abstract String packageProtocol();

	public abstract boolean parseProtocol(String strResponse);


}
