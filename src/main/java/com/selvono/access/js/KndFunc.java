/*
 * A bridge object that pages in a WebView call to reach native features: network state, location,
 * contacts, file download and upload, email, dialing, SMS, WeChat sharing and payment, reminders
 * and screen navigation. Most annotated methods take one JSON string, read it with org.json, do
 * the native work and report back by naming a page callback, usually sCallback for success and
 * fCallback for failure. Results reach the page through runnables posted on mHandler, so only the
 * three-argument constructor gives a usable bridge. Many methods cast mContext to Activity.
 * FileInfoDao lookups let downloads and uploads reuse files and responses that were stored
 * earlier.
 */
package com.selvono.access.js;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.access.AccessInstance;
import com.selvono.access.card.BitmapUtils;
import com.selvono.access.gaodemap.GaodeMapInstance;
import com.selvono.app.other.GaodeMapActivity2;
import com.selvono.app.other.ImageViewActivity;
import com.selvono.app.other.Map_change_error_Activity;
import com.selvono.app.other.Open_Map_Activity;
import com.selvono.app.other.SettingActivity;
import com.selvono.app.other.WebViewActivity;
import com.selvono.app.other.WebViewOtherActivity;
import com.selvono.data.MemoryCache;
import com.selvono.data.PreferenceUtils;
import com.selvono.data.db.FileInfoDao;
import com.selvono.net.DownloadListener2;
import com.selvono.net.FilePathUtils;
import com.selvono.net.OkHttpManager;
import com.selvono.net.RequestBuilder;
import com.selvono.net.library.OkHttpUtils;
import com.selvono.remind.ReminderManager;
import com.selvono.remind.model.ReminderItem;
import com.selvono.utils.AppUtils;
import com.selvono.utils.IMFileManager;
import com.selvono.utils.KeyboardUtil;
import com.selvono.utils.PubConstant;
import com.selvono.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KndFunc {
	private static final String TAG = "KND";
	private String selCallback;
	private Handler mHandler = null;
	// 系统WebView，或X5页面(WebViewOtherActivity)的com.tencent.smtt.sdk.WebView
	View mWebView = null;
	Context mContext;
	FileInfoDao mIMFileDao;
	/**
	 * Created lazily by goDownload as {"status":true} and then reused on later calls; it is sent
	 * to the page when a file without a sha marker is found on disk.
	 */
	JSONObject jsonc;
	/**
	 * Empty until showKeyboard stores the page's callback name; it is read back through
	 * getShowKeyboard_callback.
	 */
	private String ShowKeyboard_callback="";
	/**
	 * Leaves mHandler and mWebView null, so any method that posts a callback or shows a popup
	 * throws when called on an object built this way.
	 */
	public KndFunc(Context mContext) {
		this.mContext = mContext;
		this.mIMFileDao = new FileInfoDao(mContext);
	}
	/**
	 * The full constructor: mHandler must post to the thread that owns webView, because the
	 * runnables it receives call back into the page.
	 */
	public KndFunc(Context mContext, Handler mHandler, View webView) {
		this.mWebView = webView;
		this.mHandler = mHandler;
		this.mContext = mContext;
		this.mIMFileDao = new FileInfoDao(mContext);
	}

	/**
	 * Dispatches on the runtime type of mWebView, because the system WebView and the Tencent X5
	 * WebView share no common loadUrl type; any other view, or null, is ignored without error.
	 */
	final void loadUrl(String url) {
		if (mWebView instanceof WebView) {
			((WebView) mWebView).loadUrl(url);
		} else if (mWebView instanceof com.tencent.smtt.sdk.WebView) {
			((com.tencent.smtt.sdk.WebView) mWebView).loadUrl(url);
		}
	}

	/**
	 * JavascriptInterface methods run on a WebView background thread, so the reply is not run
	 * here; a KndJsRunnable carrying the callback name and data is queued on mHandler instead.
	 */
	final void callBackHtml(final String callbackFun, final String jsonData) {
		mHandler.post(new KndJsRunnable(this, jsonData, callbackFun));
	}
	
	/**
	 * Rewrites each "summary" in the "data" array as URL-encoded UTF-8 before the page callback
	 * receives it, for example "a b" becomes "a+b". If the input is not valid JSON, jsonData2
	 * stays null and null is still posted.
	 */
	private void callBackHtmlReq(String fCallbackFun, String jsonData){
		String jsonData2 = null;
    	try {
    		JSONObject json = new JSONObject(jsonData);
    		JSONArray jsonArray = json.optJSONArray("data");
    		// A missing or non-array "data" skips encoding, and the JSON is passed on unchanged
    		// apart from re-serialisation.
    		if(jsonArray != null){
    			for (int i = 0; i < jsonArray.length(); i++) {
    				JSONObject jsonObject = jsonArray.getJSONObject(i);
    				if(jsonObject.has("summary")){
    					try {
							jsonObject.put("summary", URLEncoder.encode(jsonObject.optString("summary"),"UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
    				}
    			}
    		}
			jsonData2 = json.toString(); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	// Uses JsCallRunnable rather than KndJsRunnable, so the posted payload is the re-encoded
    	// JSON.
    	mHandler.post(new JsCallRunnable(this,jsonData2,fCallbackFun));
    }

	/**
	 * Handles a file that is already on disk according to fileSource, the page's endBack value:
	 * "0" does nothing, "1" returns a thumbnail, "2" opens the file, "3" opens it and also returns
	 * a thumbnail. Any other value falls through with no action.
	 */
	final void fileDispose(String fileMIME,String sCallbackFun,String fileSource,String filePath){
    	//文件附件数据处理
		if("0".equals(fileSource)){	//“0”无需处理
		}else if("1".equals(fileSource)){	//“1”表示“返回生成的图片”
			JSONObject json = new JSONObject();
			try {
				// Builds a base64 thumbnail 150 wide at quality 80 and returns it to the page as
				// {"imgData": ...}; a JSONException is swallowed and no callback is sent.
				String imgpic = BitmapUtils.createThumbnailBase64(filePath, mWidth, mQuality);
				json.put("imgData", imgpic);
				callBackHtml(sCallbackFun, json.toString());
			} catch (JSONException e) {
			}
		}else if("2".equals(fileSource)){	//“2”表示“打开文件”
			// An empty MIME type, or "OFFICE", uses the generic openFile. Any other type tries
			// openFileByType first and falls back to openFile if that throws.
			if(!AppUtils.isEmpty(fileMIME)){
				if("OFFICE".equals(fileMIME)){
					AccessInstance.getInstance(mContext).openFile(filePath);
				}else{
					try{
						AccessInstance.getInstance(mContext).openFileByType(fileMIME,filePath);
					}catch(Exception e){
						AccessInstance.getInstance(mContext).openFile(filePath);
					}
				}
			}else{
				AccessInstance.getInstance(mContext).openFile(filePath);
			}
		}else if("3".equals(fileSource)){	//“3”表示“打开文件同时返回生成的图片”
			// Mode "3" has no "OFFICE" special case: every non-empty type goes to openFileByType
			// first, with openFile as the fallback.
			if(!AppUtils.isEmpty(fileMIME)){
				try{
					AccessInstance.getInstance(mContext).openFileByType(fileMIME,filePath);
				}catch(Exception e){
					AccessInstance.getInstance(mContext).openFile(filePath);
				}
			}else{
				AccessInstance.getInstance(mContext).openFile(filePath);
			}
			// The thumbnail is returned after the open request has been issued, so the page
			// receives imgData even while the viewer is showing.
			JSONObject json = new JSONObject();
			try {
				String imgpic = BitmapUtils.createThumbnailBase64(filePath, mWidth, mQuality);
				json.put("imgData", imgpic);
				callBackHtml(sCallbackFun, json.toString());
			} catch (JSONException e) {
			}
		}
    }
	
    /* GET请求*/  
    private void loadData(String userId){  
    	// Fetches one staff record by userId with a GET request; an empty id from checkBook is
    	// simply appended to the path. UserInfoCallback handles the response.
    	String url = "https://drp.vendor.example/xweb/v1/staffs/get-staff/" + userId;
    	OkHttpManager.request(mContext, OkHttpManager.REQUEST_TYPE.get).setUrl(url).execute(new UserInfoCallback(KndFunc.this));  
    }
    /**
	 * 跳转编辑邮件界面*/
	final void sendEmail(String recemail,String emailtitle,String emailcontent,File attachFile){
		// Uses ACTION_SEND with a generic binary type so that apps which accept attachments show
		// up in the chooser.
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("application/octet-stream");
		intent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{ recemail }); //邮件接收人地址
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailtitle);  //邮件的标题
		intent.putExtra(android.content.Intent.EXTRA_TEXT, emailcontent);	//邮件的内容
		if(attachFile != null)
			intent.putExtra(android.content.Intent.EXTRA_STREAM,Uri.fromFile(attachFile));	//作为邮件附件
		mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.str_choose_email_app)));
	}

    /**
     * 分享到微信朋友圈
     * 
     * @param jsonStr
     */
    private void share_CircleFriend(String jsonStr) {

    	try {
    		Log.e("HTML5", "KndFunc.share_CircleFriend("+jsonStr+")");
    		Log.e("lx", "=========分享到朋友圈=========="+jsonStr);
			// Reads the link fields with optString, so a missing field becomes an empty string
			// rather than an error; any failure, including a bad JSON string, is only logged.
			JSONObject jsonObj = new JSONObject(jsonStr);
			String successCallBack = jsonObj.optString("sCallback");
			String content = jsonObj.optString("linkDescription");
			String title = jsonObj.optString("linkTitle");
			String url = jsonObj.optString("linkURL");

			// The Moments platform shares a web page whose thumbnail is the app launcher icon,
			// decoded with default options.
			Platform wechatMoments = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
			WechatMoments.ShareParams wecShareParams = new WechatMoments.ShareParams();
			wecShareParams.setShareType(Platform.SHARE_WEBPAGE);
			wecShareParams.setTitle(title);
			wecShareParams.setText(content);
			BitmapFactory.Options options = new BitmapFactory.Options();
			wecShareParams.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher, options));
			wecShareParams.setUrl(url);

			// ShareCallbackListener receives the page's success callback name and reports the
			// share result to the page.
			wechatMoments.setPlatformActionListener(new ShareCallbackListener(this,successCallBack));
			// 执行图文分享
			wechatMoments.share(wecShareParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 分享到微信好友
     *
     * @param jsonStr
     */
    private void share_WxFriend(String jsonStr) {

        try {
            // Same flow as share_CircleFriend but aimed at a WeChat chat; the variable name
            // wechatMoments here holds the Wechat platform.
            JSONObject jsonObj = new JSONObject(jsonStr);
            String successCallBack = jsonObj.optString("sCallback");
            String content = jsonObj.optString("linkDescription");
            String title = jsonObj.optString("linkTitle");
            String url = jsonObj.optString("linkURL");

            Platform wechatMoments = ShareSDK.getPlatform(mContext, Wechat.NAME);
            Wechat.ShareParams wecShareParams = new Wechat.ShareParams();
            wecShareParams.setShareType(Platform.SHARE_WEBPAGE);
            wecShareParams.setTitle(title);
            wecShareParams.setText(content);
            wecShareParams.setUrl(url);
            BitmapFactory.Options options = new BitmapFactory.Options();
            wecShareParams.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher, options));

            // This path uses ShareToastListener, unlike the Moments path, which uses
            // ShareCallbackListener.
            wechatMoments.setPlatformActionListener(new ShareToastListener(this, successCallBack));
            // 执行图文分享
            wechatMoments.share(wecShareParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 导入通讯录
     */
    
    public void AddContacts(String id,String name,String mobile,String phone,String duty,String customer) {
    	
		// Writes through the raw contacts provider URIs: first an empty raw contact row, whose new
		// id links the data rows added below.
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
		ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		// ContentUris.parseId reads the trailing numeric segment of the Uri returned by insert; if
		// insert returns null this call throws.
		long contactId = ContentUris.parseId(resolver.insert(uri, values));
		Uri uri2 = Uri.parse("content://com.android.contacts/data");
		//添加姓名
		values.put("raw_contact_id", contactId);
		// The name row uses the structured-name MIME type, with the display name in data1.
		values.put("mimetype", "vnd.android.cursor.item/name");
		values.put("data1", name);
		resolver.insert(uri2, values);
		
		// The same ContentValues object is reused, so it is cleared to keep name fields out of the
		// phone row.
		values.clear();
		//添加手机号,有可能没有手机号
		values.put("raw_contact_id", contactId);
		values.put("mimetype", "vnd.android.cursor.item/phone_v2");
		// Only one phone row is written: mobile when it is non-empty, otherwise phone, which may
		// itself be empty.
		if(!TextUtils.isEmpty(mobile)){
			values.put("data1", mobile);
		}else{
			values.put("data1", phone);
		}
		resolver.insert(uri2, values);
		
	}
    public void Update(String id){
    	// Sets data1 to the given id on phone-type data rows whose raw_contact_id equals 1; it
    	// touches no other contact.
    	Uri uri = Uri.parse("content://com.android.contacts/data");
		ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("data1", id);
		String[] arg = {"vnd.android.cursor.item/phone_v2",String.valueOf(1)};
		resolver.update(uri, values, "mimetype=? and raw_contact_id=?", arg);
    }
    /**
     * 支付宝支付
     *
     * @param payInfo
     */
	@JavascriptInterface
    public void aliPay(String payInfo) {

        try {
            Log.e("HTML5", "KndFunc.aliPay("+payInfo+")");

            // The payment work runs in PayRunnable on a new thread, so this bridge call returns at
            // once; the result handling lives in PayRunnable.
            Runnable payRunnable = new PayRunnable(this, payInfo);
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 扫一扫识别二维码和条形码
     * @param jsonStr{"type":"1",
        "result":"",
        "sCallback":"",
        "fCallback":""}
     */
	@JavascriptInterface
    public void barcodeScan(String jsonStr) {

        try {
            Log.e("HTML5", "KndFunc.barcodeScan("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            // type defaults to 1 when absent or not numeric; 1 selects continuous scanning seeded
            // with result, and any other value selects a single scan.
            int type = jsonObj.optInt("type", 1);
            String result = jsonObj.optString("result");
            String successCallback = jsonObj.optString("sCallback");
            String errorCallback = jsonObj.optString("fCallback");

            // Only the success callback goes to the scan callbacks; errorCallback is read but not
            // used by this method.
            if (1 != type) {
                AccessInstance.getInstance(mContext).goScan(new ScanCallback(this, successCallback), false);
            } else {
                AccessInstance.getInstance(mContext).goScanContinue(new ScanContinueCallback(this, successCallback), result, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.str_params_error);
        }
    }

    /**
     * 名片识别
     * @param jsonStr{
     *		"bcardType":"name",
     *		"sCallback":"",
     *		"fCallback":""
     *    }
     */
	@JavascriptInterface
    public void bcardScan(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.bcardScan("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            String bcardType = jsonObj.optString("bcardType");
            String successCallback = jsonObj.optString("sCallback");
            String errorCallback = jsonObj.optString("fCallback");
            String uploadUrl = jsonObj.optString("uploadUrl"); 
            // "capture" maps to mode 1 and every other bcardType, including a missing one, maps to
            // mode 2 for goVCardDiscern.
            int type = 2;
            if ("capture".equals(bcardType)) {
                type = 1;
            }
            // Result and failure both come back through KndResultListener with the two page
            // callback names.
            AccessInstance.getInstance(mContext).goVCardDiscern(uploadUrl,mContext, type,new KndResultListener(this, successCallback, errorCallback));
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.str_params_error);
        }
    }

    /**
     * 图片浏览
     * @param jsonStr{
     * 		"curIndex":"1",//当前图片索引位置
     * 		"imgs":["",""...]
     * }
     */
	@JavascriptInterface
    @SuppressLint("UseSparseArrays")
    public void browseImages(String jsonStr) {

        Log.e("HTML5", "KndFunc.browseImages("+jsonStr+")");
        //图片路径组
        List<String> arr = new ArrayList<String>();
        //加密图片路径和索引关键的map集合
        Map<String, CallbackParams> maps = new HashMap<String, CallbackParams>();
        // arr keeps one entry per image in page order; maps holds only the images whose url
        // carries "&sha=", keyed by their index as a string so that a resolved local path can
        // replace the right slot.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            int curIndex = jsonObj.optInt("curIndex");
            JSONArray jsonArr = jsonObj.optJSONArray("imgs");
            if (null != jsonArr) {
                int count = jsonArr.length();
                for (int i = 0; i < count; i++) {
                    JSONObject jsonImg = jsonArr.optJSONObject(i);
                    String name = jsonImg.optString("name");
                    String size = jsonImg.optString("size");
                    String url = jsonImg.optString("url");
                    // indexOf must be greater than zero, so a url that starts with "&sha=" is
                    // treated as a plain url and not looked up.
                    if (null != url && url.indexOf("&sha=") > 0) {
                        maps.put(i + "", new CallbackParams(this, name, size, url));
                    }
                    arr.add(url);
                }
            }
            // When no image needs a lookup, the viewer opens immediately with the page's urls.
            if (maps.size() > 0) {
                //通过加密图片路径sha在本地文件库中查询，如果查不到就去网上下载
                try {
                    // Iterates over a copy of the keys because entries are removed from maps
                    // inside the loop; removing while iterating the live key set would throw
                    // ConcurrentModificationException.
                    Set<String> set = new HashSet<String>(maps.keySet());
                    for (String key : set) {
                        CallbackParams info = maps.get(key);
                        String sha = info.callbackId;
                        // Takes everything after "&sha=" as the lookup key; for example
                        // ".../img?id=7&sha=ab12" gives "ab12".
                        String link = sha.substring(sha.indexOf("&sha=") + 5, sha.length());
                        String filepath = mIMFileDao.getFilePathBySha(link);
                        // A database hit counts only if the file still exists; a stale path is
                        // downloaded again.
                        if (!AppUtils.isEmpty(filepath) && (new File(filepath)).exists()) {
                            // Replaces the remote url in arr with the local path at the image's
                            // original index, for example key "2" fills arr[2].
                            arr.set(Integer.parseInt(key), filepath);
                            maps.remove(key);

                            // Opens the viewer from here only when the last pending image was
                            // resolved locally. While downloads are still pending, the viewer is
                            // not opened by this loop.
                            if (maps.size() == 0) {
                                AccessInstance.getInstance(mContext).openImageByCurIndex(arr, curIndex);
                            }
                        } else {
                            // Builds the download record expected by addDownloadItem: status "1",
                            // name, a "size" field filled from info.url, and the sha.
                            JSONObject json = new JSONObject();
                            json.put("status", "1");
                            json.put("name", info.name);
                            json.put("size", info.url);
                            json.put("sha", link);
                            int fileId = IMFileManager.getInstance(mContext).addDownloadItem(json.toString(), FilePathUtils.getInstance().getDefaultFilePath());
                            // KndImageListCallback receives the shared arr, key, maps and
                            // curIndex, so it can fill that slot when the download finishes.
                            IMFileManager.getInstance(mContext).download(fileId, sha, new KndImageListCallback(this, arr, key, maps, curIndex));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AccessInstance.getInstance(mContext).openImageByCurIndex(arr, curIndex);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.str_params_error);
        }
    }

    /**
     * 客户通讯录查询
     */
	@JavascriptInterface
    public void checkBook(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.checkBook("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            // An absent userId becomes an empty string, and the request is still sent.
            String id = jsonObj.has("userId") ? jsonObj.getString("userId") : "";
            loadData(id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络状态返回
     * @param jsonStr{
     *		"type":"netstate",
     *		"sCallback",""
     *		}
     */
	@JavascriptInterface
    public void checkNetwork(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.checkNetwork("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            String sCallback = jsonObj.optString("sCallback");
            //网络类型：nettype、netstate，其他返回状态和类型
            String type = jsonObj.optString("type");

            ConnectivityManager connection = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, which leaves available
            // false.
            NetworkInfo netInfo = connection.getActiveNetworkInfo();
            boolean available = false;
            if (null != netInfo) {
                available = netInfo.isAvailable();
            }
            // Reply formats: "netstate" gives "true" or "false"; "nettype" gives the type name,
            // for example "WIFI"; anything else gives both, for example "true/WIFI".
            if ("netstate".equals(type)) {
                callBackHtml(sCallback, available + "");
            } else {
                if (null != netInfo) {
                    String netType = netInfo.getTypeName();
                    if ("nettype".equals(type)) {
                        callBackHtml(sCallback, netType);
                    } else {
                        callBackHtml(sCallback, available + "" + "/" + netType);
                    }
                } else {
                    // With no active network, every type other than "netstate", including
                    // "nettype", receives "false/".
                    callBackHtml(sCallback, available + "" + "/");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.str_params_error);
        }
    }

	 /**
     * 页面关闭事件, 取消上传或下载
     */
    public void close() {
        // Cancels every transfer held by the shared IMFileManager, not only those started by this
        // bridge.
        IMFileManager.getInstance(mContext).cancelAll();
    }

    /**
     * 位置矫正
     * @param jsonStr
     */
	@JavascriptInterface
    public void correctLocation(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.correctLocation("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Missing fields become empty strings, and showMap defaults to true; a showMap value
            // that is not boolean throws JSONException, which is only logged.
            String longitude = jsonObj.has("longitude") ? jsonObj.getString("longitude") : "";
            String latitude = jsonObj.has("latitude") ? jsonObj.getString("latitude") : "";
            String address = jsonObj.has("address") ? jsonObj.getString("address") : "";
            String title = jsonObj.has("title") ? jsonObj.getString("title") : "";
            Boolean showMap = jsonObj.has("showMap") ? jsonObj.getBoolean("showMap") : true;
            String sCallback = jsonObj.has("sCallback") ? jsonObj.getString("sCallback") : "";

            // With showMap true the map is shown for viewing; otherwise the correction screen is
            // started for a result, with the page callback name passed along in the intent.
            if (showMap) {
                Intent i = new Intent();
                i.putExtra("latitude", latitude);
                i.putExtra("longitude", longitude);
                i.putExtra("showMap", showMap);
                i.putExtra("address", address);
                i.putExtra("title", title);
                i.setClass(mContext, Open_Map_Activity.class);
                mContext.startActivity(i);
            } else {
                Intent i2 = new Intent();
                i2.putExtra("latitude", latitude);
                i2.putExtra("longitude", longitude);
                i2.putExtra("showMap", showMap);
                i2.putExtra("address", address);
                i2.putExtra("title", title);
                i2.putExtra("sCallback", sCallback);
                // The request code 1001 and sCallback let the hosting activity's onActivityResult
                // route the corrected location back to the page; this requires mContext to be an
                // Activity.
                i2.setClass(mContext, Map_change_error_Activity.class);
                ((Activity) mContext).startActivityForResult(i2, 1001);
            }
     }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 数字角标更新
     * @param jsonStr{
     * 		"type":"0",
     * 		"shortCode":"9650",
     * 		"news":"10"
     * }
     *
     */
	@JavascriptInterface
    public void countNews(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.countNews("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            String type = jsonObj.optString("type");
            String shortCode = jsonObj.optString("shortCode");
            String news = jsonObj.optString("news");
            // Stores the badge count under shortCode in the in-memory cache; the broadcast that
            // follows tells listeners to read it again. The type field is read but not used.
            MemoryCache.getInstance().put(shortCode, news);
            mContext.sendBroadcast(new Intent(PubConstant.REFRESH_QIPAO));
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.str_params_error);
        }
    }

    @JavascriptInterface
    public void downloadImg(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.downloadImg("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            String sCallback = jsonObj.optString("sCallback");
            String imgPath = jsonObj.optString("imgPath");
            
            // Hands the image path and callback to ImageViewActivity, whose result arrives at the
            // host activity under request code 7788.
            Intent intent = new Intent(mContext, ImageViewActivity.class);
            
            intent.putExtra("path", imgPath);
            intent.putExtra("sCallback", sCallback);
            ((Activity) mContext).startActivityForResult(intent, 7788);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调取联系人
     *
     */
	@JavascriptInterface
    public void getContacts(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.getContacts("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Both filters default to empty strings, and String.contains("") is always true, so an
            // empty name and an empty phone return every phone entry.
            String name = jsonObj.has("name") ? jsonObj.getString("name") : "";
            String phone = jsonObj.has("phone") ? jsonObj.getString("phone") : "";
            String sCallback = jsonObj.has("sCallback") ? jsonObj.getString("sCallback") : "";
            ContentResolver resolver = mContext.getContentResolver();
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER};
            // Queries every phone row on the device, with display name and number only; filtering
            // happens in memory below.
            Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
            JSONArray arr = new JSONArray();
            while (cursor.moveToNext()) {
                // Spaces are removed from stored names and numbers before matching, so "138 0000"
                // matches a phone filter of "1380000".
                String tname =cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)).replace(" ", "");
                String tphone =cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "");

                // Both conditions must hold: a row is kept only if its name contains the name
                // filter and its number contains the phone filter.
                if (tname.contains(name) && tphone.contains(phone)) {
                    JSONObject json = new JSONObject();
                    json.put("name", tname);
                    json.put("phone", tphone);
                    arr.put(json);
                }
            }
            cursor.close();
            // The array is posted on mHandler, so the page callback runs on the handler thread; a
            // null cursor or a missing permission throws, is caught below, and no callback is
            // sent.
            mHandler.post(new KndJsonArrayRunnable(this, sCallback, arr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前经纬度
     * @param jsonStr
     *
     */
	@JavascriptInterface
    public void getCurrentCoordinate(String jsonStr) {
        Log.e("HTML5", "KndFunc.getCurrentCoordinate("+jsonStr+")");
        // Thin alias: the same JSON, with sCallback and fCallback, is handled by
        // getQDLocationInfo.
        getQDLocationInfo(jsonStr);
    }
    @JavascriptInterface
    public void getKeyBoardHeight(String jsonStr) {
    	 try {
             Log.e("HTML5", "KndFunc.getKeyBoardHeight("+jsonStr+")");
             JSONObject jsonObj = new JSONObject(jsonStr);
             String sCallback = jsonObj.optString("sCallback");
             JSONObject json = new JSONObject();
             AppContext.getInstance();
			// Returns the keyboard height stored in AppContext.jianpan_height, in whatever units
			// that field holds, as {"height": ...}.
			json.put("height", AppContext.jianpan_height);
             callBackHtml(sCallback, json.toString());
         } catch (JSONException e) {
             e.printStackTrace();
         }
    }
    /**
     *获取登录信息
     */
	@JavascriptInterface
    public void getLoginInfo(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.getLoginInfo("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            // When the page names no callback, the reply goes to KND.NativeCb.setLoginInfo.
            String sCallback = jsonObj.optString("sCallback", "KND.NativeCb.setLoginInfo");
            String cacheStr = (String) MemoryCache.getInstance().get("user_info");
            String cacheStrCrm = (String) MemoryCache.getInstance().get("user_info_crm");
            // Missing or empty cache entries become "{}", so parsing below always starts from an
            // object; a cached string that is not valid JSON throws JSONException and triggers the
            // parameter-error toast.
            if (TextUtils.isEmpty(cacheStr)) {
            cacheStr = "{}";
			}
            if (TextUtils.isEmpty(cacheStrCrm)) {
                cacheStrCrm = "{}";
				}
            JSONObject json = new JSONObject(cacheStr);
            JSONObject json_crm = new JSONObject(cacheStrCrm);
            // The CRM profile is nested under "data", and app-level fields are added at the top
            // level beside the cached user info.
            json.put("data", json_crm);
            json.put("host", AppContext.getInstance().getAppHost());
            json.put("staffId", AppContext.getInstance().getUserCRM_id());
            json.put("superName", AppContext.getInstance().getUserCRM_superName());
            json.put("superHeadPhotoUrl", AppContext.getInstance().getUserCRM_superHeadPhotoUrlt());
            json.put("superId", AppContext.getInstance().getUserCRM_superId());
            json.put("headPhotoUrl", AppContext.getInstance().getUserCRM_headPhotoUrl());
            
            // A stored registration record is included as "User_Info" only when one exists.
            String user_info = PreferenceUtils.getInstance().getString("register_user_info", "");
            if(!user_info.equals("")){
                json.put("User_Info", new JSONObject(user_info));
            }
           
            Log.e("HTML5", "KndFunc.getLoginInfo.sCallback("+json.toString()+")");
            callBackHtml(sCallback, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.str_params_error);
        }
    }

    /**
     * 地图定位，返回经纬度
     * @param jsonStr
     *
     */
	@JavascriptInterface
    public void getQDLocationInfo(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.getQDLocationInfo("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            String sCallback = jsonObj.optString("sCallback");
            String fCallback = jsonObj.optString("fCallback");
            //当网络不可用的时候
            if (!AppUtils.isNetworkAvailable(mContext)) {
                // Offline requests fail at once through fCallback with
                // {"status":"error","msg":...}, and no location request is made.
                JSONObject data = new JSONObject();
                try {
                    data.put("status", "error");
                    data.put("msg", mContext.getResources().getString(R.string.lbl_location_fail));
                } catch (JSONException e) {
                }
                callBackHtml(fCallback, data.toString());
            } else {
            	
                // LocationCallback holds both callback names and reports either the coordinates or
                // the failure.
                GaodeMapInstance.getInstance().getLocationInfo(mContext, new LocationCallback(this, sCallback, fCallback));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.str_params_error);
        }
    }

    public String getShowKeyboard_callback() {
		return ShowKeyboard_callback;
	}
	/**
     * web页面返回事件
     */
	@JavascriptInterface
    public void goBack() {
        Log.e("HTML5", "KndFunc.goBack()");
		// Hides the soft keyboard before finishing so it does not stay on screen over the screen
		// below; mContext must be an Activity.
		if (mContext != null) {
			KeyboardUtil.hideKeyboard(mContext);
			((Activity) mContext).finish();
		}
    }

    /**
     * 文件下载
     * @param jsonStr 
     * {"type":"",//文件类型
     * 		"endBack":"2",//“2”表示打开,“3”表示打开并返回生成的图片,”1“表示返回生成的图片
     * 		"sCallback":"",
     * 		"fCallback":"",
     * 		"file":{"url":"","sha":""}
     * }
     */
	@JavascriptInterface
    public void goDownload(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.goDownload("+jsonStr+")");
            // endBack selects the fileDispose mode and type is the MIME hint for opening; see
            // fileDispose for the values.
            JSONObject jsonObj = new JSONObject(jsonStr);
            String fileMIME = jsonObj.optString("type");
            String fileDispose = jsonObj.optString("endBack");
            String sCallback = jsonObj.optString("sCallback");
            String fCallback = jsonObj.optString("fCallback");
            
           // A missing "file" object makes jsonArr null, and the next line throws; the generic
           // catch below only logs it.
           JSONObject jsonArr = jsonObj.optJSONObject("file");
            String Url = jsonArr.optString("url");
            
            String sha = jsonArr.optString("sha");
          	// jsonc is created once per bridge and reused on later downloads.
          	if(jsonc==null){
          		jsonc = new JSONObject();
          		
          		try {
					jsonc.put("status",true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
              }
            // A url without "&sha=" is cached under the url itself; a url with the marker is
            // cached under the separate "sha" field.
            if(Url!=null&&Url.indexOf("&sha=")==-1){
            	
            	String filepath = mIMFileDao.getFilePathBySha(Url);
            	
            	// A cached file is used only if the path still exists on disk; otherwise the file
            	// is fetched again.
            	if(!AppUtils.isEmpty(filepath) && (new File(filepath)).exists()){
            		//文件附件数据处理
            		fileDispose(fileMIME,sCallback,fileDispose,filepath);
            		// In this branch the page receives {"status":true} after fileDispose, so with
            		// endBack "1" or "3" sCallback is called twice: once with imgData and once
            		// with the status.
            		callBackHtml(sCallback, jsonc.toString());
            	}else{
            		// Plain urls download through OkHttpManager; FileTransferCallback receives the
            		// url so it can record the file under that key and then run the same disposal.
            		OkHttpManager.download(mContext).setUrl(Url).execute(new FileTransferCallback(this, fileMIME, sCallback, fileDispose,jsonArr,Url,fCallback));
            	}
            }else{
            	String filepath = mIMFileDao.getFilePathBySha(sha);
            	if(!AppUtils.isEmpty(filepath) && (new File(filepath)).exists()){
            		//文件附件数据处理
            		fileDispose(fileMIME,sCallback,fileDispose,filepath);
            	}else{
            		// Sha urls go through IMFileManager: the file object is registered as a
            		// download item in the default folder, and FileSaveCallback completes the
            		// disposal once the file is saved.
            		int fileId = IMFileManager.getInstance(mContext).addDownloadItem(jsonArr.toString(), FilePathUtils.getInstance().getDefaultFilePath());
            		IMFileManager.getInstance(mContext).download(fileId, Url, new FileSaveCallback(KndFunc.this, fileMIME,sCallback,fileDispose,jsonArr,sha,fCallback));
            	}
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.str_params_error);
        }catch(Exception e1){
        	Log.e("tag", e1.toString());
            e1.printStackTrace();
        }
    }

    /**
     * app页面关闭事件，返回到app原界面
     */
	@JavascriptInterface
    public void goNative() {
        Log.e("HTML5", "KndFunc.goNative()");
		if (mContext != null) {
			KeyboardUtil.hideKeyboard(mContext);
			((Activity) mContext).finish();
		}
    }
	
	    /**
     * app页面关闭事件，返回到app原界面
     * @param jsonStr
     * {
			“callFun”:”webViewCallBack”
			”param”:”{}”
		}
     */
	@JavascriptInterface
    public void goNative(String jsonStr) {
        Log.e("HTML5", "KndFunc.goNative("+jsonStr+")");
		// The EventBus event "1" is posted first, so subscribers hear about it even when the JSON
		// below fails to parse.
		EventBus.getDefault().post("1");
        // With a JSON argument, callFun and param are returned to the caller under result code 200
        // before finishing; a parse failure leaves the screen open. A null or empty argument just
        // closes it.
        if(jsonStr!=null&&!jsonStr.equals("")){
        	  try {
        		  JSONObject jsonObj = new JSONObject(jsonStr);
          		String callFun= jsonObj.optString("callFun");
          		String param = jsonObj.optString("param");
          		if(mContext!=null) 
              	{
          			KeyboardUtil.hideKeyboard(mContext); 
          			Intent intent = new Intent();
                	intent.putExtra("callFun", callFun);
                	intent.putExtra("param", param);
                    ((Activity) mContext).setResult(200,intent);
                    ((Activity) mContext).finish();
              	}
              } catch (JSONException e) {
                  e.printStackTrace();
              }
        }else{
        	if(mContext!=null) 
        	{
        		KeyboardUtil.hideKeyboard(mContext); 
        		((Activity) mContext).finish();
        	}
        }
      
    }

    /**
     *  程序退出
     *
     */
	@JavascriptInterface
	public void goQuitDialog() {
		Log.e("HTML5", "knfFunc.goQuitDialog()");
		if (mContext != null) {

			// The dialog itself decides whether the app quits; this call only shows it when a
			// context exists.
			AppUtils.showQuitDialog(mContext);

		}
	}

    /**
     * 文件上传
     * @param jsonStr{
     * 		"url":"上传的路径",
     * 		"filePath":"文件路径",
     * 		"sCallback":"",
     * 		"fCallback":""
     * }
     */
	@JavascriptInterface
    public void goUpload(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.goUpload("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            String url = jsonObj.optString("url");
            String filePath = jsonObj.optString("filePath");
            
            // A missing file stops the upload with a toast, and no page callback is called.
            if(!new File(filePath).exists()){
            	ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.str_file_delete));
            	return;
            }
            // 应用私有目录里的文件（缓存除外）不上传
            String canonical = new File(filePath).getCanonicalPath();
            // Canonical paths resolve ".." and symbolic links before the comparison, and the
            // trailing separator stops a sibling folder whose name only starts with the data
            // folder name from matching. Files in the cache folder stay allowed because compressed
            // copies are written there.
            if (canonical.startsWith(new File(mContext.getApplicationInfo().dataDir).getCanonicalPath() + File.separator)
                    && !canonical.startsWith(mContext.getCacheDir().getCanonicalPath() + File.separator)) {
            	ToastUtils.showToast(mContext, R.string.str_params_error);
            	return;
            }
            String datas = jsonObj.optString("datas");
            String sCallback = jsonObj.optString("sCallback");
            String fCallback = jsonObj.optString("fCallback");

            // The original file's byte length, together with its path, keys the stored upload
            // response.
            String size = new File(filePath).length() + "";
            // A previous upload of the same path and size returns its stored response at once,
            // with no network request.
            String cachedDatas = mIMFileDao.getJsonByPathAndSize(filePath, size);
           String uploadPath = filePath;
           //对上传图片进行处理
           String file_geshi =  filePath.substring(filePath.lastIndexOf(".") + 1);
           // The extension match is case sensitive: "photo.jpg" is compressed but "photo.JPG" or
           // "photo.jpeg" is sent as it is.
           if("png".equals(file_geshi) || "jpg".equals(file_geshi)){
        	   // Integer division truncates to whole megabytes, so the comparison with 0.5 is true
        	   // only from 1 MiB: 3,500,000 bytes gives 3 and is compressed, while 700,000 bytes
        	   // gives 0 and is not.
        	   int m_size = Integer.parseInt(size)/ (1024 * 1024); 
        	   if(m_size>0.5){
        		   try {
        			   //对图片进行压缩
						File scaled = new File(mContext.getCacheDir(), new File(filePath).getName());
						// The scaled copy goes into the cache folder under the original file name;
						// if scaling or saving fails, uploadPath keeps the original file.
						BitmapUtils.saveBitmapToFile(BitmapUtils.decodeScaledBitmap(filePath), scaled);
						uploadPath = scaled.getPath();
					} catch (Exception e) {
						e.printStackTrace();
					}
        	   }
           }
            
            if (AppUtils.isEmpty(cachedDatas)) {
                // Only the file to send may be the compressed copy; UploadCallback receives the
                // original path and size, so the stored response is keyed as the lookup above
                // expects.
                OkHttpManager.upload(mContext, OkHttpManager.UPLOAD_TYPE.form).setUrl(url).addFile("file", new File(uploadPath)).execute(new UploadCallback(this, sCallback, filePath, size, fCallback));
            } else {
                callBackHtml(sCallback, cachedDatas);
            }
       
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.str_params_error);
        }
    }

    /**
     * app打开web页面
     * @param jsonStr{
     * 		"function":",
     * 		"sCallback":"",
     * 		"urlPort":""
     * 		"isPayAbchina":"true"
     * }
     */
	@JavascriptInterface
    public void goView(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.goView("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            String function = jsonObj.optString("function", "home");
            String sCallback = jsonObj.optString("sCallback");
            String param = jsonObj.optString("param");
            // isTrue decides whether the new screen is started for a result under request code
            // 1001 or started plainly.
            boolean canHome = jsonObj.optBoolean("isTrue", false);
            boolean isPayAbchina = jsonObj.optBoolean("isPayAbchina", false);
            Intent intent = new Intent(mContext, WebViewActivity.class);
            // Without urlPort no htmlPath extra is set, and WebViewActivity falls back to its own
            // default page.
            if (jsonObj.has("urlPort")) {
            	// showBack "1" sends urlPort as it is to the X5-based WebViewOtherActivity;
            	// otherwise urlPort is resolved as a file path inside the unzipped package folder.
            	if(jsonObj.has("showBack")&&jsonObj.optString("showBack", "").equals("1")){
            		String puth = jsonObj.optString("urlPort", "");
            		  intent = new Intent(mContext, WebViewOtherActivity.class);

                      String showBack = jsonObj.optString("showBack", "");
                      Log.e("lx", showBack+"-----goView-----urlPort-----showBack---"+puth);
                      intent.putExtra("htmlPath", puth);
                      intent.putExtra("showBack", showBack);

            	}else{
            		  String baseUrl =FilePathUtils.getInstance().getDefaultUnzipFile()+ "/package";
                      String puth = "file://" + baseUrl + "/" + jsonObj.optString("urlPort");
                      Log.e("lx", "-----goView-----urlPort--------"+puth);
                      intent.putExtra("htmlPath", puth);
            	}
            }
            // optString returns "" rather than null for missing keys, so the callback extra is
            // built as name(param), for example "init" with param {"a":1} gives "init({\"a\":1})".
            if (jsonObj.has("sCallback")) {
                if (null != sCallback) {
                    intent.putExtra("sCallback", sCallback + "(" + param + ")");
                } else {
                    intent.putExtra("sCallback", "setLoginInfos");
                }
            }

            if(canHome) {
                ((Activity) mContext).startActivityForResult(intent, 1001);
            } else {
                ((Activity) mContext).startActivity(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.str_params_error);
        }
    }

    /**
     * 客户体验
     *
     */
	@JavascriptInterface
    public void goView_experience(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.goView_experience("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            String url = jsonObj.optString("url");
            String sCallback = jsonObj.optString("sCallback");
            String param = jsonObj.optString("param");
            // url is relative to the unzipped package root, without the "/package" segment that
            // goView adds.
            String htmlPath = FilePathUtils.getInstance().getDefaultUnzipFile() + "/" + url;

            // A missing local page shows a toast and returns, so no empty screen is opened.
            if(!(new File(htmlPath)).exists()){
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.str_file_not_exist));
                return;
            }

            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("htmlPath", "file://" + htmlPath);

            // As in goView, optString never yields null here; a missing sCallback and param give
            // the extra "()".
            if (null != sCallback) {
                intent.putExtra("sCallback", sCallback + "(" + param + ")");
            } else {
                intent.putExtra("sCallback", "setLoginInfos");
            }

            ((Activity) mContext).startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.str_params_error);
        }
    }

    /**
     * 导入通讯录
     *
     * @param jsonStr
     */
	
    @JavascriptInterface
    public void insertContact(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.insertContact("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            String id = jsonObj.has("id") ? jsonObj.getString("id") : "";
            String name = jsonObj.has("name") ? jsonObj.getString("name") : "";
            String mobile = jsonObj.has("mobile") ? jsonObj.getString("mobile") : "";
            String phone = jsonObj.has("phone") ? jsonObj.getString("phone") : "";
            String duty = jsonObj.has("duty") ? jsonObj.getString("duty") : "";
            String customer = jsonObj.has("customer") ? jsonObj.getString("customer") : "";
            String sCallback = jsonObj.has("sCallback") ? jsonObj.getString("sCallback") : "";
            // Contact writes throw when the contacts permission is missing; the catch below then
            // logs and the page callback is skipped.
            AddContacts(id, name, mobile, phone, duty, customer);
            
            // KndResourceJsRunnable is posted only after both contact rows are inserted, so the
            // page is told only when the writes succeeded.
            mHandler.post(new KndResourceJsRunnable(KndFunc.this, sCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启用邮箱
     * @param jsonStr{
     * 		"recemail":"",
     * 		"emailtitle":"",
     * 		"emailcontent":"",
     * 		"attachmentBase64":"",//文本字符串
     * 		"attachmentName":""//名字 "aaaa.txt"
     * }
     */
	@JavascriptInterface
    public void openEmail(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.openEmail("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            String recemail = jsonObj.optString("recemail");
            String emailtitle = jsonObj.optString("emailtitle");
            String emailcontent = jsonObj.optString("emailcontent");
            String attachmentName = jsonObj.optString("attachmentName");
            String attachmentBase64 = jsonObj.optString("attachmentBase64");
            // Both attachment fields are needed; EmailAttachTask handles the base64 attachment off
            // the calling thread before the email screen opens. With either field missing, the
            // email is sent without an attachment.
            if (!AppUtils.isEmpty(attachmentName) && !AppUtils.isEmpty(attachmentBase64)) {
                new EmailAttachTask(this, attachmentName, attachmentBase64, recemail, emailtitle, emailcontent).execute();
            } else {
                sendEmail(recemail, emailtitle, emailcontent, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.str_params_error);
        }
    }

    /**
     * 弹出软件盘
     * @param jsonStr{"sCallback":"EKND.HtmlCb.callBack"}//sCallback(comment)
     */

	EditText input_et;
	/**
	 * Kept in fields so the popup and its input box from the last openInPutText call stay
	 * reachable after the method returns.
	 */
	SignPopupWindow popupWindow;
	
	@JavascriptInterface
    public void openInPutText(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.openInPutText("+jsonStr+")");
            Log.e("lx", "=======openInPutText========"+jsonStr);

            JSONObject jsonObj = new JSONObject(jsonStr);
            final String sCallback = jsonObj.optString("sCallback");

        	
        	// A new popup is built on every call; the previous one, if still shown, is not
        	// dismissed here.
        	popupWindow = new SignPopupWindow((Activity)mContext);
        	
        	input_et = popupWindow.getInputEditText();
        	
        	// The cast to WebViewActivity throws when the host is another activity; the exception
        	// is caught, and the popup never reaches showAtLocation.
        	if (input_et != null){
				((WebViewActivity) mContext).showInput(input_et);
        		input_et.setOnEditorActionListener(new CommentEditorListener(KndFunc.this, sCallback));
        	}

        	// Anchored on mWebView at the bottom centre; this needs the full constructor, because
        	// a null anchor throws.
        	popupWindow.showAtLocation(mWebView,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * The latest full-screen popup from openInPutText2; PopupTouchListener gets the bridge so it
	 * can reach this field.
	 */
	PopupWindow mPopupWindow_rili;

	@JavascriptInterface
	public void openInPutText2(String jsonStr) {
		try {
			Log.e("HTML5", "KndFunc.openInPutText2("+jsonStr+")");
			LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView;
			contentView = mLayoutInflater.inflate(R.layout.pupopwindow_rili, null);
			ColorDrawable dw = new ColorDrawable(0xb0000000); 
			// Full-screen and focusable, so touches and key input go to the popup while it is
			// shown.
			mPopupWindow_rili = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
	        mPopupWindow_rili.setBackgroundDrawable(dw);
			mPopupWindow_rili.setFocusable(true);
			mPopupWindow_rili.setTouchable(true);
	        mPopupWindow_rili.setOutsideTouchable(true);
	        mPopupWindow_rili.setInputMethodMode(16);  

	        // Touch handling on the content, including dismissal, is left to PopupTouchListener.
	        contentView.setOnTouchListener(new PopupTouchListener(KndFunc.this));

	        mPopupWindow_rili.showAtLocation(mWebView,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 拉起拨号
     * @param jsonStr
     *
     */
	@JavascriptInterface
    public void openPhone(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.openPhone("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            String phoneNum = jsonObj.optString("phoneNum");
            // An empty number shows a toast, and no dialer is started.
            if (AppUtils.isEmpty(phoneNum)) {
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.str_phonenum_null));
            } else {
                // A comma-separated value such as "10086,10010" is split into ["10086","10010"]
                // and passed to callPhones, which lets the user choose.
                if (!phoneNum.contains(",")) {
                    AppUtils.callPhone(mContext, phoneNum);
                } else {
                    String[] phones = phoneNum.split(",");
                    AppUtils.callPhones(mContext, phones);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.str_params_error);
        }
    }

    /**
     * 拉起短信，先写收件人再写内容
     * @param jsonStr
     *
     */
	@JavascriptInterface
    public void opneMsg(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.opneMsg("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);

            String to = jsonObj.optString("to");
            String message = jsonObj.optString("message");

            // Commas become semicolons, the recipient separator the SMS URI uses: "111,222"
            // becomes "smsto:111;222". replaceAll takes a regex, hence the escaped comma.
            to = to.replaceAll("\\,", "\\;");
            Uri uri = Uri.parse("smsto:"+to);
             Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
             intent.putExtra("sms_body", message);
             mContext.startActivity(intent);
             
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.str_params_error);
        }
    }

    /**
     * 下载应用安装包
     * @param jsonStr
     */
	@JavascriptInterface
    public void otaApp(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.otaApp("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            String url = jsonObj.optString("url");
            String appName = jsonObj.optString("appname");
            String version = jsonObj.optString("version");
            // The download file name is appname and version joined by an underscore; missing
            // fields leave empty parts around the underscore.
            String fileName = appName + "_" + version;
            // A null listener is passed, so progress and completion are shown only through the
            // notification and the open-after-download option.
            OkHttpManager.download(mContext).setUrl(url).setFileName(fileName).setOpenAfterDownload().setShowNotification().execute((DownloadListener2) null);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.str_params_error);
        }
    }

    /***
     * 日程提醒
     */
	@JavascriptInterface
    public void remind(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.remind("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            String startTime = jsonObj.has("startTime") ? jsonObj.getString("startTime") : "";
            String subject = jsonObj.has("subject") ? jsonObj.getString("subject") : "";
            String isAlert = jsonObj.has("isAlert") ? jsonObj.getString("isAlert") : "";
            String alertMinutes = jsonObj.has("alertMinutes") ? jsonObj.getString("alertMinutes") : "";
            String isAllDay = jsonObj.has("isAllDay") ? jsonObj.getString("isAllDay") : "";
            String scheduleType = jsonObj.has("scheduleType") ? jsonObj.getString("scheduleType") : "";

            // An empty subject gets the default reminder title.
            if (TextUtils.isEmpty(subject)) {
                subject = "日程提醒";
            }
            // SimpleDateFormat parses in the device's default time zone, so all times below are
            // local wall-clock times.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            // For birthdays a date-only startTime is parsed as local midnight; adding eight hours
            // turns it into 08:00 on that day in the minute format, and "生日" is appended to the
            // subject.
            if (scheduleType.equals("1")) {
            	//生日
                try {
                    long mMillis_s2 = 0;
                    subject = subject + "生日";
                    mMillis_s2 = sdf2.parse(startTime).getTime();
                    mMillis_s2 += 8 * 60 * 60 * 1000;
                    startTime = sdf1.format(new Date(mMillis_s2));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Only isAlert "1" schedules anything; otherwise the call just returns after parsing.
            if (isAlert.equals("1")) {
                ArrayList<ReminderItem> items = new ArrayList<ReminderItem>();
                long mMillis_s = 0;
                try {
                    mMillis_s = sdf1.parse(startTime).getTime();
                    // The alert fires alertMinutes before the start: 09:30 with alertMinutes "15"
                    // gives 09:15, and an empty value gives 0. A non-numeric value throws
                    // NumberFormatException, which neither catch here handles.
                    mMillis_s -= (TextUtils.isEmpty(alertMinutes) ? 0 : Long.parseLong(alertMinutes)) * 60 * 1000;
                    startTime = sdf1.format(new Date(mMillis_s));
                } catch (ParseException e) {
                    // An unparseable start time leaves an empty alarm time on the item rather than
                    // stopping the call.
                    startTime = "";
                    e.printStackTrace();
                }

                ReminderItem item = new ReminderItem();
                item.setAlarmTime(startTime);
                item.setDescription(subject);
                items.add(item);
                // A list holding this one item is passed to ReminderManager.replaceAll.
                ReminderManager.replaceAll(mContext, items);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 代理请求接口
     *
     */
	@JavascriptInterface
    public void reqInterfaceProxy(String jsonStr) {
        try {

            Log.e("HTML5", "KndFunc.reqInterfaceProxy("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            String reqURL = jsonObj.optString("reqURL");
            String reqType = jsonObj.optString("reqType");
            String sCallback = jsonObj.optString("sCallback");
            String fCallback = jsonObj.optString("fCallback");
            // Default "0": setSkipDecode(false) is applied below unless the page passes exactly
            // "1".
            String nativeDecode = jsonObj.optString("nativeDecode", "0"); //是否做解码处理 0不解码 1解码
            //网络判断
            if (!AppUtils.isNetworkAvailable(mContext)) {
                // Offline requests fail at once through fCallback with
                // {"status":"error","msg":...}.
                JSONObject data = new JSONObject();
                try {
                    data.put("status", "error");
                    data.put("msg", mContext.getResources().getString(R.string.str_current_network_unavailable));
                } catch (JSONException e) {

                }
                callBackHtml(fCallback, data.toString());
            } else {
                //请求地址判断
                if (TextUtils.isEmpty(reqURL)) {
                    // An empty reqURL fails the same way; the message comes from a string resource
                    // given by its numeric id.
                    JSONObject data = new JSONObject();
                    try {
                        data.put("status", "error");
                        data.put("msg", mContext.getResources().getString(2131165534));
                    } catch (JSONException e) {

                    }
                    callBackHtml(fCallback, data.toString());
                } else {
                    // 构建请求参数
                    HashMap<String, String> params = new HashMap<String, String>();
                    //  处理header参数
                    JSONObject header = jsonObj.optJSONObject("header");
                    // Every header entry is copied as a string into params; an iteration error is
                    // logged and leaves the entries already copied.
                    if (null != header) {
                        try {
                            Iterator it = header.keys();
                            while (it.hasNext()) {
                                String key = it.next().toString();
                                String val = header.optString(key);
                                params.put(key, val);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    // The session cookie for reqURL is always added, so a "Cookie" entry sent by
                    // the page is replaced.
                    String JSESSIONID = OkHttpUtils.getInstance().xWebLoginSessionFor(reqURL);
                    params.put("Cookie",JSESSIONID);
                    Log.e("lx66", "=======Cookie======代理请求=====");
                    HashMap<String, String> headerParams = new HashMap<String, String>();
                    // 处理datas参数
                    JSONObject object = jsonObj.optJSONObject("datas");
                    // The datas object goes, entry by entry, into headerParams, which below serves
                    // as the request parameters, not as headers.
                    if (null != object) {
                        try {
                            Iterator it = object.keys();
                            while (it.hasNext()) {
                                String key = it.next().toString();
                                String val = object.optString(key);
                                headerParams.put(key, val);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    String body = jsonObj.optString("body");

                    // get, put and delete match case-insensitively; any other reqType becomes
                    // postString when body is non-empty and form post otherwise. For example
                    // "POST" with body "{}" gives postString, and "" with no body gives post.
                    OkHttpManager.REQUEST_TYPE type = "get".equalsIgnoreCase(reqType) ? OkHttpManager.REQUEST_TYPE.get : ("put".equalsIgnoreCase(reqType) ? OkHttpManager.REQUEST_TYPE.put : ("delete".equalsIgnoreCase(reqType) ? OkHttpManager.REQUEST_TYPE.delete : (!TextUtils.isEmpty(body) ? OkHttpManager.REQUEST_TYPE.postString : OkHttpManager.REQUEST_TYPE.post)));
                    RequestBuilder builder = OkHttpManager.request(mContext, type);
                    builder.setUrl(reqURL);
                    builder.setBody(body);
                    // header（含会话Cookie）作请求头，datas作参数；postString只把params当请求头
                    builder.setParams(type == OkHttpManager.REQUEST_TYPE.postString ? params : headerParams);
                    // params, with the page headers and the cookie, is always the header set; for
                    // postString it also serves as the parameters, so datas is not sent in that
                    // case.
                    builder.setHeaders(params);
                    if (nativeDecode.equals("1")) {
                        builder.setSkipDecode(true);
                    } else {
                        builder.setSkipDecode(false);
                    }
                    // No progress dialog is shown; RequestCallback sends the response or the error
                    // to the page.
                    builder.setShowDialog(false);
                    builder.execute(new RequestCallback(this, sCallback, fCallback));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.str_params_error);
        }
    }

    /**
     * 返回客户数据
     *
     */
	@JavascriptInterface
    public void setAccountData(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.setAccountData("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Missing fields become empty strings, so every extra below is present in the result
            // intent.
            String id = jsonObj.has("id") ? jsonObj.getString("id") : "";
            String name = jsonObj.has("name") ? jsonObj.getString("name") : "";
            String address = jsonObj.has("address") ? jsonObj.getString("address") : "";
            String longitude = jsonObj.has("longitude") ? jsonObj.getString("longitude") : "";
            String latitude = jsonObj.has("latitude") ? jsonObj.getString("latitude") : "";
            String sCallback = jsonObj.has("sCallback") ? jsonObj.getString("sCallback") : "";

            String ownerStaffMobile = jsonObj.has("ownerStaffMobile") ? jsonObj.getString("ownerStaffMobile") : "";
            String ownerStaffName = jsonObj.has("ownerStaffName") ? jsonObj.getString("ownerStaffName") : "";
            String canView = jsonObj.has("canView") ? jsonObj.getString("canView") : "";
            Intent intent = new Intent();
            intent.putExtra("id", id);
            intent.putExtra("name", name);
            intent.putExtra("address", address);
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
            intent.putExtra("ownerStaffMobile", ownerStaffMobile);
            intent.putExtra("ownerStaffName", ownerStaffName);
            intent.putExtra("canView", canView);
            ((Activity) mContext).setResult(RESULT_CODE_SEARCH, intent);
            // The result is only set here and the activity is not finished; the page is then
            // called with an empty string.
            callBackHtml(sCallback, "");
    } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Result code that setAccountData returns to the calling activity.
     */
    public static int RESULT_CODE_SEARCH=2;
	public void setShowKeyboard_callback(String showKeyboard_callback) {
		ShowKeyboard_callback = showKeyboard_callback;
	}

    /**
     * 弹出提示框
     *
     */
	@JavascriptInterface
    public void showAlert(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.showAlert("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            String title = jsonObj.optString("title");
            String content = jsonObj.optString("content");
            String cancelLab = jsonObj.optString("cancelLab");
            String confirmLab = jsonObj.optString("confirmLab");
            String confirm = jsonObj.optString("confirm");
            String cancel = jsonObj.optString("cancel");
            // confirm and cancel are page callback names; each listener calls its own when its
            // button is pressed.
            AppUtils.showAlertDialog(mContext, title, content, confirmLab, new KndDialogClickListener(this, confirm), cancelLab, new CancelClickListener(this, cancel));
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.str_params_error);
        }
    }

	@JavascriptInterface
    public void showKeyboard(String jsonStr) {
		try {
            Log.e("HTML5", "KndFunc.showKeyboard("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            String sCallback = jsonObj.has("sCallback") ? jsonObj.getString("sCallback") : "";
			// Only stores the name; getShowKeyboard_callback exposes it to the native code that
			// reads it.
			setShowKeyboard_callback(sCallback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


    /**
     * 打开地图
     *
     */
	@JavascriptInterface
    public void showMap() {
        try {
            Log.e("HTML5", "KndFunc.showMap()");
            mContext.startActivity(new Intent(mContext, GaodeMapActivity2.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开地图
     *
     */
	@JavascriptInterface
	public void showMyLocation(String jsonStr) {
		Log.e("HTML5", "KndFunc.showMyLocation("+jsonStr+")");
		// Starts the map location flow titled with the "my position" string.
		GaodeMapInstance.getInstance().startLocation(mContext,mContext.getResources().getString(R.string.str_my_position));
	}
	/**
	 * Same flow with the "pick point" title; it has no JavascriptInterface annotation.
	 */
	public void showMyLocationhcy() {
		GaodeMapInstance.getInstance().startLocation(mContext,mContext.getResources().getString(R.string.str_pick_point));
	}

    /**
     * 打开设置
     *
     */
	@JavascriptInterface
    public void showSet() {
        try {
            Log.e("HTML5", "KndFunc.showSet()");
            Intent intent = new Intent(mContext, SettingActivity.class);
            ((Activity) mContext).startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 退出登录
     */
	@JavascriptInterface
    public void toExit() {
		Log.e("HTML5", "KndFunc.toExit()");
		try {
			// The logout message is fixed and tells the user the session expired and they must
			// sign in again.
			if (mContext != null)
				AppUtils.forceLogout(mContext, "会话失效，请重新登录！");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 模块跳转接口
     * @param jsonStr {"type":"local",
     * 			"url":""
     * }
     */
	@JavascriptInterface
    public void toUrl(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.toUrl("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            String type = jsonObj.optString("type");
            String url = jsonObj.optString("url");
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("htmlPath", "local".equalsIgnoreCase(type) ? ("file://" + url) : url);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.str_params_error);
        }
    }

    /**
     * 分享到微信
     * @param jsonStr{
     * 			"type":"0",//（"0"好友，"1"朋友圈）
     * 			"sCallback":"WXShareback",
     * 			"linkDescription":"描述",
     * 			"linkTitle":"标题",
     * 			"linkURL":"文件路径"
    }
     */
	@JavascriptInterface
    public void weChatShare(String jsonStr) {
        try {
            Log.e("HTML5", "KndFunc.weChatShare("+jsonStr+")");
            JSONObject jsonObj = new JSONObject(jsonStr);
            // type defaults to 1, so a missing type shares to Moments; values other than 0 and 1
            // do nothing.
            int type = jsonObj.optInt("type", 1);
            if (0 == type) {
                share_WxFriend(jsonStr);
            } else if (1 == type) {
                share_CircleFriend(jsonStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信支付
     * @param jsonObjStr
     */
	@JavascriptInterface
    public void wxPay(String jsonObjStr) {
        try {
            Log.e("HTML5", "KndFunc.wxPay("+jsonObjStr+")");
            Log.e("crm", "=======wxPay====="+jsonObjStr);
            JSONObject object = new JSONObject(jsonObjStr);
            Log.e("crm", "=======wxPay===22222=="+object.toString());
            // Without "appid" nothing is sent; any other missing field makes getString throw,
            // which the catch below logs, so no partial request goes out.
            if (object.has("appid")) {
                IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, object.getString("appid"));

                // Every PayReq field comes from the page's prepay data as given; only extData is
                // fixed.
                PayReq request = new PayReq();
                request.appId = object.getString("appid");
                request.partnerId = object.getString("partnerid");
                request.prepayId = object.getString("prepayid");
                request.nonceStr = object.getString("noncestr");
                request.timeStamp = object.getString("timestamp");
                request.packageValue = object.getString("package");
                request.sign = object.getString("sign");
                request.extData = "app data";

                // sendReq returns whether the request was handed to WeChat; the payment result
                // arrives elsewhere and is not handled here.
                Log.e("crm", "=======wxPay===5555=="+msgApi.sendReq(request));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Thumbnail width and quality that fileDispose passes to BitmapUtils.createThumbnailBase64.
     */
    private static final int mWidth = 150;
    private static final int mHeight = 150;
    private static final int mQuality = 80;
    
}
