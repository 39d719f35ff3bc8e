/*
 * Shows a GIF resource as an animated Movie in an ImageView and draws normally when no movie was
 * decoded. The constructor reads the autoplay flag and resource id, then decodes the movie and its
 * size. Without autoplay it loads a play button and listens for clicks. onDraw loops the movie,
 * plays one round after a click, or shows the first frame under the button.
 */
package com.selvono.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.selvono.xsimple.crm.formal.BaoShiDe.R;

import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * 加载显示Gif图片的控件
 */
public class PowerImageView extends ImageView implements View.OnClickListener {

	private Movie movie;// 摄入gif的图片

	private long startTime;

	private int movieWidth, movieHeight;// 图片的宽和高

	private boolean autoPlay, playing;// 自动播放标志与播放标志

	private Bitmap playButton;// 播放按钮

	public PowerImageView(Context context) {
		super(context);
	}

	public PowerImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PowerImageView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		final TypedArray arr = context.obtainStyledAttributes(attrs,
				com.selvono.xsimple.crm.formal.BaoShiDe.R.styleable.PowerImageView);
		// Index 0 of the styleable array is read as the autoplay flag, with false as the default.
		final boolean autoPlayAttr = arr.getBoolean(0, false);
		// getResourceId recycles the TypedArray, so arr must not be read after this call.
		final int resourceId = PowerImageView.getResourceId(arr);
		if (resourceId != 0) {
			final InputStream is = this.getResources().openRawResource(
					resourceId);
			movie = Movie.decodeStream(is);
			if (movie != null) {
				autoPlay = autoPlayAttr;
				final Bitmap img = BitmapFactory.decodeStream(is);
				movieWidth = img.getWidth();
				movieHeight = img.getHeight();
				img.recycle();
                if(!autoPlay) {
                    playButton = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_new_store_video_pay);
                    setOnClickListener(this);
                }
            }
        }
    }

	// 通过反射读取TypedArray中的资源id
	private static int getResourceId(final TypedArray ta) {
		// Takes the TypedValue from TypedArray's private mValue field and returns its resourceId.
		// Any reflection failure is logged and yields 0, which the constructor treats as no GIF.
		int resId = 0;
		try {
			final Field f = TypedArray.class.getDeclaredField("mValue");
			f.setAccessible(true);
			final TypedValue tv = (TypedValue) f.get(ta);
			resId = tv.resourceId;
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (null != ta) {
				ta.recycle();
			}
		}
		return resId;
	}


	//绘制当前帧，一轮播放结束时返回true
	private boolean drawMovieFrame(final Canvas canvas) {

		// The frame time is the elapsed time modulo the duration. For an 800 ms movie after 1000
		// ms, frame 200 is drawn and the round is reported finished, and resetting startTime makes
		// the next round start at 0.
		final long now = SystemClock.uptimeMillis();
		if (startTime == 0) {
			startTime = now;
		}
		int duration = movie.duration();
		// A zero duration would break the modulo, so one second is used instead.
		if (duration == 0) {
			duration = 1000;
		}
		final int relTime = (int) ((now - startTime) % duration);
		movie.setTime(relTime);
		movie.draw(canvas, 0, 0);
		final boolean finished = now - startTime >= duration;
		if (finished) {
			startTime = 0;
		}
		return finished;
	}

	@Override
    public void onClick(View v) {
        if(v.getId() ==  this.getId()) {
            playing = true;
            invalidate();
        }
    }

    @Override
	protected void onDraw(final Canvas canvas) {
		if (movie == null) { // 不是gif动图
			super.onDraw(canvas);
		} else if (autoPlay) {

			// Autoplay ignores the finished flag and keeps redrawing.
			drawMovieFrame(canvas);
			invalidate();
        } else if(playing) {
            // After a click, one round plays, then playing is cleared and the still first frame
            // with the button returns.
            if(drawMovieFrame(canvas)) {
                playing = false;
            }
            this.invalidate();
        } else {            //第一帧加载时添加播放按钮
            movie.setTime(0);
            movie.draw(canvas, 0, 0);
			int left = ((movieWidth-playButton.getWidth())/2);
			int top = ((movieHeight-playButton.getHeight())/2);
            canvas.drawBitmap(playButton, left, top, null);
        }
    }

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (movie != null) {
			// The measured size is the movie's pixel size whatever the parent's constraints.
			setMeasuredDimension(movieWidth, movieHeight);
		}
	}
}
