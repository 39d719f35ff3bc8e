/*
 * Turns the "org" array of the reply into department rows at the front of the fragment's items and
 * then requests the contacts, so departments load first and people are appended after them. A
 * failed request hides the progress view, shows the reason and loads no contacts.
 */
package com.selvono.im.fragment;

import android.util.Log;
import android.widget.Toast;

import com.selvono.im.adapter.AddressBookAdapter.ContactItem;
import com.selvono.im.entity.User;
import com.selvono.net.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class LoadTopDepartmentCallback implements ResponseCallback {
  LoadTopDepartmentCallback(final ContactFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onFailure(String reason) {
    fragment.progressView.hide();
    Toast.makeText(fragment.getActivity(), reason, Toast.LENGTH_SHORT).show();

  }

  @Override
  public final void onSuccess(JSONObject data) {
	  Log.e("lx", "----loadTopDepartment--"+data.toString());
    // optJSONObject returns null when "data" is missing or not an object, and the chained call
    // then throws.
    JSONArray json = data.optJSONObject("data").optJSONArray("org");
    for (int i=0;json != null && i<json.length();i++){
    	if (json != null && json.length() > 0) {
			JSONObject userJson = json.optJSONObject(i);
			if (userJson != null) {
				String id = userJson.optString("id", "");
				String name = userJson.optString("name", "公司部门");
				// Each department is wrapped as a User, with a fixed default name when the entry
				// has none.
				User user = new User(id, name, 1, "");
				// Inserting at index i keeps departments in reply order ahead of any rows items
				// already holds.
				fragment.items.add(i, new ContactItem(user, false));
			}
		}
    }
    // Contacts are requested only after a successful department load.
    ContactFragment.loadContacts(fragment);
  }

  final ContactFragment fragment;
}
