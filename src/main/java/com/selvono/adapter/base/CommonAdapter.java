package com.selvono.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用列表适配器：每行用ViewHolder复用layoutId的视图，由子类的convert填充
 */
public abstract class CommonAdapter extends BaseAdapter {

	public Context context;
	protected List datas;
	protected final int layoutId;
	/** 行内子视图id -> 点击回调 */
	private Map<Integer, ItemClickCallback> inViewClickListeners;

	public CommonAdapter(Context context, List datas, int layoutId) {
		this.context = context;
		this.datas = datas;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
		Object item = getItem(position);
		convert(holder, item);
		if (inViewClickListeners != null) {
			for (Map.Entry<Integer, ItemClickCallback> entry : inViewClickListeners.entrySet()) {
				View view = holder.getView(entry.getKey());
				if (view != null) {
					view.setOnClickListener(new ItemClickListener(this, entry.getValue(), view, position, item));
				}
			}
		}
		return holder.getConvertView();
	}

	/**
	 * 点击行内id为viewId的子视图时回调行号
	 */
	public void setOnInViewClickListener(int viewId, ItemClickCallback callback) {
		if (inViewClickListeners == null) {
			inViewClickListeners = new HashMap<Integer, ItemClickCallback>();
		}
		inViewClickListeners.put(viewId, callback);
	}

	public abstract void convert(ViewHolder holder, Object item);
}
