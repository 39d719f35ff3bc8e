package com.selvono.im.activity;

import android.content.DialogInterface;

import com.selvono.im.entity.ChatFileItem;
import com.selvono.im.fragment.ChatFileFragment;
import com.selvono.im.fragment.ChatImgFragment;
import com.selvono.utils.ToastUtils;

final class DeleteFilesConfirmListener implements android.content.DialogInterface.OnClickListener
{

	final ChatFileActivity activity;

	DeleteFilesConfirmListener(final ChatFileActivity chatfileactivity)
	{
		this.activity = chatfileactivity;
	}

	@Override
	public final void onClick(final DialogInterface dialoginterface, final int i)
	{
		for (ChatFileItem item : this.activity.selectedItems)
		{
			// Null or already-missing files are skipped. The delete result is not checked, so the
			// toast shows regardless.
			if (item.getFile() != null && item.getFile().exists())
			{
				item.getFile().delete();
			}
		}

		ToastUtils.show(this.activity.context, this.activity.getResources().getString(2131165696));

		ChatFileActivity.actionBar.setRightTxt(this.activity.getResources().getString(2131165409));
		// The image tab removes the selected items from fragment 0, and the other tab refreshes
		// fragment 1. selectedItems is not cleared here.
		if (this.activity.tabType.equals("img"))
		{
			((ChatImgFragment) this.activity.fragments[0]).removeFiles(this.activity.selectedItems);
		}
		else
		{
			((ChatFileFragment) this.activity.fragments[1]).refresh();
		}
	}
}
