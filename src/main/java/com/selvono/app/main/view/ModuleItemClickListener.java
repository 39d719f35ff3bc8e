/*
 * Opens the module tapped in the activity's grid, collapsing the grid first. A module with a URL
 * opens in the web view. Otherwise the key picks the screen: sign_in opens the location screen,
 * and other keys open through the presenter only if their package is unzipped; if not, a toast
 * appears. Tapping schedule also posts "1" on EventBus, which WorkFragment answers by reloading
 * today's schedules.
 */
package com.selvono.app.main.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selvono.R;
import com.selvono.app.main.cache.ModuleFuncCache;
import com.selvono.app.main.presenter.BasePresenter;
import com.selvono.app.other.GaodeMapActivity;
import com.selvono.app.other.LocationActivity;
import com.selvono.app.other.MycalendarActivity;
import com.selvono.app.other.WebViewActivity;
import com.selvono.entity.ModuleFunc;
import com.selvono.utils.ToastUtils;

import de.greenrobot.event.EventBus;

final class ModuleItemClickListener implements AdapterView.OnItemClickListener {

	final MainFragmentActivity activity;

	ModuleItemClickListener(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.collapseGrid();
		ModuleFunc item = ((ModuleFunc) parent.getItemAtPosition(position));
		Context context = activity.activity;
		// The type is fixed to newf here, so the newf branch below handles every unzipped module.
		BasePresenter.FUNCTIONTYPE type = BasePresenter.FUNCTIONTYPE.newf;
		String url = item.getUrl();
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("htmlPath", url);
			context.startActivity(intent);
		} else {
			String key = item.getKey();
			if ("sign_in".equals(key)) {
				context.startActivity(new Intent(context, LocationActivity.class));
			} else {
				ModuleFuncCache.getInstance();
				// Checked before opening, so a module whose package is not yet unzipped shows an
				// error toast instead of opening.
				if (!ModuleFuncCache.isUnzipped(key)) {
					ToastUtils.showToast(context, context.getResources()
							.getString(R.string.error_module_not_unzip));
				} else if (type == BasePresenter.FUNCTIONTYPE.newf) {
					if ("sign_in".equals(key)) {
						context.startActivity(new Intent(context, LocationActivity.class));
					} else {
						BasePresenter.openModuleByKey(context, key, type);
					}
				} else if (type == BasePresenter.FUNCTIONTYPE.main) {
					if ("customerMap".equals(key)) {
						context.startActivity(new Intent(context, GaodeMapActivity.class));
					} else if ("sign_in".equals(key)) {
						context.startActivity(new Intent(context, LocationActivity.class));
					} else if ("schedule".equals(key)) {
						context.startActivity(new Intent(context, MycalendarActivity.class));
					} else {
						BasePresenter.openModuleByKey(context, key, type);
					}
				}
			}
		}
		// This runs after whichever screen was opened, including the web view path, whenever the
		// key is schedule.
		if ("schedule".equals(item.getKey())) {
			// 发送EventBus传值
			EventBus.getDefault().post("1");
		}
	}
}
