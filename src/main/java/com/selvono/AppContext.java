/*
 * Application subclass that, when the process starts, sets up crash reporting, logging, sharing, a
 * single-thread executor, image loading, a cookie-aware OkHttp client, the LitePal database,
 * message sync with a logout handler, the reminder service, the X5 WebView kernel and the WeChat
 * API. It publishes itself through a static instance that other classes read, so everything using
 * getInstance depends on onCreate having run. The rest of the class is a thin facade over the
 * PreferenceUtils singleton, storing user profile strings under fixed keys with empty-string
 * defaults, plus the server host and image display options.
 */
package com.selvono;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.sharesdk.framework.ShareSDK;

import com.selvono.data.PreferenceUtils;
import com.selvono.msgsync.SyncCenter;
import com.selvono.net.library.OkHttpUtils;
import com.selvono.net.library.cookie.RequestInterceptor;
import com.selvono.net.library.cookie.store.PersistentCookieStore;
import com.selvono.remind.RemindService;
import com.selvono.utils.CrashHandler;
import com.selvono.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.litepal.LitePalApplication;

public class AppContext extends Application
{
	/**
	 * Set in onCreate and read by LogoutMsgListener and the RequestConfig enums; it is null before
	 * onCreate runs.
	 */
	static AppContext instance;

	public static int jianpan_height = 0;
	private IWXAPI wxApi;
	public ExecutorService executorService; // 单线程池
	public boolean mRestartTag; // 重启标识

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Assigned before any other setup so that listeners and services created below can already
		// reach the application through the static instance.
		instance = this;
		// 错误收集器
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(this);
		// 日志数据库（调试日志查看）
		LogUtil.init(this);
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
		ShareSDK.initSDK(this);
		// 初始化线程池
		executorService = Executors.newSingleThreadExecutor();
		//初始化ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))//内存缓存大小
				.memoryCacheSize( 2 * 1024 * 1024)//设置缓存的内存大小  bytes
				.diskCacheSize(30 * 1024 * 1024)//设置缓存的磁盘大小  bytes
				.diskCacheFileCount(100)//设置保持的文件数目
				.build();
		//把配置文件使用在ImageLoader里
		ImageLoader.getInstance().init(config);

		//为所有的请求设置cookie
		RequestInterceptor interceptor = new RequestInterceptor(new PersistentCookieStore(getApplicationContext()));

		/*Set the okhttp*/
		//设置全局的超时时间，并设置全局的okhttpmanager client
		OkHttpUtils.initClient(new OkHttpClient.Builder()
				.cookieJar(interceptor)
				.connectTimeout(10 * 1000L, TimeUnit.MILLISECONDS)
				.writeTimeout(10 * 1000L, TimeUnit.MILLISECONDS)
				.readTimeout(10 * 1000L, TimeUnit.MILLISECONDS)
				.build());
		
		LitePalApplication.initialize(this);
		
        // 初始化MQTT
        SyncCenter.getInstance(this).setMsgCallback("com.selvono.xsimple.pushmsg_crm");
        // A forced logout reported by SyncCenter is handled by LogoutMsgListener, which turns it
        // into a local push message.
        SyncCenter.getInstance(this).setLogoutListener(new LogoutMsgListener(this));
        
        //开启提醒服务
        startService(new Intent(this, RemindService.class));

		//由于X5内核接口初始化需要时间，所以需要监听，确保所有WebView都使用优先使用内核
		WebViewInitCallback cb = new WebViewInitCallback(this);
		// Initialization finishes asynchronously; its results go to WebViewInitCallback, which
		// only logs them.
		QbSdk.initX5Environment( getApplicationContext(), cb );

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// Registers with the same app ID string passed to createWXAPI, on the instance created
		// just above.
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * Returns the instance stored in onCreate, or null if called earlier.
	 */
	public static AppContext getInstance()
	{
		return instance;
	}
	
	public String getUserRole()
	{
		return getString("userRole", "");
	}

	public void setUserRole(String token)
	{
		putString("userRole", token);
	}

	/**
	 * Reads the same "userId" key that setUserId writes.
	 */
	public String getUserId_2()
	{
		return getString("userId", "");
	}

	public void setUserId(String token)
	{
		putString("userId", token);
	}

	public String getUserEmail()
	{
		return getString("userEmail", "");
	}

	public void setUserEmail(String token)
	{
		putString("userEmail", token);
	}

	public String getUserIconImage()
	{
		return getString("userImage", "");
	}

