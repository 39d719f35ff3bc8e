/*
 * Binds each module function to a grid cell: its title, an icon loaded by URL from the app host,
 * an unread badge read from the memory cache, and a shake effect. The shaking flag applies to the
 * whole adapter, and changing it redraws every visible cell, so all cells start or stop shaking
 * together.
 */
package com.selvono.app.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.adapter.base.CommonAdapter;
import com.selvono.adapter.base.ViewHolder;
import com.selvono.data.MemoryCache;
import com.selvono.entity.ModuleFunc;
import com.selvono.widget.ShakeRelativeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 功能模块GridView的适配器类。
 * <p>
 * <b>Usage:</b> 作为 {@link android.widget.GridView} 的适配器，传入
 * {@link android.content.Context} 和 {@link com.selvono.entity.ModuleFunc}
 * 集合来初始化这个类。
 * 
 */

public final class ModuleFuncAdapter extends CommonAdapter {

	/**
	 * This edit-mode flag covers the whole adapter and is read by convert for each cell.
	 */
	private boolean shaking;

	public ModuleFuncAdapter(Context context, List<ModuleFunc> datas) {
		super(context, datas, R.layout.module_grid_item);
	}

	public final void setShaking(boolean shaking) {
		this.shaking = shaking;
		notifyDataSetChanged();
	}

	@Override
	public final void convert(ViewHolder helper, Object obj) {
		// A null item is skipped, so its cell keeps whatever it was last bound with.
		ModuleFunc moduleFunc = (ModuleFunc) obj;
		if (moduleFunc != null) {
			try {
				helper.setText2(R.id.grid_item_name, moduleFunc.getTitle());
			} catch (Exception e) {
				e.printStackTrace();
			}
			ImageView imageView = (ImageView) helper
					.getView(R.id.grid_item_icon);
			StringBuilder sb = new StringBuilder();
			AppContext appContext = AppContext.getInstance();
			// The icon URL is the app host with the module's icon path appended.
			String iconUrl = sb.append(appContext.getAppHost())
					.append(moduleFunc.getIcon()).toString();
			ImageLoader.getInstance()
					.displayImage(iconUrl, imageView,
							AppContext.getInstance().getOptions(
									R.drawable.img_default_user_icon));
			TextView badgeView = (TextView) helper.getView(R.id.grid_item_badge);
			try {
				// The badge count is cached as a string under the module key. A missing, empty,
				// zero or negative value hides the badge, and a positive one is shown. A
				// non-numeric string throws inside this try, so the badge's visibility is left as
				// it was.
				String unreadStr = (String) MemoryCache.getInstance().get(moduleFunc.getKey());
				if (!TextUtils.isEmpty(unreadStr)) {
					int unreadCnt = Integer.parseInt(unreadStr);
					if (unreadCnt > 0) {
						badgeView.setText(String.valueOf(unreadCnt));
						badgeView.setVisibility(View.VISIBLE);
					} else {
						badgeView.setVisibility(View.GONE);
					}
				} else {
					badgeView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ShakeRelativeLayout container = (ShakeRelativeLayout) helper
					.getView(R.id.grid_item_container);
			if (shaking) {
				container.startShake();
			} else {
				container.stopShake();
			}
		}
	}
}
