/*
 * Fills one slot of a shared image list when its file arrives and opens the image viewer once no
 * slot is pending. Several instances share imageList and pendingMap, and each removes its own
 * index key. Whichever instance empties the map calls openImageByCurIndex with the whole list and
 * the start position.
 */
package com.selvono.app.other.X5WebView;

import com.selvono.access.AccessInstance;
import com.selvono.utils.TransferListener;

import java.util.List;
import java.util.Map;

final class ImageLoadCallback implements TransferListener {
    final KndFunc kndFunc;
    private final List imageList;
    private final String index;
    private final Map pendingMap;
    private final int position;

    ImageLoadCallback(KndFunc kndFunc, List imageList, String index, Map pendingMap, int position) {
        this.kndFunc = kndFunc;
        this.imageList = imageList;
        this.index = index;
        this.pendingMap = pendingMap;
        this.position = position;
    }

    @Override
    public final void onSuccess(String filePath) {
        // index must be a decimal string such as "2" and within the list, or parseInt or set
        // throws.
        this.imageList.set(Integer.parseInt(this.index), filePath);
        this.pendingMap.remove(this.index);
        if (this.pendingMap.size() == 0) {
            AccessInstance.getInstance(kndFunc.mContext).openImageByCurIndex(this.imageList, this.position);
        }
    }

    @Override
    public final void onFailure(String errorMsg) {
        // A failed load leaves an empty string in its slot so the viewer still opens. With keys
        // "0" and "2" pending, whichever of the two finishes second triggers the open.
        this.imageList.set(Integer.parseInt(this.index), "");
        this.pendingMap.remove(this.index);
        if (this.pendingMap.size() == 0) {
            AccessInstance.getInstance(kndFunc.mContext).openImageByCurIndex(this.imageList, this.position);
        }
    }
}
