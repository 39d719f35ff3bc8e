/*
 * Negative-button handler for OtherDownloadListener's download dialog. It shows a short refusal
 * toast on that listener's activity and takes no further action.
 */
package com.selvono.app.other;

import android.content.DialogInterface;
import android.widget.Toast;

final class RefuseDownloadClickListener implements DialogInterface.OnClickListener { 

	
	final OtherDownloadListener listener;
	
	RefuseDownloadClickListener(OtherDownloadListener listener) {
		this.listener = listener;
    }
	
    @Override  
    public void onClick(DialogInterface dialog, int which) {  
        Toast.makeText(listener.activity, "fake message: refuse download...", Toast.LENGTH_SHORT)  
                .show();  
    }  
    
}
