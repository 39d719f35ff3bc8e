/*
 * Shows a chat's images and files under two tabs. Each tab is backed by a fragment in a fixed
 * array: index 0 for images, 1 for files. Both fragments are added to one container at start and
 * then switched by hiding one and showing the other. The intent's "type" extra picks the tab shown
 * first; tab clicks set selectedTab and the colours, and showSelectedFragment swaps visibility
 * using lastTab as the fragment currently shown. The operate panel's buttons act on selectedItems,
 * which other code fills through setSelectedItems; the action bar, search, share popup and delete
 * dialog handlers are separate classes that receive this activity.
 */
package com.selvono.im.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.app.other.BaseFragmentActivity;
import com.selvono.im.entity.ChatFileItem;
import com.selvono.im.fragment.ChatFileFragment;
import com.selvono.im.fragment.ChatImgFragment;
import com.selvono.im.widget.ActionBar;
import com.selvono.utils.ClickFilter;
import com.selvono.utils.ToastUtils;
import com.selvono.widget.BottomMenuDialog;
import com.selvono.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天图片与文件
 */
public class ChatFileActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView imgTabText, fileTabText;

	private TextView imgTabLine, fileTabLine;

	private int selectedTab;// 当前选中页面
	
	/**
	 * Index of the fragment currently visible; showSelectedFragment hides this one before showing
	 * selectedTab.
	 */
	private int lastTab;

	/**
	 * Position 0 is the image fragment and 1 the file fragment; selectedTab and lastTab index into
	 * this array.
	 */
	Fragment[] fragments;
	
	/**
	 * Static so getTitleText can reach it without an instance; it holds the action bar of
	 * whichever instance ran onCreate last.
	 */
	static ActionBar actionBar;
	
	String tabType="";
	
	Context context;
	
	String rightLabel, placeholderLabel;

	/**
	 * Needs onCreate to have run at least once, because actionBar is only assigned there.
	 */
	public static String getTitleText() {
		return actionBar.getRightText();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rightLabel = getResources().getString(R.string.title_manager);
		placeholderLabel = getResources().getString(R.string.chat_search_placeholder);
		setContentView(R.layout.activity_chat_file);
		context = ChatFileActivity.this;
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		String title = getResources().getString(
				R.string.chat_file_actionBar_title);
		actionBar.setTitle(title);
		// "img" (the tab shown) when the extra is absent.
		tabType=getIntent().hasExtra("type")?getIntent().getStringExtra("type"):"img";
		actionBar.setRightTxt(rightLabel);
		actionBar.setRightListenner(new ChatFileActionClickListener(this));
		// 查找
		searchEditText = (ClearEditText) findViewById(R.id.et_content);
		searchEditText.addTextChangedListener(searchWatcher);
		searchEditText.setOnClickListener(this);

		// 选项卡
		imgTabText = (TextView) findViewById(R.id.tv_tab_img);
		fileTabText = (TextView) findViewById(R.id.tv_tab_file);
		imgTabLine = (TextView) findViewById(R.id.tv_line_img);
		fileTabLine = (TextView) findViewById(R.id.tv_line_file);

		// 绑定监听器
		imgTabText.setOnClickListener(this);
		fileTabText.setOnClickListener(this);

		// 实例化fragments - 图片, 文件
		fragments = new Fragment[] { new ChatImgFragment(),
				new ChatFileFragment() };

		// 根据类型显示对应的fragment
		if(tabType.equals("file")){
			// Both fragments are added in one transaction so later tab switches only hide and show
			// them, never add them again; lastTab is set to match the fragment left visible.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.chat_file_container, fragments[0])
					.hide(fragments[0])
					.add(R.id.chat_file_container, fragments[1])
					.show(fragments[1]).commit();
			lastTab=1;
			fileTabText.setTextColor(Color.RED);
			fileTabLine.setBackgroundColor(Color.RED);
			imgTabLine.setBackgroundColor(Color.GRAY);
		}else{
			// Taken for any type other than "file", including unknown strings.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.chat_file_container, fragments[0]).show(fragments[0])
					.add(R.id.chat_file_container, fragments[1]).hide(fragments[1])
					.commit();
			lastTab=0;
			imgTabText.setTextColor(Color.RED);
			imgTabLine.setBackgroundColor(Color.RED);
			fileTabLine.setBackgroundColor(Color.GRAY);
		}
		
	}

	/**
	 * Field initializers run at construction, so these listeners exist before onCreate registers
	 * them.
	 */
	private View.OnClickListener popupClickListener = new ChatFileForwardClickListener(this);
	
	BottomMenuDialog popup;

	/**
	 * Starts empty; setSelectedItems stores the caller's list reference itself, not a copy.
	 */
	List<ChatFileItem> selectedItems= new ArrayList<ChatFileItem>(); 

	public final void setSelectedItems(List<ChatFileItem> selectedItems) {
		this.selectedItems = selectedItems;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onBtnClicked(View v) {
		// When ClickFilter reports a double click, the tap is ignored entirely.
		if (!ClickFilter.isDoubleClick()) {
			// A null or empty selection shows share_least, and no panel button acts.
			if (null == selectedItems || 0 == selectedItems.size()) {
				ToastUtils.show(context, getResources().getString(
						R.string.share_least));
			} else {
				switch (v.getId()) {
				case R.id.rl_operate_panel_btn1:
					// Sharing allows at most five items; six or more show share_number and return
					// before any popup is built.
					if (selectedItems.size() > 5) {
						ToastUtils.show(context, getResources().getString(
								R.string.share_number));
						return;
					}
					popup = new BottomMenuDialog(activityContext,
							 popupClickListener);
					((TextView) popup.findViewById(R.id.tv_popup_friend))
							.setText("好友");
					((TextView) popup.findViewById(R.id.tv_popup_group))
							.setText("聊天组");
					popup.show();
					break;
				// Buttons 2 and 3 only show a toast.
				case R.id.rl_operate_panel_btn2:
					ToastUtils.show(context, getResources().getString(R.string.chat_file_forward_copy));
					break;
				case R.id.rl_operate_panel_btn3:
					ToastUtils.show(context, getResources().getString(R.string.chat_file_forward_save));
					break;
				case R.id.rl_operate_panel_btn4:
					// Deletion waits for confirmation: DeleteFilesConfirmListener runs on the
					// positive button, while the negative button has no listener and just
					// dismisses the dialog.
					new AlertDialog.Builder(activityContext)
							.setTitle(
									getResources().getString(
											R.string.information_reminder))
							.setMessage(
									getResources().getString(
											R.string.is_delete_files))
							.setPositiveButton(
									R.string.make_sure,
									new DeleteFilesConfirmListener(this))
							.setNegativeButton(R.string.cancel,
									(android.content.DialogInterface.OnClickListener) null)
							.create().show();
					break;
				}
			}
		}
	}

	private ClearEditText searchEditText;
	/*********************************************** fragment切换 *****************************************************************/

	private void showSelectedFragment() {
		// Tapping the tab already shown commits no transaction.
		if (lastTab != selectedTab) {
			FragmentTransaction fTransaction = getSupportFragmentManager()
					.beginTransaction();
			fTransaction.hide(fragments[lastTab]);
			fTransaction.show(fragments[selectedTab]).commit();
		}
		lastTab = selectedTab;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tab_img:
			imgTabText.setTextColor(Color.RED);
			fileTabText.setTextColor(Color.BLACK);
			imgTabLine.setBackgroundColor(Color.RED);
			fileTabLine.setBackgroundColor(Color.GRAY);
			selectedTab = 0;
			// tabType tracks the visible tab after start, not only the intent's initial choice.
			tabType = "img";
			showSelectedFragment();
			// The right-hand label is reset to rightLabel on every tab switch.
			actionBar.setRightTxt(rightLabel);
			break;
		case R.id.tv_tab_file:
			fileTabText.setTextColor(Color.RED);
			imgTabText.setTextColor(Color.BLACK);
			imgTabLine.setBackgroundColor(Color.GRAY);
			fileTabLine.setBackgroundColor(Color.RED);
			selectedTab = 1;
			tabType = "file";
			showSelectedFragment();
			actionBar.setRightTxt(rightLabel);
			break;
		default:
			break;
		}
	}

	private TextWatcher searchWatcher = new ChatFileSearchWatcher(this);
}
