/*
 * Draws an equalizer-style control: five evenly spaced vertical lines, where the first, third and
 * fifth carry draggable round handles for bass, mid and treble, the second and fourth are dashed
 * guides, and cubic curves join the handles. onSizeChanged lays out every line, label box and
 * handle from the view size, then updateSeekbarValue turns the stored values into handle y
 * positions. During a drag, ACTION_DOWN picks one handle and sets its touch flag, and ACTION_MOVE
 * moves that handle's y through the isIn*Rect checks. ACTION_UP converts the handle's y into a
 * snapped value stored in eqValues, then clears the flags. onDraw repaints everything from these
 * shared fields.
 */
package com.galsaza.view.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * At most one touch flag is set at a time, because each hit test refuses while another flag is set
 * and ACTION_UP clears all three.
 */
public class BesselCurveView extends View{
	/**
	 * Half the width of the rounded shadow drawn behind the line being dragged; the shadow also
	 * reaches 35 px above the line's top and below its bottom.
	 */
	private final int SHADOW_HALF_WIDTH = 40;
	private final int SHADOW_R_WIDTH = 15;
	private final int textHeight = 80;
	/**
	 * Inset on every side: onSizeChanged subtracts twice this from width and height to get the
	 * drawing area.
	 */
	private final int PADDING_WIDTH = 100;
	private final int SLIDE_OUT_RADIUS = 35;
	private final int SLIDE_INNER_RADIUS = 20;
	/**
	 * Distance in pixels from a handle centre that still grabs it; the treble checks use this
	 * minus 35, i.e. 140.
	 */
	private final int TOUCH_RUDIUS = 175;
	/**
	 * Number of gaps between the five vertical lines, so daltW is a quarter of the drawing width.
	 */
	private final int STEPS = 4;

	private int lineWidth = 4;
	private int besselLineWidth = 8;
	
	int besselColor = Color.WHITE;
	int outSlideColor = Color.WHITE;
	int innerSlideColor = Color.WHITE;
	int outMoveSlideColor = Color.WHITE;
	int lineColor = Color.GRAY;
	int textColor = Color.GRAY;
	int shadowColor = Color.parseColor("#19E5E5E5");
	
	float viewWidth;
	float viewHeight;
	/**
	 * daltW is the horizontal gap between lines and daltH the pixel height of one intervalValue
	 * step; both are set in onSizeChanged and stay 0 before it.
	 */
	float daltW = 0;
	float daltH = 0;
	
	String strBass = "";
	String strMid = "";
	String strTreble = "";
	private Paint linePaint;
	private Paint BesselPaint;
	private Paint textPaint;
	private Paint shadowPaint;
	private LinearGradient shadowGradient;
	private Paint outSlidePaint;
	private Paint innerSlidePaint;
	
	private float startX1, startY1, endX1, endY1, eventX1, eventY1;
	private float startX2, startY2, endX2, endY2;
	private float startX3, startY3, endX3, endY3, eventX3, eventY3;
	private float startX4, startY4, endX4, endY4;
	private float startX5, startY5, endX5, endY5, eventX5, eventY5;
	private RectF bassTextRect; // 低音字符框
	private RectF midTextRect; // 中音字符框
	private RectF trebleTextRect; // 高音字符框
	private RectF touchRect; // 触摸框
	private RectF shadowRect; // 阴影区域
	
	//是否正在触摸各条竖线
	private boolean bTouchBass = false;
	private boolean bTouchMid = false;
	private boolean bTouchTreble = false;
	 
	private float minValidSeekbarValue = -2; // 滑块拖动的最小的数值(UI)
	private float maxValidSeekbarValue = 2; // 滑块拖动的最大的数值(UI)
	private int validSeekbarCount = 5; // 滑块拖动的合理范围内的点的数量
	private float intervalValue = 1; // seekbar中两个节点间的间隔的值
	/**
	 * Added away from zero before truncation in getEQValidValue, so a drag that stops a little
	 * short of the next step still snaps to it.
	 */
	private float pickupValue = 0.25f; // 拖动点数值的修正量
	private boolean bMoveSeekbar = true; // 是否能移动滑动条
	private boolean bDisableItem = false; // 是否禁用整个Item
	
