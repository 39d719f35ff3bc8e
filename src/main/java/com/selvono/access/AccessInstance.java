/*
 * Central launcher that turns a caller's request into an Activity start, a dialog or a broadcast,
 * through one shared instance. getInstance keeps the given context in a static field and each
 * later call replaces it, so every launch uses the most recently supplied context. Requests that
 * return data first store the caller's callback in a single slot per kind (path, image choice,
 * users) and then start the screen; the getters expose that slot, and a new request of the same
 * kind overwrites a pending one. File opening picks a viewer from the extension or from an
 * explicit type name, after checking that the file exists.
 */
package com.selvono.access;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.artifex.mupdfdemo.YNDMuPDFActivity;
import com.selvono.access.activity.AccessCloundVolActivity;
import com.selvono.access.activity.AccessLookTXTActivity;
import com.selvono.access.activity.AccessLookZipActivity;
import com.selvono.access.activity.AccessPictureActivity;
import com.selvono.access.activity.AccessRecordDialog;
import com.selvono.access.card.AccessUtils;
import com.selvono.app.other.WebViewActivity;
import com.selvono.im.activity.AddressBookActivity;
import com.selvono.im.activity.ImageChooserActivity;
import com.selvono.im.activity.ImageViewPagerActivity;
import com.selvono.net.FilePathUtils;
import com.selvono.utils.PubConstant;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 外部访问手机功能访问主入口
 * 实现了手机摄像照相、视频、录音、文件预览、二维码扫描识别、语音识别、名片识别
 */
public class AccessInstance {
	/**
	 * Public and only read here: when true, goScanContinue sends the new title by broadcast
	 * instead of starting another scanner screen.
	 */
	public static boolean isShowScan = false;
	private static AccessInstance instance = null;
	/**
	 * Static and reassigned on every getInstance call; the static helpers below use it for toasts
	 * and launches, so getInstance must have run before any of them.
	 */
	private static Context appContext;

	/**
	 * 文件类型
	 */
	public enum FILE_TYPE {

		/**
		 * openFileByType matches its type string against these names ignoring case; OFFICE, VEDIO
		 * and any unmatched name fall through to the generic opener.
		 */
		IMAGE, AUDIO, VEDIO, TEXT, OFFICE, WEBSITE, INSTALL, ZIP
	}

	/**
	 * 路径返回回调接口
	 */
	private PathCallback accessCallback = null;
	
	/**
	 * 联系人回调接口
	 */
	private SelectUsersCallback seleUsersCallback = null;
	/**
	 * 图片选择回调接口
	 */
	private ImageChooseCallback imgCallback = null;

	/**
	 * 单例模式：避免重复开启对象<br/> getInstance<br/>
	 * 
	 * @return AccessInstance<br/>
	 */
	public static AccessInstance getInstance(Context context) {
		// Only the first call builds the instance; later calls keep it but still swap in the new
		// context, so launches follow the latest caller.
		if (instance == null) {
			instance = new AccessInstance(context);
		} else
			appContext = context;
		return instance;
	}

	private AccessInstance(Context c) {
		appContext = c;
	}
	public PathCallback getAccessCallBack() {
		return accessCallback;
	}
	
	public ImageChooseCallback getImgCallBack() {
		return imgCallback;
	}
	
	public SelectUsersCallback getSeleUsersCallBack() {
		return seleUsersCallback;
	}
	
	/**
	 * 拍摄图片<br/> goPicture<br/>
	 * 
	 * @param callback
	 *            路径返回回调接口
	 */
	@SuppressLint("SimpleDateFormat")
	public void goPicture(PathCallback callback) {
		// Picture, video and recording requests stop here with a toast when external storage is
		// not mounted, and in that case the callback is not stored.
		if (isSdCardMounted()) {
			accessCallback = callback;
			// The name is the current time to the second plus .png, in the form
			// yyyyMMdd_HHmmss.png, so two captures in the same second get the same path.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String currentDateandTime = sdf.format(new Date()) + ".png";
			File img = new File(FilePathUtils.getInstance()
					.getDefaultImagePath(), currentDateandTime);
			Intent intent = new Intent(appContext, AccessPictureActivity.class);
			intent.putExtra("path", img.getAbsolutePath());
			// The same capture activity serves several modes chosen by this string: "1" photo, "2"
			// video, "3" scan, "4" continuous scan.
			intent.putExtra("type", "1");
			appContext.startActivity(intent);
		}
	}

