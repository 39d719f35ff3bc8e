/*
 * Draws a vertical index bar with its letters evenly spaced down the view and, on touch, maps the
 * finger's y to a letter, shows it in a companion TextView and scrolls a ListView to that letter's
 * section. setListView and setTextView must both be called before touch events arrive, and the
 * list adapter must implement SectionIndexer. The indexer is cached by setListView or fetched
 * lazily on the first touch with an adapter.
 */
package com.selvono.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

public class SideBar extends View {

	private TextView textView;
	private ListView listView;
	private char[] letters;

	/**
	 * Cached cast of the list adapter; replaced whenever setListView is called.
	 */
	private SectionIndexer indexer = null;
	private int unusedOffset = 0;
	/**
	 * Last known height, refreshed on each draw and read by onTouchEvent to map y to an index.
	 */
	private int viewHeight = 0;
	private Context context;

	public SideBar(Context context) {
		super(context);
		this.context = context;
		initLetters();
	}
	public SideBar(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		this.context = context;
		initLetters();
	}
	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initLetters();
	}
	
	private void initLetters() {
		letters = new char[] {  };
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		float density = context.getResources().getDisplayMetrics().density;
		// 12dp converted to pixels and rounded to nearest: at density 2 this gives 24.
		int sizeI = (int) (12 * density + 0.5f);
		paint.setTextSize(sizeI);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.parseColor(""));
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setAntiAlias(true);
		viewHeight = getHeight();
		for (int i = 0; i < letters.length; i++) {
			float cx = getWidth() / 2;
			// Each baseline sits at the bottom of an equal slot whose height is truncated by
			// integer division: height 100 with 4 letters gives slots of 25 and baselines at 25,
			// 50, 75 and 100.
			float cy = getHeight() / letters.length * i
					+ getHeight() / letters.length;
			canvas.drawText(String.valueOf(letters[i]), cx, cy, paint);
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int y = (int) event.getY();
		if (viewHeight <= 0) {
			viewHeight = getHeight();
		}
		// The touch y is divided into bands of viewHeight / 26 and the result clamped into the
		// letters array; e.g. height 520 gives 20-pixel bands, so y 65 maps to index 3.
		int index = y / (viewHeight / 26);
		if (index >= letters.length) {
			index = letters.length - 1;
		} else {
			if (index < 0) {
				index = 0;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			textView.setVisibility(View.VISIBLE);
			textView.setText("" + letters[index]);
			if (listView.getAdapter() != null) {
				if (indexer == null) {
					indexer = (SectionIndexer) listView.getAdapter();
				}
				// The letter char itself is passed as the section argument; a result of -1 leaves
				// the list where it is.
				int selectPos = indexer.getPositionForSection(letters[index]);
				if (selectPos != -1) {
					listView.setSelection(selectPos);
				}
			}
		} else {
			// Any other action, such as lifting the finger, hides the letter display.
			textView.setVisibility(View.INVISIBLE);
		}
		return true;
	}

	public void setListView(ListView _list) {
		listView = _list;
		indexer = (SectionIndexer) _list.getAdapter();
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

}
