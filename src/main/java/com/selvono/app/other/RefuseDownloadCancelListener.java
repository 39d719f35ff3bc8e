/*
 * Cancel handler for OtherDownloadListener's download dialog. When the dialog is cancelled rather
 * than answered, it shows a refusal toast on that listener's activity and does nothing else.
 */
package com.selvono.app.other;

import android.content.DialogInterface;
import android.widget.Toast;

final class RefuseDownloadCancelListener implements  DialogInterface.OnCancelListener  {

	
	final OtherDownloadListener listener;
	
	RefuseDownloadCancelListener(OtherDownloadListener listener) {
		this.listener = listener;
		
	}
	
	@Override  
    public void onCancel(DialogInterface dialog) {  
        Toast.makeText(listener.activity, "fake message: refuse download...", Toast.LENGTH_SHORT)  
                .show();  
    }
	
}
