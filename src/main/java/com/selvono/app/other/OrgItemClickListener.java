/*
 * Applies a choice from the service-provider popup. Row 0 clears superiorId and restores the
 * default label, and any other row sets superiorId and the label from its item. Then the popup
 * closes and the customer search runs again with the new filter.
 */
package com.selvono.app.other;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class OrgItemClickListener implements AdapterView.OnItemClickListener {
	final GaodeMapActivity2 activity;

	OrgItemClickListener(GaodeMapActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		try {
			JSONObject orgItem = (JSONObject) adapterView
					.getAdapter().getItem(position);
			Log.e("lx",
					position + "=======OrgMemberLevelRuleAdapter======onItemClick===="
							+ orgItem.toString());
			if (position == 0) {
				this.activity.superiorId = "";
				this.activity.serviceTypeText.setText("所有服务商");
			} else {
				 // getString throws when the item has no id, and the throw skips the dismiss and
				 // search below; a missing name only falls back to the default label.
				 this.activity.superiorId = orgItem.getString("id");
				 this.activity.serviceTypeText.setText(orgItem.optString("name", "所有服务商"));
			}
			this.activity.serviceTypePopup.dismiss();
			this.activity.searchCustomers();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
