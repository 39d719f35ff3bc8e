/*
 * Rebuilds an IMMessage from a Parcel by reading fields in exactly the order
 * IMMessage.writeToParcel writes them; newArray supplies typed arrays for Parcelable containers.
 */
package com.selvono.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvono.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class MessageCreator implements Parcelable.Creator
{
	private static IMMessage readMessage(final Parcel src)
	{
		final String __id = src.readString();
		final long sid = src.readLong();
		final String tid = src.readString();
		final boolean sf = src.readInt() > 0;
		final String sid2 = src.readString();
		final long t = src.readLong();
		JSONObject c = new JSONObject();
		try
		{
			// The string is consumed before parsing, so on bad JSON the empty object is kept and
			// the later reads stay aligned.
			c = new JSONObject(src.readString());
		}
		catch (final JSONException e)
		{
			LogUtil.exception(e);
		}
		final int ss = src.readInt();
		final int fId = src.readInt();
		final IMMessage m = new IMMessage(__id, sid, tid, sf, sid2, t, c, ss);
		// fileId has no constructor parameter, so it is set after construction.
		m.fileId = fId;
		return m;
	}

	@Override
	public final Object createFromParcel(final Parcel source)
	{
		return MessageCreator.readMessage(source);
	}

	@Override
	public final Object[] newArray(final int size)
	{
		return new IMMessage[size];
	}
}
