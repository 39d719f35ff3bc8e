/*
 * Binds recent-contact JSON objects to contact_recent_item rows, each with an avatar, a name and a
 * related-record count. For each entry's "id", a match in GroupManager with a non-empty id is
 * shown as a group. Otherwise the id is looked up in UserManager and shown as a user, with the
 * avatar loaded by Universal Image Loader. As a ThrottledAdapter subclass, its refreshes are
 * limited to one per 500 ms.
 */
package com.selvono.im.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.im.entity.Group;
import com.selvono.im.entity.User;
import com.selvono.im.manager.GroupManager;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.manager.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * 联系人及其相关记录条数的数据适配器
 */
public final class RecentContactAdapter extends ThrottledAdapter {

    /** 上下文环境 */
    private Context context;

    /** 最近联系人数据，JSON格式 */
    private List<JSONObject> contacts;

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param contacts 最近联系人列表
     */
    public RecentContactAdapter(Context context, List<JSONObject> contacts) {
        super();
        this.context = context;
        this.contacts = contacts;
    }

    /**
     * 取得对象
     * 
     * @param position 元素位置
     * @return JSON对象
     */
    public JSONObject getContact(int position) {
        // Public so callers can read the raw JSON of a clicked row. No bounds check is done.
        return this.contacts.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return this.contacts != null ? this.contacts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.getContact(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentViewHolder holder;
        if (convertView == null) {
            holder = new RecentViewHolder(this);
            convertView = View.inflate(this.context, R.layout.contact_recent_item, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.civ_contact_recent_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_contact_recent_name);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_contact_recent_count);
            convertView.setTag(holder);
        } else {
            holder = (RecentViewHolder) convertView.getTag();
        }
        JSONObject contact = this.getContact(position);
        // A null entry leaves the recycled row's previous name, avatar and count in place.
        if (contact != null) {
            String targetId = contact.optString("id", "");
            int type = contact.optInt("type", 0);
            // The group lookup runs first. Example: an id known to GroupManager with a non-empty
            // id shows group_head and the group name, and any other id is looked up as a user.
            Group tempGroup = GroupManager.getInstance(this.context).getGroup(targetId);
            if (tempGroup != null && tempGroup.id != null && !"".equals(tempGroup.id)) {
                holder.avatarView.setImageResource(R.drawable.group_head);
                holder.nameView.setText(tempGroup.name);
            } else {
                User user = UserManager.getInstance(this.context).getUserById(targetId);
                // Logs the path prefix together with the raw imgUrl.
                Log.e("lx", IMMsgCenter.empImgAddrPath + "最近联系人：" +user.imgUrl);
                // imgUrl is passed to the loader as-is, with contact_user_icon as the placeholder.
                ImageLoader.getInstance().displayImage(user.imgUrl,holder.avatarView,AppContext.getInstance().getOptions(R.drawable.contact_user_icon));
                holder.nameView.setText(user.getName());
            }
            // A missing "count" shows as 1条相关记录.
            holder.countView.setText(contact.optInt("count", 1) + "条相关记录");
        }
        return convertView;
    }
}
