/*
 * Mutable pair of a string key and an int value; until the setters run the key is null and the
 * value is zero.
 */
package com.selvono.im.entity;

public final class StringIntPair
{
	private String key;
	private int value;

	public final String getKey()
	{
		return this.key;
	}

	public final void setValue(final int value)
	{
		this.value = value;
	}

	public final void setKey(final String key)
	{
		this.key = key;
	}

	public final int getValue()
	{
		return this.value;
	}
}
