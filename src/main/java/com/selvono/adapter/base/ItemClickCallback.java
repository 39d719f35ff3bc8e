/*
 * Callback that receives the position of a clicked adapter item.
 */
package com.selvono.adapter.base;

public interface ItemClickCallback {
	void onItemClick(Integer position);
}
