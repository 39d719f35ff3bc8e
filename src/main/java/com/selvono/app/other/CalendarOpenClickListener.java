/*
 * Click handler that opens the start page of the schedule web module. The folder name is cut from
 * a fixed zip file name, and the page must exist on disk. The cached unpack flag is then checked
 * the same way as in CalendarItemClickListener before WebViewActivity starts with the callback
 * gotoNewPage. Any exception is caught and only printed.
 */
package com.selvono.app.other;

import android.content.Intent;
import android.view.View;

import com.selvono.R;
import com.selvono.data.MemoryCache;
import com.selvono.net.FilePathUtils;
import com.selvono.utils.PubConstant;
import com.selvono.utils.ToastUtils;

import java.io.File;

/**
 * @Package: com.selvono.app.other 
 * @Description: 打开日程网页模块
 * 
 */
final class CalendarOpenClickListener implements View.OnClickListener {
	
	final MycalendarActivity activity;
	CalendarOpenClickListener(MycalendarActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			String ZipfileName = "/uf/20160428103656_schedule.zip";
			// The folder name is the text between the last underscore and the last dot of the zip
			// name, here "schedule"; start + 1 skips the underscore itself.
			int start = ZipfileName.lastIndexOf("_");
			int end = ZipfileName.lastIndexOf(".");
			String zipName = ZipfileName.substring(start + 1, end);
			String filename = FilePathUtils.getInstance()
					.getDefaultUnzipFile() + "/" + zipName;
			String path = filename + "/index.html";
			File file = new File(path);
			if (!file.exists()) {
				ToastUtils.show(
					activity.context,
					activity.context.getResources().getString(
							R.string.wordModule_pager_file_notExist));
			} else {
				String fileName = "";
				MemoryCache.getInstance();
				if (MemoryCache.get(fileName) != null) {
					MemoryCache.getInstance();
					if (!(Boolean) MemoryCache.get(fileName)) {
						ToastUtils.show(
							activity.context,
							activity.context
									.getResources()
									.getString(
											R.string.wordModule_pager_file_decompress));
						activity.context.sendBroadcast(new Intent(
								PubConstant.REFRESH_DWONLOAD_PUBLIC_ZIP));
					}
				} else { // 已经解压成功
					Intent intent = new Intent(
							activity.context,
							WebViewActivity.class);
					// The page opens at its root with no route fragment, unlike the detail links,
					// so the module shows its own start view.
					String htmlPath = "file://" + path;
					intent.putExtra("htmlPath", htmlPath);
					intent.putExtra("sCallback",
							"gotoNewPage");
					activity.startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
