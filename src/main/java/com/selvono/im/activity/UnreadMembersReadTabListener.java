/*
 * Switches to the read tab. It hides load_view, shows the list, and highlights the right button.
 * It then rebuilds contactItems from the field unreadUsers, which UnreadMembersLoadCallback fills
 * with the read members. nameList is replaced with idList, so each row pairs with the formatted
 * read time at the same index.
 */
package com.selvono.im.activity;

import android.graphics.Color;
import android.view.View;

import com.selvono.R;
import com.selvono.im.adapter.ChooseMembersAdapter.ContactItem;
import com.selvono.im.entity.User;

final class UnreadMembersReadTabListener implements View.OnClickListener {

    final UnreadMembersActivity unreadMembersActivity;

    UnreadMembersReadTabListener(UnreadMembersActivity unreadMemebers) {
        this.unreadMembersActivity = unreadMemebers;
    }

    @Override
    public final void onClick(View arg0) {
        unreadMembersActivity.findViewById(R.id.load_view).setVisibility(View.GONE);
        unreadMembersActivity.findViewById(R.id.lv_group_chat_list).setVisibility(View.VISIBLE);
        unreadMembersActivity.rightButton.setTextColor(Color.BLUE);
        unreadMembersActivity.leftButton.setTextColor(Color.BLACK);
        unreadMembersActivity.contactItems.clear();
        unreadMembersActivity.nameList.clear();
        // A null or empty list leaves the tab empty after the clear, while nameList still receives
        // idList.
        if (unreadMembersActivity.unreadUsers != null && unreadMembersActivity.unreadUsers.size() > 0) {
            for (User unreadUser : unreadMembersActivity.unreadUsers) {
                unreadMembersActivity.contactItems.add(new ContactItem(unreadUser, false));
            }
        }
        unreadMembersActivity.nameList.addAll(unreadMembersActivity.idList);
        unreadMembersActivity.memberAdapter.notifyDataSetChanged();
    }
}
