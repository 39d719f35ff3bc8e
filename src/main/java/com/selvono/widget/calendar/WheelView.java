package com.selvono.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快速划动换项，松手后回正到中间一项。
 * 中间一项为当前项，当前项一变就通知 OnWheelChangedListener；
 * 手指拖动开始和滚动完全停下时通知 OnWheelScrollListener。
 */
public class WheelView extends View
{
   /** 可见的条目数 **/
   private static final int VISIBLE_ITEMS = 5;
   private static final int VALUE_TEXT_COLOR = 0xFF333333;
   private static final int ITEMS_TEXT_COLOR = 0xFF999999;
   private static final int LINE_COLOR = 0xFFDDDDDD;

   /** 文字大小（像素），使用者可直接改 **/
   public int TEXT_SIZE;

   private WheelAdapter adapter;
   private int currentItem;
   private boolean cyclic;
   private String label;

   private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
   private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

   private final Paint itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
   private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
   private final Paint linePaint = new Paint();

   /** 内容相对当前项的纵向偏移，正数为向下 **/
   private int scrollingOffset;
   /** 手指拖动开始后为 true，直到滚动完全停下 **/
   private boolean isScrollingPerformed;
   /** 正在回正 **/
   private boolean isJustifying;
   private float lastTouchY;
   private int lastScrollY;
   private VelocityTracker velocityTracker;
   private final Scroller scroller;
   private final int minFlingVelocity;
   private final Runnable scrollStep = new Runnable()
   {
      @Override
      public void run()
      {
         stepScroll();
      }
   };

   public WheelView(Context context)
   {
      this(context, null);
   }

