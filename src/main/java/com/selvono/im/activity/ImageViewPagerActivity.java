package com.selvono.im.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvono.R;
import com.selvono.im.other.IMBaseActivity;
import com.selvono.im.widget.ActionBar;
import com.selvono.im.widget.HackyViewPager;
import com.selvono.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：左右滑动查看多张图片，点击图片关闭，右上角保存当前图片到相册。
 * extras: "path" 图片路径或地址列表，"cur" 开始显示的下标。
 */
public class ImageViewPagerActivity extends IMBaseActivity {

	/** 顶部栏，收到 "close_act" 广播时显示/隐藏 */
	View topBar;
	ActionBar actionBar;
	/** 滑动提示，翻页后隐藏 */
	View pageHint;
	int totalCount;
	int currentIndex;
	List<String> imagePaths;

	private CloseActReceiver closeActReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_image_view_pager);

		imagePaths = getIntent().getStringArrayListExtra("path");
		if (imagePaths == null) {
			imagePaths = new ArrayList<String>();
		}
		totalCount = imagePaths.size();
		currentIndex = getIntent().getIntExtra("cur", 0);
		if (currentIndex >= totalCount) {
			currentIndex = totalCount > 0 ? totalCount - 1 : 0;
		}

		topBar = findViewById(R.id.im_image_pager_top);
		actionBar = (ActionBar) findViewById(R.id.im_image_pager_action_bar);
		actionBar.setTitle((currentIndex + 1) + "/" + totalCount);
		actionBar.setRightTxt("保存");
		actionBar.setRightListenner(new SaveImageClickListener(this));

		pageHint = findViewById(R.id.im_image_pager_hint);
		pageHint.setVisibility(totalCount > 1 ? View.VISIBLE : View.GONE);

		HackyViewPager viewPager = (HackyViewPager) findViewById(R.id.im_image_pager);
		viewPager.setAdapter(new ImagePagerAdapter(this, imagePaths));
		viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
		viewPager.setCurrentItem(currentIndex);

		closeActReceiver = new CloseActReceiver(this);
		registerReceiver(closeActReceiver, new IntentFilter("close_act"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(closeActReceiver);
		super.onDestroy();
	}

	/**
	 * 把图片存入系统相册。本地文件直接存，网络图片取图片加载器已下载的缓存文件。
	 * @return 是否保存成功
	 */
	boolean saveImage(String path) {
		try {
			File file = new File(path);
			if (!file.exists()) {
				file = ImageLoader.getInstance().getDiskCache().get(path);
			}
			if (file == null || !file.exists()) {
				return false;
			}
			return MediaStore.Images.Media.insertImage(getContentResolver(),
					file.getAbsolutePath(), file.getName(), null) != null;
		} catch (Exception e) {
			LogUtil.exception(e);
			return false;
		}
	}
}
