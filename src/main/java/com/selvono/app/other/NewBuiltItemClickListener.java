/*
 * Opens the module a user taps in New_BuiltActivity's list, choosing by the module's fields in
 * order. A non-empty URL opens WebViewActivity on that URL; otherwise a non-empty zip name opens
 * that package's unzipped index.html; otherwise the key picks a native screen. Rapid repeat taps
 * are filtered out first by ClickFilter.
 */
package com.selvono.app.other;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvono.R;
import com.selvono.entity.ModuleFunc;
import com.selvono.net.FilePathUtils;
import com.selvono.utils.AppUtils;
import com.selvono.utils.ClickFilter;
import com.selvono.utils.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * 自定义模块点击事件监听
 */
final class NewBuiltItemClickListener implements AdapterView.OnItemClickListener {

	final New_BuiltActivity activity; 
	private List<ModuleFunc> modules;
	
	/**
	 * The raw list is expected to hold ModuleFunc items in the same order as the displayed rows,
	 * since position indexes it directly.
	 */
	public NewBuiltItemClickListener(New_BuiltActivity activity, List modules) {
		
		this.activity = activity;
		this.modules = modules;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		if (ClickFilter.isDoubleClick()) {
			return;
		}
		
		ModuleFunc moduleFunc = modules.get(position);
		
		String url = moduleFunc.getUrl();
		
		if(!AppUtils.isEmpty(url)){
			//如果URL不为空则执行
			Intent intent = new Intent(activity.context, WebViewActivity.class);
			intent.putExtra("htmlPath", url);
			activity.startActivity(intent);
			
		}else {
			//如果URL为空则执行
			
			String zip = moduleFunc.getZip();
			
			if (AppUtils.isEmpty(zip)) {
				//如果zip为空，则走原生
				String key = moduleFunc.getKey();
				// Only the keys customerMap and sign_in open a screen; any other non-empty key
				// does nothing, and an empty key shows the resource-updating message.
				if (!AppUtils.isEmpty(key)) {
					//如果key不为空则执行
					if (key.equals("customerMap")) {
						//地图定位原生功能
						Intent toMapActivity = new Intent(activity.context, GaodeMapActivity.class);
						activity.context.startActivity(toMapActivity);
						
					}else if (key.equals("sign_in")){
						Intent toSignActivity = new Intent(activity.context, LocationActivity.class);
						activity.context.startActivity(toSignActivity);
					}
				}else {
					//如果为空则提示
					ToastUtils.show(
							activity.context,
							activity.context.getResources().getString(
									R.string.updata_resource_in));
				}
				
			}else{
				//如果zip不为空，则走离线
				//根据配置文件获取Html包路径，更新UI跳转到Webview，加载进去
				try {
					// The folder name is the text after the last underscore and before the last
					// dot. For example, "crm_report.zip" gives "report" and the path
					// unzipDir/report/index.html. A name with no dot after its last underscore
					// throws here, and the catch below swallows it.
					int index1 = zip.lastIndexOf("_");
					String str1 = zip.substring(index1+1);
					int index2 = str1.lastIndexOf(".");
					String str2 = str1.substring(0, index2);
					
					String zipPath = FilePathUtils.getInstance().getDefaultUnzipFile();
					String normacltHtmlPath = zipPath+"/"+str2+"/index.html";
					
					File file = new File(normacltHtmlPath);
					if (!file.exists()) {
						
						//如果要跳转的html不存在则提示
						ToastUtils.show(activity.context, activity.context.getResources().getString(
								R.string.updata_resource_in));
					}else {
						//如果要跳转的html存在则加载进WebView
						Intent intent = new Intent(activity.context, WebViewActivity.class);
						intent.putExtra("htmlPath", "file://"+normacltHtmlPath);
						activity.startActivity(intent);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
