/*
 * Lets the user browse local folders starting at /storage. FileListAdapter lists currentPath. Each
 * pathStack entry keeps a folder path with its list position and pixel offset. goUp takes entry 0,
 * rebuilds the adapter for that folder and restores the scroll position. The back key and the
 * title-bar back button both go up, and the right action and the confirm button have their own
 * listeners.
 */
package com.selvono.im.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.im.other.IMBaseActivity;
import com.selvono.im.widget.ActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件选择的界面
 */
public class FileChooserActivity extends IMBaseActivity {
	/** 默认的根目录 */
	public static final String DEFAULT_PATH = "/storage";
	ListView fileListView;
	TextView pathView;
	ActionBar actionBar;
	/** 当前显示的路径 */
	String currentPath;
	String lastPath;
	FileListAdapter fileAdapter;
	List<FileDirState> pathStack;
	/** 确定按钮 */
	private Button confirmButton;
	
	/**
	 * 返回上一级目录, 没有上一级时关闭页面
	 */
	final void goUp() {
		// With nothing left on the stack, the page closes.
		if(pathStack.size() == 0){
			finish();
		}else{
			FileDirState fds = pathStack.remove(0);
			
			File f = new File(fds.path);
			// Back at /storage, the back arrow is hidden and the default title returns; otherwise
			// the folder name becomes the title.
			if(DEFAULT_PATH.equals(f.getPath())){
				actionBar.setLeftGongOrVisibility(View.GONE);
				actionBar.setTitle(getResources().getString(R.string.title_local_filechooser));
			}else{
				actionBar.setTitle(f.getName());
			}
			currentPath = f.getPath();
			fileAdapter = new FileListAdapter(this, currentPath);
			fileListView.setAdapter(fileAdapter);
			// Restores the row and pixel offset saved when the folder was left.
			fileListView.setSelectionFromTop(fds.position, (int) fds.offsetY);
		}
	}
	
	public static String formatFileLen(long len){
		// Only the gigabyte test uses >=, so exact powers of 1024 fall one unit lower. For
		// example, 1024 gives "1024B", 1536 gives "1.5K", 1048576 gives "1024.0K" and 3221225472
		// gives "3.0G". The decimal separator follows the default locale.
		if(len >= (1024*1024*1024)){
			return String.format("%.1fG", len*1.0/(1024*1024*1024));
		}else if(len > (1024*1024)){
			return String.format("%.1fM", len*1.0/(1024*1024));
		}else if(len > 1024){
			return String.format("%.1fK", len*1.0/1024);
		}else{
			return len + "B";
		}
	}

	public Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_chooser);
		// Kept so the listeners given this activity can reach a Context.
		mContext = this;
		
		pathStack = new ArrayList<FileDirState>();
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		actionBar.setTitle(getResources().getString(R.string.title_local_filechooser));
		actionBar.setLeftGongOrVisibility(View.GONE);
		actionBar.setLeftListenner(new FileChooserBackListener(this));
		actionBar.setRightTxt("取消");
		actionBar.setRightListenner(new FileChooserCancelListener(this));
		
		pathView = (TextView) findViewById(R.id.tv_sdcard_path);
		confirmButton = (Button) findViewById(2131427793);
		confirmButton.setOnClickListener(new FileChooserConfirmListener(this));
		
		currentPath = DEFAULT_PATH;
		fileListView = (ListView) findViewById(2131427792);
		fileAdapter = new FileListAdapter(this, currentPath);
		fileListView.setAdapter(fileAdapter);
		fileListView.setOnItemClickListener(new FileItemClickListener(this));
	}


	/**
	 * 返回键返回上一级目录
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goUp();
			// Returning false without calling super keeps the default back handling from closing
			// the page unless goUp does so.
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
