/*
 * Handles the server reply with contacts by updating and saving each user, caching the list, then
 * sorting and appending rows to the fragment's shared items list after any department rows already
 * there. It ends by handing items to the adapter and hiding the progress view; a failure only
 * hides the progress view and shows the reason.
 */
package com.selvono.im.fragment;

import android.util.Log;
import android.widget.Toast;

import com.selvono.data.MemoryCache;
import com.selvono.im.adapter.AddressBookAdapter.ContactItem;
import com.selvono.im.entity.User;
import com.selvono.im.manager.UserManager;
import com.selvono.net.ResponseCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class LoadContactsCallback implements ResponseCallback {
  LoadContactsCallback(final ContactFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onFailure(String reason) {
    fragment.progressView.hide();
    Toast.makeText(fragment.getActivity(), reason, Toast.LENGTH_SHORT).show();

  }

  @SuppressWarnings("unchecked")
@Override
  public final void onSuccess(JSONObject data) {
    Log.e("lx", "----loadContacts--"+data.toString());
    JSONArray json = data.optJSONArray("data");
    List<User> contacts = new ArrayList<User>();
    // A missing "data" array leaves the loop at once, so contacts stays empty and only existing
    // items are shown.
    for (int i = 0; null != json && i < json.length(); i++) {
      JSONObject userJson = json.optJSONObject(i);
      Log.e("lx", i+"---------LoadContacts------"+userJson);
      if (userJson != null) {
        String id = userJson.optString("id");
        // Each user is fetched from UserManager by id and overwritten with the reply's fields, so
        // saveUser stores the merged record.
        User user = UserManager.getInstance(fragment.activity).getUserById(id);
        // A missing userName becomes an empty name rather than null.
        user.setName(userJson.optString("userName", "").trim());
        user.mail = userJson.optString("email");
        user.imgUrl = userJson.optString("imageAddress");
        user.phone = userJson.optString("phone");
        user.telPhone = userJson.optString("telephone");
        user.userId = userJson.optString("userId");
        UserManager.getInstance(fragment.activity).saveUser(user);
        contacts.add(user);
      }
    }

    MemoryCache.getInstance();
	// The full contact list is stored under "contact_info" before any exclusion filtering.
	MemoryCache.put("contact_info", contacts);
	
    // Sorting relies on User's own ordering, so row order follows User.compareTo.
    Collections.sort(contacts);
	for (User c : contacts) {
		// Users in excludeMap get no row; users in addedMap start checked, e.g. contacts a, b and
		// c with b excluded and c added give rows a unchecked and c checked.
		if (!fragment.excludeMap.containsKey(c.id)) {
			fragment.items.add(new ContactItem(c, fragment.addedMap
					.containsKey(c.id)));
		}
	}
    fragment.adapter.setContacts(fragment.items);
    fragment.progressView.hide();
  }

  final ContactFragment fragment;
}
