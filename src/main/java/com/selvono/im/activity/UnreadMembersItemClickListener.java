/*
 * Opens the employee info screen for the tapped member, passing the user's id as the "id" extra,
 * after storing the member's name and id on the activity. The item comes from the adapter, so the
 * position follows whichever tab's list is showing.
 */
package com.selvono.im.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvono.im.adapter.ChooseMembersAdapter.ContactItem;

final class UnreadMembersItemClickListener implements AdapterView.OnItemClickListener {

    final UnreadMembersActivity unreadMembersActivity;

    UnreadMembersItemClickListener(UnreadMembersActivity unreadMemebers) {
        this.unreadMembersActivity = unreadMemebers;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactItem item = (ContactItem) parent.getItemAtPosition(position);
        unreadMembersActivity.targetId = item.user.getName();
        unreadMembersActivity.targetName = item.user.id;
        Intent intent = new Intent(unreadMembersActivity.context, EmpInfoActivity.class);
        intent.putExtra("id", item.user.id);
        unreadMembersActivity.context.startActivity(intent);
    }
}
