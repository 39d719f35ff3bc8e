/*
 * Groups chat media items under a time string; compareTo sorts groups by that string with its
 * dashes stripped.
 */
package com.selvono.im.entity;

import java.util.List;

/**
 * 媒体文件模块数据
 */
public final class ChatImgModule implements Comparable
{
	private String time;
	private List<ChatFileItem> items;

	public final String getTime()
	{
		return this.time;
	}

	public final void setTime(final String time)
	{
		this.time = time;
	}

	public final void setItems(final List<ChatFileItem> items)
	{
		this.items = items;
	}

	public final List<ChatFileItem> getItems()
	{
		return this.items;
	}

	@Override
	public final int compareTo(final Object another)
	{
		int result = 0;
		final ChatImgModule cim = (ChatImgModule) another;
		if (cim == null || cim.time == null || cim.time.equals(""))
			result = 1;
		else
		{
			final long time1 = Long.parseLong(this.time.replaceAll("-", ""));
			final long time2 = Long.parseLong(cim.time.replaceAll("-", ""));
			// Subtracts this value from the other, so larger values sort first: 200 against 100
			// gives -100, putting this module ahead. A null or empty other time returns 1.
			result = (int) (time2 - time1);
		}
		return result;
	}

	@Override
	public final String toString()
	{
		return "ChatImgModule [time=" + this.time + ", items=" + this.items + "]";
	}
}
