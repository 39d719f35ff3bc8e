/*
 * Picks a forward target by list position. Row 0 opens the address book in select mode, and row 1
 * opens the group picker. Each awaits a result under the activity's userRequestCode or
 * groupRequestCode, and any other row does nothing.
 */
package com.selvono.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class TranspondItemClickListener implements AdapterView.OnItemClickListener {

    final TranspondActivity context;

    TranspondItemClickListener(TranspondActivity context) {
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent;
        switch (position) {
            case 0:
                intent = new Intent(context, AddressBookActivity.class);
                Bundle bundle = new Bundle();
                // Both bounds are 1, so the lowest and highest selection counts passed are equal.
                bundle.putInt("minValue", 1);
                bundle.putInt("maxValue", 1);
                bundle.putBoolean("selectModel", true);
                intent.putExtras(bundle);
                context.startActivityForResult(intent, context.userRequestCode);
                return;
            case 1:
                intent = new Intent(context, SelectGroupActivity.class);
                context.startActivityForResult(intent, context.groupRequestCode);
                return;
            default:
                return;
        }
    }
}
