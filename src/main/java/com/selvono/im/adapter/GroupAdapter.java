/*
 * Binds a list of Group objects to contact_group_item rows for a ListView, recycling rows through
 * GroupViewHolder. A group with an empty id is bound to a hidden row. A group whose object field
 * is Boolean true gets a visible apply button wired to an ApplyClickListener, which reaches the
 * adapter's context to send the join request. The mode value only picks which group icon is drawn.
 */
package com.selvono.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.im.entity.Group;

import java.util.List;

/**
 * 群列表的适配器
 */
public final class GroupAdapter extends BaseAdapter {

    /** 上下文环境 */
    Context context;

    /** 群列表·数据 */
    private List<Group> groups;

    /** 显示模式，为1时使用另一种群图标 */
    private int mode;

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param groups 群列表·数据
     * @param mode 显示模式，为1时使用另一种群图标
     */
    public GroupAdapter(Context context, List<Group> groups, int mode) {
        super();
        this.context = context;
        this.groups = groups;
        this.mode = mode;
    }

    /**
     * 取得群信息
     * 
     * @param position 元素位置
     * @return Group 群对象
     */
    private Group getGroup(int position) {
        // There is no bounds check: an invalid position throws from List.get.
        return groups.get(position);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows instead of failing.
        return this.groups != null ? this.groups.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.getGroup(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the ID, so IDs are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder;
        // Views are inflated only for a new row. A recycled row reuses the holder stored in its
        // tag.
        if (convertView == null) {
            groupHolder = new GroupViewHolder(this);
            convertView = View.inflate(this.context, R.layout.contact_group_item, null);
            groupHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_list_item);
            groupHolder.icon = (ImageView) convertView.findViewById(R.id.siv_contact_group_icon);
            groupHolder.nameView = (TextView) convertView.findViewById(R.id.tv_contact_group_name);
            //申请按钮
            groupHolder.applyView = (TextView) convertView.findViewById(R.id.tv_contact_group_apply);
            // The tag links the view to its holder for later getView calls on the same view.
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        // Null is not handled here: a null entry in the list would throw on item.id.
        Group item = this.getGroup(position);

        // An empty id still takes a position in getCount. The row is hidden with GONE rather than
        // left out.
        if (!"".equals(item.id)) {
            // 复用的视图可能曾被隐藏
            groupHolder.layout.setVisibility(View.VISIBLE);
            //显示群组名称
            if (mode != 1) {
                // mode 1 uses recent_group_head; any other value, including 0, uses group_head.
                groupHolder.icon.setImageResource(R.drawable.group_head);
            } else {
                groupHolder.icon.setImageResource(R.drawable.recent_group_head);
            }
            groupHolder.nameView.setText(item.name);
        } else {
            groupHolder.layout.setVisibility(View.GONE);
        }

        // item.object must be null or a Boolean; any other type would throw ClassCastException at
        // the cast.
        if (item.object != null && (Boolean) item.object) {
            groupHolder.applyView.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so a recycled row always applies for the group
            // now shown in it.
            groupHolder.applyView.setOnClickListener(new ApplyClickListener(this, item));
        } else {
            // The button must be hidden explicitly, or a recycled row could keep the previous
            // group's visible button.
            groupHolder.applyView.setVisibility(View.GONE);
        }

        return convertView;
    }

}
