/*
 * Singleton that gates AES handling of request and response bodies. Forms and JSON are encrypted,
 * and JSON decrypted, only when the URL contains the configured app or message host and the server
 * version equals "AEM". Otherwise JSON passes through unchanged. The hosts and version are plain
 * mutable fields, so they must be set before these checks mean anything.
 */
package com.selvono.msgsync;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.selvono.msgsync.util.AesCipher;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/** 数据加解密中心 */
public class EncryptCenter {
	/**加密模式标志*/
	public final static String EM_LIST = "['AEM']";
	
	/**单例对象*/
	private static EncryptCenter instance = null;
	/**接入协议根主机地址*/
	private String appHost = "";
	/**消息服务器主机地址*/
	private String mchlHost = "";
	/**当前服务器版本*/
	private String serverVersion = "";
	
	private EncryptCenter() {
	}
	
	/**获取加解密中心单例对象*/
	public static EncryptCenter getInstance() {
		if (instance == null) {
			instance = new EncryptCenter();
		}
		return instance;
	}
	
	/**获取当前服务器版本*/
	public String getCurrentServerVersion() {
		return serverVersion;
	}
	/**设置当前服务器版本*/
	public void setCurrentServerVersionn(String serverVersion) {
		this.serverVersion = serverVersion;
	}
	/**获取接入协议根主机地址*/
	public String getAppHost() {
		return appHost;
	}
	/**设置接入协议根主机地址*/
	public void setAppHost(String appHost) {
		this.appHost = appHost;
	}
	/**获取消息服务器主机地址*/
	public String getMchlHost() {
		return mchlHost;
	}
	/**设置消息服务器主机地址*/
	public void setMchlHost(String mchlHost) {
		this.mchlHost = mchlHost;
	}

	/**
	 * 执行 表单方式数据加密
	 */
	public String encryptForm(String url, Map<String, String> param) {
		String str = "";
		// Unlike encryptJson, a form that does not qualify yields an empty string rather than its
		// data.
		if (isMxmOrMchl(url)) {
			if ("AEM".equals(serverVersion)) {
				str = EncryptFormBody(param);
			}
		}
		return str;
	}
	
	/**
	 * 执行 JSON格式数据简单模式加密
	 */
	public String encryptJson(String url, String jsonstr) {
		if (isMxmOrMchl(url)) {
			if ("AEM".equals(serverVersion)) {
				return encrypt(jsonstr);
			}
		}
		return jsonstr;
	}
	/**
	 * 执行 JSON格式数据简单模式解密
	 */
	public String decryptXsimple(String url, String jsonStr) {
		if (isMxmOrMchl(url)) {
			if ("AEM".equals(serverVersion)) {
				return decrypt(jsonStr);
			}
		}
		return jsonStr;
	}
	
	/**是否是应用接入协议域上的消息或者消息服务器的消息*/
	public boolean isMxmOrMchl(String url) {
		if (null != url) {
			// This is a plain substring test on the whole URL, so a host appearing anywhere in it,
			// such as in the query, matches.
			if (url.contains(appHost) || url.contains(mchlHost)) {
				return true;
			}
		}
		return false;
	}
	
	public static String EncryptFormBody(Map<String, String> paramsMap) {
		String result = "";
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Each map entry becomes one form pair, in the map's iteration order.
			for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
				params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			// The pairs are URL-encoded as UTF-8. For example, a map iterating a=1 then b=x y
			// gives a=1&b=x+y, and that text is then AES-encrypted.
			HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			InputStream ins = entity.getContent();
			result = inputStream2String(ins);
			result = AesCipher.encrypt(result);
		} catch (Exception e) {
			
		}
		return result;
	}
	public static String inputStream2String (InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i=-1;
		// Reads one byte at a time until read returns -1, the end of the stream.
		while((i=is.read())!=-1){
		baos.write(i);
		}
		// The bytes are decoded with the platform default charset.
		return baos.toString();
	}
	
	/**
	 * aes 解密数据
	 */
	public static String decrypt(String secretStr) {
		// A decryption failure returns null instead of throwing, so decryptXsimple can hand null
		// back to callers.
		try {
			return AesCipher.decrypt(secretStr);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * aes 加密数据
	 */
	public static String encrypt(String sourceStr) {
		// Follows the same null-on-failure rule as decrypt, which also reaches encryptJson's
		// callers.
		try {
			return AesCipher.encrypt(sourceStr);
		} catch (Exception e) {
			return null;
		}
	}

}