	/**
	 * 录音<br/> goRecord<br/>
	 * 
	 * @param callback
	 *            路径返回回调接口
	 */
	public void goRecord(final Context context, PathCallback callback) {
		if (isSdCardMounted()) {
			accessCallback = callback;
			// The dialog is built on the context passed in, not on appContext.
			AccessRecordDialog recordDialog = new AccessRecordDialog(context, 2131230733);
			recordDialog.show();
		}
	}

	/**
	 * 录视频<br/> goVideo<br/>
	 * 
	 * @param size
	 *            视频大小
	 * @param callback
	 *            路径返回回调接口
	 */
	@SuppressLint("SimpleDateFormat")
	public void goVideo(long size, PathCallback callback) {
		if (isSdCardMounted()) {
			accessCallback = callback;
			Intent intent = new Intent(appContext, AccessPictureActivity.class);
			// The size goes through unchanged as a long extra; no range check is made here.
			intent.putExtra("size", size);
			intent.putExtra("type", "2");
			appContext.startActivity(intent);
		}
	}

	/**
	 * 二维码扫描<br/> goScan<br/>
	 * 
	 * @param callback
	 *            路径返回回调接口
	 */
	public void goScan(PathCallback callback) {
		// Scanning needs no storage check and always replaces any pending path callback.
		accessCallback = callback;
		Intent intent = new Intent(appContext, AccessPictureActivity.class);
		intent.putExtra("type", "3");
		appContext.startActivity(intent);
	}
	
	/**
	 * 二维码扫描<br/> goScan<br/>
	 * 
	 * @param callback
	 *            路径返回回调接口
	 */
	public void goScan(PathCallback callback,boolean isShowRight) {
		accessCallback = callback;
		Intent intent = new Intent(appContext, AccessPictureActivity.class);
		intent.putExtra("type", "3");
		intent.putExtra("isShowRight", isShowRight);
		appContext.startActivity(intent);
	}
	
	/**
	 * 二维码持续扫描<br/> goScanContinue<br/>
	 * 
	 * @param callback
	 *            路径返回回调接口
	 * 
	 * @param title 扫描标题
	 */
	public void goScanContinue(PathCallback callback,String title) {
		accessCallback = callback;
		// If isShowScan says a scanner screen is already showing, the title is broadcast so that
		// screen can refresh; otherwise a new screen starts in mode "4".
		if(!isShowScan){
			Intent intent = new Intent(appContext, AccessPictureActivity.class);
			intent.putExtra("type", "4");
			intent.putExtra("value", title);
			appContext.startActivity(intent);
		}else{
			Intent intent = new Intent(PubConstant.REFRESH_SCAN);
			intent.putExtra("value", title);
			appContext.sendBroadcast(intent);
		}
	}
	
	/**
	 * Same as the two-argument form, but isShowRight is sent only when a new screen starts; the
	 * broadcast carries just the title.
	 */
	public void goScanContinue(PathCallback callback,String title,boolean isShowRight) {
		accessCallback = callback;
		if(!isShowScan){
			Intent intent = new Intent(appContext, AccessPictureActivity.class);
			intent.putExtra("type", "4");
			intent.putExtra("value", title);
			intent.putExtra("isShowRight", isShowRight);
			appContext.startActivity(intent);
		}else{
			Intent intent = new Intent(PubConstant.REFRESH_SCAN);
			intent.putExtra("value", title);
			appContext.sendBroadcast(intent);
		}
	}
	

