/*
 * Keeps the fragment's conversation list in step with app-wide broadcasts: each action either just
 * redraws kimAdapter or edits the shared noticeList and then redraws. Several branches share one
 * placement rule. Pinned notices (topWeight above 0) sit at the front, and a changed unpinned
 * notice is removed and reinserted at the first unpinned slot, so it rises to the top of the
 * unpinned part. The draft and pin branches cache their result through NoticeManager.
 */
package com.selvono.im.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selvono.im.entity.Notice;
import com.selvono.im.entity.User;
import com.selvono.im.manager.GroupManager;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.manager.NoticeManager;
import com.selvono.im.manager.UserManager;
import com.selvono.im.util.IMPubConstant;
import com.selvono.msgsync.SyncCenter;
import com.selvono.utils.LogUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

final class NoticeBroadcastReceiver extends BroadcastReceiver {

	final KimFragment fragment;

	NoticeBroadcastReceiver(KimFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(IMPubConstant.ACTION_EXIT)) {
			AlertDialog dialog = new AlertDialog.Builder(fragment.context)
					.setTitle("账号异常")
					.setMessage("你的账号已在其它地方登录")
					.setPositiveButton(2131165417, new ExitDialogClickListener(NoticeBroadcastReceiver.this)).create();
			// Back presses and outside taps cannot dismiss the dialog, so its button, which
			// finishes the activity, is the only way out.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else if (action.equals(IMPubConstant.ACTION_UPDATE_USERS)) {
			// These three actions only redraw the list; noticeList itself is left unchanged.
			fragment.kimAdapter.notifyDataSetChanged();
		} else if (action.equals(IMPubConstant.ACTION_UPDATE_GROUPS)) {
			fragment.kimAdapter.notifyDataSetChanged();
		} else if (action.equals(IMPubConstant.ACTION_USER_STATE)) {
			fragment.kimAdapter.notifyDataSetChanged();
		} else if (action.equals(IMPubConstant.ACTION_UPDATE_NOTICE)) {
			String id = intent.getStringExtra("id");
			Notice noticeNew = NoticeManager.getInstance(fragment.context)
					.getNotice(id);
			// The kingnode notice is not inserted into noticeList here; it only drives the
			// system-message badge below.
			if (!"kingnode".equals(id)) {
				boolean hasTopNotice = false;
				int index = -1;
				for (int i = 0; i < fragment.noticeList.size(); i++) {
					Notice automicNotice = fragment.noticeList.get(i);
					if (automicNotice != null) {
						// index ends as the first unpinned position seen, the slot where an
						// updated unpinned notice lands.
						if (automicNotice.topWeight == 0) {
							if (-1 == index) {
								index = i;
							}
						}
						if (automicNotice.id.equals(id)) {
							hasTopNotice = true;
							fragment.noticeList.remove(i);
							// A pinned notice, or one whose new count is -1, keeps its old
							// position instead of moving up.
							if (automicNotice.topWeight > 0
									|| noticeNew.msgCount == -1) {
								index = i;
								break;
							}
						}
						// Stop once the target is found and a slot is known. For example, with [A
						// pinned, B, C] and C updated, index becomes 1 at B and C is removed at 2,
						// so reinserting gives [A, C, B].
						if (hasTopNotice && index >= 0) {
							break;
						}
					}
				}
				// When the scan meets no unpinned entry, the notice is appended at the end.
				if (-1 == index) {
					index = fragment.noticeList.size();
				}
				fragment.noticeList.add(index, noticeNew);
				fragment.kimAdapter.notifyDataSetChanged();
				fragment.context.sendBroadcast(new Intent(
						IMPubConstant.ACTION_UPDATE_MSG_COUNT));
			} else {
				// latestNotice is filled only the first time; later updates just refresh the
				// badge.
				if (fragment.latestNotice == null) {
					fragment.latestNotice = noticeNew;
				}
				// The badge shows the unread count when it is positive and is hidden at 0 or
				// below.
				if (noticeNew.msgCount > 0) {
					fragment.sysMsgCountView.setVisibility(View.VISIBLE);
					fragment.sysMsgCountView
							.setText(noticeNew.msgCount + "");
				} else {
					fragment.sysMsgCountView.setVisibility(View.GONE);
				}
			}
		} else if (action.equals(IMPubConstant.ACTION_SAVE_DRAFT)) {
			String id = intent.getStringExtra("id");
			int type = intent.getIntExtra("type", 0);
			String draft = intent.getStringExtra("draft");
			boolean hasTopNotice = false;
			int index = -1;
			Notice noticeNew = null;
			for (int i = 0; i < fragment.noticeList.size(); i++) {
				Notice automicNotice = fragment.noticeList.get(i);
				if (automicNotice.topWeight == 0) {
					if (-1 == index) {
						index = i;
					}
				}
				if (automicNotice.id.equals(id)) {
					hasTopNotice = true;
					fragment.noticeList.remove(i);
					// Draft saving uses the same placement rule, but an empty draft leaves the
					// conversation where it was.
					if (automicNotice.topWeight > 0 || draft.length() == 0) {
						noticeNew = automicNotice;
						index = i;
						break;
					} else {
						noticeNew = automicNotice;
					}
				}
				if (hasTopNotice && index >= 0) {
					break;
				}
			}
			if (-1 == index) {
				index = fragment.noticeList.size();
			}
			// If no notice exists for the id, a fresh one is built for the given type with the
			// current server time, so a draft alone creates a list entry.
			if (noticeNew == null) {
				noticeNew = new Notice(id, type, 0, IMMsgCenter.getServerTime(),
						"", 0, draft, "");
			}
			noticeNew.draft = draft;
			fragment.noticeList.add(index, noticeNew);
			NoticeManager.getInstance(fragment.context).cacheNotice(noticeNew);
			fragment.kimAdapter.notifyDataSetChanged();
		} else if (action.equals(IMPubConstant.ACTION_TO_TOP)) {
			String id = intent.getStringExtra("id");
			boolean flag = intent.getBooleanExtra("flag", true);
			boolean hasTopNotice = false;
			int index = -1;
			Notice noticeTemp = null;
			for (int i = 0; i < fragment.noticeList.size(); i++) {
				Notice automicNotice = fragment.noticeList.get(i);
				if (automicNotice.topWeight == 0) {
					if (-1 == index) {
						index = i;
					}
				}
				if (automicNotice.id.equals(id)) {
					hasTopNotice = true;
					noticeTemp = automicNotice;
					fragment.noticeList.remove(i);
					i--;
				}
				if (hasTopNotice && index >= 0) {
					break;
				}
			}
			if (-1 == index) {
				index = fragment.noticeList.size();
			}
			// Pinning always inserts at position 0. Unpinning inserts at the first unpinned slot
			// from the scan, or at the end when there is none.
			int desIndex = flag ? 0 : index;
			if (noticeTemp != null) {
				if (noticeTemp.topWeight == 0 && !flag) {
					return;
				}
			} else {
				// Unpinning a conversation that has no notice changes nothing.
				if (!flag) {
					return;
				}
				int chatType = intent.getIntExtra("chatType", 0);
				if (chatType == 0) {
					UserManager.getInstance(fragment.context).getUserById(id);
				} else {
					GroupManager.getInstance(fragment.context).getGroup(id);
				}
				noticeTemp = new Notice(id, chatType, 0,
						IMMsgCenter.getServerTime(), "", 0, "", "");
			}
			if (flag) {
				// A pinned notice carries the wall-clock time in milliseconds as topWeight, so its
				// weight is positive. Unpinning resets it to 0, which the placement loops treat as
				// unpinned.
				noticeTemp.topWeight = new Date().getTime();
			} else {
				noticeTemp.topWeight = 0;
			}
			fragment.noticeList.add(desIndex, noticeTemp);
			fragment.kimAdapter.notifyDataSetChanged();
			NoticeManager.getInstance(fragment.context).cacheNotice(noticeTemp);
		} else if (action.equals(IMPubConstant.ACTION_DELETE_HISTORY_MESSAGE)) {
			String id = intent.getStringExtra("id");
			// Only the first notice with this id is removed; the loop stops right after the
			// removal.
			for (Notice notice : fragment.noticeList) {
				try {
					if (notice.id.equals(id)) {
						fragment.noticeList.remove(notice);
						break;
					}
				} catch (Exception e) {
					LogUtil.exception(e);
				}
			}
			fragment.kimAdapter.notifyDataSetChanged();
		} else if (IMPubConstant.ACTION_BACKGROUND_WITHDRAW_MESSAGE_KIM
				.equals(action)) {
			String senderId = intent.getExtras().getString("senderId");
			String groupId = intent.getExtras().getString("groupId");

			User user = UserManager.getInstance(fragment.getActivity()).getUserById(
					senderId);
			// With no group id, the sender's id is used to find the conversation.
			if ("".equals(groupId) || groupId == null) {
				groupId = senderId;
			}
			String userName = user.getName();
			// s counts positions alongside the for-each loop, so get(s) is the matched notice,
			// whose preview is replaced by an IM_txt JSON recall note.
			int s = 0;
			for (Notice notice : fragment.noticeList) {
				if (notice.id.equals(groupId)) {
					JSONObject json = new JSONObject();
					try {
						json.put("type", "IM_txt");
						json.put("content", userName + "撤回了一条消息");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					fragment.noticeList.get(s).content = json.toString();
					fragment.kimAdapter.notifyDataSetChanged();
					break;
				}
				s++;
			}

		} else if (IMPubConstant.ACTION_FOREGROUND_WITHDRAW_MESSAGE_KIM
				.equals(action)) {
			String senderId = intent.getExtras().getString("senderId");
			String targetId = intent.getExtras().getString("targetId");
			User user = UserManager.getInstance(fragment.getActivity()).getUserById(
					senderId);

			// the current user sees "你" instead of their own name
			String userName = user.id.equals(SyncCenter.getInstance(fragment
					.getActivity()).getLoginName()) ? "你" : user.getName();
			// Here the conversation is matched by targetId, with no fallback to the sender.
			int s = 0;
			for (Notice notice : fragment.noticeList) {
				if (notice.id.equals(targetId)) {
					JSONObject json = new JSONObject();
					try {
						json.put("type", "IM_txt");
						json.put("content", userName + "撤回了一条消息");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					fragment.noticeList.get(s).content = json.toString();
					fragment.kimAdapter.notifyDataSetChanged();
					break;
				}
				s++;
			}

		} else if (action.equals(IMPubConstant.ACTION_DELETE_GROUP_NOTICE_HISTORY)) {
			// 清空群组通知
			fragment.onActivityCreated(null);
		} else if (IMPubConstant.ACTION_DELETE_MESSAGE_IN_HISTORY_KIM
				.equals(action)) {
			// The extra is named target_id here. The matched preview becomes a sys-type note, and
			// its sender is set to kingnode.
			String targetId = intent
					.getStringExtra("target_id");
			int s = 0;
			for (Notice notice : fragment.noticeList) {
				if (notice.id.equals(targetId)) {
					JSONObject json = new JSONObject();
					try {
						json.put("type", "sys");
						json.put("content", "你删除了一条消息");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					fragment.noticeList.get(s).content = json.toString();
					fragment.noticeList.get(s).sender = "kingnode";
					fragment.kimAdapter.notifyDataSetChanged();
					break;
				}
				s++;
			}
		}
	}
}
