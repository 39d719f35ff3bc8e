/*
 * Bridges the image chooser to card handling: the first chosen path is parsed when vCardName is
 * empty and uploaded under that name otherwise, with the outcome reported to the wrapped
 * PathCallback.
 */
package com.selvono.access;

import android.content.Context;

import com.selvono.access.card.VCardUploader;

import java.util.List;

final class ImageChooseForwarder implements ImageChooseCallback {
	final AccessInstance owner;
	private final String vCardName;
	private final Context context;
	private final PathCallback callback;

	ImageChooseForwarder(AccessInstance owner,String vCardName,
			Context context, PathCallback callback) {
		this.owner = owner;
		this.vCardName = vCardName;
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Cancelling does nothing, so the wrapped callback gets neither a result nor an error.
	 */
	@Override
	public final void onCancel() {

	}

	/**
	 * Only paths.get(0) is used; an empty list throws IndexOutOfBoundsException.
	 */
	@Override
	public final void onSelected(List<String> paths) {
		if (vCardName.equals(""))
			VCardUploader.getInstance().parseCard(context, paths.get(0), callback);
		else
		    VCardUploader.getInstance().uploadCard(vCardName, context, paths.get(0),
				callback);
	}
}
