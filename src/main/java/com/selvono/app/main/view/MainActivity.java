/*
 * On each resume, finds the stored module functions whose status is not PUBLICPACKAGE and that
 * need their zip package. A package is needed when isUpdate is "true" or its unpacked index.html
 * is absent. It then starts a download for each. While downloads are pending a shared loading
 * dialog is shown. downloadingUrls keeps a URL from being started twice. zip11 maps each zip file
 * name to its function id. dismissLoadingIfDone closes the dialog once pendingCount is zero.
 */
package com.selvono.app.main.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.selvono.AppContext;
import com.selvono.entity.ModuleFunc;
import com.selvono.net.FilePathUtils;
import com.selvono.net.OkHttpManager;
import com.selvono.utils.AppUtils;
import com.selvono.widget.LoadingDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class MainActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Keys are full download URLs; a non-empty value marks a download as started. No code in this
	 * class removes entries.
	 */
	Map<String, String> downloadingUrls = new HashMap<String, String>();
	
	/**
	 * Zip file name to function id for downloads started here.
	 */
	Map<String,String> zip11 = new HashMap<String, String>();

	private Context activity;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903056);
		activity = this;
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
	
	LoadingDialog loadingDialog;

	
	/**
	 * Increased once per started download; dismissLoadingIfDone acts only when it is zero.
	 */
	int pendingCount;
	
	@Override
	protected void onResume() {
		super.onResume();
		final Context context = activity;
		
		List<ModuleFunc> funcs = DataSupport.where("status != ?","PUBLICPACKAGE").find(ModuleFunc.class);
		if(funcs != null){
			for(ModuleFunc f : funcs){
				// Comparing from the literal side means a null isUpdate falls to the else branch.
				if("true".equals(f.getIsUpdate())){
					downloadZip(context, f);
				}else{
					String zip = f.getZip();
					try {
						// The folder name is the text between the first "_" and the last ".":
						// "/upload/app_crm.zip" gives "crm", so the check is for <unzip
						// dir>/crm/index.html.
						String dir = zip.substring(zip.indexOf("_")+1,zip.lastIndexOf("."));
						String path = FilePathUtils.getInstance().getDefaultUnzipFile()+"/"+dir+"/index.html";
						if(!new File(path).exists()){
							downloadZip(context, f);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
	}
	
	/**
	 * 下载模块zip包
	 * 
	 * @param context
	 * @param m
	 */
	private void downloadZip(final Context context, final ModuleFunc m) {
		if (TextUtils.isEmpty(m.getZip())) {
			return;
		}
		// The URL is the app host plus the stored zip path.
		String _url = AppContext.getInstance().getAppHost() + m.getZip();
		// 再来判断该任务是否执行
		if (TextUtils.isEmpty(downloadingUrls.get(_url))) {
			// One dialog is created lazily and reused for every later download.
			if (loadingDialog == null) {
				loadingDialog = LoadingDialog.show(context, null, false);
			}
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			pendingCount++;
			downloadingUrls.put(_url, "1");
			//下载文件
			//zip名称
			String zipName = _url.substring(_url.lastIndexOf("/")+1, _url.length());
			//当前下载里的模块
			zip11.put(zipName, m.getFid());
			OkHttpManager.download(null).setUrl(_url)
					.execute(new DownloadCallback(this, _url));

		}
	}
	
	// 没有未完成的下载时关闭加载框
	void dismissLoadingIfDone() {
		if (pendingCount == 0 && loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed here and opens the quit dialog.
			AppUtils.showQuitDialog(activity);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	
	
	
	
	
	
	
	
}
