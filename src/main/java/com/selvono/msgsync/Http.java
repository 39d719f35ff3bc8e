/*
 * Static HTTP helper built around one lazily created, thread-safe Apache HttpClient. request
 * builds a GET, POST, PUT or DELETE with headers and an optional UTF-8 body and executes it. It
 * turns the reply into a JSONObject, decrypting POST replies through EncryptCenter. Every failure
 * becomes errorCode/msg JSON, and exceptions during sending are retried with a growing pause.
 */
package com.selvono.msgsync;

import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class Http {
	public enum HTTP_TYPE {
		get,post,put,delete;
	}

	private static HttpContext httpContext;
	private static int connectTimeout = 5 * 1000;
	private static int socketTimeout = 30 * 1000;
	private static int maxConnectionsPerRoute = 300;
	private static int maxTotalConnections = 600;
	private static HttpClient client;
	private static String userAgent = "Mozilla/5.0 (Linux; U; Android "+Build.VERSION.RELEASE+"; zh-cn; "+Build.MODEL+") AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
	
	public static synchronized HttpClient getClient(){
		if (client == null) {
			HttpParams params = new BasicHttpParams();
			// Waits at most 1000 ms for a free pooled connection. Connect and read timeouts are 5
			// s and 30 s.
			ConnManagerParams.setTimeout(params, (long) 1000);
			HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
			HttpConnectionParams.setSoTimeout(params, socketTimeout);
			ConnPerRouteBean connPerRoute = new ConnPerRouteBean(maxConnectionsPerRoute);
			ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
			ConnManagerParams.setMaxTotalConnections(params, maxTotalConnections);
			HttpProtocolParams.setUseExpectContinue(params, true);
			// With stale checking off, a pooled connection the server has closed only shows up as
			// a failing request, which the retry loop catches.
			HttpConnectionParams.setStaleCheckingEnabled(params, false);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			// Redirects are not followed, so a 3xx reply reaches request as a non-200 status.
			HttpClientParams.setRedirecting(params, false);
			HttpProtocolParams.setUserAgent(params, userAgent);
			HttpConnectionParams.setTcpNoDelay(params, true);
			// 套接字缓冲区大小
			HttpConnectionParams.setSocketBufferSize(params, 10240);
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);   //多线程并发
			client = new DefaultHttpClient(ccm, params);
		}
		return client;
	}
	
	/**
	 * Builds {"errorCode": code, "msg": errmsg}, the shape every failure path of request returns.
	 */
	public static JSONObject buildErrorJson(int code,String errmsg){
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("errorCode", code);
			jobj.put("msg", errmsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobj;
	}
	
	public static JSONObject errorResponse(String errmsg){
		return buildErrorJson(1001, errmsg);
	}
	
	/** 发送请求，出现异常时按递增间隔重试；retry 为 -1 时不限次数 */
	public static JSONObject request(String url, HTTP_TYPE type, Map<String, String> headers, String body,
			int retry){
		if (url == null||"".equals(url)){
			return buildErrorJson(1001, "null host");
		}
		// -1 means effectively endless attempts. Any other retry of 0 or below skips the loop and
		// returns the generic exception error.
		if (retry == -1){
			retry = Integer.MAX_VALUE;
		}
		int count = 0;
		// Pause before each attempt. It starts at 10 ms and grows by 100 ms after every exception,
		// capped at 3000 ms: 10, 110, 210 … 2910, 3000.
		int time = 10;
		for (;count<retry;count++){
			try{
				// An interrupted sleep is caught below like any other exception and counts as a
				// failed attempt.
				Thread.sleep(time);
				HttpUriRequest req = null;
				if (url.startsWith("http://") || url.startsWith("https://")) {
					if (headers == null){
						headers = new HashMap<String, String>();
					}
					// The body goes through decryptXsimple only for this log line; the request
					// sends it unchanged.
					Log.d("HttpMsg",""+type+">>>url:"+url+",header:"+headers+",body:"+EncryptCenter.getInstance().decryptXsimple(url,body)+",param:"+null);
					if(type == HTTP_TYPE.get){
						HttpGet httpGet = new HttpGet(url);
						for(Entry<String, String> e : headers.entrySet()){
							httpGet.addHeader(e.getKey(), e.getValue());
						}
						req = httpGet;
					}else{
						// Starts as a POST and is replaced for PUT or DELETE. Every non-GET type
						// gets headers and body the same way.
						HttpEntityEnclosingRequestBase httpPost = new HttpPost(url);
						if(type == HTTP_TYPE.put){
							httpPost = new HttpPut(url);
						}else if(type == HTTP_TYPE.delete){
							httpPost = new MyHttpDelete(url);
						}
						for(Entry<String, String> e : headers.entrySet()){
							httpPost.addHeader(e.getKey(), e.getValue());
						}
						if(body != null && !"".equals(body)){
							httpPost.setEntity(new StringEntity(body,HTTP.UTF_8));
						}
						req = httpPost;
					}
				} else {
					return buildErrorJson(1001,"err host");
				}
				// Only exceptions are retried. Once a response arrives, request returns parsed
				// JSON or an error, whatever the status.
				HttpResponse res = getClient().execute(req, httpContext);
				int statusCode = res.getStatusLine().getStatusCode();
				Log.d("HttpMsg", "<<<"+statusCode);
				if (statusCode==200){
					String result = EntityUtils.toString(res.getEntity(), "UTF-8");
					// Only POST replies are decrypted; GET, PUT and DELETE replies are parsed as
					// received.
					if(type==HTTP_TYPE.post){
						result = EncryptCenter.getInstance().decryptXsimple(url, result);
					}
					Log.d("HttpMsg", "<<<url:"+url+",result:"+result);
					try {
						JSONObject jobj = new JSONObject(result);
						return jobj;
					} catch (Exception e) {
						e.printStackTrace();
						// A 200 reply that is not a JSON object comes back as error 1001, with the
						// raw text as msg.
						return buildErrorJson(1001, result);
					}
				} else {
					// The status is negated, so 404 becomes errorCode -404, kept apart from the
					// 1001 used for local errors.
					return buildErrorJson(-statusCode, "network exception");
				}
			}catch (Exception e){
				e.printStackTrace();
				time+=100;
				if(time>3000){
					time = 3000;
				}
			}
		}
		Log.e("HttpMsg", "err");
		return buildErrorJson(1001, "exception");
	}

	public static HttpContext getHttpContext() {
		return httpContext;
	}
	
	
	
}
