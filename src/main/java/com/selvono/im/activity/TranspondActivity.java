package com.selvono.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selvono.im.adapter.IconListAdapter;
import com.selvono.im.entity.StringIntPair;
import com.selvono.im.other.IMBaseActivity;
import com.selvono.im.widget.ActionBar;

import java.util.ArrayList;

public class TranspondActivity extends IMBaseActivity {

	private ListView targetListView;
	private IconListAdapter targetAdapter;
	private ActionBar actionBar;
	private ArrayList<StringIntPair> items = new ArrayList<StringIntPair>();
	/**
	 * These request codes tell the user picker result apart from the group picker result in
	 * onActivityResult.
	 */
	int userRequestCode = 6666;
	int groupRequestCode = 7777;

	private View.OnClickListener leftClickListener = new TranspondCloseListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored and this screen stays open.
		if (resultCode == RESULT_OK) {
			Intent intent = new Intent();
			if (requestCode == userRequestCode) {
				// A request code matching neither constant leaves targetType unset in the result.
				intent.putExtra("targetType", 0);
			} else if (requestCode == groupRequestCode) {
				intent.putExtra("targetType", 2);
			}
			// Under RESULT_OK the returned data must be non-null and carry "users".
			intent.putStringArrayListExtra("users",
					data.getStringArrayListExtra("users"));
			Bundle bundle = new Bundle();
			// The message to forward comes unchanged from this activity's own launch intent.
			bundle.putParcelable("immessage_entity", this.getIntent()
					.getParcelableExtra("immessage_entity"));
			intent.putExtras(bundle);
			this.setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903077);
		targetListView = (ListView) findViewById(2131427571);
		actionBar = (ActionBar) findViewById(2131427570);
		actionBar.setTitle("转发");
		actionBar.setLeftListenner(leftClickListener);

		// The order in which items are added sets their list positions.
		StringIntPair item = new StringIntPair();
		item.setValue(2130837845);
		item.setKey(getString(2131165684));
		items.add(item);

		item = new StringIntPair();
		item.setValue(2130837722);
		item.setKey(getString(2131165443));
		items.add(item);

		targetAdapter = new IconListAdapter(this, items);
		targetListView.setAdapter(targetAdapter);
		targetAdapter.notifyDataSetChanged();
		targetListView.setOnItemClickListener(new TranspondItemClickListener(this));
	}
}
