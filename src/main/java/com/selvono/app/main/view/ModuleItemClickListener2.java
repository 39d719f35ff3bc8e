/*
 * Item click listener for a module list: it takes the clicked ModuleFunc from the adapter and
 * passes it to the fragment's presenter with the activity and the main function type.
 */
package com.selvono.app.main.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.selvono.app.main.presenter.BasePresenter;
import com.selvono.entity.ModuleFunc;

final class ModuleItemClickListener2 implements OnItemClickListener {

	final WorkFragment workFragment;
	ModuleItemClickListener2(WorkFragment workFragment){this.workFragment=workFragment;}
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The cast assumes the adapter holds ModuleFunc items; any other item type throws
		// ClassCastException.
		ModuleFunc func = (ModuleFunc) adapterView.getItemAtPosition(position);

		workFragment.presenter.openModule(workFragment.getActivity(), func, BasePresenter.FUNCTIONTYPE.main);
	}

}
