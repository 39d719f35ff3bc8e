/*
 * Lets page JavaScript pick or take a photo, and view one. fromImgLibrary and goPhoto parse the
 * request, update the shared scaling sizes, and start AccessInstance's chooser or camera with a
 * callback object that carries the callback names, backType and uploadUrl. Those callbacks later
 * use upload and the two callBackHtml forms, which post runnables on mHandler to answer the page.
 * openPhoto only forwards an image path.
 */
package com.selvono.access.js;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.selvono.R;
import com.selvono.net.OkHttpManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureFunc {
	
	private Handler mHandler = null;
	WebView mWebView = null;
	private Context mContext;
	/**
	 * Scaling sizes and quality shared by all requests. Each request can overwrite the sizes, and
	 * they keep their last value for later requests.
	 */
	int mWidth = 150;
	int mHeight = 150;
	int mQuality = 80;
	
	public CaptureFunc(Context context, Handler handler, WebView webView) {
		mWebView = webView;
		mHandler = handler;
		mContext = context;
	}
	
	/**
	 * 回调接口方法一
	 * 
	 * @param method 方法名称
	 * @param param 要传的参数
	 */
	final void callBackHtml(String method, String param) {
		// Posting through the handler moves the reply off the JavaScript bridge thread.
		// CaptureJsRunnable takes the parameter before the method name, the reverse of the
		// JSONObject form.
		mHandler.post(new CaptureJsRunnable(this, param, method));
	}
	
	/**
	 * 回调接口方法二
	 * 
	 * @param method 方法名称
	 * @param param 要传的参数
	 */
	final void callBackHtml(String method, JSONObject param) {
		// Same as the string form, but hands a JSONObject to CaptureJsonRunnable with the method
		// first.
		mHandler.post(new CaptureJsonRunnable(this, method, param));
	}
	
	/***
	 * 文件上传
	 * 
	 * @param uploadUrl 上传地址
	 * @param filePath 相片本地地址
	 * @param sucCb 成功回调接口
	 * @param errCb 失败回调接口
	 */
	final void upload(String uploadUrl, String filePath, JSONObject data,
			String sucCb, String errCb) {
		
		// 调用接口上传图片
		// 上传图片
		Map<String, File> map = new HashMap<String, File>();
		// The photo goes to uploadUrl as one form field named file, and
		// CaptureUploadResultCallback handles the response using sucCb and errCb.
		map.put("file", new File(filePath));
		
		// data 参数未随上传发送
		OkHttpManager.upload(mContext, OkHttpManager.UPLOAD_TYPE.form)
				.setUrl(uploadUrl)
				.addFile("file", new File(filePath))
				.execute(new CaptureUploadResultCallback(this, sucCb, errCb));
	}
	
	/**
	 * 从图片库中选择图片
	 * <p>
	 * 
	 * @param <p>
	 *            传入JSON的格式: </p>
	 *            <table>
	 *            <tr>
	 *            <td>参数名</td>
	 *            <td>类型</td>
	 *            <td>约束</td>
	 *            <td>说明</td>
	 *            </tr>
	 *            <tr>
	 *            <td>sCallback</td>
	 *            <td>String</td>
	 *            <td>选填</td>
	 *            <td>成功的回调函数。无默认值</td>
	 *            </tr>
	 *            <tr>
	 *            <td>backType</td>
	 *            <td>String</td>
	 *            <td>选填</td>
	 *            <td>默认为base64，如果用户选择为url，则上传服务器，返回url</td>
	 *            </tr>
	 *            <tr>
	 *            <td>fCallback</td>
	 *            <td>String</td>
	 *            <td>选填</td>
	 *            <td>失败的回调函数。无默认值</td>
	 *            </tr>
	 *            <tr>
	 *            <td>wDivisor</td>
	 *            <td>String</td>
	 *            <td>选填</td>
	 *            <td>缩放比例,默认为150</td>
	 *            </tr>
	 *            <tr>
	 *            <td>hDivisor</td>
	 *            <td>String</td>
	 *            <td>选填</td>
	 *            <td>缩放比例,默认为150</td>
	 *            </tr>
	 *            <tr>
	 *            <td>uploadUrl</td>
	 *            <td>String</td>
	 *            <td>选填</td>
	 *            <td>图片上传地址,如果backType=url必填</td>
	 *            </tr>
	 *            </table>
	 */
	
	@JavascriptInterface
	public void fromImgLibrary(final String param) {
		try {
			JSONObject json = new JSONObject(param);
			// Without sCallback or fCallback the names stay empty strings; unlike goPhoto, there
			// are no defaults.
			String sCallback = json.optString("sCallback");
			final String fCallback = json.optString("fCallback");
			final String backType = json.optString("backType");
			String wSize = json.optString("wDivisor");
			String hSize = json.optString("hDivisor");
			final String uploadUrl = json.optString("uploadUrl");
			
			try {
				// Sizes change only when the text parses. A missing wDivisor keeps both sizes at
				// their previous values (150 on first use); if wDivisor is '300' but hDivisor is
				// 'x', width becomes 300 while height keeps its old value.
				mWidth = Integer.parseInt(wSize);
				mHeight = Integer.parseInt(hSize);
			} catch (NumberFormatException nfe) {
			}
			final String callback = sCallback;
			// The chooser's result goes to CaptureSelectionCallback, which receives the callback
			// names, backType and uploadUrl.
			com.selvono.access.AccessInstance.getInstance(mContext).startChooseImage(true,
					new CaptureSelectionCallback(CaptureFunc.this, callback, backType, uploadUrl, fCallback));
		} catch (JSONException e) {
			// Malformed JSON reaches no page callback; the user only sees a toast.
			e.printStackTrace();
			com.selvono.utils.ToastUtils.showToast(mContext, R.string.init_params_err);
		}
	}
	
	/***
	 * 通过拍摄相机 return bitmap image
	 * <p>
	 * 
	 * @param <p>
	 *            传入JSON的格式: </p>
	 *            <table>
	 *            <tr>
	 *            <td>参数名</td>
	 *            <td>类型</td>
	 *            <td>约束</td>
	 *            <td>说明</td>
	 *            </tr>
	 *            <tr>
	 *            <td>sCallback</td>
	 *            <td>String</td>
	 *            <td>选填</td>
	 *            <td>成功的回调函数（不传，则仅处理）默认值：KND.NativeCb.photoFinish</td>
	 *            </tr>
	 *            <tr>
	 *            <td>backType</td>
	 *            <td>String</td>
	 *            <td>选填</td>
	 *            <td>默认为base64，如果用户选择为url，则上传服务器，返回url</td>
	 *            </tr>
	 *            <tr>
	 *            <td>fCallback</td>
	 *            <td>String</td>
	 *            <td>选填</td>
	 *            <td>失败的回调函数。默认值：KND.NativeCb.failed</td>
	 *            </tr>
	 *            <tr>
	 *            <td>wDivisor</td>
	 *            <td>String</td>
	 *            <td>选填</td>
	 *            <td>缩放比例,默认为150</td>
	 *            </tr>
	 *            <tr>
	 *            <td>hDivisor</td>
	 *            <td>String</td>
	 *            <td>选填</td>
	 *            <td>缩放比例,默认为150</td>
	 *            </tr>
	 *            <tr>
	 *            <td>uploadUrl</td>
	 *            <td>String</td>
	 *            <td>选填</td>
	 *            <td>图片上传地址,如果backType=url必填</td>
	 *            </tr>
	 *            </table>
	 */
	@JavascriptInterface
	public void goPhoto(final String param) {
		try {
			JSONObject json = new JSONObject(param);
			String sCallback = json.optString("sCallback", "KND.NativeCb.photoFinish");
			final String fCallback = json.optString("fCallback", "KND.NativeCb.failed");
			final String backType = json.optString("backType");
			String wSize = json.optString("wDivisor");
			String hSize = json.optString("hDivisor");
			final String uploadUrl = json.optString("uploadUrl");
			
			try {
				// Same partial-update rule as fromImgLibrary, but a parse failure is also printed.
				mWidth = Integer.parseInt(wSize);
				mHeight = Integer.parseInt(hSize);
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
			final String callback = sCallback;
			
			// The camera result goes to CaptureCallback with the same set of values.
			com.selvono.access.AccessInstance.getInstance(mContext).goPicture(new CaptureCallback(CaptureFunc.this,
					callback, backType, uploadUrl, fCallback));
		} catch (JSONException e) {
			e.printStackTrace();
			com.selvono.utils.ToastUtils.showToast(mContext, R.string.init_params_err);
		}
	}
	
	/**
	 * 打开图片
	 * 
	 * @param param
	 */
	@JavascriptInterface
	public void openPhoto(String param) {
		try {
			JSONObject json = new JSONObject(param);
			String imgPath = json.optString("imgPath");
			// A missing imgPath is passed on as an empty string.
			com.selvono.access.AccessInstance.getInstance(mContext).openImage(imgPath);
		} catch (JSONException e) {
			e.printStackTrace();
			com.selvono.utils.ToastUtils.showToast(mContext, R.string.init_params_err);
		}
		
	}
	
}
