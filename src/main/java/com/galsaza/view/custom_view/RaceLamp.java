/*
 * Draws eleven vertical bars centred on the view's middle line, with heights from a list that
 * onLayout fills as a peak in the middle. While attached, a Timer fires every SPEED milliseconds
 * and posts to the main-thread Handler, which moves the list's head to its tail and invalidates,
 * so the peak scrolls across the bars. Bar i is drawn with entry 10 - i, so the list is read right
 * to left.
 */
package com.galsaza.view.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import app.ids.StyleableRes;

/**
 * 跑马灯
 * 
 */
public class RaceLamp extends RelativeLayout {

	/**
	 * Timer period in milliseconds, from the speed attribute, default 50.
	 */
	int SPEED = 50;
	int color = -16731506;
	int width, height;
	int step = 0;
	int littleWidth = 10;
	LinkedList<Integer> heights = new LinkedList<Integer>();
	Handler handler = new Handler();
	Timer timer = new Timer();
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					heights.offer(heights.poll());
					invalidate();
				}
			});
		}

	};

	Context context;

	public RaceLamp(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new Timer is made on each attach because a cancelled java.util.Timer cannot schedule
		// again.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Posting moves the list change and invalidate from the Timer thread onto the
				// thread whose Looper the Handler was created with.
				handler.post(() -> rotateHeights());
			}
		}, 0, SPEED);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		timer.cancel();
	}

	private void rotateHeights() {
		heights.offer(heights.poll());
		invalidate();
	}

	public RaceLamp(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
				StyleableRes.RaceLamp, defStyle, 0);
		SPEED = ta.getInteger(StyleableRes.RaceLamp_speed, 50);
		ta.recycle();
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		height = getHeight();
		width = getWidth();
		// Bar i's left edge is minLeft * (i + 1): a width of 240 gives 20, so bars start at 20,
		// 40, ... 220, each littleWidth wide.
		int minLeft = width / 12;
		Paint paint = new Paint();
		paint.setColor(color);
		for (int i = 0; i <= 10; i++) {
			try {
				if (heights == null) {
					return;
				}
				// Before layout the list has fewer than eleven entries, so get throws and the
				// catch skips that bar.
				canvas.drawRect(minLeft * (i + 1), height / 2 - heights.get(
						10 - i) / 2, minLeft * (i + 1) + littleWidth, height
						/ 2 + heights.get(10 - i) / 2, paint);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		height = getHeight();
		width = getWidth();
		// With height 120, step is 10 and the entries run 20, 40, 60, 80, 100, 120, 100, ... 20;
		// each layout appends eleven more, while onDraw reads only the first eleven.
		step = height / 12;

		heights.offer(height - step * 10);
		heights.offer(height - step * 8);
		heights.offer(height - step * 6);
		heights.offer(height - step * 4);
		heights.offer(height - step * 2);
		heights.offer(height);
		heights.offer(height - step * 2);
		heights.offer(height - step * 4);
		heights.offer(height - step * 6);
		heights.offer(height - step * 8);
		heights.offer(height - step * 10);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 单个跑马灯的颜色
	 * 
	 */
	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * 单个跑马灯的宽
	 * 
	 */
	public void setSingleWidth(int singleWidth) {
		this.littleWidth = singleWidth;
	}
}
