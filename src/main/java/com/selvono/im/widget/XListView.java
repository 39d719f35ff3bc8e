package com.selvono.im.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.selvono.R;


/**
 * 下拉刷新的列表（聊天界面下拉加载历史消息），可选点击底部"加载更多"。
 * 头部是 XListViewHeader，下拉超过头部内容的高度后松开即开始刷新。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener
{
	/** 下拉时手指移动距离与头部增高的比例 */
	private final static float OFFSET_RADIO = 1.8f;
	private final static int SCROLL_DURATION = 400;

	private float lastY = -1;
	private Scroller scroller;
	private OnScrollListener scrollListener;
	private OnRefreshListener listViewListener;

	private XListViewHeader header;
	/** 头部内容，用来取头部完全显示时的高度 */
	View headerContent;
	/** 头部完全显示时的高度，布局完成后由 LayoutHeightListener 设置 */
	int headerHeight;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;

	private LinearLayout footer;
	private TextView footerText;
	private boolean footerReady = false;
	private boolean enablePullLoad = false;
	private boolean pullLoading = false;

	/** 刷新开始时第三个子项的位置，刷新结束后据此保持列表不跳动 */
	int thirdChildTop;
	private int countBeforeRefresh;

	/** 是否停在列表底部 */
	public boolean isAtBottom = true;
	private Handler scrollToBottomHandler;

	public XListView(Context context)
	{
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context)
	{
		scroller = new Scroller(context);
		super.setOnScrollListener(this);

		header = new XListViewHeader(context);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		addHeaderView(header);

		footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setText("加载更多");
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		footerText.setPadding(padding, padding, padding, padding);
		footerText.setVisibility(View.GONE);
		footer.addView(footerText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		header.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		// 底部只加一次，并且在设置适配器之前加
		if (!footerReady)
		{
			footerReady = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	/** 是否可以下拉刷新 */
	public void setPullRefreshEnable(boolean enable)
	{
		enablePullRefresh = enable;
		if (enable)
			header.show();
		else
			header.hide();
	}

	/** 是否显示底部的"加载更多" */
	public void setPullLoadEnable(boolean enable)
	{
		enablePullLoad = enable;
		if (enable)
		{
			pullLoading = false;
			footerText.setText("加载更多");
			footerText.setVisibility(View.VISIBLE);
			footerText.setOnClickListener(new LoadMoreClickListener(this));
		}
		else
		{
			footerText.setVisibility(View.GONE);
			footerText.setOnClickListener(null);
		}
	}

	public void setXListViewListener(OnRefreshListener listener)
	{
		listViewListener = listener;
	}

	/** 滚动到底部时回调（Handler 消息） */
	public void setOnScrollToBottomLister(Handler.Callback callback)
	{
		scrollToBottomHandler = new Handler(callback);
	}

	/** 刷新完成，收起头部；刷新前已显示的内容保持在原来的位置 */
	public void stopRefresh()
	{
		if (pullRefreshing)
		{
			pullRefreshing = false;
			header.setState(XListViewHeader.STATE_NORMAL);
			resetHeaderHeight();
			ListAdapter adapter = getAdapter();
			int added = adapter == null ? 0 : adapter.getCount() - countBeforeRefresh;
			if (added > 0)
				setSelectionFromTop(added + 2, thirdChildTop);
		}
	}

	/** 滚动到最后一条 */
	public void toBottom()
	{
		post(new ScrollToBottomTask(this));
	}

	void startLoadMore()
	{
		if (pullLoading)
			return;
		pullLoading = true;
		footerText.setText("正在加载...");
		if (listViewListener != null)
			listViewListener.onRefresh();
	}

	private void startRefresh()
	{
		pullRefreshing = true;
		header.setState(XListViewHeader.STATE_REFRESHING);
		ListAdapter adapter = getAdapter();
		countBeforeRefresh = adapter == null ? 0 : adapter.getCount();
		new ScrollPositionTask(this).run();
		if (listViewListener != null)
			listViewListener.onRefresh();
	}

	private void updateHeaderHeight(float delta)
	{
		header.setVisiableHeight((int) delta + header.getVisiableHeight());
		if (enablePullRefresh && !pullRefreshing)
		{
			if (header.getVisiableHeight() > headerHeight)
				header.setState(XListViewHeader.STATE_READY);
			else
				header.setState(XListViewHeader.STATE_NORMAL);
		}
		setSelection(0);
	}

	/** 松手后头部回弹：刷新中停在头部内容的高度，否则收起 */
	private void resetHeaderHeight()
	{
		int height = header.getVisiableHeight();
		if (height == 0)
			return;
		if (pullRefreshing && height <= headerHeight)
			return;
		int finalHeight = 0;
		if (pullRefreshing && height > headerHeight)
			finalHeight = headerHeight;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (lastY == -1)
			lastY = ev.getRawY();

		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				if (enablePullRefresh && getFirstVisiblePosition() == 0
						&& (header.getVisiableHeight() > 0 || deltaY > 0))
				{
					updateHeaderHeight(deltaY / OFFSET_RADIO);
				}
				break;
			default:
				lastY = -1;
				if (getFirstVisiblePosition() == 0)
				{
					if (enablePullRefresh && !pullRefreshing && header.getVisiableHeight() > headerHeight)
						startRefresh();
					resetHeaderHeight();
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			header.setVisiableHeight(scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l)
	{
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollListener != null)
			scrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		boolean atBottom = firstVisibleItem + visibleItemCount >= totalItemCount;
		if (atBottom && !isAtBottom && scrollToBottomHandler != null)
			scrollToBottomHandler.sendEmptyMessage(0);
		isAtBottom = atBottom;
		if (scrollListener != null)
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
