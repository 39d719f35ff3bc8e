/*
 * Connects a page running in a Tencent X5 WebView to native Android features. Most
 * @JavascriptInterface methods take a JSON string, read its fields with org.json and then start an
 * activity or dialog, send a request, download or upload a file, read or write contacts, or call a
 * map, share or pay SDK. Answers go back through JavaScript function names that the page supplies,
 * usually sCallback for success and fCallback for failure. These are posted as tasks on the shared
 * Handler instead of being run on the calling thread. Downloads and uploads check FileInfoDao
 * first, so a file already stored under its sha, URL or path and size is reused. Many methods cast
 * the Context to Activity to finish it, set a result or start a screen for a result, so the bridge
 * expects an Activity context.
 */
package com.selvono.app.other.X5WebView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.access.AccessInstance;
import com.selvono.access.gaodemap.GaodeMapInstance;
import com.selvono.access.card.BitmapUtils;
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
import com.selvono.net.OkHttpManager.REQUEST_TYPE;
import com.selvono.net.OkHttpManager.UPLOAD_TYPE;
import com.selvono.net.RequestBuilder;
import com.selvono.net.library.OkHttpUtils;
import com.selvono.remind.ReminderManager;
import com.selvono.remind.model.ReminderItem;
import com.selvono.utils.AppUtils;
import com.selvono.utils.IMFileManager;
import com.selvono.utils.KeyboardUtil;
import com.selvono.utils.PubConstant;
import com.selvono.utils.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the Context, Handler and FileInfoDao that the bridge methods share. It also keeps two
 * pieces of per-instance state: the keyboard callback name set by showKeyboard and the lazily
 * built jsonc status object.
 */
public class KndFunc {
    Context mContext;

    /**
     * Builds a bridge with no Handler or WebView, so mHandler stays null. Methods that post
     * callbacks (callBackHtml, insertContact, getContacts) therefore need an instance made with
     * the three-argument constructor.
     */
    public KndFunc(Context c) {
        mContext = c;
        this.mIMFileDao = new FileInfoDao(mContext);
    }

    private Handler mHandler = null;
    WebView mWebView = null;
    /**
     * Name of the page function registered by showKeyboard. It is empty until the page calls
     * showKeyboard and is read back through getShowKeyboard_callback.
     */
    private String ShowKeyboard_callback = "";

    /**
     * Full constructor. The Handler receives every JavaScript callback task. The Context is used
     * for resources and system services, and through casts it also serves as the owning Activity.
     */
    public KndFunc(Context c, Handler handler, WebView w) {
        mWebView = w;
        mHandler = handler;
        mContext = c;
        this.mIMFileDao = new FileInfoDao(mContext);
    }

    /**
     * Local file index. It looks up a stored path by sha, or by the URL itself for plain
     * downloads, and a previous upload record by path and size.
     */
    FileInfoDao mIMFileDao;
    private static final String TAG = "KND";

    /**
     * Wraps the callback name and JSON payload in a JsInvokeTask and posts it to mHandler, so the
     * page function runs on the handler's thread rather than on the thread that called the bridge.
     */
    final void callBackHtml(final String sCallback, final String json) {
        mHandler.post(new JsInvokeTask(this, json, sCallback));
    }

