/*
 * Shows a row of user avatars taken only from ListImageCache by user id. Users with no cached
 * bitmap get a placeholder image. This adapter never starts a load, so a picture appears only
 * after something else has cached it and the adapter is redrawn, for example through setUsers.
 */
package com.selvono.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selvono.im.entity.User;
import com.selvono.im.util.ListImageCache;

import java.util.List;

public final class UserAvatarAdapter extends BaseAdapter {

    private List<User> users;
    private Context context;

    public UserAvatarAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;

    }

    /**
     * Swaps the list and triggers a redraw, which is also how newly cached avatars become visible.
     */
    public void setUsers(List<User> users) {
        this.users = users;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    private User getUser(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder = null;

        // Only new cells are inflated; recycled ones reuse the ImageViewHolder from their tag.
        if (convertView == null) {
            holder = new ImageViewHolder(this);
            convertView = View.inflate(context, 2130903161, null);
            holder.imageView = (ImageView) convertView.findViewById(2131427926);

            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        // The cache is looked up by user id, so users sharing an id share an avatar. A miss falls
        // back to the placeholder.
        if (ListImageCache.getInstance().getBitmap(getUser(position).id) == null) {
            holder.imageView.setImageResource(2130837845);
        } else {
            holder.imageView.setImageBitmap(ListImageCache.getInstance().getBitmap(getUser(position).id));
        }
        return convertView;
    }

}
