/*
 * Opens the function behind a tapped inner grid cell: the cell's item, which must be a ModuleFunc,
 * goes with the adapter's context to the presenter as a main-type function.
 */
package com.selvono.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.selvono.app.main.presenter.BasePresenter.FUNCTIONTYPE;
import com.selvono.entity.ModuleFunc;

final class ModuleItemClickListener implements OnItemClickListener {
final ModuleGridAdapter adapter;

ModuleItemClickListener(final ModuleGridAdapter adapter) {
    this.adapter = adapter;
}

@Override
public final void onItemClick(final AdapterView<?> parent, final View view,
        final int position, final long id) {
    final ModuleFunc func = (ModuleFunc) parent.getItemAtPosition(position);
    adapter.presenter.openModule(adapter.context, func, FUNCTIONTYPE.main);
}
}
