/*
 * Turns the reply listing frequently used functions into local ModuleFunc records and passes them
 * to the view.
 */
package com.selvono.app.main.presenter;

import com.selvono.entity.ModuleFunc;
import com.selvono.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

final class LoadFunctionsCallback implements ResponseCallback {

	final SchedulePresenter presenter;

	LoadFunctionsCallback(SchedulePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onFailure(String errorMsg) {

	}

	@Override
	public final void onSuccess(JSONObject jsonObject) {
		List<ModuleFunc> taskFuncs = new ArrayList<>();
		try {
			// A missing data array makes length() throw, and after the catch the view receives an
			// empty list.
			JSONArray data = jsonObject.optJSONArray("data");
			int len = data.length();
			ModuleFunc func;
			for (int i = 0; i < len; i++) {
				// Each fid is looked up locally with eager loading. Fids with no local row are
				// dropped, and the reply's order is kept.
				func = DataSupport.where("fid = ?", data.getJSONObject(i).optString("fid"))
						.findFirst(ModuleFunc.class, true);
				if (func != null) {
					taskFuncs.add(func);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		presenter.view.showModuleFuncs(taskFuncs);
	}
}
