/*
 * Applies a choice from the level-rule popup. Row 0 clears level and restores the default label,
 * and any other row sets level and the label from its item. Then the popup closes and the customer
 * search runs again with the new filter.
 */
package com.selvono.app.other;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class LevelItemClickListener implements AdapterView.OnItemClickListener {
	final GaodeMapActivity2 activity;

	LevelItemClickListener(GaodeMapActivity2 activity) {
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
				this.activity.level = "";
				this.activity.levelRuleText.setText("零售商等级");
			} else {
				 // getString throws when the item has no level, and the throw skips the dismiss
				 // and search below; a missing name only falls back to the default label.
				 this.activity.level = orgItem.getString("level");
				 this.activity.levelRuleText.setText(orgItem.optString("name", "零售商等级"));
			}
			this.activity.levelRulePopup.dismiss();
			this.activity.searchCustomers();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
