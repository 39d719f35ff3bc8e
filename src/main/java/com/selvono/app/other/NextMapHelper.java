/*
 * Pull-up callback bound to the address picker activity; it keeps only the activity reference and
 * declares no members of its own.
 */
package com.selvono.app.other;

import com.selvono.view.PullUpCallback;

/**
 * @Package: com.selvono.app.other 
 * 
 */
final class NextMapHelper implements PullUpCallback{
	
	final Map_change_error_next_Activity activity;
	
	NextMapHelper(Map_change_error_next_Activity activity){
		this.activity = activity;
	}
	
}
