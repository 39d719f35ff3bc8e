/*
 * Runs the confirmed action of a group-info dialog, chosen by the actionType given at
 * construction: 1 clears the chat history, 2 leaves the group, 3 opens member selection. The
 * dialog is dismissed before any action runs.
 */
package com.selvono.im.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.selvono.im.manager.MessageHistoryManager;
import com.selvono.im.manager.NoticeManager;
import com.selvono.im.util.IMPubConstant;

/**
 * 对话框确定事件
 */
final class GroupInfoDialogClickListener implements DialogInterface.OnClickListener {

	final GroupInfoActivity activity;

	/**
	 * Only 1, 2 and 3 select an action in onClick; any other value just dismisses the dialog.
	 */
	private final int actionType;

	GroupInfoDialogClickListener(GroupInfoActivity _activity, int actionType) {

		this.activity = _activity;

		this.actionType = actionType;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

		if (actionType == 1) {

			// 清空聊天记录
			MessageHistoryManager.getInstance(activity.context).deleteByTarget(
				activity.targetUser.id);

			// 清空通知里离线消息
			NoticeManager.getInstance(activity.context);
			// This also removes the target's offline notices, so cleared messages are not left
			// behind as notifications.
			NoticeManager.deleteNotice(activity.targetUser.id);

			Toast.makeText(activity.context,"已经完成清空", Toast.LENGTH_SHORT).show();

			// 发广播通知
			Intent intent = new Intent(IMPubConstant.ACTION_DELETE_HISTORY_MESSAGE);
			intent.putExtra("id", activity.targetUser.id);
			// The broadcast carries the cleared target's id under the key id.
			activity.sendBroadcast(intent);

		} else if (actionType == 2) {
			// 退群
			activity.quitGroup();

		} else if (actionType == 3) {

			Intent intent = new Intent(activity.context, ChooseMembersActivity.class);

			intent.putExtra("group_id", activity.targetUser.id);

			intent.putExtra("type", "ChooseGanapati");

			intent.putExtra("isMultipleChoice", true);

			// Request code 3 lets GroupInfoActivity tell this selection apart from its other
			// results.
			activity.startActivityForResult(intent, 3);
		}
	}
}
