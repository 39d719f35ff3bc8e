/*
 * Restarts a function's package download on tap: removing the fid marker from MemoryCache first
 * lets startDownload pass its duplicate check.
 */
package com.selvono.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.selvono.data.MemoryCache;
import com.selvono.entity.ModuleFunc;

final class FuncClickListener implements OnClickListener {
private final ModuleFunc func;
final FuncAdapter adapter;

FuncClickListener(final FuncAdapter adapter, final ModuleFunc func) {
    this.adapter = adapter;
    this.func = func;
}

@Override
public final void onClick(final View view) {
    MemoryCache.getInstance().remove(func.getFid());
    adapter.startDownload(func.getFid(), func.getZip());
}

}
