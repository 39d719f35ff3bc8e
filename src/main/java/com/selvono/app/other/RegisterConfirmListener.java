/*
 * Right-header-button handler on AlertDialogActivity. It opens WebViewActivity in registration
 * mode at the userMessage route of the unpacked HTML package, then finishes the dialog activity.
 * Which index.html path is used depends on whether a FuncZipUrl is stored in the FuncZip
 * preferences.
 */
package com.selvono.app.other;

import android.content.Intent;

import com.selvono.net.FilePathUtils;
import com.selvono.utils.AppUtils;
import com.selvono.utils.SPUtil;
import com.selvono.widget.HeaderRightListener;

final class RegisterConfirmListener implements HeaderRightListener {
    final AlertDialogActivity activity;

    RegisterConfirmListener(AlertDialogActivity activity0) {
        activity = activity0;
    }

    @Override
    public final void onRightClick() {
    	
    	Intent intent=new Intent(activity.dialogContext,WebViewActivity.class);
		
		String filePath="file://"+FilePathUtils.getInstance().getDefaultUnzipFile()+"/package/package/home/index.html#/userMessage/1";
    	String filePath_Default="file://"+FilePathUtils.getInstance().getDefaultUnzipFile()+"/package/home/index.html#/userMessage/1";
    	String url=(String) SPUtil.get(activity.dialogContext, "FuncZip", "FuncZipUrl","");
    	
    	intent.putExtra("isRegister",true);
		// With a stored FuncZipUrl the page comes from package/home. Without one, the path has an
		// extra package level, matching WelcomeActivity unpacking the bundled zip into the package
		// folder in that case.
		if(!AppUtils.isEmpty(url)){
			intent.putExtra("htmlPath",filePath_Default);
			activity.startActivity(intent);
			activity.finish();
		}else{
			intent.putExtra("htmlPath",filePath);
			activity.startActivity(intent);
			activity.finish();
		}
    }
}
