/*
 * Binds a list of JSON objects to rows of the option_item layout, showing each object's "name"
 * string in one text view. Rows are recycled through a JsonObjectViewHolder stored in each view's
 * tag.
 */
package com.selvono.app.other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import com.selvono.R;

/**
 * 列表适配器
 */
public final class JsonObjectListAdapter extends BaseAdapter {

	private List<JSONObject> items = null;
	private Context context;

	public JsonObjectListAdapter(List<JSONObject> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty.
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		JsonObjectViewHolder holder = null;

		// Only a new row is inflated and has its views looked up; a recycled row takes the holder
		// from its tag.
		if (convertView == null) {
			holder = new JsonObjectViewHolder(this, (byte) 0);
			convertView = View.inflate(context, R.layout.option_item, null);

			holder.layout = (RelativeLayout) convertView.findViewById(R.id.todowrap);
			holder.nameView = (TextView) convertView.findViewById(R.id.feedback_content);
			

			convertView.setTag(holder);
		} else {
			holder = (JsonObjectViewHolder) convertView.getTag();
		}

		// A missing name key is caught and logged, and the row's text is left as it was.
		try {
			String name = ((JSONObject) getItem(position)).getString("name");
			holder.nameView.setText(name);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
