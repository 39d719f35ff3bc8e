/*
 * Binds a list of JSON objects to address rows, showing each object's "title" and "address"
 * strings and a flag view when its "select" boolean is true. getView inflates a row only when the
 * list passes no recycled view. It stores the row's three text views in an AddressViewHolder kept
 * as the view's tag, so reused rows skip the lookups.
 */
package com.selvono.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvono.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddressAdapter extends BaseAdapter {
private List<JSONObject> items = null;
private Context context;

public AddressAdapter(final List<JSONObject> list, final Context context) {
    this.items = list;
    this.context = context;
}

public final int getCount() {
    // A null list counts as empty, so the list shows no rows.
    return (items != null) ? items.size() : 0;
}

public final Object getItem(final int position) {
    return items.get(position);
}

@Override
public final long getItemId(final int position) {
    return position;
}

@Override
public final View getView(final int position, final View convertView,
        final ViewGroup parent) {
    final AddressViewHolder viewHolder;
    View view = convertView;
    if (view == null) {
        viewHolder = new AddressViewHolder(this);
        view = View.inflate(context, R.layout.layout_address_item, null);
        viewHolder.nameView = (TextView) view
                .findViewById(R.id.address_names_text);
        viewHolder.addressView = (TextView) view
                .findViewById(R.id.address_field);
        viewHolder.selectedView = (TextView) view
                .findViewById(R.id.choose_flag);
        view.setTag(viewHolder);
    } else {
        viewHolder = (AddressViewHolder) view.getTag();
    }
    final JSONObject jsonObject = (JSONObject) getItem(position);

    String title = null;
    String address = null;
    // getString throws on a missing key, so a missing "title" leaves both strings null, while a
    // missing "address" keeps the title and leaves only the address null.
    try {
        title = jsonObject.getString("title");
        address = jsonObject.getString("address");
    }catch (final JSONException e) {
        e.printStackTrace();
    }
    // optBoolean yields false when the key is absent or not a boolean, so such rows hide the flag.
    final boolean select = jsonObject.optBoolean("select");
    if (select == true) {
        viewHolder.selectedView.setVisibility(View.VISIBLE);
    } else {
        viewHolder.selectedView.setVisibility(View.GONE);
    }
    viewHolder.nameView.setText(title);
    viewHolder.addressView.setText(address);
    return view;
}

}
