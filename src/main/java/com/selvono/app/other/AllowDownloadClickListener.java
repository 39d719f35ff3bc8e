/*
 * Positive-button handler for the download prompt built by OtherDownloadListener. It shows a toast
 * through that listener's activity and starts no download.
 */
package com.selvono.app.other;

import android.content.DialogInterface;
import android.widget.Toast;

final class AllowDownloadClickListener implements DialogInterface.OnClickListener{

	
	final OtherDownloadListener listener;
	
	AllowDownloadClickListener(OtherDownloadListener listener) {
		this.listener = listener;
    }
	
	@Override  
    public void onClick(DialogInterface dialog, int which) {  
        Toast.makeText(listener.activity, "fake message: i'll download...", 1000)  
                .show();  
    }  
	
}
