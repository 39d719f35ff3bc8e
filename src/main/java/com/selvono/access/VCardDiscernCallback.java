/*
 * Wraps a caller's PathCallback around a photo capture: the captured file path is parsed as a card
 * when vCardName is empty and uploaded under that name otherwise, while capture errors pass
 * straight through.
 */
package com.selvono.access;

import android.content.Context;

import com.selvono.access.card.VCardUploader;

final class VCardDiscernCallback implements PathCallback {
	final AccessInstance owner;
	private final String vCardName;
	private final Context context;
	private final PathCallback callback;

	VCardDiscernCallback(AccessInstance owner,String vCardName,
			Context context, PathCallback callback) {
		this.owner = owner;
		this.vCardName = vCardName;
		this.context = context;
		this.callback = callback;
	}

	/**
	 * A null vCardName throws here because equals is called on it; the card handler reports its
	 * own outcome to the wrapped callback.
	 */
	@Override
	public final void onResult(String filePath) {
		if (vCardName.equals(""))
			VCardUploader.getInstance().parseCard(context, filePath, callback);
		else 
		    VCardUploader.getInstance().uploadCard(vCardName, context, filePath,	
				callback);
	}

	@Override
	public final void onError(String errorMessage) {
		callback.onError(errorMessage);
	}
}
