/*
 * Builds the image list for one chat target. It walks the target's message history and keeps
 * IM_img messages whose file record resolves to a path that still exists. It then groups those
 * files by a date key cut from each file name. The adapter is given the groups list at
 * construction and again after each change. removeFiles prunes items from that list and drops any
 * group that becomes empty. Loading happens once, in onActivityCreated.
 */
package com.selvono.im.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selvono.R;
import com.selvono.im.adapter.FileGroupAdapter;
import com.selvono.im.entity.ChatFileItem;
import com.selvono.im.entity.ChatImgModule;
import com.selvono.im.entity.IMMessage;
import com.selvono.im.manager.IMFileManager;
import com.selvono.im.manager.IMFileManager.FileBean;
import com.selvono.im.manager.MessageHistoryManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChatImgFragment extends Fragment {

	private Context context;
	private List<ChatFileItem> imageFiles;
	/**
	 * Created eagerly so the adapter can be built with it before any images load; it stays empty
	 * when the target has no existing images.
	 */
	private List<ChatImgModule> groups = new ArrayList<ChatImgModule>();
	ChatImgModule imageGroup;
	private String targetId;
	private ListView listView;
	private FileGroupAdapter adapter;
	private IMFileManager fileManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat_details_img, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		targetId = getActivity().getIntent().hasExtra("targetId") ? getActivity().getIntent().getStringExtra("targetId") : "";
		fileManager = IMFileManager.getInstance(context);
		listView = (ListView) getActivity().findViewById(R.id.chatlist_img);
		adapter = new FileGroupAdapter(context, groups);
		adapter.setListener(new ChatFileListListener(this));
		listView.setAdapter(adapter);
		imageGroup = new ChatImgModule();
		imageFiles = new ArrayList<ChatFileItem>();
		List<IMMessage> msgs = MessageHistoryManager.getInstance(context).getMessagesByTarget(targetId);
		for (IMMessage msg : msgs) {
			JSONObject fileJson = msg.content.optJSONObject("fileInfo");
			String type = msg.content.optString("type", "");
			if (fileJson != null && type.equals("IM_img")) {
				FileBean fb = fileManager.getFileBeanById(msg.fileId);
				if (fb != null) {
					File file = new File(fb.path);
					// 判断文件是否存在
					if (file.exists()) {
						ChatFileItem item = new ChatFileItem(file);
						imageFiles.add(item);
					}
				}
			}
		}
		// 通过时间对图片文件进行归组
		if (imageFiles.size() != 0) {
			groups.addAll(groupByDate(imageFiles));
			Collections.sort(groups);
			adapter.setGroups(groups);
		}
	}

	@SuppressLint("UseSparseArrays")
	private static List<ChatImgModule> groupByDate(List<ChatFileItem> files) {
		List<String> dates = new ArrayList<String>();
		List<List<ChatFileItem>> lists = new ArrayList<List<ChatFileItem>>();
		String time = "";
		for (ChatFileItem img : files) {
			String name = img.getFile().getName();
			
			String path = img.getFile().getAbsolutePath();
			// Paths containing Picture take characters 6 to 13 of the name, skipping a
			// six-character prefix; other names take their first eight characters.
			if (path.contains("Picture")) {// 相册图片
				name = name.substring(6, 14);
			} else {
				name = name.substring(0, 8);
			}

			if (!dates.contains(name)) {
				dates.add(name);
			}
		}

		if (dates.size() != 0) {
			Map<Integer, List<ChatFileItem>> map = new HashMap<Integer, List<ChatFileItem>>();
			for (int i = 0; i < dates.size(); i++) {
				List<ChatFileItem> imgs = new ArrayList<ChatFileItem>();
				for (ChatFileItem img : files) {
					String name = img.getFile().getName();
					String path = img.getFile().getAbsolutePath();
					if (path.contains("Picture")) {// 相册图片
						name = name.substring(6, 14);
					} else {
						name = name.substring(0, 8);
					}

					if (dates.get(i).equals(name)) {
						imgs.add(img);
					}
				}
				lists.add(imgs);
				// The map key equals the index into dates, so map.get(i) below pairs each file
				// list with its date.
				map.put(i, lists.get(i));
			}
			List<ChatImgModule> imageGroups = new ArrayList<ChatImgModule>();
			for (int i = 0; i < map.size(); i++) {
				ChatImgModule imageGroup = new ChatImgModule();
				time = dates.get(i);
				time = time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6);
				imageGroup.setTime(time);
				imageGroup.setItems(map.get(i));
				imageGroups.add(imageGroup);
			}
			return imageGroups;
		}
		return null;

	}

	public final void refresh() {
		adapter.setGroups(groups);
	}

	/**
	 * Removes each given item from whichever group holds it and drops a group once its last item
	 * is gone, then pushes the groups to the adapter. A null or empty argument changes nothing.
	 */
	public final void removeFiles(List<ChatFileItem> files) {
		if (files != null && files.size() != 0) {
			for (ChatFileItem file : files) {
				for (int i = 0; i < groups.size(); i++) {
					List<ChatFileItem> items = groups.get(i).getItems();
					if (items.contains(file)) {
						items.remove(file);
						if (items.size() == 0) {
							groups.remove(i);
							continue;
						}
						groups.get(i).setItems(items);
					}
				}
			}
			adapter.setGroups(groups);
		}
	}
}
