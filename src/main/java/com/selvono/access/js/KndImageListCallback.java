package com.selvono.access.js;

import com.selvono.access.AccessInstance;
import com.selvono.utils.TransferListener;

import java.util.List;
import java.util.Map;

final class KndImageListCallback implements TransferListener {

	/**
	 * @Description : KndFunc
	 */
	final KndFunc	kndFunc;

	private final List<String>				imageList;

	private final String					indexText;

	@SuppressWarnings("rawtypes")
	private final Map						pendingMap;

	private final int						curIndex;

	@SuppressWarnings("rawtypes")
	KndImageListCallback(KndFunc kndFunc, List<String> imageList, String indexText, Map pendingMap, int curIndex) {
		this.kndFunc = kndFunc;
		this.imageList = imageList;
		this.indexText = indexText;
		this.pendingMap = pendingMap;
		this.curIndex = curIndex;
	}
	
	/**
	 * Stores at the position given by indexText, which browseImages keeps for it. Once no
	 * keys remain, the viewer opens at curIndex.
	 */
	@Override
	public final void onSuccess(String result) {
		imageList.set(Integer.parseInt(indexText), result);
		pendingMap.remove(indexText);
		if (pendingMap.size() == 0) {
			AccessInstance.getInstance(kndFunc.mContext).openImageByCurIndex(imageList, curIndex);
		}
	}

	/**
	 * Failure stores "" so the later positions stay aligned.
	 */
	@Override
	public final void onFailure(String result) {
		imageList.set(Integer.parseInt(indexText), "");
		pendingMap.remove(indexText);
		if (pendingMap.size() == 0) {
			AccessInstance.getInstance(kndFunc.mContext).openImageByCurIndex(imageList, curIndex);
		}
	}
}
