/*
 * Builds the conversation list, where each row shows a person or group title and avatar, the last
 * message or draft with emoji rendered, the time, an unread badge and a hidden delete button. A
 * row slides left by 60dp to reveal its delete button. SwipeTouchListener starts the slide,
 * animateItem finds the row's views through the "delete"+id and "move"+id tags set in getView, and
 * SwipeAnimationListener records the result. The fields animating, opened and swipedId, shared by
 * these classes, hold the state of the one open or sliding row.
 */
package com.selvono.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.im.entity.Group;
import com.selvono.im.entity.Notice;
import com.selvono.im.entity.User;
import com.selvono.im.manager.GroupManager;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.manager.NoticeManager;
import com.selvono.im.manager.UserManager;
import com.selvono.im.util.EmojiUtil;
import com.selvono.im.util.IMPubConstant;
import com.selvono.im.util.ListViewRefresher;
import com.selvono.im.util.TimeFormatter;
import com.selvono.im.util.Util;
import com.selvono.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知历史纪录
 */
public final class NoticeListAdapter extends ThrottledAdapter {
	private Context context;
	private List<Notice> notices;
	private ListView listView;
	/**
	 * Receives the accept and reject calls made by DeleteClickListener and MoveClickListener; it
	 * stays null until setActionListener runs.
	 */
	NoticeListener actionListener;
	/**
	 * True from the start of a swipe until SwipeAnimationListener sees the slide end; touches are
	 * ignored meanwhile.
	 */
	boolean animating = false;
	/**
	 * True while a row's delete button is revealed; the next touch down closes that row instead of
	 * starting a swipe.
	 */
	boolean opened = false;
	/**
	 * The slide distance in pixels, converted from 60dp once at construction.
	 */
	int swipeWidth=0;
	/**
	 * Id of the notice whose row was last swiped open, used to close that row.
	 */
	String swipedId;

	public NoticeListAdapter(Context context, List<Notice> notices,
			ListView listView) {
		this.context = context;
		this.notices = notices;
		this.listView = listView;
		swipeWidth=Util.dip2px(this.context, 60);
	}
	
	public final void clearAnimating() {
		animating = false;
	}

	public final void setActionListener(NoticeListener speciallActionListener) {
		actionListener = speciallActionListener;
	}

	/**
	 * A positive distance makes animateItem slide the row back from -swipeWidth to 0, which
	 * SwipeAnimationListener records as closed.
	 */
	public final void closeItem( String paramId) {
		if (listView != null) {
			animateItem( paramId,swipeWidth);
		}
	}

	/**
	 * A negative translateX slides the content from 0 left to translateX, and a positive one
	 * slides it from -translateX back to 0, each over 300 ms with fill-after. Only rows currently
	 * on screen carry the tags, so an off-screen id starts nothing and leaves the flags unchanged.
	 */
	public final void animateItem(String id, int translateX) {
		TextView deleteBtn = (TextView) listView.findViewWithTag("delete" + id);
		LinearLayout moveLayout = (LinearLayout) listView.findViewWithTag("move"
				+ id);
		if (deleteBtn != null && moveLayout != null) {
			TranslateAnimation localTranslateAnimation;
			if (translateX < 0) {
				localTranslateAnimation = new TranslateAnimation(0.0F,
						translateX, 0.0F, 0.0F);
			} else {
				localTranslateAnimation = new TranslateAnimation(-translateX,
						0.0F, 0.0F, 0.0F);
			}
			localTranslateAnimation.setDuration(300L);
			localTranslateAnimation.setFillAfter(true);
			localTranslateAnimation.setAnimationListener(new SwipeAnimationListener(this,translateX,deleteBtn));
			moveLayout.startAnimation(localTranslateAnimation);
		}
	}

	public final boolean isAnimating() {
		return animating;
	}

	public final void clearOpened() {
		opened = false;
	}

	public final boolean isOpened() {
		return opened;
	}

	public final String getSwipedId() {
		return swipedId;
	}

	// 隐藏键盘
	public final void hideKeyboard() {
		// The context must be an Activity with a focused view; a failed cast or a missing focus
		// throws, and the exception is only logged.
		try {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception localException) {
			LogUtil.exception(localException);
		}
	}

