/*
 * Click handler for a member tile's delete badge that passes the tile's position to the adapter's
 * callback.
 */
package com.selvono.im.adapter;

import android.view.View;

final class MemberRemoveClickListener implements View.OnClickListener {
    final MemberGridAdapter owner;
    /**
     * Fixed when getView binds the tile, so it matches the list only until the data changes.
     */
    private final int position;

    MemberRemoveClickListener(MemberGridAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.owner.callback.onProgress(this.position);
    }
}
