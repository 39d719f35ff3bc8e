/*
 * Handles taps on address-book rows, choosing among four outcomes by the row's kind and the
 * fragment's flags. Entries whose catelog is "#" open CompanyActivity, and in select mode they
 * carry the selection limits and already chosen ids along. Person entries are picked or toggled in
 * select mode, open a chat when isFromKim is set, or open EmpInfoActivity otherwise. Selection
 * changes write to the fragment's shared selectedUsers list and addedMap and then refresh the row
 * and the selected strip.
 */
package com.selvono.im.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvono.im.activity.ChatActivity;
import com.selvono.im.activity.CompanyActivity;
import com.selvono.im.activity.EmpInfoActivity;
import com.selvono.im.adapter.AddressBookAdapter.ContactItem;
import com.selvono.im.entity.User;

import java.util.ArrayList;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
  ContactItemClickListener(final ContactFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
    // While the fragment's clearButton is visible, row taps are ignored entirely.
    if (fragment.clearButton.getVisibility() != View.VISIBLE) {
      ContactItem item = (ContactItem)parent.getItemAtPosition(position);
      if ("#".equals(item.user.catelog)) {
        Intent intent = new Intent(fragment.activity, CompanyActivity.class);
        intent.putExtra("id", item.user.id);
        intent.putExtra("name", item.user.getName());
        
        // Forwarding maxValue, minValue and excludeList from this activity's own intent lets the
        // company screen apply the same limits; missing extras default to Integer.MAX_VALUE, 1 and
        // null.
        if (fragment.selectModel) {
			intent.putExtra("selectModel", true);
			intent.putExtra("maxValue",
					fragment.activity.getIntent().getIntExtra("maxValue", Integer.MAX_VALUE));
			intent.putExtra("minValue", fragment.activity.getIntent().getIntExtra("minValue", 1));

			intent.putExtra("excludeList",
					fragment.activity.getIntent().getStringArrayListExtra("excludeList"));
			// The ids of users already picked here travel as addedList so the next screen can show
			// them as chosen.
			ArrayList<String> addedList = new ArrayList<>();
			for(User u : fragment.selectedUsers) {
				addedList.add(u.id);
			}
			intent.putStringArrayListExtra("addedList", addedList);
		}
        
        // Request code 0 is used, so the fragment's onActivityResult receives what the company
        // screen returns.
        fragment.startActivityForResult(intent, 0);
      } else {
        if (fragment.selectModel) {
          int max = fragment.activity.getIntent().getIntExtra("maxValue", Integer.MAX_VALUE);
          // With a limit of exactly one, the first tap completes the choice at once through
          // confirm() instead of toggling a checkbox.
          if (1 == max) {
            fragment.selectedUsers.add(item.user);
            fragment.confirm();
		} else {
			// Toggling keeps selectedUsers and addedMap in step: both gain the user together and
			// lose it together.
			item.isCheck = !item.isCheck;
			if (item.isCheck) {
				fragment.selectedUsers.add(item.user);
				fragment.addedMap.put(item.user.id, "");
			} else {
				fragment.selectedUsers.remove(item.user);
				fragment.addedMap.remove(item.user.id);
			}
			// The row is redrawn by its id and the selected strip updated only after the shared
			// state has changed.
			ContactFragment.refreshItemView(fragment, fragment.listView, id);
			fragment.updateSelected();
		}
        } else if (fragment.isFromKim) {
	          Intent intent = new Intent(fragment.activity, ChatActivity.class);
	          intent.putExtra("id", item.user.id);
	          intent.putExtra("type", 0);
	          // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ChatActivity in the back stack and
	          // closes the activities above it.
	          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	          fragment.startActivity(intent);
        } else {
	          Intent intent = new Intent(fragment.activity, EmpInfoActivity.class);
	          intent.putExtra("id", item.user.id);
	          fragment.activity.startActivity(intent);
        }
      }
    }
  }

  final ContactFragment fragment;
}
