/*
 * Main screen with two bottom tabs (work and application fragments), a top bar, a left sliding
 * menu and a module grid that slides up from the bottom. onCreate finds the views, wires the
 * clicks and shows tab 0. It then creates MainPresenter and starts its loads; the presenter
 * reports back through FragmentView methods such as refreshUserInfo and the badge setters. A tab
 * switch sets pendingTab and calls updateTabSelection. The back key closes, in order, the menu,
 * the grid, the work fragment's loading state, then asks to quit.
 */
package com.selvono.app.main.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvono.AppContext;
import com.selvono.app.main.presenter.BasePresenter.FUNCTIONTYPE;
import com.selvono.app.main.presenter.MainPresenter;
import com.selvono.app.other.EditpeopleActivity;
import com.selvono.app.other.MycalendarActivity;
import com.selvono.app.other.SettingActivity;
import com.selvono.entity.ModuleFunc;
import com.selvono.im.activity.AddressBookActivity;
import com.selvono.msgsync.SyncCenter;
import com.selvono.utils.AppUtils;
import com.selvono.widget.CircleImageView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.selvono.data.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 工作 、消息模块
 */
public class MainFragmentActivity extends BaseSlidingFragmentActivity implements View.OnClickListener,FragmentView{
	
	/**
	 * Created in onCreate after the default tab is shown; onResume depends on it.
	 */
	MainPresenter presenter;
	
	/*********************************主要界面**********************************/
	private Fragment[] tabFragments;
	private Button[] tabButtons;
	private WorkFragment workFragment;
	
	/**
	 * currentTab -1 means no tab shown yet; pendingTab must be a valid index before
	 * updateTabSelection runs.
	 */
	private int pendingTab = -1;
	private int currentTab = -1;
	
	/**
	 * The same animation resource is used for enter and exit.
	 */
	private void startActivityWithAnim(Intent intent){
		startActivity(intent);
		overridePendingTransition(2130968577, 2130968577);
	}
	
	/**
	 * Each fragment is added once and later only hidden or shown, so it keeps its state across
	 * switches. When the tabs are equal, no transaction is made but the button selection is still
	 * reapplied.
	 */
	private void updateTabSelection(){
		if(currentTab != pendingTab){	
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// Skipped on the first call, when currentTab is still -1.
			if(currentTab>=0)ft.hide(tabFragments[currentTab]);
			// Adding a fragment that is already added would throw, so add happens only the first
			// time.
			if(!tabFragments[pendingTab].isAdded()){
				ft.add(2131427451, tabFragments[pendingTab]);		
			}
			ft.show(tabFragments[pendingTab]).commit();	
		}
		if(currentTab>=0)tabButtons[currentTab].setSelected(false);
		tabButtons[pendingTab].setSelected(true);
		currentTab = pendingTab;
	}
	
	/*********************************顶部**********************************/
	private ImageView messageIcon;  //消息
	private ModuleFuncAdapter moduleAdapter;
	
	/*********************************侧拉菜单**********************************/
	private CircleImageView userAvatar;  //侧拉头像
	private TextView userName;  //姓名
	private TextView userPost;   //岗位
	private TextView taskBadge;  //任务角标
	private TextView calendarBadge; //日程
	private TextView approvalBadge; //审批
	private TextView addressBookBadge; //通讯录
	
	/**
	 * Runs ToggleDrawerRunnable with this activity 800 ms later on the shared handler.
	 */
	private void refreshDelayed(){
		uiHandler.postDelayed(new ToggleDrawerRunnable(this), 800);
	}
	
	@Override
	public final void refreshUserInfo(){
		userName.setText(AppContext.getInstance().getUserName());
		if(!TextUtils.isEmpty(AppContext.getInstance().getUserCRM_post())){
			userPost.setText(AppContext.getInstance().getUserCRM_post());
		}else{
			userPost.setVisibility(View.GONE);
		}
		String img = AppContext.getInstance().getUserIconImage();
		if(!TextUtils.isEmpty(img)){
			if(img.indexOf("http://") == -1){
				img = AppContext.getInstance().getAppHost() + img + "?t=" + System.currentTimeMillis();
			}
			com.nostra13.universalimageloader.cache.memory.MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
			MemoryCacheUtils.removeFromCache(img, memoryCache);
			DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
			DiskCacheUtils.removeFromCache(img, diskCache);
			ImageLoader.getInstance().displayImage(img, userAvatar, AppContext.getInstance().getOptions(2130837799));
		}
	}
	
	
	/*********************************模块网格界面**********************************/
	private GridView moduleGrid;
	RelativeLayout gridPanel;  //模块网格显示面板
	private Button fabButton;  //加载旋转动画
	/**
	 * Pixel height of the display, used as the off-screen y of the grid.
	 */
	private int screenHeight;
	/**
	 * The grid's y when open: 110 dp turned into pixels.
	 */
	private int gridOffset;
	
