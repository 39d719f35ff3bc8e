/*
 * Binds IMMessage objects to message_item rows, showing an avatar, a title, a formatted time and
 * the message text. The title comes from the sender's name or from the message's JSON type, with
 * the group name added when the target ID is a known group. The body is taken from "message" or
 * "content", and emoji tokens in it are turned into a spannable through EmojiUtil. All binding
 * errors are caught and logged, so a bad message leaves a partly filled row instead of failing.
 */
package com.selvono.im.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.im.entity.Group;
import com.selvono.im.entity.IMMessage;
import com.selvono.im.entity.User;
import com.selvono.im.manager.GroupManager;
import com.selvono.im.manager.UserManager;
import com.selvono.im.util.EmojiUtil;
import com.selvono.im.util.TimeFormatter;
import com.selvono.utils.LogUtil;

import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 消息对象的适配器
 */
public final class MessageAdapter extends BaseAdapter {

    /** 生成视图的容器 */
    private LayoutInflater inflater;

    /** 列表数据 */
    private List<IMMessage> messages;

    /**
     * Needed for the UserManager and GroupManager lookups and for emoji rendering during binding.
     */
    private Context context;

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param messages 列表数据
     */
    public MessageAdapter(Context context, List<IMMessage> messages) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return this.messages == null ? 0 : this.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return this.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types are declared, but getItemViewType returns 0 for every position, so every
        // recycled view is a message_item row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem does no bounds check; an invalid position throws from List.get.
        IMMessage message = (IMMessage) getItem(position);
        if (message != null) {
            MessageViewHolder holder = null;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.message_item, null);
                holder = new MessageViewHolder(this);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_message_avatar);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_message_item_title);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_message_item_time);
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_message_item_content);
                convertView.setTag(holder);
            } else {
                holder = (MessageViewHolder) convertView.getTag();
            }
            // convertView is never null here, since it was inflated just above when missing.
            if (convertView != null) {
                try {
                    JSONObject content = message.content;
                    String title = "";
                    String type = content.optString("type", "");
                    // The sender is looked up by senderId for the title. Its name is used only for
                    // IM_ types.
                    User user = UserManager.getInstance(context).getUserById(message.senderId);
                    // Every row gets the same fixed drawable ID, whatever the sender.
                    holder.avatarView.setImageResource(2130837855);

                    String currentTitle = user.getName();
                    // Example: type "IM_TEXT" keeps the sender's name, "systemmes" uses the
                    // content's "title", and any other type, including a missing one (""), becomes
                    // 系统消息.
                    if (!type.startsWith("IM_")) {
                        if (type.equals("systemmes")) {
                            currentTitle = content.optString("title", "");
                        } else {
                            currentTitle = "系统消息";
                        }
                    }
                    title = currentTitle;
                    // The group is looked up by targetId. For a known group named A, a title of
                    // 系统消息 becomes 系统消息(A).
                    Group group = GroupManager.getInstance(context).getGroup(message.targetId);
                    if (group != null) {
                        title = currentTitle + "(" + group.name + ")";
                    }
                    holder.titleView.setText(title);

                    holder.timeView.setText(TimeFormatter.format(new Date(message.time)));

                    String currentContent = "";
                    // The pattern matches tokens k_n_d_f000 to k_n_d_f099 and k_n_d_f100 to
                    // k_n_d_f107. The same expression is passed to EmojiUtil below.
                    Pattern pattern = Pattern.compile("k_n_d_f0[0-9]{2}|k_n_d_f10[0-7]");

                    //系统消息取"message"，其他消息取"content"
                    if (type.equals("systemmes")) {
                        // Both branches fall back to 您收到一条消息 when their key is missing.
                        currentContent = content.optString("message", "您收到一条消息");
                    } else {
                        currentContent = content.optString("content", "您收到一条消息");
                    }
                    // find() needs only one token anywhere in the text to take the emoji path.
                    if (pattern.matcher(currentContent).find()) {
                        try {
                            SpannableString spannableString = EmojiUtil.toSpannable(context, currentContent, "k_n_d_f0[0-9]{2}|k_n_d_f10[0-7]", 0, 0);
                            holder.contentView.setText(spannableString);
                        } catch (Exception e) {
                            // When conversion fails, setText is skipped, so a recycled row keeps
                            // the previous message's text.
                            LogUtil.exception(e);
                        }

                    } else {
                        holder.contentView.setText(currentContent);
                    }

                } catch (Exception e) {
                    // Any failure above, such as a null user, stops binding at that point and
                    // leaves the rest of the row as it was.
                    LogUtil.exception(e);
                }
            }
        }
        // A null message returns convertView as it was passed in, possibly null.
        return convertView;
    }


}
