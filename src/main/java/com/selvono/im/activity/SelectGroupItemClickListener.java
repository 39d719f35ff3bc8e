/*
 * Returns the tapped group to the caller and closes the picker. The group's id is wrapped in a
 * one-element list under the "users" extra.
 */
package com.selvono.im.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvono.im.entity.Group;

import java.util.ArrayList;

final class SelectGroupItemClickListener implements AdapterView.OnItemClickListener {

    final SelectGroupActivity selectGroupActivity;

    SelectGroupItemClickListener(SelectGroupActivity selectGroup) {
        this.selectGroupActivity = selectGroup;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
        Group group = (Group) selectGroupActivity.groups.get(postion);
        Intent intent = new Intent();
        ArrayList<String> contactUsers = new ArrayList<>();
        contactUsers.add(group.id);
        intent.putStringArrayListExtra("users", contactUsers);
        // -1 is Activity.RESULT_OK. The result must be set before finish for the caller to receive
        // it.
        selectGroupActivity.setResult(-1, intent);
        selectGroupActivity.finish();
    }
}
