/*
 * Shows a list of LoginUser entries through CommonAdapter, one item_user row each, binding only
 * the user name into the layoutUserName view.
 */
package com.selvono.adapter;

import android.content.Context;

import com.selvono.R;
import com.selvono.adapter.base.CommonAdapter;
import com.selvono.adapter.base.ViewHolder;
import com.selvono.app.login.bean.LoginUser;

import java.util.List;

public final class UserAdapter extends CommonAdapter {

    public UserAdapter(final Context context, final List<LoginUser> data) {
        super(context, data, R.layout.item_user);
    }

    @Override
    public final void convert(final ViewHolder holder, final Object item) {
        holder.setText2(R.id.layoutUserName, ((LoginUser) item).getUserName());
    }
}
