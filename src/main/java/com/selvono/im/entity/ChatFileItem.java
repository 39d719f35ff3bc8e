/*
 * Wraps a chat media file with its extension and a selection flag. The constructor derives the
 * suffix once from the file name. compareTo orders items by the number that
 * FileTimeFormatter.formatTime yields for each file once its dashes are removed.
 */
package com.selvono.im.entity;

import com.selvono.im.util.FileTimeFormatter;

import java.io.File;

/**
 * 视频图片文件
 */
public final class ChatFileItem implements Comparable
{
	private File    file;
	private String fileSuffix = ""; //后缀
	private boolean checked; //是否选中

	public ChatFileItem()
	{
	}

	/**
	 * 
	 * @param  file
	 */
	public ChatFileItem(final File file)
	{
		// The suffix is the text after the last dot: photo.jpg gives jpg, and a name ending in a
		// dot gives an empty suffix. A name with no dot, or a missing file, gives unknown.
		this.file = file;

		if (file != null && file.exists())
		{
			final String fileName = file.getName();
			final int i = fileName.lastIndexOf(".");
			if (i >= 0 && i < fileName.length())
				this.fileSuffix = fileName.substring(i + 1, fileName.length());
			else
				this.fileSuffix = "unknown";
		}
		else
		{
			this.fileSuffix = "unknown";
		}
	}

	public final File getFile()
	{
		return this.file;
	}

	public final void setChecked(final boolean checked)
	{
		this.checked = checked;
	}

	public final String getFileSuffix()
	{
		return this.fileSuffix;
	}

	public final boolean isChecked()
	{
		return this.checked;
	}

	@Override
	public final int compareTo(final Object another)
	{
		int result = 0;
		final ChatFileItem item = (ChatFileItem) another;
		// Returns 1 when the other file is absent or has no formatted time; otherwise both
		// dashless strings must parse as int.
		if (item.file == null || !item.file.exists() || FileTimeFormatter.formatTime(item.file).equals(""))
			result = 1;
		else
			result = Integer.parseInt(FileTimeFormatter.formatTime(this.file).replace("-", ""))
					- Integer.parseInt(FileTimeFormatter.formatTime(item.file).replace("-", ""));
		return result;
	}

	@Override
	public final String toString()
	{
		return "ChatFileItem [file=" + this.file + ", fileSuffix=" + this.fileSuffix + ", isChecked=" + this.checked + "]";
	}
}