	/*********************************对外接口**********************************/
	@Override
	public final void hideTabBadge(int tabIndex){ //消息图标未读状态
		// A positive count sets the first drawable; zero or negative sets the second.
		if(tabIndex>0){
			messageIcon.setImageResource(2130837806);
		}else{
			messageIcon.setImageResource(2130837807);
		}
	}
	
	@Override
	public final void showTabBadge(int tabIndex){
		// A positive count shows the approval badge; otherwise it is removed from layout.
		if(tabIndex>0){
			approvalBadge.setVisibility(View.VISIBLE);
		}else{
			approvalBadge.setVisibility(View.GONE);
		}
	}
	
	@Override
	public final void setSelectedTab(int tabIndex){
		// A positive count shows the task badge; otherwise it is removed from layout.
		if(tabIndex>0){
			taskBadge.setVisibility(View.VISIBLE);
		}else{
			taskBadge.setVisibility(View.GONE);
		}	
	}
	
	/**
	 * Reverse of the open animation in onClick: the grid slides from gridOffset to screenHeight
	 * while the button turns from 135 to 0 degrees, both over 800 ms.
	 */
	public final void collapseGrid(){
		ObjectAnimator yPos = ObjectAnimator.ofFloat(moduleGrid, "y", this.gridOffset, this.screenHeight);
		yPos.setDuration(800).start();
		ObjectAnimator anim = ObjectAnimator.ofFloat(fabButton, "rotation", 135, 0);
        anim.setDuration(800).start();	
        // Attached after start; it still gets the remaining frame updates of the rotation.
        anim.addUpdateListener(new HideViewOnAnimationListener(this));
	}
	
