/*
 * Keeps a single selection in the address list: on a click every entry's "select" flag is cleared,
 * the clicked entry is flagged, its id is stored as customerId, and the adapter redraws.
 */
package com.selvono.app.other;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Address selection callback.
 *
 */
final class ItemSelectListener implements AdapterView.OnItemClickListener
{

	final LocationActivity activity;

	ItemSelectListener(LocationActivity activity) {
		this.activity = activity;
	}

	//상세한 주소 리스트아이템을 선택시 처리하      체크표시한다
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
	{
		// 모든 아이템의 선택정보를 지운다
		for (JSONObject json : activity.list1)
		{
			try
			{
				json.put("select", false);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		// 선택한 아이템 정보를 보존
		JSONObject result_json = activity.list1.get(position);
		// opt returns null when the entry has no "id", so customerId can become null here.
		activity.customerId = result_json.opt("id");
		try
		{
			result_json.put("select", true);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		activity.adapter.notifyDataSetChanged();
	}
}
