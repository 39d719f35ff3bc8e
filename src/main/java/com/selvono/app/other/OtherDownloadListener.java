/*
 * X5 DownloadListener for WebViewOtherActivity. It logs the download URL and asks the user in an
 * AlertDialog whether to download. Yes, no and cancelling the dialog each go to a listener that
 * only shows a toast, so nothing here starts a download.
 */
package com.selvono.app.other;

import android.app.AlertDialog;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.utils.TbsLog;

final class OtherDownloadListener implements DownloadListener {


	final WebViewOtherActivity activity;

	OtherDownloadListener(WebViewOtherActivity activity) {
		this.activity = activity;
	}

    @Override  
    public void onDownloadStart(String arg0, String arg1, String arg2,   
            String arg3, long arg4) {  
    	// arg0 is the URL; the remaining arguments are not used.
    	TbsLog.d("SdkDemo", "url: " + arg0);  
        new AlertDialog.Builder(activity)  
        .setTitle("allow to download？")  
        .setPositiveButton("yes",   
            new AllowDownloadClickListener(this))  
        .setNegativeButton("no",   
            new RefuseDownloadClickListener(this))  
        .setOnCancelListener(  
            new RefuseDownloadCancelListener(this)).show();  
    }
	
  

}
