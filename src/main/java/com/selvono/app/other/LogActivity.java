/*
 * Lists stored log entries from LogDao, filtered by a level and a text filter read from
 * preferences. reloadLogs refills one shared list in place and notifies the adapter, then scrolls
 * to the end. A receiver for the new-log broadcast is registered in onCreate and unregistered in
 * onDestroy. Back hides the detail text when it is showing, and otherwise finishes. Dialogs and
 * buttons let the user pick a level, clear the logs or start an upload thread.
 */
package com.selvono.app.other;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.adapter.LogAdapter;
import com.selvono.data.PreferenceUtils;
import com.selvono.data.db.LogDao;
import com.selvono.data.db.LogDao.LogItem;
import com.selvono.utils.PubConstant;
import com.selvono.im.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class LogActivity extends BaseActivity {
	
	ActionBar actionBar;
	ListView logListView;
	LogAdapter logAdapter;
	TextView emptyTextView;
	int logLevel;
	String logFilter;
	/**
	 * The same list instance is given to the adapter, so reloads and clears change it in place
	 * rather than replacing it.
	 */
	List<LogItem> logItems;

	private BroadcastReceiver logReceiver = new LogReceiver(this);
	
	final void reloadLogs(){
		logItems.clear();
		logItems.addAll(new LogDao(activityContext).queryLogs(logLevel, logFilter));
		logAdapter.notifyDataSetChanged();
		// Scrolling is posted 100 ms later, after the list has had a chance to lay out the new
		// rows.
		new Handler().postDelayed(new ScrollToBottomRunnable(this), 100);	
	}
	
	final void hideDetailOrFinish(){
		// While the detail view is visible, back hides it instead of leaving the screen.
		if(emptyTextView.getVisibility()==View.VISIBLE){
			emptyTextView.setVisibility(View.GONE);
		}else{
			finish();
		}
	}
	
	/**
	 * 选择日志级别
	 */
	void showLevelDialog(){
		int checkedItem;
		// Maps the stored level to a dialog index: 3→1 "d", 4→2 "i", 5→3 "w", 6→4 "e". Any other
		// value, including the default 2, selects index 0 "v".
		switch(logLevel){
		case 3:
			checkedItem=1;
			break;
		case 4:
			checkedItem=2;
			break;
		case 5:
			checkedItem=3;
			break;
		case 6:
			checkedItem=4;
			break;
		default:
			checkedItem=0;
			break;
		}
		new AlertDialog.Builder(activityContext).setTitle("选择日志级别")
				.setSingleChoiceItems(new String[]{"v","d","i","w","e"}, checkedItem, new LogLevelSelectListener(this)).show();
	}
	
	/**
	 * 清空所有日志
	 */
	void clearLogs(){
		// Clears both the database and the in-memory list, so the view empties without a reload.
		new LogDao(activityContext).clearLogs();
		logItems.clear();
		logAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 上传日志：在后台线程把日志目录下的文件逐个传到服务器
	 */
	final void uploadLogs(){
		// Runs on a new thread, so the upload does not block the UI thread.
		new LogUploadThread().start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log);
		// Falls back to level 2 and an empty filter when nothing is stored.
		logLevel=PreferenceUtils.getInstance().getInt("log_level",2);
		logFilter=PreferenceUtils.getInstance().getString("log_filter","");	
		actionBar=(ActionBar) findViewById(R.id.ab_title);
		actionBar.setLeftListenner(new RefreshClickListener(this));		
		// A non-empty filter is shown in parentheses in the title.
		if(!logFilter.isEmpty()){
			actionBar.setTitle("日志("+logFilter+")");
		}else{
			actionBar.setTitle("日志");
		}
		actionBar.setRightImage(R.drawable.img_right_delete);
		actionBar.setRightListenner(new ClearLogClickListener(this));
		findViewById(R.id.tv_Filter).setOnClickListener(new LogFilterClickListener(this));
		logListView=(ListView) findViewById(R.id.lv_log);
		logItems=new ArrayList<LogItem>();
		logAdapter=new LogAdapter(activityContext, logItems);
		logListView.setAdapter(logAdapter);
		logListView.setOnItemClickListener(new LogItemClickListener(this));
		emptyTextView=(TextView) findViewById(R.id.tv_detial);
		emptyTextView.setMovementMethod(new ScrollingMovementMethod());  
		findViewById(R.id.b_upload).setOnClickListener(new UploadLogClickListener(this));
		findViewById(R.id.b_clear).setOnClickListener(new ClearLogConfirmClickListener(this));
		// The first load runs before the receiver is registered.
		reloadLogs();
		IntentFilter iFilter=new IntentFilter();
		iFilter.addAction(PubConstant.ACTION_NEW_LOG);
		registerReceiver(logReceiver, iFilter);
	}
	
	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(logReceiver);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			hideDetailOrFinish();
			// Returns true so the back key is consumed and the superclass does not handle it as
			// well.
			return true;
		}
		else return super.onKeyDown(keyCode, event);
	}
	
}
