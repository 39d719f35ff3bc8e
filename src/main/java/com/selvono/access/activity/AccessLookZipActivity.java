/*
 * Browses the contents of a zip file. onCreate shows a progress dialog and starts
 * ZipExtractThread, which unpacks the archive into the default database path and fills entries
 * through loadDirectory. UiRefreshRunnable then refreshes the list and closes the dialog.
 * FileListAdapter shares the entries list, so each reload only needs notifyDataSetChanged. Back
 * steps up through parentPaths until currentPath equals rootPath and then closes, and onDestroy
 * starts TempZipCleaner.
 */
package com.selvono.access.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.selvono.R;
import com.selvono.access.filelist.FileListAdapter;
import com.selvono.app.other.BaseActivity;
import com.selvono.net.FilePathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccessLookZipActivity extends BaseActivity {
	Context context;

	/**
	 * Shared with FileListAdapter by reference; loadDirectory clears and refills it in place.
	 */
	List<FileEntry> entries = new ArrayList<FileEntry>();
	FileListAdapter adapter;
	private ListView listView;

	ProgressDialog dialog;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selvono_local_ziplist);
		context = this;
		listView = (ListView) findViewById(R.id.zip_list);
		dialog = new ProgressDialog(context);
		dialog.setMessage(getResources().getString(R.string.unzip));

		String localPath = getIntent().getStringExtra("path");// 压缩文件路径
		// The title is the file name without its directory and extension, e.g. "/a/b/docs.zip"
		// gives "docs"; the path needs a dot after its last slash, or substring throws.
		initHeader(2131427591,
				localPath.substring(localPath.lastIndexOf("/") + 1, localPath.lastIndexOf(".")));
		rootPath = FilePathUtils.getInstance().getDefaultDataBasePath();
		currentPath = rootPath;
		
		dialog.show();
		// The dialog is shown before extraction starts, and UiRefreshRunnable dismisses it.
		new ZipExtractThread(this, localPath, rootPath).start();
		adapter = new FileListAdapter(context, entries);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ZipItemClickListener(this));
	}

	private String rootPath;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		new TempZipCleaner(this).start();
	}

	String currentPath;

	/**
	 * 显示文件列表
	 * 
	 * @param dirFile
	 * @return boolean
	 */
	boolean loadDirectory(String dirFile) {
		// Clears entries first, so if listing fails the list ends up empty. File.list returns null
		// for a non-directory, and the loop then throws into the catch. The method returns true
		// either way.
		currentPath = dirFile;
		try {
			this.entries.clear();
			String[] names = new File(dirFile).list();
			for (String name : names) {
				File file = new File(dirFile, name);
				// Files and directories are added in listing order; the last flag marks
				// directories so the adapter shows the folder icon.
				if (!file.isDirectory()) {
					this.entries
							.add(new FileEntry(AccessLookZipActivity.this, file.getName(), dirFile, file.getAbsolutePath(), false));
				} else {
					if (file.isDirectory()) {
						this.entries.add(new FileEntry(AccessLookZipActivity.this, file.getName(), dirFile, file
								.getAbsolutePath(), true));
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	Map<String, String> parentPaths = new HashMap<String, String>();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isSub = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 返回键实现文档操作
			// At the extraction root Back closes the screen; deeper down it reloads the parent
			// recorded in parentPaths for the current path.
			if (currentPath.equals(rootPath)) {
				this.finish();
			} else {
				setHeaderTitle(currentPath.substring(currentPath.lastIndexOf("/") + 1, currentPath.length()));
				loadDirectory(parentPaths.get(currentPath));
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			isSub = super.onKeyDown(keyCode, event);
		}
		// isSub stays false after Back, and every other key defers to BaseActivity.
		return isSub;
	}
}