	public void setUserIconImage(String token)
	{
		putString("userImage", token);
	}

	public String getUserName()
	{
		return getString("userName", "");
	}

	public void setUserName(String token)
	{
		putString("userName", token);
	}

	public String getUserPhone()
	{
		return getString("userPhone", "");
	}

	public void setUserPhone(String token)
	{
		putString("userPhone", token);
	}

	public String getUserCRM_superior()
	{
		return getString("userCRM_superior", "");
	}

	public void setUserCRM_superior(String token)
	{
		putString("userCRM_superior", token);
	}


	public String getUserCRM_dept()
	{
		return getString("userCRM_dept", "");
	}

	public void setUserCRM_dept(String token)
	{
		putString("userCRM_dept", token);
	}

	public String getUserCRM_headPhotoUrl()
	{
		return getString("userCRM_headPhotoUrl", "");
	}

	public void setUserCRM_headPhotoUrl(String token)
	{
		putString("userCRM_headPhotoUrl", token);
	}

	public String getUserCRM_post()
	{
		return getString("userCRM_post", "");
	}

	public void setUserCRM_post(String token)
	{
		putString("userCRM_post", token);
	}

	public String getUserCRM_superId()
	{
		return getString("userCRM_superId", "");
	}

	public void setUserCRM_superId(String token)
	{
		putString("userCRM_superId", token);
	}

	public String getUserCRM_superName()
	{
		return getString("userCRM_superName", "");
	}

	public void setUserCRM_superName(String token)
	{
		putString("userCRM_superName", token);
	}

	/**
	 * Pairs with setUserCRM_superHeadPhotoUrl: both use the "userCRM_superHeadPhotoUrl" key.
	 */
	public String getUserCRM_superHeadPhotoUrlt()
	{
		return getString("userCRM_superHeadPhotoUrl", "");
	}

	public void setUserCRM_superHeadPhotoUrl(String token)
	{
		putString("userCRM_superHeadPhotoUrl", token);
	}
	
	public String getUserCRM_id(){
		return getString("userCRM_id", "");
	}
	
	public void setUserCRM_id(String userCRM_id){
		putString("userCRM_id", userCRM_id);
	}
	
	/**
	 * Held only in memory, unlike the preference-backed fields, so it returns to an empty string
	 * whenever the process restarts.
	 */
	public String employeeType = "";
	
	/**
	 * These four accessors delegate to the PreferenceUtils singleton; every profile getter and
	 * setter above goes through getString and putString.
	 */
	public boolean getBoolean(String key, boolean defaultValue)
	{
		return PreferenceUtils.getInstance().getBoolean(key, defaultValue);
	}

	public void putBoolean(String key, boolean value)
	{
		PreferenceUtils.getInstance().putBoolen(key, value);
	}

	public String getString(String key, String defaultValue)
	{
		return PreferenceUtils.getInstance().getString(key, defaultValue);
	}

	public void putString(String key, String value)
	{
		PreferenceUtils.getInstance().putString(key, value);
	}

	/**
	 * Description:能否自动登录
	 */
	public String getIs_Auto_Login()
	{
		// The key is built from the stored user name, so each user has a separate flag: for user
		// name "sales01" the key is "sales01_Auto_Login". The value is a string defaulting to
		// "false", and an empty user name gives the key "_Auto_Login".
		return getString(getUserName() + "_Auto_Login", "false");
	}

	/**
	 * Description:能否自动登录
	 */
	public void setIs_Auto_Login(String is_Auto_Login)
	{
		// Must be called after setUserName for the intended user, because the flag is stored under
		// whichever name is current.
		putString(getUserName() + "_Auto_Login", is_Auto_Login);
	}
	public String getAppHost()
	{
    	// A value saved under "host_key" overrides the built-in default; RequestConfig builds most
    	// endpoint URLs by appending paths to the result.
    	String host_key = "host_key";
    	String host_default = "https://app.example/mxm/";
		return PreferenceUtils.getInstance().getString(host_key, host_default);
	}
	public DisplayImageOptions getOptions(int resId)
	{
		// The same resource is shown while loading, for an empty URI and on failure; bitmaps are
		// cached in memory and on disk, downsampled by powers of two and decoded as RGB_565, which
		// uses 2 bytes per pixel instead of 4 for ARGB_8888.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).build();
	}
	public DisplayImageOptions getOptions()
	{
		// Uses send_icon as the image for all three of those states.
		return getOptions(R.drawable.send_icon);
	}

}
