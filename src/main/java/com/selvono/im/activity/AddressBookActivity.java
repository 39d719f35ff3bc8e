/*
 * Shows a ContactFragment in the crFragmentContent container of its layout. When the launching
 * intent carries isFromKIM, it passes that flag on through the fragment's arguments.
 */
package com.selvono.im.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.selvono.R;
import com.selvono.app.other.BaseFragmentActivity;
import com.selvono.im.fragment.ContactFragment;

public class AddressBookActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crlfagment_lay);
        final Bundle bundle = new Bundle();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ContactFragment contactFragment = new ContactFragment();
        // Only the extra's presence is tested, not its value; without it the fragment gets no
        // arguments bundle at all, so the fragment has to handle getArguments() returning null.
        if (getIntent().hasExtra("isFromKIM")) {
            bundle.putBoolean("isFromKIM", true);
            contactFragment.setArguments(bundle);
        }

        transaction.add(R.id.crFragmentContent, contactFragment);
        transaction.show(contactFragment).commit();
        // Written into this activity's own intent after the commit, so code that later reads
        // getIntent() sees showLeftBtn as true.
        getIntent().putExtra("showLeftBtn", true);
    }
}
