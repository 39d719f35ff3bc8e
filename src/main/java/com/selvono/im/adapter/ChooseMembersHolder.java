/*
 * Caches the child views of one ChooseMembersAdapter row so that recycled rows skip findViewById,
 * and keeps a link to the adapter that created it.
 */
package com.selvono.im.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ChooseMembersHolder {
    TextView nameView;
    TextView hintView;
    ImageView checkView;
    TextView extraText;
    ImageView avatarView;
    TextView hiddenView;

    final ChooseMembersAdapter owner;

    ChooseMembersHolder(ChooseMembersAdapter owner) {
        this.owner = owner;
    }
}
