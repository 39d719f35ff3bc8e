/*
 * Handles a refreshed contact reply by updating and saving each user, then replacing the adapter's
 * rows with a new sorted and filtered list. Unlike the initial load it leaves the fragment's items
 * list and the memory cache untouched, does not copy userId, and hides clearButton afterwards.
 */
package com.selvono.im.fragment;

import android.view.View;
import android.widget.Toast;

import com.selvono.im.adapter.AddressBookAdapter.ContactItem;
import com.selvono.im.entity.User;
import com.selvono.im.manager.UserManager;
import com.selvono.net.ResponseCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class RefreshContactsCallback implements ResponseCallback {
  RefreshContactsCallback(final ContactFragment fragment) {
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
    // The progress view is hidden before parsing, so it is gone even if parsing throws.
    fragment.progressView.hide();
    JSONArray json = data.optJSONArray("data");
    List<User> contacts = new ArrayList<User>();
    // A missing "data" array leaves the loop at once and the adapter is given an empty list.
    for (int i = 0; null != json && i < json.length(); i++) {
      JSONObject userJson = json.optJSONObject(i);
      if (userJson != null) {
        String id = userJson.optString("id");
        // Users are merged into the UserManager record for the id and saved before any filtering,
        // so excluded users are still stored.
        User user = UserManager.getInstance(fragment.activity).getUserById(id);
        user.setName(userJson.optString("userName", "").trim());
        user.mail = userJson.optString("email");
        user.imgUrl = userJson.optString("imageAddress");
        user.phone = userJson.optString("phone");
        user.telPhone = userJson.optString("telephone");
        UserManager.getInstance(fragment.activity).saveUser(user);
        contacts.add(user);
      }
    }

    Collections.sort(contacts);
    // A new list is built here, so the adapter's rows are replaced rather than appended to
    // fragment.items.
    List<ContactItem> items = new ArrayList<ContactItem>();
	for (User c : contacts) {
		// excludeMap drops users and addedMap marks rows checked, the same rules as the initial
		// load.
		if (!fragment.excludeMap.containsKey(c.id)) {
			items.add(new ContactItem(c, fragment.addedMap.containsKey(c.id)));
		}
	}
    fragment.adapter.setContacts(items);
    // Hiding clearButton lets ContactItemClickListener react to row taps again.
    fragment.clearButton.setVisibility(View.GONE);

  }

  final ContactFragment fragment;
}