	Context activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903056);
		activity = this;
		
		/*****************************************模块网格界面 ***********************************/
		
		moduleGrid = (GridView) findViewById(2131427459);
		gridPanel = (RelativeLayout) findViewById(2131427458);
		
		fabButton = (Button) findViewById(2131427460);
		fabButton.setOnClickListener(this);	
		
		/***************************************** 顶部***********************************/

		messageIcon = (ImageView) findViewById(2131427450);
		messageIcon.setOnClickListener(this);

		findViewById(2131427448).setOnClickListener(this);
		findViewById(2131427449).setOnClickListener(this);
		findViewById(2131427457).setOnClickListener(this);
		
		/***************************************** 底部NavigationTab***********************************/
		
		tabButtons = new Button[3];
		tabButtons[0] = (Button) findViewById(2131427455);
		tabButtons[1] = (Button) findViewById(2131427456);
		
		/***************************************** 模块网格界面  ***********************************/
		
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		
		gridOffset = AppUtils.dp2px(activity, 110f);

		//左侧设置
		setBehindContentView(getLayoutInflater().inflate(2130903176, null));
		SlidingMenu sm = getSlidingMenu();
        sm.setMode(SlidingMenu.LEFT);
        // A swipe anywhere on the content can open the menu.
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN); 
        sm.setShadowWidthRes(2131099663);  
        sm.setShadowDrawable(2130838162); 
        sm.setBehindOffsetRes(2131099662);  
        sm.setFadeDegree(0.35f);
        
        /***************************************** 侧拉菜单的设置  ***********************************/
    
        userAvatar = (CircleImageView) findViewById(2131427960);
        userName = (TextView) findViewById(2131427961);
        userPost = (TextView) findViewById(2131427962);
        
    	findViewById(2131427959).setOnClickListener(this);
    	findViewById(2131427963).setOnClickListener(this);
    	taskBadge = (TextView) findViewById(2131427964);
    	findViewById(2131427965).setOnClickListener(this);
    	calendarBadge = (TextView) findViewById(2131427966);
    	findViewById(2131427967).setOnClickListener(this);
    	approvalBadge = (TextView) findViewById(2131427968);
    	findViewById(2131427969).setOnClickListener(this);
    	addressBookBadge = (TextView) findViewById(2131427970);
    	//侧拉 设置
    	findViewById(2131427971).setOnClickListener(this);
    	
    	//判斷定價審批是否顯示
    	List<ModuleFunc> funcs = DataSupport.where("key = ? and status != ?","priceApproval","PUBLICPACKAGE").order("fsid asc").find(ModuleFunc.class);
		if(funcs != null && funcs.size() > 0){
			findViewById(2131427967).setVisibility(View.VISIBLE);
		}else{
			findViewById(2131427967).setVisibility(View.GONE);
		}
		
		
		workFragment = new WorkFragment();
		ApplicationFragment applicationFragment = new ApplicationFragment();
		
		// Index 0 is work and index 1 is application, matching the button ids handled in
		// onTabClicked.
		tabFragments = new Fragment[] { workFragment, applicationFragment};
		//设置默认底部界面的NavigationTab
		pendingTab = 0;
		// The first call adds and shows the work fragment and selects its button.
		updateTabSelection();
		
		// Created after every view field above is set, so FragmentView calls from the presenter
		// find them assigned.
		presenter = new MainPresenter(this);
		presenter.refreshView();
		
		presenter.cleanLogsForVersion();
		
		//检查新版本更新
		getString(2131165316);
		// The version path string resource is passed to the update check.
		String versionPath = getString(2131165315);
		presenter.checkUpdate(versionPath);
		
		//获取未读消息数据
		presenter.loadUnreadMessages();
		
		presenter.loadUnreadCount();
		
		//获取模块信息
		presenter.updateModules();
		
		//定时推送服务
		presenter.startPushTimer();
		
		moduleAdapter = new ModuleFuncAdapter(activity, presenter.getFunctions());
		moduleGrid.setAdapter(moduleAdapter);

		moduleGrid.setOnItemClickListener(new ModuleItemClickListener(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1002 is both the request code used when opening the profile screen and the result code
		// expected back; the avatar is then reloaded in the same way as in refreshUserInfo.
		if(requestCode == 1002 && resultCode == 1002 ){ //修改个人信息回调
			String img = AppContext.getInstance().getUserIconImage();
			if(!TextUtils.isEmpty(img)){
				if(img.indexOf("http://") == -1){
					img = AppContext.getInstance().getAppHost() + img + "?t=" + System.currentTimeMillis();
				}
				com.nostra13.universalimageloader.cache.memory.MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
				MemoryCacheUtils.removeFromCache(img, memoryCache);
				DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
				DiskCacheUtils.removeFromCache(img, diskCache);
				ImageLoader.getInstance().displayImage(img, userAvatar, AppContext.getInstance().getOptions(2130837799));
			}
		}	
	}
	
	/**
	 * Static, so it is shared by every instance and bound to the Looper of the thread that loads
	 * this class.
	 */
	private static Handler uiHandler = new Handler();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131427448: //左侧打开导航
			getSlidingMenu().showMenu();
			break;

		case 2131427449: //打开搜索
			presenter.openModuleByKey(activity,"search",FUNCTIONTYPE.main);
			break;
		case 2131427450: //信息管理
			presenter.openModuleByKey(activity,"message",FUNCTIONTYPE.main);
			break;

		// The panel becomes visible, the button turns from 0 to 135 degrees and the grid slides
		// from screenHeight up to gridOffset, both over 800 ms.
		case 2131427457:  //展开模块网格
			gridPanel.setVisibility(View.VISIBLE);
			ObjectAnimator anim = ObjectAnimator.ofFloat(fabButton, "rotation", 0, 135);
			anim.setDuration(800).start();
			ObjectAnimator yPos = ObjectAnimator.ofFloat(moduleGrid, "y", this.screenHeight, this.gridOffset);
            yPos.setDuration(800).start();
			break;
		case 2131427460: //收起模块网格
			collapseGrid();		
			break;
		case 2131427959: //进入个人信息界面
			Intent intent = new Intent(activity, EditpeopleActivity.class);
			intent.putExtra("id",
					SyncCenter.getInstance(activity).getLoginName());
			// The result comes back to onActivityResult with request code 1002.
			startActivityForResult(intent, 1002);
			overridePendingTransition(2130968577, 2130968577);
			refreshDelayed();
			break;
		case 2131427963: //待办事项
			// When openModuleByKey returns false the menu is toggled right away; when it returns
			// true the delayed toggle is posted instead.
			if (!presenter.openModuleByKey(activity,"taskManage",FUNCTIONTYPE.main)) {
				getSlidingMenu().toggle();
			} else {
				refreshDelayed();
			}
			break;
		case 2131427965:
			startActivityWithAnim(new Intent(activity,
					MycalendarActivity.class));
			refreshDelayed();
			break;
		case 2131427967:
			if (!presenter.openModuleByKey(activity,"priceApproval",FUNCTIONTYPE.main)) {
				getSlidingMenu().toggle();
			} else {
				refreshDelayed();
			}
			break;
		case 2131427969: // 通讯录
			startActivityWithAnim(new Intent(activity, AddressBookActivity.class));
			refreshDelayed();
			break;
		case 2131427971:
			startActivityWithAnim(new Intent(activity, SettingActivity.class));//设置页面
			refreshDelayed();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears and resets the app's MemoryCache when this screen is destroyed.
		com.selvono.data.MemoryCache.clear();
		com.selvono.data.MemoryCache.reset();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed in every branch; other keys go to the default handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getSlidingMenu().isMenuShowing()) {
				getSlidingMenu().toggle();
			} else if (gridPanel.getVisibility() == View.VISIBLE) {
				collapseGrid();
			} else if(workFragment.isLoadingShowing()){
				workFragment.dismissLoading();
			}else{
				AppUtils.showQuitDialog(activity);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so on first start these loads run twice, once from onCreate and
		// once here.
		presenter.loadUnreadMessages();
		presenter.loadUnreadCount();
	}

	public void onTabClicked(View v) {
		// Any other view leaves pendingTab as it was, and updateTabSelection only reapplies the
		// current selection.
		if (v.getId() == 2131427455) {
			pendingTab = 0;
		} else if (v.getId() == 2131427456) {
			pendingTab = 1;
		}
		updateTabSelection();
		
	}
	
	//对外接口
	@Override
	public final Context getHostContext() {
		// Returns the activity itself rather than the base class's hostContext field.
		return this;
	}

	
}
