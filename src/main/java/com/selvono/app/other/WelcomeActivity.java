/*
 * Splash screen that prepares the bundled HTML package, then either logs in automatically or waits
 * two seconds before running WelcomeNavigateRunnable. When no FuncZipUrl is stored, it copies
 * assets/package.zip to assetDir/register_temp.zip under the default unzip folder. It then unpacks
 * that copy into the package folder and deletes it after a successful unzip. Every start also sets
 * AppContext's restart tag and removes the saved crash-log flag.
 */
package com.selvono.app.other;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.selvono.R;
import com.selvono.AppContext;
import com.selvono.app.login.view.LoginPresenter;
import com.selvono.data.PreferenceUtils;
import com.selvono.net.FilePathUtils;
import com.selvono.utils.AppUtils;
import com.selvono.utils.SPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WelcomeActivity extends Activity {

	/**
	 * The handler is static and shared by all instances, so onDestroy has to remove this
	 * instance's runnable to prevent a late navigation from a destroyed splash screen.
	 */
	private static Handler mainHandler = new Handler();
	private Runnable jumpToMainTask = new WelcomeNavigateRunnable(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		AppContext.getInstance().mRestartTag=true;
		
		try {
			String url=(String) SPUtil.get(this, "FuncZip", "FuncZipUrl","");
			// With a stored FuncZipUrl nothing is copied, and the package already on disk is used.
			if(AppUtils.isEmpty(url)){
				File file=new File(FilePathUtils.getInstance().getDefaultUnzipFile(),"package");
				if(!file.exists())
				file.mkdir();
				
				File temp_assetDir=new File(FilePathUtils.getInstance().getDefaultUnzipFile(),"assetDir");
				if(!temp_assetDir.exists()){
					temp_assetDir.mkdirs();
				}
				// A leftover temp zip from an earlier start is deleted before the new copy is
				// written.
				File temp_refreshZip=new File(temp_assetDir.getAbsolutePath(),"register_temp.zip");
				if(temp_refreshZip.isFile()&&temp_refreshZip.exists()){
					Log.e("lx","=======temp.zip====存在= 删除 =");
					temp_refreshZip.delete();
				}
				// Copying and unpacking run on the main thread before login or the delay starts.
				// An IOException is only printed, and start-up continues.
				this.copyAssetZip(temp_refreshZip.getAbsolutePath());
			}else{
				Log.e("lx","=======/package/register/register.html====存在=="); 
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		// Auto login happens only when the stored value equals the string "true". The login
		// presenter then takes over, and the delayed runnable is never posted.
		if(AppContext.getInstance().getIs_Auto_Login().equals("true")){
			// 设置了自动登录，直接去登录
			LoginPresenter loginPresenter = new LoginPresenter(this);
			loginPresenter.doLogin();
		}else{
			// 2秒后执行跳转
			mainHandler.postDelayed(jumpToMainTask, 2000);
		}
		
		// 清除崩溃日志保存标记
		PreferenceUtils.getInstance().remove("is_save_crash_log");
	}
	@Override
	protected void onDestroy() {
		mainHandler.removeCallbacks(jumpToMainTask);
		super.onDestroy();
	}
	//// 复制assets里的ZIP资源包并解压
		private void copyAssetZip(String path) throws IOException {
			OutputStream myOutput = new FileOutputStream(path);

			InputStream myInput = this.getAssets().open("package.zip");

			byte[] buffer = new byte[1024];
			int length = myInput.read(buffer);

			while (length > 0) {
				myOutput.write(buffer, 0, length);
				length = myInput.read(buffer);
			}
			myOutput.flush();
			myInput.close();
			myOutput.close();
			Log.e("lx", "=======temp.zip====复制完成 ="); 
			
			File file=new File(path);
			boolean isUnzipComplete=AppUtils.unzip(file, FilePathUtils.getInstance().getDefaultUnzipFile()+"/package");	
			Log.e("lx", "=======isUnzipComplete====="+isUnzipComplete); 
			// The temp zip is deleted only when unzip reports success. After a failed unpack it
			// stays until the next start deletes it before copying again.
			if(isUnzipComplete){
				if(file.exists()){
					Log.e("lx", "=======删除原zip包====="); 
					file.delete();
				}
			}
		}
}