	/**
	 * 打开文件<br/> openFile<br/>
	 * 
	 * @param path
	 *            路径
	 */
	public void openFile(String path) {
		// A null path throws NullPointerException from the File constructor before any existence
		// check.
		openFile(new File(path));
	}

	/**
	 * 打开文件<br/> openFile<br/>
	 * 
	 * @param f
	 *            文件
	 */
	public void openFile(File f) {
		if (checkFileExists(f)) {
			String path = f.getAbsolutePath();
			// The extension is everything from the last dot in the absolute path, e.g.
			// "/sdcard/A.JPG" gives ".JPG", which reaches the image branch because every
			// comparison ignores case; with no dot it is "" and the file goes to the generic
			// opener.
			int dotIndex = path.lastIndexOf(".");
			String extension = dotIndex >= 0 ? path.substring(dotIndex,
					path.length()) : "";
			if (".gif".equalsIgnoreCase(extension)
					|| ".png".equalsIgnoreCase(extension)
					|| ".jpg".equalsIgnoreCase(extension)
					|| ".jpeg".equalsIgnoreCase(extension)) {
				openImage(path);
			} else if (".txt".equalsIgnoreCase(extension)) {
				openTxtFile(path);
			} else if (".apk".equalsIgnoreCase(extension)) {
				installApk(new File(path));
			} else if (".zip".equalsIgnoreCase(extension)
					|| ".jar".equalsIgnoreCase(extension)
					|| ".rar".equalsIgnoreCase(extension)) {
				openZipFile(f);
			} else if (".amr".equalsIgnoreCase(extension)
					|| ".wav".equalsIgnoreCase(extension)
					|| ".mp3".equalsIgnoreCase(extension)) {
				showRecordDialog(path);
			} else if (".pdf".equalsIgnoreCase(extension)) {
				// PDFs go to the bundled viewer with the raw path as the Uri data and an int type
				// extra of 2; a missing file shows the same toast text as checkFileExists.
				if (path != null && new File(path).exists()) {
					Uri uri = Uri.parse(path);
					Intent intent = new Intent(appContext, YNDMuPDFActivity.class);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(uri);
					intent.putExtra("type", 2);
					appContext.startActivity(intent);
				} else
					Toast.makeText(appContext,appContext.getResources().getString(2131165472), 0).show();
			} else {
				// Any other extension, such as .doc or .mp4, is handed to AccessUtils.openFile.
				AccessUtils.openFile(appContext, new File(path));
			}
		}
	}

	/**
	 * 打开文件<br/> openFileByType
	 * 
	 * @param type
	 *            打开文件类型
	 *            FILE_TYPE.IMAGE.TEXT.WEBSITE.INSTALL.ZIP.AUDIO.OFFICE
	 * @param path
	 *            文件路径
	 */
	public void openFileByType(String type, String path) {
		openFileByType(type, new File(path));
	}

	/**
	 * 打开图片文件<br/> openImage<br/>
	 * 
	 * @param imgList
	 *            文件list
	 */
	public void openImage(List<String> imgList) {
		// The pager starts on the first image.
		openImageByCurIndex(imgList, 0);
	}

	public void openImageByCurIndex(List<String> imgList, int curIndex) {
		// An index above the list size is lowered to the size, e.g. size 3 with index 7 gives 3;
		// negative values pass unchanged, and a null list throws from size().
		int cur = curIndex > imgList.size() ? imgList.size() : curIndex;
		Intent intent = new Intent(appContext, ImageViewPagerActivity.class);
		// Copied into an ArrayList because putStringArrayListExtra takes only that type.
		ArrayList<String> paths = new ArrayList<String>(imgList);
		intent.putStringArrayListExtra("path", paths);
		intent.putExtra("cur", cur);
		appContext.startActivity(intent);
	}

