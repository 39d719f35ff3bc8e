/*
 * Shows a company's department tree as a list of contacts and, in select mode, lets the user pick
 * people, who gather as avatars in a bottom strip. currentDepartment is the node on screen. goBack
 * takes the previous node from index 0 of pendingDepartments and calls loadMembers, which requests
 * that node's members and hands the reply to CompanyDataCallback. The picked IDs go back to the
 * caller as the "users" string list, either from the confirm button or when backing out of the
 * root in select mode. refreshSelected must run after every change to selectedUsers.
 */
package com.selvono.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.selvono.R;
import com.selvono.RequestConfig;
import com.selvono.im.adapter.CompanyAdapter;
import com.selvono.im.adapter.CompanyAdapter.ContactItem;
import com.selvono.im.adapter.UserAvatarAdapter;
import com.selvono.im.entity.User;
import com.selvono.im.manager.UserManager;
import com.selvono.im.other.IMBaseActivity;
import com.selvono.im.util.Util;
import com.selvono.net.OkHttpManager;
import com.selvono.im.widget.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyActivity extends IMBaseActivity implements View.OnClickListener{
	private LinearLayout bottomLayout;
	private Button confirmButton;
	private GridView gridView;
	private UserAvatarAdapter selectedAdapter;
	HorizontalScrollView scrollView;
	
	ListView listView;
	ActionBar actionBar;
	
	/** 是否是选择模式 */
	boolean selectMode;

	/** 当前显示的部门节点 */
	CompanyNavState currentDepartment;
	/** 部门的导航状态列表 */
	List<CompanyNavState> pendingDepartments;
	
	/**
	 * Backing list given to CompanyAdapter in onCreate; the adapter reads this same list, so a
	 * change here shows only after notifyDataSetChanged.
	 */
	List<ContactItem> contactItems;
	CompanyAdapter adapter;
	
	/** 底部已选人员列表 */
	List<User> selectedUsers = new ArrayList<User>();
	
	/** 需要排除的人员映射表 */
	Map<String, String> excludeMap = new HashMap<String, String>();
	/**
	 * Filled from the "addedList" extra; each of those IDs is also pushed into selectedUsers at
	 * start. As in excludeMap, only the keys matter and every value is an empty string.
	 */
	Map<String, String> addedMap = new HashMap<String, String>();
	/** 根节点 */
	private String rootId;

	/**
	 * 刷新底部已选人员区域
	 */
	final void refreshSelected() {
		// Sizes the avatar grid as one row with one 55dp column per selected user, so the
		// HorizontalScrollView can scroll it; for example 3 users give 165dp, converted to pixels.
		int count = selectedUsers.size();
		int gridWidth = Util.dip2px(context, 55)*count;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gridWidth, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(layoutParams);
		gridView.setNumColumns(count);
		// Redraws the contact list too, not just the bottom strip.
		adapter.notifyDataSetChanged();
		selectedAdapter.setUsers(selectedUsers);
		if(count == 0){
			bottomLayout.setVisibility(View.GONE);
		}else{
			if(count >= 1){
				bottomLayout.setVisibility(View.VISIBLE);
			}
			// The count is appended to the confirm text, e.g. three users give "<confirm
			// text>(3)".
			confirmButton.setText(getResources().getString(R.string.comfirm) + "(" + count + ")");
			// The scroll is posted rather than run at once, so it happens after the new grid width
			// is laid out and the newest avatar on the right comes into view.
			Handler handler = new Handler();
			handler.post(new Runnable() 
			{
				@Override
				public void run()
				{
					scrollView.fullScroll(View.FOCUS_RIGHT);
				};
			});
		}
	}
	
	/**
	 * True until the first load; the first load uses the configured department URL and later loads
	 * use the fixed org-emp path. goBack sets it to true again once the navigation list is empty,
	 * so the root is again loaded through the configured URL.
	 */
	private boolean firstRequest = true;
	final void loadMembers() {
		//首次请求使用配置的部门接口地址
		String url;
		if(firstRequest){
			url = RequestConfig.LoadDepartment.url.getValue() + currentDepartment.userId;
			firstRequest = false;
		}else{
			url = "https://api.example/xweb/v1/departments/org-emp/" + currentDepartment.userId;
		}
		// The loading dialog is shown; the reply goes to CompanyDataCallback, which is given this
		// activity.
		OkHttpManager.request(context,OkHttpManager.REQUEST_TYPE.get).setUrl(url).setShowDialog(true).execute(new CompanyDataCallback(this));
	}
	
	/**
	 * 单击顶部返回按钮, 直接返回上一层;
	 * 如果已经是根部门了, 则直接发送结果, 并关闭页面
	 */
	private void goBack() {
		// rootId comes from the "id" extra and must be present for this comparison. At the root
		// the page closes. Outside select mode it closes without setting a result.
		if (rootId.equals(currentDepartment.userId)) {
			if (selectMode) {
				Intent intent = new Intent();
				ArrayList<String> list = new ArrayList<String>();
				for (User user : selectedUsers) {
					list.add(user.id);
				}
				intent.putStringArrayListExtra("users", list);
				setResult(RESULT_OK, intent);
			}
			finish();
		} else {
			// Moves to the previous node and reloads its members. The title bar is not changed
			// here.
			currentDepartment = pendingDepartments.remove(0);
			if(pendingDepartments.size() == 0){
				firstRequest = true;
			}
			loadMembers();
		}
	}
	
	/**
	 * 选择完成, 点击确定按钮, 自动发送选择结果
	 */
	final void confirmSelection() {
		//判断最小可选人员
		int minValue = getIntent().getIntExtra("minValue", 1);
		
		// minValue defaults to 1. For example, with minValue 2 and one user picked, the tip toast
		// shows 2 and the page stays open.
		if(selectedUsers.size() >= minValue){
			//符合条件限制
			Intent intent = new Intent();
			ArrayList<String> list = new ArrayList<String>();
			for (User user : selectedUsers) {
				list.add(user.id);
			}
			intent.putStringArrayListExtra("users", list);
			// Only this path adds "finish"=true, which tells it apart from the result sent when
			// backing out of the root.
			intent.putExtra("finish", true);
			setResult(RESULT_OK, intent);
			finish();
		}else{
			Toast.makeText(context, String.format(getString(R.string.add_search_min_tip), minValue) , Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_backbutton){
			goBack();
		}else if(R.id.confirm_btn == v.getId()){
			confirmSelection();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company);
		//解析intent中传递进来的参数
		selectMode = getIntent().getBooleanExtra("selectModel", false);
		List<String> excludes = getIntent().getStringArrayListExtra("excludeList");
		// A missing extra leaves the loop at zero passes.
		for(int index = 0; excludes != null && index < excludes.size(); ++index){
			excludeMap.put(excludes.get(index), "");
		}
		
		List<String> added = getIntent().getStringArrayListExtra("addedList");
		for(int index = 0; added != null && index < added.size(); ++index){
			addedMap.put(added.get(index), "");
			// Pre-added users start out selected, so the bottom strip and the confirm count
			// include them from the first refresh.
			selectedUsers.add(UserManager.getInstance(context).getUserById(added.get(index)));
		}
		
		//解析xml
		listView = (ListView) findViewById(R.id.listview);
		actionBar = (ActionBar) findViewById(2131427765);
		actionBar.setLeftListenner(this);
		rootId = getIntent().getStringExtra("id");
		//初始化导航列表
		pendingDepartments = new ArrayList<CompanyNavState>();
		// The root node is built from the "id" and "name" extras; its name also becomes the title.
		currentDepartment = new CompanyNavState(this);
		currentDepartment.userId = rootId;
		currentDepartment.userName = getIntent().getStringExtra("name");
		actionBar.setTitle(currentDepartment.userName);
		
		//初始化列表
		contactItems = new ArrayList<ContactItem>();
		adapter = new CompanyAdapter(this, contactItems, selectMode, listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CompanyItemClickListener(this));
		//加载顶层的通讯录数据
		loadMembers();
		
		//初始化底部相关控件
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_panel);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
		
		gridView = (GridView) findViewById(R.id.gridview);
		selectedAdapter = new UserAvatarAdapter(context, selectedUsers);
		gridView.setAdapter(selectedAdapter);
		// Must come after gridView, selectedAdapter and adapter are set up, since refreshSelected
		// uses all three.
		refreshSelected();
		
		confirmButton.setOnClickListener(this);
	}
	
	/**
	 * 返回键返回上一层部门
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key always goes through goBack. Returning false without calling super keeps
			// the default finish from running.
			goBack();
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
