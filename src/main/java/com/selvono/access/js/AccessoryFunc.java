/*
 * Opens a file at the request of page JavaScript. openFile parses a JSON request and uses the
 * given local path if there is one; otherwise it looks up a path by file ID in the local file
 * table. The path then goes to AccessInstance, and malformed JSON shows a parameter-error toast.
 */
package com.selvono.access.js;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.selvono.R;
import com.selvono.access.AccessInstance;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *         V5附件JS接口类
 */
public class AccessoryFunc {
	private Handler mHandler = null;
	private WebView mWebView = null;
	private Context mContext;
	
	private com.selvono.data.db.FileInfoDao mIMFileDao;// 文件数据库操作
	
	public AccessoryFunc(Context context, Handler handler, WebView webView) {
		mWebView = webView;
		mHandler = handler;
		mContext = context;
		mIMFileDao = new com.selvono.data.db.FileInfoDao(mContext);
	}
	
	/**
	 * 打开文件
	 * 
	 * @param param
	 */
	@JavascriptInterface
	public void openFile(String param) {
		try {
			JSONObject json = new JSONObject(param);
			
			// 文件类型
			String type = json.optString("type");
			String fileName = json.optString("fileName");// 文件名
			// fId文件在云存储的唯一标识
			String fileId = json.optString("fileID");
			// 文件本地路径
			String filePath = json.optString("filePath");
			
			// A supplied filePath is opened as given, without checking that it exists.
			if (!com.selvono.utils.AppUtils.isEmpty(filePath)) {
				// An empty type opens the file through the generic handler; otherwise the type
				// selects how it is opened.
				if (com.selvono.utils.AppUtils.isEmpty(type)) {
					AccessInstance.getInstance(mContext).openFile(filePath);
				} else {
					AccessInstance.getInstance(mContext).openFileByType(type, filePath);
				}
			} else {
				// 根据fileId查询本地是否有该文件，若有，则根据id打开本地文件
				String filePath2 = mIMFileDao.getFilePathBySha(fileId);
				// When the ID has no stored path or the file is gone, nothing is opened and the
				// page gets no reply.
				if (!com.selvono.utils.AppUtils.isEmpty(filePath2) && new File(filePath2).exists()) {
					// 打开文件
					if (com.selvono.utils.AppUtils.isEmpty(type)) {
						AccessInstance.getInstance(mContext).openFile(filePath2);
					} else {
						AccessInstance.getInstance(mContext).openFileByType(type, filePath2);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			com.selvono.utils.ToastUtils.showToast(mContext, R.string.init_params_err);
		}
	}
	
}