	/**
	 * 打开图片文件<br/> openImage<br/>
	 * 
	 * @param path
	 *            文件路径
	 */
	public void openImage(String path) {
	    File f = new File(path);
		if (checkFileExists(f)) {
	        List<String> imgList = new ArrayList<String>();
			// Wraps the single path so the pager screen receives a one-element list.
			imgList.add(path);
			openImage(imgList);
		}
	}

	/**
	 * 名片拍摄<br/> goVCardDiscern<br/>
	 * 
	 * @param vCardName
	 *            名片UI名称
	 * @param context
	 *            上下文
	 * @param type
	 *            类型 1--拍照2--相册
	 * @param callback
	 *            回调接口
	 */
	public void goVCardDiscern(final String vCardName, final Context context,			final int type, final PathCallback callback) {
		// Type 1 captures a new photo; any other value opens the chooser limited to one image.
		// Either way vCardName later decides between parsing (empty string) and uploading, and it
		// must not be null because both callbacks call equals on it.
		if (type == 1) {
			goPicture(new VCardDiscernCallback(this,vCardName,context,callback));
		} else {
			startChooseImage(true, new ImageChooseForwarder(this,vCardName,context,callback));
		}
	}

	/**
	 * 选择图片<br/> startChooseImage<br/>
	 * 
	 * @param isSngle
	 *            是否为单张 true 单张;否则多张
	 * @param callback
	 *            回调接口
	 */
	public void startChooseImage(boolean isSngle,ImageChooseCallback callback) {
		imgCallback = callback;
		Intent intent = new Intent(appContext,ImageChooserActivity.class);
		// Single mode allows one image, otherwise up to five.
		int maxValue = isSngle ?  1 : 5;
		intent.putExtra("maxCount", maxValue);
		appContext.startActivity(intent);
	}

	

	/**
	 * 选择联系人<br/> goSelUsers<br/>
	 * 
	 * @param seleList
	 *            排除在外的人员集合
	 * @param onlyOne
	 *            是否只能选择一人
	 * @param callback
	 *            回调接口
	 */
	public void goSelUsers(ArrayList<String> seleList, boolean onlyOne,
			SelectUsersCallback callback) {
		// appContext must be an Activity, because the screen is started for result with request
		// code 0; any other context type throws ClassCastException.
		seleUsersCallback = callback;
		Intent intent = new Intent(appContext, AddressBookActivity.class);
		intent.putExtra("access", true);
		// maxValue is sent only for onlyOne; otherwise no limit extra is added.
		if(onlyOne){
			int maxValue = 1;
			intent.putExtra("maxValue", maxValue);
		}
		intent.putExtra("selectModel", true);
		intent.putStringArrayListExtra("excludeList", seleList);
		((Activity) appContext).startActivityForResult(intent, 0);
	}

	/**
	 * 语音识别<br/> goVoiceDiscern<br/>
	 * 
	 * @param callback
	 *            内容返回回调接口
	 * @param type
	 *            语音识别引擎类型
	 */
	public void goVoiceDiscern(PathCallback callback, int type) {
		// When voice input is unavailable only a toast appears and the callback is not stored, so
		// the caller gets no result or error.
		if (!AccessUtils.isVoiceAvailable(appContext)) {
			Toast.makeText(appContext, 2131165353, Toast.LENGTH_SHORT).show();
		} else {
			accessCallback = callback;
			Intent intent = new Intent(appContext,AccessCloundVolActivity.class);
			intent.putExtra("type", type);
			appContext.startActivity(intent);
		}
	}