	/**
	 * Holds three values in bass, mid, treble order; index 0, 1 and 2 drive the handles at
	 * eventY1, eventY3 and eventY5.
	 */
	private List<Float> eqValues = new ArrayList<Float>(); // EQ各个节点数值列表
	private boolean bDebugView = false;
	
	private SeekBarChangeListener mListener;

	/**
	 * Every constructor runs init, so paints, rects and default values exist before the first
	 * layout or draw.
	 */
	public BesselCurveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	public BesselCurveView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public BesselCurveView(Context context) {
		super(context);

		init();
	}

	private void adjustValue() {
		refreshValidBassValue();
	}

	private void drawScaleLine(Canvas canvas) {
		// validSeekbarCount/intervalValue is 5 with the defaults, so six ticks are drawn, one per
		// daltH step from top to bottom; even ticks start 10 px further left.
		for (int i = 0; i <= (validSeekbarCount/intervalValue); i = i + 1) {
			if (i % 2 == 0) { // 比较粗的线
				canvas.drawLine(startX1-60, startY1+i*daltH, endX1-30, startY1+i*daltH, linePaint);
			} else { // 细线
				canvas.drawLine(startX1-50, startY1+i*daltH, endX1-30, startY1+i*daltH, linePaint);
			}
		}
	}
	
	/**
	 * init puts these into eqValues as they are, with no toUIValue scaling.
	 */
	private float defaultBassValue = 6f;
	private float defaultMidValue = -9f;
	private float defaultTrebleValue = 0f;
	
	/**
	 * 根据y坐标获取Seekbar对应的值
	 * @param y
	 * @return
	 */
	private float getEQValidValue(float y) {
		// Inverse of the mapping in updateSeekbarValue, e.g. viewHeight 500, daltH 100, offset 2:
		// y 265 gives (500-265+35)/100 - 2 = 0.7.
		float uiValue = (viewHeight-y+SLIDE_OUT_RADIUS)/daltH*intervalValue-offset;
		// Rounds to the nearest step away from zero: 0.7 becomes 0.95, truncates to 0 with delta
		// 0.95, which is at least 0.5, so the result is 1.
		if (uiValue > 0) {
			uiValue = uiValue + pickupValue;
			int offsetValue = (int)uiValue;
			float deltaValue = Math.abs(uiValue-offsetValue);
			// With an interval of 1 the fractional part is always under 1, so only this branch
			// runs.
			if (deltaValue <= intervalValue) {
				if (deltaValue < intervalValue/2) {
					uiValue = offsetValue;
				} else {
					uiValue = offsetValue+intervalValue;
				}
			} else if (deltaValue > intervalValue) {
				if (deltaValue < intervalValue/2+intervalValue) {
					uiValue = offsetValue+intervalValue;
				} else {
					uiValue = offsetValue+2*intervalValue;
				}
			}
		} else {
			// Cast to int truncates toward zero, so for negatives offsetValue is the step nearer
			// zero and the further step is reached by subtracting.
			uiValue = uiValue - pickupValue;
			int offsetValue = (int)uiValue;
			float deltaValue = Math.abs(uiValue-offsetValue);
			if (deltaValue <= intervalValue) {
				if (deltaValue < intervalValue/2) {
					uiValue = offsetValue;
				} else {
					uiValue = offsetValue-intervalValue;
				}
			} else if (deltaValue > intervalValue) {
				if (deltaValue < intervalValue/2+intervalValue) {
					uiValue = offsetValue-intervalValue;
				} else {
					uiValue = offsetValue-2*intervalValue;
				}
			}
		}
		// Snapped values outside the configured range are pinned to its ends.
		if (uiValue > maxValidSeekbarValue) {
			uiValue = maxValidSeekbarValue;
		} else if (uiValue < minValidSeekbarValue) {
			uiValue = minValidSeekbarValue;
		}
		return uiValue;
	}