	@Override
	public final int getCount() {

		return this.notices != null ? notices.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public final long getItemId(int position) {

		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		NoticeViewHolder holder = null;
		if (convertView == null) {
			holder = new NoticeViewHolder(this);
			convertView = View.inflate(context, R.layout.chat_notice_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.chat_notice_item_title);// 标题
			holder.groupTag = (TextView) convertView
					.findViewById(R.id.chat_notice_item_group_tag);// 群《》标签
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.chat_notice_item_avatar);// 头像
			holder.lastMessageView = (TextView) convertView
					.findViewById(R.id.chat_notice_item_message);// 消息内容
			holder.timeView = (TextView) convertView
					.findViewById(R.id.chat_notice_item_time);// 时间
			holder.badgeView = (TextView) convertView
					.findViewById(R.id.chat_notice_item_badge);// 未读条数
			holder.deleteButton = (TextView) convertView
					.findViewById(R.id.chat_notice_item_delete);// 删除按钮
			holder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.chat_notice_item_layout);// 按钮或者是文本节点
			holder.draftView = (TextView) convertView
					.findViewById(R.id.chat_notice_item_draft);// Draft
			holder.typeIcon = (ImageView) convertView
					.findViewById(R.id.chat_notice_item_type_icon);// 消息类型图标
			convertView.setTag(holder);
		} else {
			holder = (NoticeViewHolder) convertView.getTag();
		}

