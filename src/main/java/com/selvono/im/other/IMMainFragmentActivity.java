/*
 * Hosts a single KimFragment in the layout's container and marks the static exist flag when
 * created. It listens for SHOW_UPDATA_SOFT and ACTION_UPDATE_MSG_COUNT broadcasts from onCreate
 * until onDestroy, with an empty handler. On destroy it also clears MemoryCache.
 */
package com.selvono.im.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import com.selvono.app.other.BaseFragmentActivity;
import com.selvono.data.MemoryCache;
import com.selvono.im.fragment.KimFragment;
import com.selvono.im.util.IMPubConstant;
import com.selvono.utils.PubConstant;

public class IMMainFragmentActivity extends BaseFragmentActivity {
	ImageView imageView;

	private Fragment[] fragments;
	private Context context;
	private boolean hasPendingState = false;
	/**
	 * Set true in onCreate; this class never sets it back to false.
	 */
	public static boolean exist = false;

	public void initView() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.context = this;
		exist = true;

		setContentView(2130903141);
		initView();

		// Holds exactly one fragment, added and shown in the same transaction.
		fragments = new Fragment[1];
		fragments[0] = new KimFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(2131427451, fragments[0]);
		transaction.show(fragments[0]).commit();

		IntentFilter filter = new IntentFilter();
		filter.addAction(PubConstant.SHOW_UPDATA_SOFT);
		filter.addAction(IMPubConstant.ACTION_UPDATE_MSG_COUNT);
		registerReceiver(updateReceiver, filter);
	}

	/**
	 * Since super is not called, no instance state at all is saved, including view state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 重写此方法，屏蔽掉基类中保存fragment的操作
	}

	/**
	 * onReceive is empty, so the registered broadcasts have no effect here.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Pairs with registerReceiver in onCreate; the receiver is registered only for the
		// activity's lifetime.
		unregisterReceiver(updateReceiver);
		MemoryCache.getInstance();
		// Clearing the shared cache here affects every user of MemoryCache, not just this screen.
		MemoryCache.clear();
		
	}

	@Override
	protected void onResume() {

		super.onResume();
	}
}