	private void init() {
		// 初始化画线画笔
		linePaint = new Paint();
		linePaint.setAntiAlias(true);

		// 初始化贝塞尔曲线画笔
		BesselPaint = new Paint();
		BesselPaint.setAntiAlias(true);

		// 初始化外部移动圆圈画笔
		outSlidePaint = new Paint();
		outSlidePaint.setAntiAlias(true);
		outSlidePaint.setStrokeWidth(1);
		outSlidePaint.setColor(Color.BLUE);
		outSlidePaint.setStyle(Paint.Style.FILL);

		// 初始化内部移动圆圈画笔
		innerSlidePaint = new Paint();
		innerSlidePaint.setAntiAlias(true);
		innerSlidePaint.setStrokeWidth(1);
		innerSlidePaint.setColor(Color.WHITE);
		innerSlidePaint.setStyle(Paint.Style.FILL);
		
		// 初始化刻度写字画笔
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStrokeWidth(2);
		textPaint.setColor(textColor);
		textPaint.setTextSize(42);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
		
		// 初始化阴影画笔
		shadowPaint = new Paint();
		shadowPaint.setAntiAlias(true);
		shadowPaint.setStrokeWidth(1);
		shadowPaint.setColor(shadowColor);
		shadowPaint.setStyle(Paint.Style.FILL);
		
		// These start empty and get real bounds in onSizeChanged.
		bassTextRect = new RectF(0,0,0,0);
		midTextRect = new RectF(0,0,0,0);
		trebleTextRect = new RectF(0,0,0,0);
		touchRect = new RectF(0,0,0,0);
		shadowRect = new RectF(0,0,0,0);
		
		eqValues.add(defaultBassValue);
		eqValues.add(defaultMidValue);
		eqValues.add(defaultTrebleValue);
		// Added to each value before it is mapped to a y, so a value of -2 sits at the bottom of
		// the line.
		offset = 2;
		if (decimalFormat == null) {
			// US symbols keep the decimal separator a dot, so Float.valueOf can parse the
			// formatted text in refreshValidBassValue.
			decimalFormat = new DecimalFormat(".0", new DecimalFormatSymbols(Locale.US));
		}
	}