   public WheelView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
      scroller = new Scroller(context);
      minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
      itemsPaint.setTextAlign(Paint.Align.CENTER);
      itemsPaint.setColor(ITEMS_TEXT_COLOR);
      valuePaint.setTextAlign(Paint.Align.CENTER);
      valuePaint.setColor(VALUE_TEXT_COLOR);
      linePaint.setColor(LINE_COLOR);
   }

   public void setAdapter(WheelAdapter adapter)
   {
      this.adapter = adapter;
      // 新数据源条目更少时，当前项落到最后一项
      if (adapter != null && currentItem >= adapter.getItemsCount())
      {
         currentItem = Math.max(0, adapter.getItemsCount() - 1);
      }
      scrollingOffset = 0;
      requestLayout();
      invalidate();
   }

   public void setCyclic(boolean cyclic)
   {
      this.cyclic = cyclic;
      invalidate();
   }

   /**
    * 当前项右边显示的文字，如“年”
    */
   public void setLabel(String label)
   {
      this.label = label;
      requestLayout();
      invalidate();
   }

   public int getCurrentItem()
   {
      return currentItem;
   }

   public void setCurrentItem(int index)
   {
      setCurrentItem(index, false);
   }

   /**
    * 设当前项。循环滚轮的越界序号绕回，非循环的越界序号不理会。
    * animated 为 true 时当前项立即改变，显示上从原位置滚到新位置。
    */
   public void setCurrentItem(int index, boolean animated)
   {
      if (adapter == null || adapter.getItemsCount() == 0)
      {
         return;
      }
      int count = adapter.getItemsCount();
      if (index < 0 || index >= count)
      {
         if (cyclic)
         {
            index = ((index % count) + count) % count;
         }
         else
         {
            return;
         }
      }
      if (index == currentItem)
      {
         return;
      }
      int old = currentItem;
      currentItem = index;
      if (animated && getItemHeight() > 0)
      {
         scrollingOffset += (index - old) * getItemHeight();
         scrollToCenter();
      }
      invalidate();
      notifyChangingListeners();
   }

   public void addChangingListener(OnWheelChangedListener listener)
   {
      changingListeners.add(listener);
   }

   public void addScrollingListener(OnWheelScrollListener listener)
   {
      scrollingListeners.add(listener);
   }

   private void notifyChangingListeners()
   {
      for (OnWheelChangedListener listener : changingListeners)
      {
         listener.onChanged(currentItem);
      }
   }

   private int getItemHeight()
   {
      return (int) (TEXT_SIZE * 1.8F) + 1;
   }

   /** 第 index 项的文字，非循环时越界为 null **/
   private String getItemText(int index)
   {
      if (adapter == null || adapter.getItemsCount() == 0)
      {
         return null;
      }
      int count = adapter.getItemsCount();
      if (index < 0 || index >= count)
      {
         if (!cyclic)
         {
            return null;
         }
         index = ((index % count) + count) % count;
      }
      return adapter.getItem(index);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
      valuePaint.setTextSize(TEXT_SIZE);
      int maxLength = adapter != null ? adapter.getMaximumLength() : 2;
      int width = (int) (valuePaint.measureText("0") * Math.max(maxLength, 1)
            + (label != null ? valuePaint.measureText(label) : 0)) + TEXT_SIZE;
      int height = getItemHeight() * VISIBLE_ITEMS;
      setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
   }

   @Override
   protected void onDraw(Canvas canvas)
   {
      super.onDraw(canvas);
      itemsPaint.setTextSize(TEXT_SIZE);
      valuePaint.setTextSize(TEXT_SIZE);
      int itemHeight = getItemHeight();
      float labelWidth = label != null ? valuePaint.measureText(label) : 0;
      float centerX = (getWidth() - labelWidth) / 2F;
      float centerY = getHeight() / 2F;
      Paint.FontMetrics fm = valuePaint.getFontMetrics();
      float baseline = -(fm.ascent + fm.descent) / 2;
      canvas.save();
      canvas.clipRect(0, 0, getWidth(), getHeight());
      int half = VISIBLE_ITEMS / 2 + 1;
      for (int i = -half; i <= half; i++)
      {
         String text = getItemText(currentItem + i);
         if (text == null)
         {
            continue;
         }
         float y = centerY + i * itemHeight + scrollingOffset;
         canvas.drawText(text, centerX, y + baseline, i == 0 ? valuePaint : itemsPaint);
      }
      canvas.restore();
      // 中间一项上下的分隔线和单位
      canvas.drawLine(0, centerY - itemHeight / 2F, getWidth(), centerY - itemHeight / 2F, linePaint);
      canvas.drawLine(0, centerY + itemHeight / 2F, getWidth(), centerY + itemHeight / 2F, linePaint);
      if (label != null)
      {
         String value = getItemText(currentItem);
         float valueWidth = value != null ? valuePaint.measureText(value) : 0;
         canvas.drawText(label, centerX + valueWidth / 2F + labelWidth / 2F + 2, centerY + baseline, valuePaint);
      }
   }

   @Override
   public boolean onTouchEvent(MotionEvent event)
   {
      if (adapter == null || adapter.getItemsCount() == 0)
      {
         return true;
      }
      if (velocityTracker == null)
      {
         velocityTracker = VelocityTracker.obtain();
      }
      velocityTracker.addMovement(event);
      switch (event.getActionMasked())
      {
      case MotionEvent.ACTION_DOWN:
         scroller.forceFinished(true);
         removeCallbacks(scrollStep);
         isJustifying = false;
         lastTouchY = event.getY();
         if (getParent() != null)
         {
            getParent().requestDisallowInterceptTouchEvent(true);
         }
         break;
      case MotionEvent.ACTION_MOVE:
         int delta = (int) (event.getY() - lastTouchY);
         if (delta != 0)
         {
            lastTouchY = event.getY();
            startScrolling();
            doScroll(delta);
         }
         break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
         velocityTracker.computeCurrentVelocity(1000);
         float velocityY = velocityTracker.getYVelocity();
         velocityTracker.recycle();
         velocityTracker = null;
         if (isScrollingPerformed && Math.abs(velocityY) > minFlingVelocity)
         {
            // 惯性滚动，停下后回正
            lastScrollY = 0;
            int maxY = Integer.MAX_VALUE / 2;
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -maxY, maxY);
            postOnAnimation(scrollStep);
         }
         else
         {
            justify();
         }
         break;
      }
      return true;
   }

   private void startScrolling()
   {
      if (!isScrollingPerformed)
      {
         isScrollingPerformed = true;
         for (OnWheelScrollListener listener : scrollingListeners)
         {
            listener.onScrollingStarted();
         }
      }
   }

   /**
    * 内容移动 delta 像素，每越过一项就换当前项
    */
   private void doScroll(int delta)
   {
      int itemHeight = getItemHeight();
      int count = adapter.getItemsCount();
      scrollingOffset += delta;
      int steps = scrollingOffset / itemHeight;
      int pos = currentItem - steps;
      if (cyclic)
      {
         pos = ((pos % count) + count) % count;
      }
      else if (pos < 0)
      {
         steps = currentItem;
         pos = 0;
      }
      else if (pos >= count)
      {
         steps = currentItem - count + 1;
         pos = count - 1;
      }
      int offset = scrollingOffset;
      if (pos != currentItem)
      {
         setCurrentItem(pos, false);
      }
      else
      {
         invalidate();
      }
      scrollingOffset = offset - steps * itemHeight;
      // 非循环滚轮到头后最多再拉出一项的距离
      if (!cyclic)
      {
         if (currentItem == 0 && scrollingOffset > itemHeight)
         {
            scrollingOffset = itemHeight;
         }
         else if (currentItem == count - 1 && scrollingOffset < -itemHeight)
         {
            scrollingOffset = -itemHeight;
         }
      }
   }

   /**
    * 回正：把偏移滚回0，使当前项停在中间
    */
   private void justify()
   {
      if (adapter == null)
      {
         return;
      }
      int itemHeight = getItemHeight();
      int offset = scrollingOffset;
      // 偏移超过半项时先换到相邻项
      if (Math.abs(offset) > itemHeight / 2)
      {
         int count = adapter.getItemsCount();
         int pos = currentItem + (offset > 0 ? -1 : 1);
         if (cyclic || (pos >= 0 && pos < count))
         {
            scrollingOffset = offset + (offset > 0 ? -itemHeight : itemHeight);
            setCurrentItem(pos, false);
         }
      }
      scrollToCenter();
   }

   /**
    * 把偏移平滑滚回0；已是0时滚动就此结束
    */
   private void scrollToCenter()
   {
      if (scrollingOffset != 0)
      {
         isJustifying = true;
         lastScrollY = 0;
         scroller.forceFinished(true);
         scroller.startScroll(0, 0, 0, -scrollingOffset, 300);
         removeCallbacks(scrollStep);
         postOnAnimation(scrollStep);
      }
      else
      {
         finishScrolling();
      }
   }

   private void stepScroll()
   {
      boolean more = scroller.computeScrollOffset();
      int currY = scroller.getCurrY();
      int delta = currY - lastScrollY;
      lastScrollY = currY;
      if (delta != 0)
      {
         if (isJustifying)
         {
            scrollingOffset += delta;
            invalidate();
         }
         else
         {
            doScroll(delta);
         }
      }
      if (more && !scroller.isFinished())
      {
         postOnAnimation(scrollStep);
      }
      else if (isJustifying)
      {
         isJustifying = false;
         scrollingOffset = 0;
         invalidate();
         finishScrolling();
      }
      else
      {
         justify();
      }
   }

   private void finishScrolling()
   {
      if (isScrollingPerformed)
      {
         isScrollingPerformed = false;
         for (OnWheelScrollListener listener : scrollingListeners)
         {
            listener.onScrollingFinished();
         }
      }
   }
}
