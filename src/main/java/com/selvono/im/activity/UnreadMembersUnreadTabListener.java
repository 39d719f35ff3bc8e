/*
 * Switches to the unread tab. It shows load_view, hides the list, and highlights the left button.
 * It then rebuilds contactItems from the field readUsers, which UnreadMembersLoadCallback fills
 * with the unread members. nameList is replaced with the entries of remarkList.
 */
package com.selvono.im.activity;

import android.graphics.Color;
import android.view.View;

import com.selvono.R;
import com.selvono.im.adapter.ChooseMembersAdapter.ContactItem;
import com.selvono.im.entity.User;

final class UnreadMembersUnreadTabListener implements View.OnClickListener {

    final UnreadMembersActivity unreadMembersActivity;

    UnreadMembersUnreadTabListener(UnreadMembersActivity unreadMemebers) {
        this.unreadMembersActivity = unreadMemebers;
    }

    @Override
    public final void onClick(View arg0) {
        unreadMembersActivity.findViewById(R.id.load_view).setVisibility(View.VISIBLE);
        unreadMembersActivity.findViewById(R.id.lv_group_chat_list).setVisibility(View.GONE);
        unreadMembersActivity.leftButton.setTextColor(Color.BLUE);
        unreadMembersActivity.rightButton.setTextColor(Color.BLACK);
        unreadMembersActivity.contactItems.clear();
        unreadMembersActivity.nameList.clear();
        // A null or empty list leaves contactItems empty, while nameList still receives
        // remarkList.
        if (unreadMembersActivity.readUsers != null && unreadMembersActivity.readUsers.size() > 0) {
            for (User readUser : unreadMembersActivity.readUsers) {
                unreadMembersActivity.contactItems.add(new ContactItem(readUser, false));
            }
        }
        unreadMembersActivity.nameList.addAll(unreadMembersActivity.remarkList);
        unreadMembersActivity.memberAdapter.notifyDataSetChanged();
    }
}
