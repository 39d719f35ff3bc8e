/*
 * Routes taps in the group member grid. The add entry opens the address book in select mode with
 * the current entries excluded. The remove entry turns remove mode on or off in the adapter. Any
 * other member except the logged-in user opens that person's profile.
 */
package com.selvono.im.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvono.im.entity.User;
import com.selvono.msgsync.SyncCenter;

import java.util.ArrayList;

/**
 * 群成员列表点击转向
 */
final class MemberItemClickListener implements AdapterView.OnItemClickListener {

    final GroupInfoActivity activity;

    MemberItemClickListener(GroupInfoActivity _activity) {

        this.activity = _activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        User user = activity.members.get(position);

        if ("add".equals(user.id)) {

            // With type 0 from the launching intent, the excluded ids are stored on the activity,
            // at least one pick is required and request code 4 is used. Other types use a local
            // list and request code 0.
            if (activity.getIntent().getIntExtra("type", 0) == 0) {

                activity.extraUserIds = new ArrayList<String>();
                // The exclusion list takes every entry in members, including the add and remove
                // entries.
                for (User u : activity.members) {
                    activity.extraUserIds.add(u.id);
                }

                Intent it = new Intent(activity.context, AddressBookActivity.class);
                it.putExtra("selectModel", true);
                it.putExtra("minValue", 1);
                it.putStringArrayListExtra("excludeList", activity.extraUserIds);

                activity.startActivityForResult(it, 4);

            } else {

                ArrayList<String> extraIds = new ArrayList<String>();
                for (User u : activity.members)
                    extraIds.add(u.id);

                Intent it = new Intent(activity.context, AddressBookActivity.class);
                it.putExtra("selectModel", true);
                it.putStringArrayListExtra("excludeList", extraIds);
                activity.startActivityForResult(it, 0);

            }

        } else if ("remove".equals(user.id)) {

            // enabled flips on each tap, so a second tap on remove leaves remove mode.
            activity.enabled = !activity.enabled;

            activity.memberAdapter.setShowRemove(activity.enabled);
        } else if (!user.id.equals(SyncCenter.getInstance(activity.context).getLoginName())) {

            // A tap on the user's own entry does nothing; any other member opens a profile that
            // receives their id.
            Intent intent = new Intent(activity.context, EmpInfoActivity.class);

            intent.putExtra("id", user.id);

            activity.context.startActivity(intent);
        }
    }
}