	/**
	 * 打开文件<br/> openFileByType
	 * 
	 * @param type
	 *            打开文件类型
	 *            FILE_TYPE.IMAGE.TEXT.WEBSITE.INSTALL.ZIP.AUDIO.OFFICE
	 * @param f
	 *            文件对象
	 */
	public void openFileByType(String type, File f) {
		if (checkFileExists(f)) {
			String path = f.getAbsolutePath();
			// Types are enum names compared ignoring case, so "image" and "IMAGE" both open the
			// image viewer; no extension check is made on this path.
			if (FILE_TYPE.IMAGE.toString().equalsIgnoreCase(type)) {
				openImage(path);
			} else if (FILE_TYPE.TEXT.toString().equalsIgnoreCase(type)) {
				openTxtFile(path);
			} else if (FILE_TYPE.INSTALL.toString().equalsIgnoreCase(type)) {
				installApk(new File(path));
			} else if (FILE_TYPE.ZIP.toString().equalsIgnoreCase(type)) {
				openZipFile(f);
			} else if (FILE_TYPE.AUDIO.toString().equalsIgnoreCase(type)) {
				showRecordDialog(path);
			} else if (FILE_TYPE.WEBSITE.toString().equalsIgnoreCase(type)) {
				Intent intent = new Intent(appContext, WebViewActivity.class);
				intent.putExtra("htmlPath", "file://" + path);
				appContext.startActivity(intent);
			} else {
				// OFFICE, VEDIO and unknown type strings all land here.
				AccessUtils.openFile(appContext, new File(path));
			}
		}
	}

	/** *********************************开始内部工具类***************************************************************************************************************************** */
	/**
	 * 检查文件是否存在<br/> checkFileExists<br/>
	 * 
	 * @param f
	 * @return true 有文件 否则false
	 */
	private static boolean checkFileExists(File f) {
		// A null file also fails; both failures show a toast from a string resource before
		// returning false.
		if (f != null && f.exists()) {
			return true;
		}
		Toast.makeText(appContext, appContext.getResources().getString(2131165472), Toast.LENGTH_SHORT)
				.show();
		return false;
	}

	/**
	 * 状态判断sd卡是否已经挂载<br/> isSdCardMounted<br/>
	 * 
	 * @return Boolean true 插入sd卡
	 */
	private static boolean isSdCardMounted() {

		boolean isSdcardExist = false;
		// Only the MEDIA_MOUNTED state counts; read-only mounts and every other state fail with a
		// toast.
		isSdcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (!isSdcardExist) {
			Toast.makeText(appContext, appContext.getResources().getString(2131165548), Toast.LENGTH_SHORT).show();
			return false;
		} else
			return true;
	}

	/** *********************************开始文件打开类、查看zip包以及安装******************************************************************************************************************************************************************************************************************************************************************************* */
	// 查看zip压缩文件或jar、rar文件
	private static void openZipFile(File zipfile) {
		if (checkFileExists(zipfile)) {
			Intent intent = new Intent(appContext, AccessLookZipActivity.class);
			intent.putExtra("path", zipfile.getAbsolutePath());
			appContext.startActivity(intent);
		}
	}

	// 查看txt文件
	private static void openTxtFile(String path) {
		if (checkFileExists(new File(path))) {
			String title = "txt";
			// The title becomes the file name without its extension, e.g.
			// "/sdcard/notes/readme.txt" gives "readme"; if the last dot comes before the name, as
			// in "/a.b/c", substring throws and the title stays "txt".
			try {
				title = path.substring(path.lastIndexOf("/") + 1,
						path.lastIndexOf("."));
			} catch (Exception e) {// 文件格式不规则
				e.printStackTrace();
			}
			Intent intent = new Intent(appContext, AccessLookTXTActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("path", path);
			appContext.startActivity(intent);
		}
	}

	// 播放录音
	private static void showRecordDialog(String path) {
		if (checkFileExists(new File(path))) {
			// The playback dialog is built on appContext with the file path, unlike goRecord,
			// which uses the caller's context.
			AccessRecordDialog recordDialog = new AccessRecordDialog(appContext,2131230733, path);
			recordDialog.show();
		}
	}

	// 安装应用
	private static void installApk(File file) {
		if (checkFileExists(file)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()),
					"application/vnd.android.package-archive");
			// FLAG_ACTIVITY_NEW_TASK lets the installer start from a non-Activity context such as
			// the application context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(intent);
		}
	}
}