    /**
     * URL-encodes the summary field of each entry in the data array before posting the whole
     * object to the page. For example, a summary of "a b" becomes "a+b" because URLEncoder turns
     * spaces into plus signs.
     */
    private void callBackHtmlReq(final String sCallback, String json) {
        String result = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // Entries without a summary key are left untouched. An encoding failure leaves
                    // that summary as it was and goes on to the next entry.
                    if (obj.has("summary")) {
                        try {
                            obj.put("summary",
                                    java.net.URLEncoder.encode(obj.optString("summary"), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            result = jsonObject.toString();
        } catch (JSONException e) {
            // If the input is not valid JSON, result stays null and the null is still posted
            // through JsStringCallTask.
            e.printStackTrace();
        }
        final String a = result;
        mHandler.post(new JsStringCallTask(this, a, sCallback));
    }

    final void fileDispose(String fileType, String sCallback, String endBack, String path) {
        // Dispatches on endBack: "0" does nothing, "1" only returns a thumbnail, "2" only opens
        // the file, and "3" opens it and then returns the thumbnail. Any other value also does
        // nothing.
        if ("0".equals(endBack)) {
        } else if ("1".equals(endBack)) {
            try {
                JSONObject jsonObject = new JSONObject();
                // Builds a Base64 thumbnail of the file using mWidth 150 and mQuality 80 and sends
                // it as {"imgData": ...}. A JSONException drops the callback with no message.
                String base64Code = BitmapUtils.createThumbnailBase64(path, mWidth, mQuality);
                jsonObject.put("imgData", base64Code);
                callBackHtml(sCallback, jsonObject.toString());
            } catch (JSONException e) {
            }
        } else if ("2".equals(endBack)) {
            if (!AppUtils.isEmpty(fileType)) {
                // OFFICE files go straight to the generic openFile. Other types try openFileByType
                // first and fall back to openFile on any exception.
                if ("OFFICE".equals(fileType)) {
                    AccessInstance.getInstance(mContext).openFile(path);
                } else {
                    try {
                        AccessInstance.getInstance(mContext).openFileByType(fileType, path);
                    } catch (Exception e) {
                        AccessInstance.getInstance(mContext).openFile(path);
                    }
                }
            } else {
                AccessInstance.getInstance(mContext).openFile(path);
            }
        } else if ("3".equals(endBack)) {
            // Unlike "2", there is no OFFICE special case here: every non-empty type goes to
            // openFileByType first, with the same fallback.
            if (!AppUtils.isEmpty(fileType)) {
                try {
                    AccessInstance.getInstance(mContext).openFileByType(fileType, path);
                } catch (Exception e) {
                    AccessInstance.getInstance(mContext).openFile(path);
                }
            } else {
                AccessInstance.getInstance(mContext).openFile(path);
            }
            try {
                JSONObject jsonObject = new JSONObject();
                String base64Code = BitmapUtils.createThumbnailBase64(path, mWidth, mQuality);
                jsonObject.put("imgData", base64Code);
                callBackHtml(sCallback, jsonObject.toString());
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Thumbnail width and quality passed to createThumbnailBase64 in fileDispose.
     */
    private static final int mWidth = 150;
    private static final int mHeight = 150;
    private static final int mQuality = 80;

    // 新增联系人
    public void AddContacts(String recid, String name, String mcphone,
                            String wrphone, String zhiwei, String conction) {
        // Inserting empty values into raw_contacts only creates a new raw contact to obtain its
        // id. The name and phone rows written below are data rows that point at it through
        // raw_contact_id.
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        Uri newUri = resolver.insert(uri, values);
        // parseId reads the trailing numeric path segment of the returned URI, so a URI ending in
        // /raw_contacts/42 gives 42.
        long id = ContentUris.parseId(newUri);
        Uri uri2 = Uri.parse("content://com.android.contacts/data");
        values.put("raw_contact_id", id);// 关联id
        values.put("mimetype", "vnd.android.cursor.item/name");
        values.put("data1", name);
        resolver.insert(uri2, values);
        // The same ContentValues object is reused for both rows, so it is cleared and
        // raw_contact_id is put back before the phone row is built.
        values.clear();

        // 插入手机号码
        values.put("raw_contact_id", id);
        values.put("mimetype", "vnd.android.cursor.item/phone_v2");
        // The mobile number wins. The work phone is stored only when mcphone is empty, and only
        // one phone row is written.
        if (!AppUtils.isEmpty(mcphone)) {
            values.put("data1", mcphone);
        } else {
            values.put("data1", wrphone);
        }
        resolver.insert(uri2, values);
    }

    //刷新联系人
    public void Update(String phone) {
        // Rewrites data1 of the phone rows whose raw_contact_id equals the literal 1. The two
        // selection arguments bind to the ? placeholders in order: mimetype first, id second.
        Uri uri = Uri.parse("content://com.android.contacts/data");
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();

        values.put("data1", phone);// 修改电话号码值
        // 执行修改
        resolver.update(uri, values,
                "mimetype=? and raw_contact_id=?",
                new String[]{"vnd.android.cursor.item/phone_v2", 1 + ""});
    }

    // 调用高德地图SDK，开启定位
    @JavascriptInterface
    public void showMyLocation(String json) {
        // The json argument is ignored. GaodeMapInstance starts locating and is given the
        // location_toast text.
        GaodeMapInstance.getInstance().startLocation(mContext, mContext.getResources().getString(R.string.location_toast));
    }
    public void showMyLocationhcy() {
        // Same call as showMyLocation, but it is not exposed to JavaScript and passes the
        // map_permission_request text instead.
        GaodeMapInstance.getInstance().startLocation(mContext, this.mContext.getResources().getString(R.string.map_permission_request));
    }
    // 获取当前位置的经纬度
    @JavascriptInterface
    public void getCurrentCoordinate(String json) {
        // Delegates to getQDLocationInfo, so the page gets the same sCallback/fCallback contract
        // and the same offline check.
        getQDLocationInfo(json);
    }

    // 纠偏
    @JavascriptInterface
    public void correctLocation(String json) {
        // Every field is optional. Missing strings stay empty and showMap defaults to true, so a
        // bare {} opens the plain map screen with empty coordinates.
        try {
            JSONObject obj = new JSONObject(json);
            String longitude = "";
            String latitude = "";
            String address = "";
            String title = "";
            Boolean showMap = true;
            String callFun = "";
            if (obj.has("longitude")) {
                longitude = obj.getString("longitude");
            }
            if (obj.has("latitude")) {
                latitude = obj.getString("latitude");
            }
            if (obj.has("address")) {
                address = obj.getString("address");
            }
            if (obj.has("title")) {
                title = obj.getString("title");
            }
            if (obj.has("showMap")) {
                showMap = obj.getBoolean("showMap");
            }
            if (obj.has("sCallback")) {
                callFun = obj.getString("sCallback");
            }

            // When showMap is true, the point is only displayed with startActivity. When it is
            // false, the correction screen starts for request code 1001 with sCallback as an
            // extra, which needs mContext to be an Activity.
            if (showMap) {
                // site打开高德地图，地图已加载
                Intent intent = new Intent();
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("showMap", showMap);
                intent.putExtra("address", address);
                intent.putExtra("title", title);
                intent.setClass(mContext, Open_Map_Activity.class);
                mContext.startActivity(intent);
            } else {
                // site点击后的纠偏
                Intent intent = new Intent();
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("showMap", showMap);
                intent.putExtra("address", address);
                intent.putExtra("title", title);
                intent.putExtra("sCallback", callFun);
                intent.setClass(mContext, Map_change_error_Activity.class);
                ((Activity) mContext).startActivityForResult(intent, 1001);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 取消所有下载任务
    public void close() {
        // Cancels every task held by the IMFileManager instance, including downloads queued by
        // browseImages and goDownload.
        IMFileManager.getInstance(mContext).cancelAll();
    }

    // 显示退出对话框
    @JavascriptInterface
    public void goQuitDialog() {
        if (mContext != null) {
            // Without a Context the call does nothing, because the quit dialog needs one to build
            // its window.
            AppUtils.showQuitDialog(mContext);
        }
    }

    // 返回操作，带参数
    @JavascriptInterface
    public void goNative(String jsonStr) {
        // The EventBus string "1" is posted before any check. Subscribers therefore receive it
        // even when the JSON below fails to parse and nothing is finished.
        EventBus.getDefault().post("1");
        // Null or empty input acts like goNative(): the keyboard is hidden and the activity
        // finishes with no result.
        if (jsonStr == null || jsonStr.equals("")) {
            if (mContext != null) {
                KeyboardUtil.hideKeyboard(mContext);
                ((Activity) mContext).finish();
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // optString yields "" for missing keys, so the callFun and param extras are never
                // null.
                String callFun = jsonObject.optString("callFun");
                String param = jsonObject.optString("param");
                if (mContext != null) {
                    KeyboardUtil.hideKeyboard(mContext);
                    // Result code 200 carries callFun and param back to whichever activity started
                    // this one for a result. finish then delivers it.
                    Intent mIntent = new Intent();
                    mIntent.putExtra("callFun", callFun);
                    mIntent.putExtra("param", param);
                    ((Activity) mContext).setResult(200, mIntent);
                    ((Activity) mContext).finish();
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    // 返回操作，不带参数
    @JavascriptInterface
    public void goNative() {
        // Same close path as goBack: the keyboard is hidden first, then the activity finishes
        // without setting a result.
        if (mContext != null) {
            KeyboardUtil.hideKeyboard(mContext);
            ((Activity) mContext).finish();
        }
    }

    // 返回操作
    @JavascriptInterface
    public void goBack() {
        if (mContext != null) {
            KeyboardUtil.hideKeyboard(mContext);
            ((Activity) mContext).finish();
        }
    }

    /**
     * A missing userId stays empty, so the request still goes out with an empty final path
     * segment. Invalid JSON is only logged and sends no request.
     */
    @JavascriptInterface
    public void checkBook(String jsonStr) {
        try {
            JSONObject data = new JSONObject(jsonStr);
            String userId = "";
            if (data.has("userId")) {
                userId = data.getString("userId");
            }
            loadData(userId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    private void loadData(final String userId) {
        // userId is appended as given, with no encoding, as the last path segment.
        // UserInfoCallback receives the response of this GET.
        String url = "https://api.example/xweb/v1/staffs/get-staff/" + userId;
        OkHttpManager.newRequest(mContext, REQUEST_TYPE.get)
                .setUrl(url)
                .execute(new UserInfoCallback(this))
        ;
    }

    /**
     * Builds the URL list for the image viewer. Images whose URL carries a sha are first swapped
     * for a local file if one is on record, or queued for download if not.
     */
    @JavascriptInterface
    @SuppressLint("UseSparseArrays")
    public void browseImages(String json) {
        List<String> imgs = new ArrayList<String>();
        final Map<String, ImageInfo> mapCall = new HashMap<String, ImageInfo>();
        try {
            JSONObject params = new JSONObject(json);
            // optInt gives 0 when curIndex is missing, so the viewer then starts at the first
            // image.
            final int curIndex = params.optInt("curIndex");
            JSONArray imgs_arr = params.optJSONArray("imgs");
            if (imgs_arr != null) {
                int len = imgs_arr.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = imgs_arr.optJSONObject(i);
                    String name = obj.optString("name");
                    String size = obj.optString("size");
                    String imgPath = obj.optString("url");
                    // Only URLs containing "&sha=" after position 0 can be matched locally. The
                    // others stay in imgs exactly as given.
                    if (imgPath != null && imgPath.indexOf("&sha=") > 0) {
                        // The key is the image's index as a string, so the later
                        // imgs.set(Integer.parseInt(key), ...) replaces exactly this slot.
                        String callbackId = i + "";
                        ImageInfo imageInfo = new ImageInfo(this, name, size, imgPath);
                        mapCall.put(callbackId, imageInfo);
                    }
                    // Every URL is added in input order, including those queued for lookup, so
                    // imgs indices always match the imgs array sent by the page.
                    imgs.add(imgPath);
                }
            }
            if (mapCall.size() > 0) {
                // 遍历键的副本，循环中会移除已在本地找到的图片
                List<String> keys = new ArrayList<String>(mapCall.keySet());
                try {
                    for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
                        String key = (String) iterator.next();
                        ImageInfo imageInfo = mapCall.get(key);
                        String imgPath = imageInfo.url;
                        // The sha is everything after "&sha=" up to the end, so
                        // ".../file?id=7&sha=ab12" gives "ab12". Any parameter placed after it
                        // becomes part of the sha.
                        String sha = imgPath.substring(imgPath.indexOf("&sha=") + 5, imgPath.length());
                        String destPath = mIMFileDao.getFilePathBySha(sha);
                        // A DAO hit is used only if the file still exists on disk. Otherwise the
                        // image is registered and downloaded into the default file path.
                        if (AppUtils.isEmpty(destPath) || !new File(destPath).exists()) {
                            JSONObject jm = new JSONObject();
                            jm.put("status", "1");
                            jm.put("name", imageInfo.name);
                            jm.put("size", imageInfo.size);
                            jm.put("sha", sha);
                            String selectJson = jm.toString();
                            // The item description (status "1", name, size, sha) is registered
                            // first to obtain the task number that download needs.
                            int taskNo = IMFileManager.getInstance(mContext).addDownloadItem(selectJson, FilePathUtils.getInstance().getDefaultFilePath());
                            // ImageLoadCallback gets the same imgs list, key, mapCall and
                            // curIndex, so local hits and finished downloads work on one shared
                            // state.
                            IMFileManager.getInstance(mContext).download(taskNo, imgPath, new ImageLoadCallback(this, imgs, key, mapCall, curIndex));
                        } else {
                            // Local hit: the remote URL is swapped for the stored path and the key
                            // is dropped. The viewer opens from here when the last pending key is
                            // removed.
                            imgs.set(Integer.parseInt(key), destPath);
                            mapCall.remove(key);
                            if (mapCall.size() == 0) {
                                AccessInstance.getInstance(mContext).openImageByCurIndex(imgs, curIndex);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // No sha-bearing URLs at all, so the viewer opens at once with the URLs as given.
                AccessInstance.getInstance(mContext).openImageByCurIndex(imgs, curIndex);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(mContext, R.string.datas_get_exception);
        }
    }

    // 查看并下载图片
    @JavascriptInterface
    public void downloadImg(String json) {
        try {
            JSONObject params = new JSONObject(json);
            String jsonCb = params.optString("sCallback");
            String imgPath = params.optString("imgPath");
            // Request code 7788 identifies this ImageViewActivity launch, and path and sCallback
            // travel as extras. Any failure, such as a non-Activity context, is only logged.
            Intent intent = new Intent(mContext, ImageViewActivity.class);
            intent.putExtra("path", imgPath);
            intent.putExtra("sCallback", jsonCb);
            ((Activity) mContext).startActivityForResult(intent, 7788);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // app升级
    @JavascriptInterface
    public void otaApp(String json) {
        try {
            JSONObject data = new JSONObject(json);
            String url = data.optString("url");
            String appname = data.optString("appname");
            String version = data.optString("version");
            // The download file name is appname_version: appname "app" and version "2.1" give
            // "app_2.1", and missing fields leave empty parts such as "_".
            String path = appname + "_" + version;
            // No listener is passed. installWhenDone and showProgress are the only follow-up steps
            // configured for this download.
            OkHttpManager.newDownload(mContext).setUrl(url).setFileName(path).installWhenDone()
                    .showProgress()
                    .execute((DownloadListener2) null);
        } catch (Exception e1) {
            e1.printStackTrace();
            ToastUtil.showToast(mContext, R.string.datas_get_exception);
        }
    }

    // 拨打电话
    @JavascriptInterface
    public void openPhone(String json) {
        try {
            JSONObject data = new JSONObject(json);
            String phoneNum = data.optString("phoneNum");
            // An empty or missing phoneNum shows the phone_is_null message and dials nothing.
            if (AppUtils.isEmpty(phoneNum)) {
                ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.phone_is_null));
            } else {
                // A comma-separated value such as "111,222" is split into two entries for
                // AppUtils.choosePhoneToCall. A single number goes straight to AppUtils.callPhone.
                if (!phoneNum.contains(",")) {
                    AppUtils.callPhone(mContext, phoneNum);
                } else {
                    String[] phones = phoneNum.split(",");
                    AppUtils.choosePhoneToCall(mContext, phones);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            ToastUtil.showToast(mContext, R.string.datas_get_exception);
        }
    }

    // 跳入手机短信
    @JavascriptInterface
    public void opneMsg(String json) {
        try {
            JSONObject data = new JSONObject(json);
            String to = data.optString("to");
            String message = data.optString("message");
            // Commas between recipients become semicolons, so "111,222" turns into
            // "smsto:111;222". The message text goes in the sms_body extra.
            Uri smsToUri = Uri.parse("smsto:" + to.replaceAll("\\,", "\\;"));
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", message);
            mContext.startActivity(intent);
        } catch (JSONException e1) {
            e1.printStackTrace();
            ToastUtil.showToast(mContext, R.string.datas_get_exception);
        }

    }

    // 检查网络状态
    @JavascriptInterface
    public void checkNetwork(String json) {
        try {
            JSONObject data = new JSONObject(json);
            String sCallback = data.optString("sCallback");
            String type = data.optString("type");
            // getActiveNetworkInfo returns null when no network is active, so available stays
            // false and typeName cannot be read.
            NetworkInfo networkInfo = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            boolean available = false;
            if (networkInfo != null) {
                available = networkInfo.isAvailable();
            }
            // type "netstate" returns only "true" or "false". "nettype" returns the type name,
            // such as "WIFI". Any other type returns both, as in "true/WIFI".
            if ("netstate".equals(type)) {
                callBackHtml(sCallback, available + "");
            } else if (networkInfo != null) {
                String typeName = networkInfo.getTypeName();
                if ("nettype".equals(type)) {
                    callBackHtml(sCallback, typeName);
                } else {
                    callBackHtml(sCallback, available + "/" + typeName);
                }
            } else {
                // With no active network, every type except "netstate" gets "false/", including
                // "nettype".
                callBackHtml(sCallback, available + "/");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            ToastUtil.showToast(mContext, R.string.datas_get_exception);
        }
    }

    // 附件下载
    @JavascriptInterface
    public void goDownload(String json) {
        try {
            JSONObject data = new JSONObject(json);
            // These four values are final because FileSelectCallback and FileDownloadCallback
            // receive them for use after the download finishes.
            final String fileType = data.optString("type");
            final String endBack = data.optString("endBack");
            final String sCallback = data.optString("sCallback");
            final String fCallback = data.optString("fCallback");
            // The file object is required. Without it, file.optString throws a
            // NullPointerException, which the generic catch below only logs.
            JSONObject file = data.optJSONObject("file");
            final String fileUrl = file.optString("url");
            final String sha = file.optString("sha");
            // The {"status":true} object is built once per bridge and reused by later calls
            // through the jsonc field.
            if (jsonc == null) {
                jsonc = new JSONObject();
                try {
                    jsonc.put("status", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // URLs carrying "&sha=" go through IMFileManager and are matched by sha. Other URLs
            // use OkHttpManager and are matched by the URL itself.
            if (fileUrl == null || fileUrl.indexOf("&sha=") != -1) {
                String destPath = mIMFileDao.getFilePathBySha(sha);
                if (AppUtils.isEmpty(destPath) || !new File(destPath).exists()) {
                    // file.toString() is stored as the task description, so the page's whole file
                    // object is kept with the download item.
                    int taskNo = IMFileManager.getInstance(mContext).addDownloadItem(file.toString(), FilePathUtils.getInstance().getDefaultFilePath());
                    IMFileManager.getInstance(mContext).download(taskNo, fileUrl, new FileSelectCallback(this, fileType, sCallback, endBack, file, sha, fCallback));
                } else {
                    // The file is already on disk, so it is handled at once according to endBack,
                    // with no network access.
                    fileDispose(fileType, sCallback, endBack, destPath);
                }
            } else {
                // Plain URLs are indexed by the URL itself, so getFilePathBySha receives fileUrl
                // in place of a sha.
                String destPath = mIMFileDao.getFilePathBySha(fileUrl);
                if (AppUtils.isEmpty(destPath) || !new File(destPath).exists()) {
                    OkHttpManager.newDownload(mContext).setUrl(fileUrl).execute(new FileDownloadCallback(this, fileType, sCallback, endBack, file, fileUrl, fCallback));
                } else {
                    fileDispose(fileType, sCallback, endBack, destPath);
                    // Only this local-hit branch also sends {"status":true}. With endBack "1" or
                    // "3", the page's sCallback is therefore called twice.
                    callBackHtml(sCallback, jsonc.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(mContext, R.string.datas_get_exception);
        } catch (Exception e) {
            // Any other failure, such as a missing file object, is only logged under the "tag"
            // tag, with no toast or fCallback.
            Log.e("tag", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Lazily created status object {"status":true}, shared by all later goDownload calls on this
     * bridge.
     */
    JSONObject jsonc;

    // 附件上传
    @JavascriptInterface
    public void goUpload(String json) {
        try {
            JSONObject data = new JSONObject(json);
            String url = data.optString("url");
            String filePath = data.optString("filePath");
            // Canonical paths resolve ".." and symlinks before the prefix check below. Appending
            // File.separator keeps a sibling directory, such as one named like the data dir plus a
            // suffix, from matching the prefix.
            String canonical = new File(filePath).getCanonicalPath();
            // A missing file only shows file_not_exist. Files inside the app's data dir are
            // refused with a toast unless they sit under the cache dir. Files elsewhere, such as
            // external storage, go on to upload.
            if (!new File(filePath).exists()) {
                ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.file_not_exist));
            } else if (canonical.startsWith(new File(mContext.getApplicationInfo().dataDir).getCanonicalPath() + File.separator)
                    && !canonical.startsWith(mContext.getCacheDir().getCanonicalPath() + File.separator)) {
                // 应用私有目录里的文件（缓存除外）不上传
                ToastUtil.showToast(mContext, R.string.datas_get_exception);
            } else {
                data.optString("datas");
                String sCallback = data.optString("sCallback");
                String fCallback = data.optString("fCallback");
                // The size is taken from the original file and, together with the path, keys the
                // upload record. An unchanged file reuses its record, while the same path with a
                // different size uploads again.
                String fileSize = new File(filePath).length() + "";
                String uploadRecord = mIMFileDao.getUploadRecord(filePath, fileSize);
                // The suffix is the text after the last dot and is compared case-sensitively, so
                // "photo.JPG" is never compressed and a name with no dot yields the whole path.
                String suffix = filePath.substring(filePath.lastIndexOf(".") + 1);
                // 大于0.5M的图片先压缩
                File uploadFile = new File(filePath);
                // The threshold is in MiB: 600,000 bytes is about 0.572 and gets compressed, while
                // 500,000 bytes is about 0.477 and is sent unchanged.
                if (("png".equals(suffix) || "jpg".equals(suffix)) && Long.parseLong(fileSize) / 1048576.0 > 0.5) {
                    try {
                        // The compressed copy goes into the cache dir under the same file name,
                        // replacing any earlier copy. Any failure keeps the original file as the
                        // upload.
                        File compressed = new File(mContext.getCacheDir(), uploadFile.getName());
                        BitmapUtils.saveBitmap(BitmapUtils.loadBitmap(filePath), compressed);
                        uploadFile = compressed;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // With no stored record, the file is sent as a form upload in the "file" part.
                // Otherwise the stored record is returned to sCallback and nothing is sent.
                if (AppUtils.isEmpty(uploadRecord)) {
                    // UploadCallback gets the original path and size, not those of the compressed
                    // copy, so any record it stores matches the lookup made above.
                    OkHttpManager.newUpload(mContext, UPLOAD_TYPE.form).setUrl(url).addFile("file", uploadFile)
                            .execute(new UploadCallback(this, sCallback, filePath, fileSize, fCallback));
                } else {
                    callBackHtml(sCallback, uploadRecord);
                }
            }
        } catch (JSONException | IOException e1) {
            e1.printStackTrace();
            ToastUtil.showToast(mContext, R.string.datas_get_exception);
        }
    }

    // 返回登录用户信息
    @JavascriptInterface
    public void getLoginInfo(String json) {
        try {
            // This default is used when sCallback is absent, and also when the key is present but
            // its value is null.
            String sCallback = "KND.NativeCb.setLoginInfo";
            JSONObject data = new JSONObject(json);
            if (data.has("sCallback")) {
                sCallback = data.optString("sCallback", "KND.NativeCb.setLoginInfo");
            }
            MemoryCache.getInstance();
            String user_info = (String) MemoryCache.get("user_info");
            MemoryCache.getInstance();
            String user_info_crm = (String) MemoryCache.get("user_info_crm");
            // Empty cache entries become "{}" so the JSON parsing below still succeeds and the
            // page gets an object rather than an error.
            if (TextUtils.isEmpty(user_info)) {
                user_info = "{}";
            }
            if (TextUtils.isEmpty(user_info_crm)) {
                user_info_crm = "{}";
            }
            JSONObject jsonObject = new JSONObject(user_info);
            JSONObject crmUserInfoObj = new JSONObject(user_info_crm);
            // The general user info is the base object. The CRM info is nested under "data", and
            // host, staff and superior fields from AppContext are added at top level.
            jsonObject.put("data", crmUserInfoObj);
            jsonObject.put("host", AppContext.getInstance().getAppHost());
            jsonObject.put("staffId", AppContext.getInstance().getUserCRM_id());
            jsonObject.put("superName", AppContext.getInstance().getUserCRM_superName());
            jsonObject.put("superHeadPhotoUrl", AppContext.getInstance().getUserCRM_superHeadPhotoUrlt());
            jsonObject.put("superId", AppContext.getInstance().getUserCRM_superId());
            jsonObject.put("headPhotoUrl", AppContext.getInstance().getUserCRM_headPhotoUrl());
            // The registration info from preferences is nested under "User_Info" only when it is
            // not an empty string. Invalid stored JSON falls to the catch and no callback is sent.
            String obje = PreferenceUtils.getInstance().getString("register_user_info", "");
            if (!obje.equals("")) {
                JSONObject objectRegis = new JSONObject(obje);
                jsonObject.put("User_Info", objectRegis);
            }
            callBackHtml(sCallback, jsonObject.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
            ToastUtil.showToast(mContext, R.string.datas_get_exception);
        }
    }

    // 打开网页操作
    @JavascriptInterface
    public void goView(String json) {
        try {
            JSONObject data = new JSONObject(json);
            String function = data.optString("function", "home");
            String sCallback = data.optString("sCallback");
            String param = data.optString("param");
            boolean isTrue = data.optBoolean("isTrue", false);
            boolean isPayAbchina = data.optBoolean("isPayAbchina", false);
            // WebViewActivity is the default target. Without urlPort, no htmlPath extra is set.
            Intent intent = new Intent(mContext, WebViewActivity.class);
            if (data.has("urlPort")) {
                // showBack "1" passes urlPort through unchanged as htmlPath. Any other showBack
                // treats urlPort as a path inside the unzipped package.
                if (data.has("showBack") && data.optString("showBack", "").equals("1")) {
                    String urlPortStr = data.optString("urlPort", "");
                    if (isPayAbchina) {
                        // The intent is replaced before any extras are put, so the extras below
                        // land on the WebViewOtherActivity intent.
                        intent = new Intent(mContext, WebViewOtherActivity.class);
                    }
                    String status = data.optString("showBack", "");

                    android.util.Log.e("lx", status + "-----goView-----urlPort-----showBack---" + urlPortStr);
                    intent.putExtra("htmlPath", urlPortStr);
                    intent.putExtra("showBack", status);
                } else {
                    String urlPortStr = "file://"
                            + FilePathUtils.getInstance().getDefaultUnzipFile()
                            + "/package/" + data.optString("urlPort");
                    android.util.Log.e("lx", "-----goView-----urlPort--------" + urlPortStr);
                    intent.putExtra("htmlPath", urlPortStr);
                }
            }

            if (data.has("sCallback")) {
                if (sCallback != null) {
                    // The page function and its argument are joined into one call string:
                    // sCallback "cb" with param "{\"a\":1}" gives "cb({\"a\":1})", and a missing
                    // param gives "cb()".
                    intent.putExtra("sCallback", sCallback + "(" + param + ")");
                } else {
                    intent.putExtra("sCallback", "setLoginInfos");
                }
            }

            // isTrue starts the page for request code 1001 so a result can come back. Otherwise it
            // is a plain start, and both paths need an Activity context.
            if (isTrue) {
                ((Activity) mContext).startActivityForResult(intent, 1001);
            } else {
                ((Activity) mContext).startActivity(intent);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            ToastUtil.showToast(mContext, R.string.datas_get_exception);
        }
    }

    // 打开解压目录中的本地页面
    @JavascriptInterface
    public void goView_experience(String json) {
        try {
            JSONObject data = new JSONObject(json);
            String url = data.optString("url");
            String sCallback = data.optString("sCallback");
            String param = data.optString("param");
            // url is relative to the unzip directory, so "app/index.html" resolves to that
            // directory plus "/app/index.html". A missing file shows page_not_exist and opens
            // nothing.
            String localPath = FilePathUtils.getInstance().getDefaultUnzipFile() + "/" + url;
            if (!new File(localPath).exists()) {
                ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.page_not_exist));
            } else {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("htmlPath", "file://" + localPath);
                // optString never yields null, so this always builds the call string, for example
                // "cb()" when param is absent.
                if (sCallback != null) {
                    intent.putExtra("sCallback", sCallback + "(" + param + ")");
                } else {
                    intent.putExtra("sCallback", "setLoginInfos");
                }
                ((Activity) mContext).startActivity(intent);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            ToastUtil.showToast(mContext, R.string.datas_get_exception);
        }
    }

    // 获取经纬度，返回地址
    @JavascriptInterface
    public void getQDLocationInfo(String json) {
        try {
            JSONObject json_object = new JSONObject(json);
            final String callback_sCallback = json_object.optString("sCallback");
            final String failedCb = json_object.optString("fCallback");
            // Offline devices get {"status":"error","msg":...} on fCallback straight away and no
            // location request is made.
            if (!AppUtils.isNetworkAvailable(mContext)) {
                JSONObject errObj = new JSONObject();
                try {
                    errObj.put("status", "error");
                    errObj.put("msg", mContext.getResources().getString(R.string.location_failed));
                } catch (JSONException e) {
                }
                callBackHtml(failedCb, errObj.toString());
                return;
            }
            // LocationCallback holds both callback names, so the result of GaodeMapInstance's
            // lookup reaches sCallback or fCallback.
            GaodeMapInstance.getInstance().getLocationInfo(mContext, new LocationCallback(this, callback_sCallback, failedCb));
        } catch (JSONException e1) {
            e1.printStackTrace();
            ToastUtil.showToast(mContext, R.string.datas_get_exception);
        }
    }

    // 实现接口代理访问
    @JavascriptInterface
    public void reqInterfaceProxy(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            String reqURL = jo.optString("reqURL");
            String reqType = jo.optString("reqType");
            final String sCallback = jo.optString("sCallback");
            final String fCallback = jo.optString("fCallback");
            String nativeDecode = jo.optString("nativeDecode", "0");
            // Two early exits report to fCallback with an error object: no network first, then an
            // empty reqURL. Neither sends a request.
            if (!AppUtils.isNetworkAvailable(mContext)) {
                JSONObject errObj = new JSONObject();
                try {
                    errObj.put("status", "error");
                    errObj.put("msg", mContext.getResources().getString(R.string.network_error));
                } catch (JSONException e) {
                }
                callBackHtml(fCallback, errObj.toString());
                return;
            }
            if (TextUtils.isEmpty(reqURL)) {
                JSONObject errObj = new JSONObject();
                try {
                    errObj.put("status", "error");
                    errObj.put("msg", mContext.getResources().getString(R.string.arg_err_req_url_null));
                } catch (JSONException e) {
                }
                callBackHtml(fCallback, errObj.toString());
                return;
            }
            HashMap<String, String> headers = new HashMap<>();
            JSONObject headers_arr = jo.optJSONObject("header");
            if (headers_arr != null) {
                try {
                    // Each header value is read with optString, so numbers or booleans in the
                    // header object arrive as their string form.
                    Iterator headers_it = headers_arr.keys();
                    while (headers_it.hasNext()) {
                        String headerKey = headers_it.next().toString();
                        String headerValue = headers_arr.optString(headerKey);
                        headers.put(headerKey, headerValue);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Cookie is put after the page's headers, so the login session for reqURL always
            // replaces any Cookie the page supplied.
            headers.put("Cookie", OkHttpUtils.getInstance().xWebLoginSessionFor(reqURL));
            HashMap<String, String> data = new HashMap<>();
            // datas becomes the request parameters in the same key-to-string way. A failure while
            // copying keeps the entries copied so far.
            JSONObject data_arr = jo.optJSONObject("datas");
            if (data_arr != null) {
                try {
                    Iterator data_it = data_arr.keys();
                    while (data_it.hasNext()) {
                        String dataKey = data_it.next().toString();
                        String dataValue = data_arr.optString(dataKey);
                        data.put(dataKey, dataValue);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String body = jo.optString("body");
            // get, put and delete match case-insensitively. Anything else becomes postString when
            // body is non-empty and plain post otherwise, so reqType "PATCH" with a JSON body is
            // sent as postString.
            REQUEST_TYPE type = "get".equalsIgnoreCase(reqType) ? REQUEST_TYPE.get :
                    "put".equalsIgnoreCase(reqType) ? REQUEST_TYPE.put :
                            "delete".equalsIgnoreCase(reqType) ? REQUEST_TYPE.delete :
                                    (!TextUtils.isEmpty(body) ? REQUEST_TYPE.postString : REQUEST_TYPE.post);
            RequestBuilder builder = OkHttpManager.newRequest(mContext, type);
            builder.setUrl(reqURL);
            builder.setBody(body);
            builder.setHeaders(headers);
            builder.setParams(data);
            // Only the exact string "1" turns native decoding on. The default "0" and any other
            // value leave it off.
            if (nativeDecode.equals("1")) {
                builder.setNativeDecode(true);
            } else {
                builder.setNativeDecode(false);
            }
            // No progress dialog is shown. RequestCallback routes the outcome to sCallback or
            // fCallback.
            builder.setShowDialog(false);
            builder.execute(new RequestCallback(this, sCallback, fCallback));
        } catch (JSONException e1) {
            e1.printStackTrace();
            ToastUtil.showToast(mContext, R.string.datas_get_exception);
        }
    }

    // 设置客户信息
    @JavascriptInterface
    public void setAccountData(String json) {
        try {
            JSONObject jo = new JSONObject(json);

            // Each field defaults to "" when absent. getString converts a numeric JSON value to
            // its string form.
            String id = "";
            if (jo.has("id")) {
                id = jo.getString("id");
            }
            String name = "";
            if (jo.has("name")) {
                name = jo.getString("name");
            }
            String address = "";
            if (jo.has("address")) {
                address = jo.getString("address");
            }
            String longitude = "";
            if (jo.has("longitude")) {
                longitude = jo.getString("longitude");
            }
            String latitude = "";
            if (jo.has("latitude")) {
                latitude = jo.getString("latitude");
            }
            String sCallback = "";
            if (jo.has("sCallback")) {
                sCallback = jo.getString("sCallback");
            }
            String ownerStaffMobile = "";
            if (jo.has("ownerStaffMobile")) {
                ownerStaffMobile = jo.getString("ownerStaffMobile");
            }
            String ownerStaffName = "";
            if (jo.has("ownerStaffName")) {
                ownerStaffName = jo.getString("ownerStaffName");
            }
            String canView = "";
            if (jo.has("canView")) {
                canView = jo.getString("canView");
            }

            // The account fields return through setResult with RESULT_CODE_SEARCH (2), but the
            // activity is not finished here.
            Intent intent = new Intent();
            intent.putExtra("id", id);
            intent.putExtra("name", name);
            intent.putExtra("address", address);
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
            intent.putExtra("ownerStaffMobile", ownerStaffMobile);
            intent.putExtra("ownerStaffName", ownerStaffName);
            intent.putExtra("canView", canView);
            ((Activity) mContext).setResult(KndFunc.RESULT_CODE_SEARCH, intent);

            // The page is told the result was set by calling sCallback with an empty payload.
            callBackHtml(sCallback, "");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    // 发送邮件
    @JavascriptInterface
    public void openEmail(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            String recevier = jo.optString("recemail");
            String title = jo.optString("emailtitle");
            String content = jo.optString("emailcontent");

            String filename = jo.optString("attachmentName");
            String imgsrc = jo.optString("attachmentBase64");

            // Both attachmentName and attachmentBase64 must be non-empty to go through
            // SendEmailTask. Otherwise the mail is sent as text only.
            if (!AppUtils.isEmpty(filename) && !AppUtils.isEmpty(imgsrc)) {
                new SendEmailTask(this, filename, imgsrc, recevier, title, content).execute();
            } else {
                sendEmail(recevier, title, content, null);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            ToastUtil.showToast(mContext, R.string.datas_get_exception);
        }
    }

    //邮箱发送调用的
    final void sendEmail(String recevier, String title, String content, File mail_file) {
        // Builds an ACTION_SEND intent with the recipient, subject and body as standard extras.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("application/octet-stream");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{recevier}); // 收件人邮箱地址
        i.putExtra(Intent.EXTRA_SUBJECT, title); // 主题
        i.putExtra(Intent.EXTRA_TEXT, content);// 文本
        // A null file means a plain message with no EXTRA_STREAM attachment.
        if (mail_file != null)
            i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mail_file));
        // 创建一个选择器。当只有一个应用完成这个动作时，系统不显示选项直接打开该功能的应用程序。当有多个应用程序完成动作时，显示一个对话框，该对话框标题由本函数参数的指定。
        mContext.startActivity(Intent.createChooser(i, mContext.getString(R.string.select_mail)));
    }

    /**
     * Result code used by setAccountData when handing account data back to the caller.
     */
    public static int RESULT_CODE_SEARCH = 2;

    // 获取键盘回调
    public String getShowKeyboard_callback() {
        // Returns the name stored by showKeyboard, or "" if the page never set one or sent none.
        return ShowKeyboard_callback;
    }

    public void setShowKeyboard_callback(String fun_name) {
        ShowKeyboard_callback = fun_name;
    }

    // 显示自定义alert
    @JavascriptInterface
    public void showAlert(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            String title = jsonObj.optString("title");
            String content = jsonObj.optString("content");
            String cancelLab = jsonObj.optString("cancelLab");
            String confirmLab = jsonObj.optString("confirmLab");
            String confirmFun = jsonObj.optString("confirm");
            String cancelFun = jsonObj.optString("cancel");
            // Each button carries the page function named under confirm or cancel.
            // DialogConfirmListener and CallbackClickListener receive it together with this
            // bridge.
            AppUtils.showConfirmDialog(mContext, title, content,
                    confirmLab, new DialogConfirmListener(this, confirmFun),
                    cancelLab, new CallbackClickListener(this, cancelFun));
        } catch (JSONException e1) {
            e1.printStackTrace();
            ToastUtil.showToast(mContext, R.string.datas_get_exception);
        }
    }

    // 添加联系人
    @JavascriptInterface
    public void insertContact(String json) {
        try {
            JSONObject data = new JSONObject(json);
            String id = "";
            if (data.has("id")) {
                id = data.getString("id");
            }

            String name = "";
            if (data.has("name")) {
                name = data.getString("name");
            }

            String mobile = "";
            if (data.has("mobile")) {
                mobile = data.getString("mobile");
            }
            String phone = "";
            if (data.has("phone")) {
                phone = data.getString("phone");
            }
            String duty = "";
            if (data.has("duty")) {
                duty = data.getString("duty");
            }
            String customer = "";
            if (data.has("customer")) {
                customer = data.getString("customer");
            }
            String sCallback = "";
            if (data.has("sCallback")) {
                sCallback = data.getString("sCallback");
            }
            // Only name, mobile and phone affect what AddContacts writes. ResourceCallTask is
            // posted only if the insert completes without throwing, because any exception skips
            // straight to the catch.
            AddContacts(id, name, mobile, phone, duty, customer);
            mHandler.post(new ResourceCallTask(this, sCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取联系人
    @JavascriptInterface
    public void getContacts(String json) {
        try {
            JSONObject data = new JSONObject(json);
            String name = "";
            if (data.has("name")) {
                name = data.getString("name");
            }
            String phone = "";
            if (data.has("phone")) {
                phone = data.getString("phone");
            }

            String sCallback = "";
            if (data.has("sCallback")) {
                sCallback = data.getString("sCallback");
            }
            String c_name = "";
            String c_phone = "";
            // 得到ContentResolver对象
            ContentResolver cr = mContext.getContentResolver();
            // Only the display name and number columns are read, from the phone data table, so
            // each row is one phone number of a contact.
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER};

            Cursor cursor = cr.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection, null, null, null);

            JSONArray array = new JSONArray();
            // A contact with several numbers appears once per number. Spaces are removed from both
            // values before matching and before they are returned.
            while (cursor.moveToNext()) {
                c_name = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)).replace(" ", "");
                c_phone = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "");
                // This is a substring match, and an empty filter matches everything. For example,
                // name "" and phone "138" return every number containing "138" with its contact
                // name.
                if (c_name.contains(name) && c_phone.contains(phone)) {
                    JSONObject obj = new JSONObject();
                    obj.put("name", c_name);
                    obj.put("phone", c_phone);
                    array.put(obj);
                }
            }
            cursor.close();
            // The filtered array is posted through JsArrayCallTask on the handler thread. A null
            // cursor or other failure is only logged and sends no callback.
            mHandler.post(new JsArrayCallTask(this, sCallback, array));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showMap() {
        try {
            // Opens GaodeMapActivity2 with no extras. Any launch failure is logged rather than
            // passed to the page.
            Intent intent = new Intent(mContext, GaodeMapActivity2.class);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打开设置页面
    @JavascriptInterface
    public void showSet() {
        try {
            // Needs an Activity context because of the cast. A failure is only logged.
            Intent intent = new Intent(mContext, SettingActivity.class);
            ((Activity) mContext).startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 会话失效，提示重新登录
    @JavascriptInterface
    public void toExit() {
        try {
            if (mContext != null) {
                // Called when the page reports an expired session. AppUtils.forceLogout receives a
                // fixed Chinese message asking the user to sign in again.
                AppUtils.forceLogout(mContext, "会话失效，请重新登录！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 通知中心消息推送未读条数
    @JavascriptInterface
    public void countNews(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            String type = jo.optString("type");
            String modelCode = jo.optString("shortCode");
            String numStr = jo.optString("news");
            MemoryCache.getInstance();
            // The unread count is stored as a string under the shortCode key, replacing any
            // earlier count for that module.
            MemoryCache.put(modelCode, numStr);
            // The broadcast carries no data. Receivers of REFRESH_QIPAO read the counts back from
            // MemoryCache.
            Intent intent = new Intent(PubConstant.REFRESH_QIPAO);
            mContext.sendBroadcast(intent);
        } catch (JSONException e1) {
            e1.printStackTrace();
            ToastUtil.showToast(mContext, R.string.datas_get_exception);
        }
    }

    // 跳转到H5应用
    @JavascriptInterface
    public void toUrl(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            String type = jo.optString("type");
            String url = jo.optString("url");
            Intent i = new Intent(mContext, WebViewActivity.class);
            i.putExtra("htmlPath", "local".equalsIgnoreCase(type) ? ("file://" + url) : url);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
            // Activity, unlike the other launchers in this class.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        } catch (JSONException e1) {
            e1.printStackTrace();
            ToastUtil.showToast(mContext, R.string.datas_get_exception);
        }
    }

    // 日程提醒
    @JavascriptInterface
    public void remind(String json) {
        try {
            JSONObject data = new JSONObject(json);
            String startTime = "";
            if (data.has("startTime")) {
                startTime = data.getString("startTime");
            }
            String subject = "";
            if (data.has("subject")) {
                subject = data.getString("subject");
            }

            String isAlert = "";
            if (data.has("isAlert")) {
                isAlert = data.getString("isAlert");
            }

            String alertMinutes = "";
            if (data.has("alertMinutes")) {
                alertMinutes = data.getString("alertMinutes");
            }

            if (data.has("isAllDay")) {
                data.getString("isAllDay");
            }
            String c_scheduleType = "";
            if (data.has("scheduleType")) {
                c_scheduleType = data.getString("scheduleType");
            }
            // An empty subject falls back to the default Chinese reminder title before any suffix
            // is added.
            if (TextUtils.isEmpty(subject)) {
                subject = "日程提醒";
            }
            SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat shortFmt = new SimpleDateFormat("yyyy-MM-dd");
            // For scheduleType "1" (birthday), the subject gains the birthday suffix. The
            // date-only value is parsed to midnight and 28,800,000 ms (eight hours) is added, so
            // "yyyy-MM-dd" becomes that day at 08:00 in the default time zone.
            if (c_scheduleType.equals("1")) {
                try {
                    subject += "生日";
                    Date bfday = shortFmt.parse(startTime);
                    Date myDate = new Date(bfday.getTime() + 28800000);
                    startTime = myFmt.format(myDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Only isAlert "1" schedules anything. The alarm time is the start minus alertMinutes,
            // so a 09:30 start with "15" gives 09:15.
            if (isAlert.equals("1")) {
                ArrayList<ReminderItem> arrayList = new ArrayList<ReminderItem>();
                String remindTime = "";
                try {
                    Date bfday = myFmt.parse(startTime);
                    Date myDate = new Date(bfday.getTime()
                            - Long.parseLong(alertMinutes) * 60 * 1000);
                    // If parsing fails or alertMinutes is not a number, remindTime stays "" and
                    // the item is still added with an empty alarm time.
                    remindTime = myFmt.format(myDate);
                } catch (ParseException | NumberFormatException e) {
                    e.printStackTrace();
                }

                ReminderItem reminderItem1 = new ReminderItem();
                reminderItem1.setAlarmTime(remindTime);
                reminderItem1.setDescription(subject);
                arrayList.add(reminderItem1);
                // A one-item list is handed to ReminderManager.replaceAll, together with the
                // possibly suffixed subject as its description.
                ReminderManager.replaceAll(mContext, arrayList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 微信分享
    @JavascriptInterface
    public void weChatShare(String json) {
        try {
            android.util.Log.e("lx", "========weChatShare=====" + json);
            JSONObject jsonObject = new JSONObject(json);
            // type defaults to 1, so a missing type shares to Moments. 0 shares to a friend, and
            // any other number does nothing.
            int type = jsonObject.optInt("type", 1);// 0: 微信好友分享，1:微信朋友圈
            if (type == 0) {
                share_WxFriend(json);
            } else if (type == 1) {
                share_CircleFriend(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 微信好友分享
    private void share_WxFriend(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String sCallback = jsonObject.optString("sCallback");
            String shareContent = jsonObject.optString("linkDescription");
            String shareTitle = jsonObject.optString("linkTitle");
            String url = jsonObject.optString("linkURL");

            // Shares a web page card through the ShareSDK Wechat platform: title, description,
            // link and the small_notice drawable as its image.
            Platform wechat = ShareSDK.getPlatform(mContext, Wechat.NAME);
            Wechat.ShareParams sp = new Wechat.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(shareTitle);
            sp.setText(shareContent);
            sp.setUrl(url);
            BitmapFactory.Options options = new BitmapFactory.Options();
            sp.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.small_notice, options));
            // ShareStatusListener is given sCallback, so the share outcome can reach the page.
            wechat.setPlatformActionListener(new ShareStatusListener(this, sCallback));
            wechat.share(sp);// 执行分享
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 微信朋友圈分享
    private void share_CircleFriend(String json) {
        try {
            android.util.Log.e("lx", "=========分享到朋友圈==========" + json);
            JSONObject jsonObject = new JSONObject(json);
            String sCallback = jsonObject.optString("sCallback");
            String shareContent = jsonObject.optString("linkDescription");
            String shareTitle = jsonObject.optString("linkTitle");
            String url = jsonObject.optString("linkURL");

            // Same card as the friend share, but on the WechatMoments platform, with
            // ShareToastListener handling the outcome.
            Platform wechat = ShareSDK.getPlatform(mContext, WechatMoments.NAME);

            WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
            sp.setShareType(WechatMoments.SHARE_WEBPAGE);

            sp.setTitle(shareTitle);
            sp.setText(shareContent);
            BitmapFactory.Options options = new BitmapFactory.Options();
            sp.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.small_notice, options));
            sp.setUrl(url);
            wechat.setPlatformActionListener(new ShareToastListener(this, sCallback));
            wechat.share(sp);// 执行分享
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // crm支付宝
    @JavascriptInterface
    public void aliPay(String json) {
        try {
            AliPayTask payTask = new AliPayTask(this, json);
            // AliPayTask runs on a new Thread rather than on the thread that called the bridge.
            // Only failures to create or start it are caught here.
            new Thread(payTask).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //crm微信支付
    @JavascriptInterface
    public void wxPay(String json) {
        try {
            android.util.Log.e("crm", "=======wxPay=====" + json);
            JSONObject jsonObject = new JSONObject(json);
            android.util.Log.e("crm", "=======wxPay===22222==" + jsonObject.toString());
            // Without "appid" nothing happens. getString throws on any other missing field, so a
            // partial order never reaches sendReq.
            if (jsonObject.has("appid")) {
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, jsonObject.getString("appid"));
                PayReq req = new PayReq();
                req.appId = jsonObject.getString("appid");
                req.partnerId = jsonObject.getString("partnerid");
                req.prepayId = jsonObject.getString("prepayid");
                req.nonceStr = jsonObject.getString("noncestr");
                req.timeStamp = jsonObject.getString("timestamp");
                req.packageValue = jsonObject.getString("package");
                req.sign = jsonObject.getString("sign");
                req.extData = "app data"; // optional
                // The boolean from sendReq is only logged and is not reported to the page.
                boolean flag = api.sendReq(req);
                android.util.Log.e("crm", "=======wxPay===5555==" + flag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //crm显示键盘
    @JavascriptInterface
    public void showKeyboard(String json) {
        try {
            JSONObject jy = new JSONObject(json);
            String sCallback = "";
            if (jy.has("sCallback")) {
                sCallback = jy.getString("sCallback");
            }
            // A missing sCallback stores "", clearing any name registered earlier.
            setShowKeyboard_callback(sCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //crm发起电子名片扫描
    @JavascriptInterface
    public void bcardScan(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String bcardType = jsonObject.optString("bcardType");
            String sCallback = jsonObject.optString("sCallback");
            String fCallback = jsonObject.optString("fCallback");
            String uploadUrl = jsonObject.optString("uploadUrl");
            // Only "capture" selects mode 1. Any other or missing bcardType, such as "scan", gives
            // 2.
            int bizType = "capture".equals(bcardType) ? 1 : 2;// 1、名片拍摄 2、名片扫描
            // The result goes through CallbackResultListener to sCallback or fCallback after the
            // card is recognised and sent to uploadUrl.
            AccessInstance.getInstance(mContext).goVCardDiscern(uploadUrl, mContext, bizType, new CallbackResultListener(this, sCallback, fCallback));
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(mContext, R.string.datas_get_exception);
        }
    }

    // crm发起扫码
    @JavascriptInterface
    public void barcodeScan(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int scanType = jsonObject.optInt("type", 1);
            String result = jsonObject.optString("result");
            String sCallback = jsonObject.optString("sCallback");
            String fCallback = jsonObject.optString("fCallback");

            // type defaults to 1, continuous scanning, which also receives the page's result
            // string. Any other number runs a single scan with ScanCallback. Both pass false, and
            // neither uses fCallback.
            switch (scanType) {
                case 1:
                    AccessInstance.getInstance(mContext).goScanContinue(new ScanContinueCallback(this, sCallback), result, false);
                    break;
                default:
                    AccessInstance.getInstance(mContext).goScan(new ScanCallback(this, sCallback), false);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(mContext, R.string.datas_get_exception);
        }
    }
}
