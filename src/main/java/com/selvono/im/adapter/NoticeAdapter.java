/*
 * Shows friend, group and fixed-group notices, each with an icon, a name, a time and a content
 * line. Notices not yet handled also get accept and reject buttons. The noticeType in each
 * notice's JSON picks one of three branches: prefix FRIEND, prefix GROUP, or anything else. The
 * "agree" key marks a handled notice. The click listeners open progressDialog on this adapter and
 * then hand off to result callbacks. Those callbacks set "agree", edit the notices list and call
 * notifyDataSetChanged, which the ThrottledAdapter parent limits to one refresh per 500 ms.
 */
package com.selvono.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.im.entity.IMMessage;
import com.selvono.im.entity.User;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.manager.UserManager;
import com.selvono.im.util.ImageUtil;
import com.selvono.im.util.TimeFormatter;
import com.selvono.widget.LoadingDialog;

import java.util.Date;
import java.util.List;

/**
 * 通知消息列表的数据适配器
 */
public final class NoticeAdapter extends ThrottledAdapter {

    /** 列表数据 */
    List<IMMessage> notices;

    /*上下文对象*/
    Context context;

    /** 加载对话框 */
    LoadingDialog progressDialog = null;

    /**
     * 构造函数
     * 
     * @param context 上下文对象
     * @param notices 通知信息
     */
    public NoticeAdapter(Context context, List<IMMessage> notices) {
        // The list is kept by reference, so FixGroupResultCallback's removals change the caller's
        // list too.
        super();
        this.context = context;
        this.notices = notices;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return this.notices != null ? this.notices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder2 holder = null;
        if (convertView == null) {
            holder = new MessageViewHolder2(this);
            convertView = View.inflate(context, R.layout.notice_item, null);
            // These three views are found by fixed numeric IDs, not R constants, so they depend on
            // the same IDs existing in notice_item.
            holder.icon = (ImageView) convertView.findViewById(2131427940);
            holder.nameView = (TextView) convertView.findViewById(2131427941);
            holder.timeView = (TextView) convertView.findViewById(2131427690);
            holder.phoneView = (TextView) convertView.findViewById(2131427942);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_notice_state);
            holder.messageView = (TextView) convertView.findViewById(R.id.btn_notice_message);
            holder.actionView = (TextView) convertView.findViewById(R.id.btn_notice_action);

            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder2) convertView.getTag();
        }

        // Each bind starts with all three controls hidden, so a recycled row never shows another
        // notice's buttons or state.
        holder.stateView.setVisibility(View.GONE);
        holder.messageView.setVisibility(View.GONE);
        holder.actionView.setVisibility(View.GONE);

        IMMessage notice = this.notices.get(position);
        // A missing noticeType is "", so that notice falls through to the last branch.
        String type = notice.content.optString("noticeType", "");
        String targetId = notice.content.optString("id", "");
        // "unknown" is shown only on friend notices without a "name". The other branches replace
        // it with groupName, which defaults to "".
        String targetName = notice.content.optString("name", "unknown");
        String content = notice.content.optString("content", "");

        if (type.startsWith("FRIEND")) {
            // The user is looked up by the notice's "id". The avatar path is
            // IMMsgCenter.empImgAddrPath followed by the user's imgUrl, with contact_user_icon as
            // the fallback.
            User user = UserManager.getInstance(context).getUserById(targetId);
            String disname = IMMsgCenter.empImgAddrPath + user.imgUrl;
            ImageUtil.setImage(holder.icon, disname, R.drawable.contact_user_icon, ImageUtil.IMAGE_TYPE.ME_HEAD);
            // Only the exact type FRIEND_NOTICE gets a state or buttons. Other FRIEND types show
            // just the avatar, name, time and content.
            if ("FRIEND_NOTICE".equals(type)) {
                // The "agree" key is written only by the result callbacks. Its presence means the
                // notice was handled, and its value picks the label.
                if (notice.content.has("agree")) {
                    holder.stateView.setVisibility(View.VISIBLE);
                    if (notice.content.optBoolean("agree", false)) {
                        holder.stateView.setText("已同意");
                    } else {
                        holder.stateView.setText("已拒绝");
                    }
                } else {
                    holder.messageView.setVisibility(View.VISIBLE);
                    holder.actionView.setVisibility(View.VISIBLE);

                    // messageView sends an accept and actionView a reject. A new listener per bind
                    // ties them to the notice now in this row.
                    holder.messageView.setOnClickListener(new FriendAgreeClickListener(this, notice, true));
                    holder.actionView.setOnClickListener(new FriendAgreeClickListener(this, notice, false));
                }
            }
        } else if (type.startsWith("GROUP")) {
            holder.icon.setImageResource(R.drawable.group_head);
            targetName = notice.content.optString("groupName", "");
            if ("GROUP_ADD".equals(type)) {
                if (notice.content.has("agree")) {
                    holder.stateView.setVisibility(View.VISIBLE);
                    if (notice.content.optBoolean("agree", false)) {
                        holder.stateView.setText("已同意");
                    } else {
                        holder.stateView.setText("已拒绝");
                    }
                } else {
                    holder.messageView.setVisibility(View.VISIBLE);
                    holder.actionView.setVisibility(View.VISIBLE);

                    // The GROUP_ADD buttons use GroupAgreeClickListener, built with the same
                    // adapter, notice and flag arguments as the other branches.
                    holder.messageView.setOnClickListener(new GroupAgreeClickListener(this, notice, true));
                    holder.actionView.setOnClickListener(new GroupAgreeClickListener(this, notice, false));
                }
            }
        } else {
            // This branch catches every type that starts with neither FRIEND nor GROUP, but only
            // FIXGROUP_APPLY gets controls.
            holder.icon.setImageResource(R.drawable.recent_group_head);
            targetName = notice.content.optString("groupName", "");
            if ("FIXGROUP_APPLY".equals(type)) {
                if (notice.content.has("agree")) {
                    holder.stateView.setVisibility(View.VISIBLE);
                    if (notice.content.optBoolean("agree", false)) {
                        holder.stateView.setText("已同意");
                    } else {
                        holder.stateView.setText("已拒绝");
                    }
                } else {
                    holder.messageView.setVisibility(View.VISIBLE);
                    holder.actionView.setVisibility(View.VISIBLE);

                    // FixGroupAgreeClickListener reads the group and applicant fields from this
                    // notice when clicked.
                    holder.messageView.setOnClickListener(new FixGroupAgreeClickListener(this, notice, true));
                    holder.actionView.setOnClickListener(new FixGroupAgreeClickListener(this, notice, false));
                }
            }
        }
        holder.nameView.setText(targetName);
        holder.timeView.setText(TimeFormatter.format(new Date(notice.time)));
        // phoneView shows the notice's "content" text, or "" when it is missing.
        holder.phoneView.setText(content);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // This only delegates, so every refresh from the click and result classes passes through
        // the 500 ms throttle.
        super.notifyDataSetChanged();
    }
}
