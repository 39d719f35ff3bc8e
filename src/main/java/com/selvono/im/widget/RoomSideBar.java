/*
 * A–Z index strip for a list. onDraw spaces the 26 letters evenly down the view and records its
 * height. onTouchEvent maps the touch height to a letter, shows that letter in the attached
 * TextView and scrolls the attached ListView to the row its SectionIndexer adapter returns.
 * setListView and setTextView must both be called before the first touch.
 */
package com.selvono.im.widget;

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

public class RoomSideBar extends View {
	private char[]  letters;
	
	private ListView listView;
	private TextView textView;
	
	private SectionIndexer indexer = null;
	private int position = 0;
	private int height = 0;
	
	public RoomSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLetters();
	}

	public RoomSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLetters();
	}

	public RoomSideBar(Context context) {
		super(context);
		initLetters();
	}
	
	private void initLetters(){
		letters = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J','K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W','X', 'Y', 'Z'};
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		
		float scale = getContext().getResources().getDisplayMetrics().density;  

		// Converts 12dp to pixels. At density 2.0 this is 24.5, truncated to 24.
		int px = (int)( 12 * scale + 0.5f);  
		
		paint.setTextSize(px);//设置文字大小
		paint.setTextAlign(Paint.Align.CENTER);  //定义文字居中
		paint.setColor(Color.parseColor("#6c6c6c"));//定义文字颜色
		paint.setTypeface(Typeface.DEFAULT);//定义字体
		paint.setAntiAlias(true);
		
		height = getHeight();
		for(int i = 0;i < letters.length; i++){
			float posX = getWidth()/2;
			// Integer division gives each letter a slot; a view 520 px tall gives 20 px per slot.
			// The baseline of letter i sits at 20*(i+1), so A sits at 20 and Z at 520.
			float posY = getHeight()/letters.length*i+getHeight()/letters.length;//设置每一个字母的垂直位置
			canvas.drawText(String.valueOf(letters[i]), posX, posY, paint);
		}
		
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		final int action = event.getAction();
		final int posY = (int) event.getY();
		// Touches that arrive before the first draw read the height directly.
		if(height <= 0){
			height = getHeight();
		}
		// With 20 px slots, a touch at y=105 gives 5, which is F. Touches below the last slot
		// clamp to Z, and y=-25 gives -1, which clamps to A.
		final int selectedPosition = posY/(height/26);
		if(selectedPosition >= letters.length){
			position = letters.length - 1;
		}else if(selectedPosition < 0){
			position = 0;
		}else{
			position = selectedPosition;
		}
		
		// Down and move show the letter and scroll the list. Any other action, such as up or
		// cancel, hides the letter.
		if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE){
			textView.setVisibility(View.VISIBLE);
			textView.setText(""+letters[position]);
			if(listView.getAdapter() != null){
				// The indexer is fetched on first use in case the adapter was set after
				// setListView.
				if(indexer == null){
					indexer = (SectionIndexer)listView.getAdapter();
				}
				// The letter's char code, for example 65 for 'A', is passed as the section, so the
				// adapter must map character codes. A result of -1 means there is no matching row
				// and the list does not scroll.
				int section = indexer.getPositionForSection(letters[position]);
				if(section != -1){
					listView.setSelection(section);
				}
			}
		}else{
			textView.setVisibility(View.INVISIBLE);
		}
	
		// The touch is always consumed, so move and up events keep arriving at this view.
		return true;
	}
	
	public void setListView(ListView listView){
		this.listView = listView;
		indexer = (SectionIndexer) listView.getAdapter();
	}

	public void setTextView(TextView textView){
		this.textView = textView;
	}
}