		Notice message = notices.get(position);
		// A null notice leaves the recycled row's old content in place.
		if (message != null) {
			// 标题 + 群标签
			if (0 == message.type || -1 == message.type) {// 单聊：显示人员信息
				// Types 0 and -1 are one-to-one chats titled by user name; type 0 loads the user's
				// photo, while -1 shows the group chat item icon.
				User user = UserManager.getInstance(context).getUserById(message.id);
				holder.titleView.setText(user.getName());
				holder.groupTag.setVisibility(View.GONE);
				// 头像
				if (message.type == 0) {
					String newimgAddr = user.imgUrl;
					String oldimgAddr = IMMsgCenter.empImgAddrPath;
					ImageView img = holder.avatar;
					// An image path equal to the base path counts as having no photo. A path
					// without "http:" or "https:" is treated as relative and gets the base path
					// added in front.
					if (newimgAddr.equals(oldimgAddr))
						img.setImageResource(R.drawable._default);
					else {
						if (!newimgAddr.contains("http:") && !newimgAddr.contains("https:"))
							newimgAddr = oldimgAddr + user.imgUrl;
						ImageLoader.getInstance().displayImage(
								newimgAddr,
								new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(img, false),
								AppContext.getInstance()
										.getOptions(R.drawable._default));
					}
				} else {
					holder.avatar.setImageResource(R.drawable.group_chat_item_icon);
				}
			} else if (1 == message.type) {// 群聊：显示群信息
				Group group = GroupManager.getInstance(context).getGroup(
						message.id);
				// A group no longer held by GroupManager has its notice deleted and a broadcast
				// sent with the row position so a receiver can drop it; the row's views are not
				// refilled on this bind.
				if (group == null) {
					Intent intent = new Intent(
							IMPubConstant.ACTION_DELETE_GROUP_NOTICE_HISTORY);
					intent.putExtra("position", position);
					context.sendBroadcast(intent);
					NoticeManager.getInstance(context);
					NoticeManager.deleteNotice(message.id);
				} else {
					holder.titleView.setText(group != null ? group.name
							: "unknown");
					holder.groupTag.setVisibility(View.GONE);
					// 群聊头像
					holder.avatar.setImageResource(R.drawable.chat_group_default);
				}

			} else if (2 == message.type) {// 群聊：显示群信息
				Group group = GroupManager.getInstance(context).getGroup(message.id);
				if (group == null) {
					NoticeManager.getInstance(context);
					NoticeManager.deleteNotice(message.id);
					Intent intent = new Intent(IMPubConstant.ACTION_DELETE_GROUP_NOTICE_HISTORY);
					intent.putExtra("position", position);
					context.sendBroadcast(intent);
				} else {
					holder.titleView.setText(group != null ? group.name
							: "unknown");
					holder.groupTag.setVisibility(View.GONE);
					// 群聊头像
					holder.avatar.setImageResource(R.drawable.group_chat_default);
				}
			}
			// 置顶
			if (message.topWeight > 0) {
				// Pinned notices, those with topWeight above zero, get a pale green background;
				// all others are set back to white so a recycled row does not keep the tint.
				holder.contentLayout.setBackgroundColor(Color
						.parseColor("#eeffee"));
			} else {
				holder.contentLayout.setBackgroundColor(Color
						.parseColor("#ffffff"));
			}
			// 内容
			try {
				String content;
				// A non-empty draft takes precedence over the last message and skips JSON parsing;
				// draft must not be null.
				if (message.draft.length() > 0) {
					holder.draftView.setVisibility(View.VISIBLE);
					content = message.draft;
				} else {
					// The content field is a JSON string; a parse failure goes to the catch below,
					// which blanks the message line.
					JSONObject obj = new JSONObject(message.content);
					content = obj.optString("content", "");
					String type = obj.optString("type", "IM_txt");
					// type分6中: IM_txt文本 IM_share 分享图文 IM_img 图片 IM_audio 语音 IM_file
					// 其他文件 sys系统
					if (type.equals("IM_txt") || type.equals("sys")) {
						// Text and system messages show their text; other types show only a type
						// icon with empty text, with IM_share reusing the image icon.
						holder.typeIcon.setVisibility(View.GONE);
					} else {
						content = "";
						holder.typeIcon.setVisibility(View.VISIBLE);
						if (type.equals("IM_img")) {
							holder.typeIcon
									.setImageResource(R.drawable.icon_chat_img);
						} else if (type.equals("IM_file")) {
							holder.typeIcon
									.setImageResource(R.drawable.icon_chat_file);
						} else if (type.equals("IM_audio")) {
							holder.typeIcon
									.setImageResource(R.drawable.icon_chat_audio);
						} else if (type.equals("IM_share")) {
							holder.typeIcon
									.setImageResource(R.drawable.icon_chat_img);
						}
					}
					// 群消息前显示发送者名称
					if (((1 == message.type) || (2 == message.type))
							&& !"kingnode".equals(message.sender)) {
						// In types 1 and 2, unless the sender is the literal "kingnode", sender
						// "s1" with text "hi" shows "s1:hi", and a non-text type shows "s1:".
						content = message.sender + ":" + content;
					}
					holder.draftView.setVisibility(View.GONE);
				}
				// 判断内容是否有表情，格式是：k_n_d_f000~k_n_d_f107
				String patternStiring = "k_n_d_f0[0-9]{2}" + "|"
						+ "k_n_d_f10[0-7]";
				// The pattern matches k_n_d_f000 to k_n_d_f099 and k_n_d_f100 to k_n_d_f107;
				// k_n_d_f108 does not match.
				Pattern pattern = Pattern.compile(patternStiring);
				if (content != null && pattern.matcher(content).find()) {
					try {
						// Only text containing a match goes through EmojiUtil, with 16dp images;
						// if the replacement throws, the row keeps whatever text it had before.
						int emojiHeight = Util.dip2px(context, 16);
						int emojiWidth = Util.dip2px(context, 16);
						SpannableString spanString = EmojiUtil
								.replaceEmoji(context, content + " ",
										patternStiring, emojiHeight, emojiWidth);
						holder.lastMessageView.setText(spanString);
					} catch (Exception e) {
						LogUtil.exception(e);
					}
				} else {
					holder.lastMessageView.setText(content);
				}
			} catch (JSONException e) {
				holder.lastMessageView.setText("");
			}
			// 时间
			holder.timeView.setText(TimeFormatter.format(new Date(message.time)));

			// 未读消息条数
			if (message.msgCount > 0) {
				// The badge shows the raw unread count and is hidden at zero or below.
				holder.badgeView.setText(message.msgCount + "");
				holder.badgeView.setVisibility(View.VISIBLE);
			} else {
				holder.badgeView.setVisibility(View.GONE);
			}
			// 删除
			holder.deleteButton.setVisibility(View.GONE);
			// The button is hidden on every bind because a recycled row may carry another row's
			// open state; its tag lets animateItem find it by notice id.
			holder.deleteButton.setTag("delete" + message.id);
			holder.deleteButton.setOnClickListener(new DeleteClickListener(this, message));

			// 拉动
			holder.contentLayout.setTag("move" + message.id);
			holder.contentLayout.setOnClickListener(new MoveClickListener(this, message));
			try {
				// Clearing the animation drops any fill-after offset left over from the row's
				// previous notice.
				holder.contentLayout.clearAnimation();
				holder.contentLayout.setOnTouchListener(new SwipeTouchListener(this, message,holder));
			} catch (Exception e){
				LogUtil.exception(e);
			}
		}
		return convertView;
	}

	@Override
	public final void notifyDataSetChanged() {
		ListViewRefresher.refresh(listView);
		super.notifyDataSetChanged();
	}
}