	/**
	 * 判断是否是点击的Bass垂直区域
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isInBassRect(int x, int y) {
		// 需要先判断是否触摸过Treble或者Mid
		if (bTouchTreble || bTouchMid) {
			return false;
		}
		// Outside the horizontal band the handle is left where it is.
		if (x <= startX1-TOUCH_RUDIUS || x >= startX1+TOUCH_RUDIUS) {
			return false;
		}
		// Clamps the finger to the line so the handle never leaves the line's ends.
		if (y < startY1) {
			y = (int)startY1;
		} else if (y > endY1) {
			y = (int)endY1;
		}
		// The handle moves here, before the circle test, so it follows the finger whatever the
		// method returns.
		eventY1 = y;
		
		// 触摸圆形
		if (bDebugView) {
			touchRect.left = eventX1-TOUCH_RUDIUS;
			touchRect.top = eventY1-TOUCH_RUDIUS;
			touchRect.right = touchRect.left+2*TOUCH_RUDIUS;
			touchRect.bottom = touchRect.top+2*TOUCH_RUDIUS;
		}
		
		// 判断是否在触摸区域内
		double circleR = Math.sqrt((x-eventX1)*(x-eventX1)+(y-eventY1)*(y-eventY1));
		if (circleR <= TOUCH_RUDIUS) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 判断是否是点击的Mid垂直区域
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isInMidRect(int x, int y) {
		// 需要先判断是否触摸过Bass或者Treble
		if (bTouchBass || bTouchTreble) {
			return false;
		}
		if (x <= startX3-TOUCH_RUDIUS || x >= startX3+TOUCH_RUDIUS) {
			return false;
		}
		if (y < startY3) {
			y = (int)startY3;
		} else if (y > endY3) {
			y = (int)endY3;
		}
		eventY3 = y;
		
		// 判断是否在触摸区域内
		double circleR = Math.sqrt((x-eventX3)*(x-eventX3)+(y-eventY3)*(y-eventY3));
		if (circleR <= TOUCH_RUDIUS) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 判断是否是点击的Treble垂直区域
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isInTrebleRect(int x, int y) {
		// 需要先判断是否触摸过Bass或者Mid
		if (bTouchBass || bTouchMid) {
			return false;
		}
		if (x <= startX5-TOUCH_RUDIUS || x >= startX5+TOUCH_RUDIUS) {
			return false;
		}
		if (y < startY5) {
			y = (int)startY5;
		} else if (y > endY5) {
			y = (int)endY5;
		}
		eventY5 = y;
		
		// 判断是否在触摸区域内
		double circleR = Math.sqrt((x-eventX5)*(x-eventX5)+(y-eventY5)*(y-eventY5));
		// Treble uses the smaller radius; its handle has still moved even when this returns false.
		if (circleR <= TOUCH_RUDIUS-35) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Pure test with no side effects: true when the point lies within any of the three handle
	 * lines' vertical span and within 175 px of that line.
	 */
	private boolean isMove(int x,int y){
		if (y>= startY1 && y<=endY1){
			if (x>= startX1-TOUCH_RUDIUS && x<= startX1+TOUCH_RUDIUS){
				return true;
			}
		}
		if (y>= startY3 && y<=endY3){
			if (x>= startX3-TOUCH_RUDIUS && x<= startX3+TOUCH_RUDIUS){
				return true;
			}
		}
		if (y>= startY5 && y<=endY5){
			if (x>= startX5-TOUCH_RUDIUS && x<= startX5+TOUCH_RUDIUS){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断是否是点击的Bass里的圆点
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isTouchDownInBassRect(int x, int y) {
		// 需要先判断是否触摸过Treble或者Mid
		if (bTouchTreble || bTouchMid) {
			return false;
		}
		// The touch must land within 58 px beyond the line's ends and within 175 px of the handle
		// centre.
		if (y <= startY1-58 || y >= endY1+58) {
			return false;
		} else {
			// 判断是否在触摸区域内
			double circleR = Math.sqrt((x-eventX1)*(x-eventX1)+(y-eventY1)*(y-eventY1));
			if (circleR <= TOUCH_RUDIUS) {
				return true;
			} else {
				return false;
			}
		}	
	}
	
	/**
	 * 判断是否是点击的Mid里的圆点
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isTouchDownInMidRect(int x, int y) {
		// 需要先判断是否触摸过Bass或者Treble
		if (bTouchBass || bTouchTreble) {
			return false;
		}
		if (y <= startY3-58 || y >= endY3+58) {
			return false;
		} else {
			// 判断是否在触摸区域内
			double circleR = Math.sqrt((x-eventX3)*(x-eventX3)+(y-eventY3)*(y-eventY3));
			if (circleR <= TOUCH_RUDIUS) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * 判断是否是点击的Treble里的圆点
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isTouchDownInTrebleRect(int x, int y) {
		// 需要先判断是否触摸过Bass或者Mid
		if (bTouchBass || bTouchMid) {
			return false;
		}
		if (y <= startY5-58 || y >= endY5+58) {
			return false;
		} else {
			// 判断是否在触摸区域内
			double circleR = Math.sqrt((x-eventX5)*(x-eventX5)+(y-eventY5)*(y-eventY5));
			if (circleR <= TOUCH_RUDIUS-35) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * 触摸的区域
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isTouchValidRect(int x, int y) {
		// Checks only x: a touch within 87 px of any handle line keeps the parent from taking the
		// gesture.
		if (x >= startX1-87 && x < startX1+87) {
			return true;
		}
		if (x >= startX3-87 && x < startX3+87) {
			return true;
		}
		if (x >= startX5-87 && x < startX5+87) {
			return true;
		}
		return false;
	}

	private DecimalFormat decimalFormat = null;
	
	/**
	 * 更新Seekbar的值
	 */
	private void refreshValidBassValue() {
		// All three are computed, but only the value whose touch flag is set is written back
		// below.
		float uiEventValue1 = getEQValidValue(eventY1);
		float uiEventValue3 = getEQValidValue(eventY3);
		float uiEventValue5 = getEQValidValue(eventY5);
		if (eqValues == null) {
			eqValues = new ArrayList<Float>();
			eqValues.add(defaultBassValue);
			eqValues.add(defaultMidValue);
			eqValues.add(defaultTrebleValue);
		}
		for (int i=0; i<eqValues.size(); i++) {
			if (i == 0) {
				String key = decimalFormat.format(uiEventValue1);
				if (bTouchBass) {
					// Formatting to one decimal and parsing back gives the stored float a single
					// decimal digit.
					float value = Float.valueOf(key);
					eqValues.set(0, value);
				}
			} else if (i == 1) {
				String key = decimalFormat.format(uiEventValue3);
				if (bTouchMid) {
					float value = Float.valueOf(key);
					eqValues.set(1, value);
				}
			} else if (i == 2) {
				String key = decimalFormat.format(uiEventValue5);
				if (bTouchTreble) {
					float value = Float.valueOf(key);
					eqValues.set(2, value);
				}
			}
		}
		
	}
	
	private int offset = 0;//把滑动条是偏移到真实显示位置
	/**
	 * Divides by 6 for a negative bass value and by 9 otherwise, then rounds to 0.5, e.g. UI -6 to
	 * -1 and UI 4 to 0.444 to 0.5.
	 */
	private List<Float> toRealValue(List<Float> currDatas) {
		List<Float> newDatas = new ArrayList<Float>();
		for (int i=0; i<currDatas.size(); i++) {
			if (i == 0 && currDatas.get(i) < 0) {
				newDatas.add(validNumber(currDatas.get(i) / 6f));
			} else {
				newDatas.add(validNumber(currDatas.get(i) / 9f));
			}
		}
		return newDatas;
	}
	
	private List<Float> toUIValue(List<Float> currDatas) {
		List<Float> newDatas = new ArrayList<Float>();
		for (int i=0; i<currDatas.size(); i++) {
			// Reverse scaling, e.g. real bass -1 gives UI -6 and real mid 0.5 gives 4.5.
			if (i == 0 && currDatas.get(i) < 0) {
				newDatas.add(currDatas.get(i) * 6f);
			} else {
				newDatas.add(currDatas.get(i) * 9f);
			}
		}
		return newDatas;
	}
	
	/**
	 * 根据EQ数值更新各个滑块的y坐标
	 */
	private void updateSeekbarValue() {
		if (eqValues == null) {
			return ;
		} 
		for (int i=0; i<eqValues.size(); i++) {
			// Example with offset 2, daltH 100, viewHeight 500: value 0 gives 200 px, so y =
			// 500-200+35 = 335.
			float value = eqValues.get(i)+offset; // UI数值
 			value = daltH*value/intervalValue;
			// Out-of-range values pin the handle to the line's ends; the default bass 6 becomes
			// 800 px, clamps to 500 and sits at the top.
			if (value < 0 ) {
				value = 0;
 			} else if (value > viewHeight) {
 				value = viewHeight;
 			}
			// Flips to screen coordinates, where y grows downward, and adds the 35 px top margin
			// the lines start at.
			float y = viewHeight-value+35;
			if (i == 0) {
				eventY1 = y;
			} else if (i == 1) {
				eventY3 = y;
			} else if (i == 2) {
				eventY5 = y;
			}
		}
		// Handles exist only as fields, so the view must be redrawn to show the new positions.
		invalidate();
	}

	private float validNumber(float sourceValue) {
		// 四舍五入到0.5
		float value = Math.round(sourceValue*2);
		return (float)(value/2.);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 画第一条线
		linePaint.setColor(lineColor);
		linePaint.setStrokeWidth(lineWidth);
		linePaint.setStyle(Paint.Style.STROKE);
		// Lines are drawn first, so the shadow, curves and handles paint over them.
		canvas.drawLine(startX1, startY1, endX1, endY1, linePaint);
		
		if (bDebugView) {
			drawScaleLine(canvas); // 画刻度线
		}
		// Clears the stroke and dash settings so each following line block starts from defaults
		// and sets its own.
		linePaint.reset();

		// 画第二条线
		linePaint.setStrokeWidth(lineWidth);
		linePaint.setColor(lineColor);
		linePaint.setStyle(Paint.Style.STROKE);
		// 10 px dashes with 10 px gaps.
		DashPathEffect pathEffect = new DashPathEffect(new float[] {10, 10}, 1); // 定义虚线样式
		Path dottedLine = new Path();
		dottedLine.moveTo(startX2, startY2);
		dottedLine.lineTo(endX2, endY2);
		linePaint.setPathEffect(pathEffect);
        canvas.drawPath(dottedLine, linePaint);
		
		linePaint.reset();

		// 画第三条线
		linePaint.setColor(lineColor);
		linePaint.setStrokeWidth(lineWidth);
		linePaint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(startX3, startY3, endX3, endY3, linePaint);

		linePaint.reset();

		// 画第四条线
		linePaint.setStrokeWidth(lineWidth);
		linePaint.setColor(lineColor);
		linePaint.setStyle(Paint.Style.STROKE);
		dottedLine.moveTo(startX4, startY4);
		dottedLine.lineTo(endX4, endY4);
		linePaint.setPathEffect(pathEffect);
		canvas.drawPath(dottedLine, linePaint);
		linePaint.reset();

		// 画第五条线
		linePaint.setColor(lineColor);
		linePaint.setStrokeWidth(lineWidth);
		linePaint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(startX5, startY5, endX5, endY5, linePaint);
		
		
		// 画按下后的阴影
		if (bTouchBass) {
			shadowRect.left = startX1-SHADOW_HALF_WIDTH;
			shadowRect.top = startY1-SLIDE_OUT_RADIUS;
			shadowRect.right = startX1+SHADOW_HALF_WIDTH;
			shadowRect.bottom = endY1+SLIDE_OUT_RADIUS;
			canvas.drawRoundRect(shadowRect, SHADOW_R_WIDTH, SHADOW_R_WIDTH, shadowPaint);
		} else if (bTouchMid) {
			shadowRect.left = startX3-SHADOW_HALF_WIDTH;
			shadowRect.top = startY3-SLIDE_OUT_RADIUS;
			shadowRect.right = startX3+SHADOW_HALF_WIDTH;
			shadowRect.bottom = endY3+SLIDE_OUT_RADIUS;
			canvas.drawRoundRect(shadowRect, SHADOW_R_WIDTH, SHADOW_R_WIDTH, shadowPaint);
		} else if (bTouchTreble) {
			shadowRect.left = startX5-SHADOW_HALF_WIDTH;
			shadowRect.top = startY5-SLIDE_OUT_RADIUS;
			shadowRect.right = startX5+SHADOW_HALF_WIDTH;
			shadowRect.bottom = endY5+SLIDE_OUT_RADIUS;
			canvas.drawRoundRect(shadowRect, SHADOW_R_WIDTH, SHADOW_R_WIDTH, shadowPaint);
		}
		
		
		
		// 画第一个贝塞尔曲线
		BesselPaint.setStrokeWidth(besselLineWidth);
		BesselPaint.setColor(besselColor);
		BesselPaint.setStyle(Paint.Style.STROKE);

		Path bezierPath = new Path();
		bezierPath.moveTo(eventX1, eventY1); // 起始点
		// Both control points sit on the dashed line at the end points' heights, so the curve
		// leaves and meets each handle horizontally.
		bezierPath.cubicTo(startX2, eventY1, startX2, eventY3, eventX3, eventY3);
		canvas.drawPath(bezierPath, BesselPaint); // 绘制第一个贝塞尔曲线
		
		// Empties the path so the second curve does not repeat the first.
		bezierPath.reset();
		
		// 画第二个贝塞尔曲线
		BesselPaint.setColor(besselColor);
		BesselPaint.setStrokeWidth(besselLineWidth);
		BesselPaint.setStyle(Paint.Style.STROKE);
		bezierPath.moveTo(eventX3, eventY3); // 起始点
		bezierPath.cubicTo(startX4, eventY3, startX4, eventY5, eventX5, eventY5);
		canvas.drawPath(bezierPath, BesselPaint); // 绘制第二个贝塞尔曲线

		// 画移动线条上面的圈圈
		outSlidePaint.setColor(outSlideColor);
		innerSlidePaint.setColor(innerSlideColor);
		if (bTouchBass) {
			outSlidePaint.setColor(outMoveSlideColor); // 按下时外圈使用移动颜色
		} else {
			outSlidePaint.setColor(outSlideColor);
		}
		// Outer circle first, then the smaller inner circle on top, giving a ring.
		canvas.drawCircle(eventX1, eventY1, SLIDE_OUT_RADIUS, outSlidePaint);
		canvas.drawCircle(eventX1, eventY1, SLIDE_INNER_RADIUS, innerSlidePaint);
		if (bTouchMid) {
			outSlidePaint.setColor(outMoveSlideColor); // 按下时外圈使用移动颜色
		} else {
			outSlidePaint.setColor(outSlideColor);
		}
		canvas.drawCircle(eventX3, eventY3, SLIDE_OUT_RADIUS, outSlidePaint);
		canvas.drawCircle(eventX3, eventY3, SLIDE_INNER_RADIUS, innerSlidePaint);
		if (bTouchTreble) {
			outSlidePaint.setColor(outMoveSlideColor); // 按下时外圈使用移动颜色
		} else {
			outSlidePaint.setColor(outSlideColor);
		}
		canvas.drawCircle(eventX5, eventY5, SLIDE_OUT_RADIUS, outSlidePaint);
		canvas.drawCircle(eventX5, eventY5, SLIDE_INNER_RADIUS, innerSlidePaint);

		textPaint.setColor(textColor);
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		// Moves the baseline so the text's vertical middle lands on the box centre; all three
		// label boxes share top and bottom, so one textY serves all.
		float textY = (fontMetrics.bottom-fontMetrics.top)/2-fontMetrics.bottom+bassTextRect.centerY();
		canvas.drawText(strBass, bassTextRect.centerX(), textY, textPaint);
		canvas.drawText(strMid, midTextRect.centerX(), textY, textPaint);
		canvas.drawText(strTreble, trebleTextRect.centerX(), textY, textPaint);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Example: w 600, h 700 gives a 400 x 500 area, daltW 100 and daltH 100 with the default
		// count and interval.
		viewWidth = w-2*PADDING_WIDTH;
		viewHeight = h-2*PADDING_WIDTH;
		daltW = viewWidth/STEPS;
		// daltH uses the count and interval current at layout time; later setter calls do not
		// change it until the next size change.
		daltH = viewHeight/(validSeekbarCount/intervalValue);
		
		startX1 = PADDING_WIDTH;
		startY1 = SLIDE_OUT_RADIUS;
		endX1 = PADDING_WIDTH;
		endY1 = SLIDE_OUT_RADIUS+viewHeight;
		// Starting handle positions; updateSeekbarValue at the end overwrites the ones eqValues
		// has values for.
		eventX1 = startX1;
		eventY1 = SLIDE_OUT_RADIUS;
		
		startX2 = PADDING_WIDTH+1*daltW;
		startY2 = SLIDE_OUT_RADIUS;
		endX2 = PADDING_WIDTH+1*daltW;
		endY2 = SLIDE_OUT_RADIUS+viewHeight;

		bassTextRect.left = 0;
		bassTextRect.top = endY1+SLIDE_OUT_RADIUS;
		// Each label box is centred on its line: bass spans 0 to 2*startX1, mid from startX2 over
		// two gaps, treble mirrored about startX5 to w.
		bassTextRect.right = bassTextRect.left+(startX1-bassTextRect.left)*2;
		bassTextRect.bottom = bassTextRect.top+textHeight;
		
		startX3 = PADDING_WIDTH+2*daltW;
		startY3 = SLIDE_OUT_RADIUS;
		endX3 = PADDING_WIDTH+2*daltW;
		endY3 = SLIDE_OUT_RADIUS+viewHeight;
		eventX3 = startX3;
		eventY3 = SLIDE_OUT_RADIUS+viewHeight;
		
		startX4 = PADDING_WIDTH+3*daltW;
		startY4 = SLIDE_OUT_RADIUS;
		endX4 = PADDING_WIDTH+3*daltW;
		endY4 = SLIDE_OUT_RADIUS+viewHeight;
		
		midTextRect.left = startX2;
		midTextRect.top = endY1+SLIDE_OUT_RADIUS;
		midTextRect.right = midTextRect.left+(startX3-startX2)*2;
		midTextRect.bottom = midTextRect.top+textHeight;
		
		startX5 = PADDING_WIDTH+4*daltW;
		startY5 = SLIDE_OUT_RADIUS;
		endX5 = PADDING_WIDTH+4*daltW;
		endY5 = SLIDE_OUT_RADIUS+viewHeight;
		eventX5 = startX5;
		eventY5 = SLIDE_OUT_RADIUS+viewHeight/2;

		trebleTextRect.left = startX5-(w-startX5);
		trebleTextRect.top = endY1+SLIDE_OUT_RADIUS;
		trebleTextRect.right = w;
		trebleTextRect.bottom = trebleTextRect.top+textHeight;
		
		// Runs after the geometry is set because the mapping needs daltH and viewHeight.
		updateSeekbarValue();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When moving is off or the item is disabled, events are still consumed but nothing
		// changes.
		if (bMoveSeekbar && !bDisableItem) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				int x = (int) event.getX();
				int y = (int) event.getY();
				// 判断点中的垂直区域
				if (isTouchValidRect(x, y)) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// Tests run bass, mid, treble, and the first hit wins, so a touch between handles
				// grabs the first one found.
				if (isTouchDownInBassRect(x, y)) {
					bTouchBass = true;
					getParent().requestDisallowInterceptTouchEvent(true);
				} else if (isTouchDownInMidRect(x, y)) {
					bTouchMid = true;
					getParent().requestDisallowInterceptTouchEvent(true);
				} else if (isTouchDownInTrebleRect(x, y)) {
					bTouchTreble = true;
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				x = (int) event.getX();
				y = (int) event.getY();
				// Empty branches: the work is the side effect of isIn*Rect setting the handle's y;
				// short-circuit means only the grabbed handle's check runs.
				if (bTouchBass && isInBassRect(x, y)) {
				} else if (bTouchBass && isMove(x,y)){
					
				}else if (bTouchMid && isInMidRect(x, y)) {

				} else if (bTouchMid && isMove(x,y)){
					
				}else if (bTouchTreble && isInTrebleRect(x, y)) {
				} else if (bTouchTreble && isMove(x,y)){
					
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Must run while the touch flag is still set, since refreshValidBassValue only
				// stores the value for the flagged handle.
				adjustValue();
				bTouchBass = false;
				bTouchMid = false;
				bTouchTreble = false;
				getParent().requestDisallowInterceptTouchEvent(false);
				invalidate();
				break;
			}
		}
		// Always true, so this view keeps receiving the rest of each gesture.
		return true;
	}
	
	public interface SeekBarChangeListener {
	}
	public void setOnSeekBarChangeListener(SeekBarChangeListener listener) {
	}
	
	/**
	 * The label and line color setters take effect at the next redraw, since onDraw reapplies
	 * these colors each frame.
	 */
	public void setLabelColor(int color) {
		textColor = color;
	}
	
	public void setLineColor(int color) {
		lineColor = color;
	}
	
	public void setSlideColor(int outColor, int innerColor) {
		outSlideColor = outColor;
		innerSlideColor = innerColor;
	}
	
	public void setOutMoveSlideColor(int color) {
		outMoveSlideColor = color;
	}
	
	public void setBesselColor(int color) {
		besselColor = color;
	}
	
	/**
	 * The paint is updated here because onDraw never sets the shadow color itself.
	 */
	public void setShadowColor(int color) {
		shadowColor = color;
		shadowPaint.setColor(color);
	}
	
	
	public void setBassText(String text) {
		strBass = text;
	}
	
	public void setMidText(String text) {
		strMid = text;
	}
	 
	public void setTrebleText(String text) {
		strTreble = text;
	}
	
	/** 设置滑块拖动的合理范围内的点的数量 */
	public void setValidSeekbarCount(int seekbarCount) {
		validSeekbarCount = seekbarCount;
	}
	
	/** 设置滑块拖动的最小的数值(UI) */
	public void setMinValidSeekbarValue(float minVal) {
		minValidSeekbarValue = minVal;
	}
	
	/** 设置滑块拖动的最大的数值(UI) */
	public void setMaxValidSeekbarValue(float maxValue) {
		maxValidSeekbarValue = maxValue;
	}
	
	/* 设置seekbar中两个节点间的间隔的值 */
	public void setIntervalValue(float interval) {
		intervalValue = interval;
	}
	
	/** 设置当前EQvalue */
	public void setCurrEQValue(List<Float> values) {
		// Values are scaled into UI units first; before layout daltH and viewHeight are 0, so
		// handles sit at the top until onSizeChanged repositions them.
		eqValues = toUIValue(values);
		updateSeekbarValue();
	}
	
	/** 是否能移动滑动条 */
	public void setCanMove(boolean wether) {
		bMoveSeekbar = wether;
	}
	
	public void setDisableItem(boolean wether) {
		bDisableItem = wether;
	}
	
	/**
	 * Takes effect on the next call to updateSeekbarValue or getEQValidValue; handles are not
	 * moved here.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	public BesselCurveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		init();
	}
}
