/*
 * Callback that YiDongGridview invokes when an item is dropped outside its cells.
 */
package com.selvono.widget;

public interface OnItemDragListener {
	public void onItemDrag(int position,int destX,int destY);
}
