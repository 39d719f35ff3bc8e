/*
 * Shows group members in a grid of avatar tiles. Two reserved ids, "add" and "remove", draw action
 * tiles instead of people. For other members, a delete badge shows when remove mode is on and the
 * member is not the logged-in user, and a marker shows on the member whose id equals selectedId.
 * Each delete badge gets a MemberRemoveClickListener that reports its position to the
 * ProgressListener passed in. Both setters redraw the grid so that these flags take effect.
 */
package com.selvono.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvono.AppContext;
import com.selvono.im.entity.User;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.manager.ProgressListener;
import com.selvono.msgsync.SyncCenter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class MemberGridAdapter extends BaseAdapter {

    private List<User> users;
    private Context context;
    private boolean showRemove = false;
    /**
     * Compared with each member id; the empty default marks no member as long as no id is empty.
     */
    private String selectedId = "";
    /**
     * Receives the position of the tile whose delete badge was tapped, as onProgress(position).
     */
    ProgressListener callback;

    public MemberGridAdapter(Context context, List<User> users, ProgressListener callback) {
        this.context = context;
        this.users = users;
        this.callback = callback;

    }

    /**
     * Changing the selection redraws every tile, so the marker moves to the member whose id now
     * matches.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        this.notifyDataSetChanged();
    }

    /**
     * Toggling redraws the grid so that delete badges appear or vanish at once, except on the
     * logged-in user's tile and on the action tiles.
     */
    public void setShowRemove(boolean showRemove) {
        this.showRemove = showRemove;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid; getItem and getView expect a non-null list.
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
        MemberGridHolder holder = null;

        // The view lookups run only when a tile is first inflated; recycled tiles reuse the
        // MemberGridHolder kept as their tag.
        if (convertView == null) {
            holder = new MemberGridHolder();
            convertView = View.inflate(context,
                    2130903165, null);
            holder.avatarView = (ImageView) convertView
                    .findViewById(2131427932);
            holder.deleteView = (ImageView) convertView
                    .findViewById(2131427933);
            holder.selectedView = (ImageView) convertView
                    .findViewById(2131427934);
            holder.nameView = (TextView) convertView
                    .findViewById(2131427935);

            convertView.setTag(holder);
        } else {
            holder = (MemberGridHolder) convertView.getTag();
        }

        User user = getUser(position);

        // Passing an empty URI leaves the image to the display options' placeholder. That is how
        // the add and remove tiles get their icons.
        if ("add".equals(user.id)) {
            ImageLoader.getInstance().displayImage("", holder.avatarView,
                    AppContext.getInstance().getOptions(2130837772));
            holder.deleteView.setVisibility(View.GONE);
            holder.selectedView.setVisibility(View.GONE);

        } else if ("remove".equals(user.id)) {
            ImageLoader.getInstance().displayImage("", holder.avatarView,
                    AppContext.getInstance().getOptions(2130837771));
            holder.deleteView.setVisibility(View.GONE);
            holder.selectedView.setVisibility(View.GONE);

        } else {

            // Member tiles call equals on user.id and user.imgUrl, so both must be non-null here,
            // unlike on the action tiles.
            if (!user.id.equals(SyncCenter.getInstance(context).getLoginName())
                    && showRemove) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }

            if (user.id.equals(selectedId)) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
            }

            String url = user.imgUrl;
            ImageView iv = holder.avatarView;

            // Same rule as the company list: the bare base path gets the placeholder, "http:" and "https:" URLs
            // are used as is, and anything else is prefixed with the base path.
            if (!user.imgUrl.equals(IMMsgCenter.empImgAddrPath)) {
                String url2;
                if (!user.imgUrl.contains("http:") && !user.imgUrl.contains("https:")) {
                    url2 = IMMsgCenter.empImgAddrPath + user.imgUrl;
                } else {
                    url2 = url;
                }
                ImageLoader.getInstance().displayImage(
                        url2,
                        new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(iv, false),
                        AppContext.getInstance().getOptions(2130837845));
            } else {
                iv.setImageResource(2130837845);
            }
        }
        // A listener is set on every tile, including action tiles where the badge is hidden. It
        // captures this position, so data changes need a redraw to keep the positions current.
        holder.deleteView
                .setOnClickListener(new MemberRemoveClickListener(this, position));
        holder.nameView.setText(user.getName());
        return convertView;
    }
}
