/*
 * Shows, for one chat target, a list of non-image files that were sent as messages and still exist
 * on disk. The target id comes from the host activity's intent. The list is built once in
 * onActivityCreated by walking the target's message history, resolving each message's file id
 * through the file manager, and keeping only paths that exist. The adapter is given the same files
 * list, so refresh just hands that list back to it.
 */
package com.selvono.im.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selvono.R;
import com.selvono.im.adapter.FileListAdapter;
import com.selvono.im.entity.ChatFileItem;
import com.selvono.im.entity.IMMessage;
import com.selvono.im.manager.IMFileManager;
import com.selvono.im.manager.IMFileManager.FileBean;
import com.selvono.im.manager.MessageHistoryManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 文件
 * 
 */
public class ChatFileFragment extends Fragment {
	private ListView listView;
	private FileListAdapter adapter;
	Context context;
	private IMFileManager fileManager;
	private String targetId;
	List<ChatFileItem> files;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat_details_file, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// A missing extra falls back to an empty target id, which is still passed to the history
		// lookup.
		targetId = getActivity().getIntent().hasExtra("targetId") ? getActivity().getIntent().getStringExtra("targetId") : "";
		fileManager = IMFileManager.getInstance(context);
		listView = (ListView) getActivity().findViewById(R.id.chatlist_file);
		files = new ArrayList<ChatFileItem>();
		adapter = new FileListAdapter(context, files);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ChatFileItemClickListener(this));

		loadFiles();
	}

	/**
	 * 加载文件列表
	 */
	private void loadFiles() {
		List<IMMessage> msgs = MessageHistoryManager.getInstance(context).getMessagesByTarget(targetId);
		for (IMMessage msg : msgs) {
			JSONObject fileJson = msg.content.optJSONObject("fileInfo");
			String type = msg.content.optString("type", "");
			// Only messages that carry a fileInfo object count, and any type other than IM_img is
			// listed here. IM_img messages are picked up by ChatImgFragment instead.
			if (fileJson != null && !type.equals("IM_img")) {
				FileBean fb = fileManager.getFileBeanById(msg.fileId);
				if (fb != null) {
					File file = new File(fb.path);
					// 判断文件是否存在
					if (file.exists()) {
						ChatFileItem item = new ChatFileItem(file);
						files.add(item);
					}
				}
			}
		}
		// The order comes from ChatFileItem's own compareTo.
		Collections.sort(files);
		adapter.setFiles(files);
	}

	/**
	 * 刷新列表
	 */
	public final void refresh() {
		adapter.setFiles(files);
	}
}
