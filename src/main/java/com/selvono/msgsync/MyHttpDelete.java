package com.selvono.msgsync;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * 可带请求体的DELETE请求
 * 
 */
public class MyHttpDelete extends HttpEntityEnclosingRequestBase {
	/**
	 * Http Delete Method
	 */
	public static final String METHOD_NAME = "DELETE";

	public MyHttpDelete() {
		super();
	}

	public MyHttpDelete(String uri) {
		super();
		setURI(URI.create(uri));
	}

	/**
	 * @param uri
	 *            URI
	 */
	public MyHttpDelete(URI uri) {
		super();
		setURI(uri);
	}

	public String getMethod() {
		return METHOD_NAME;
	}
}
