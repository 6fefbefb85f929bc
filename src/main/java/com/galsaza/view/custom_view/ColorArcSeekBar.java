/*
 * A custom View that draws a round gauge: optional dial ticks, a background arc of sweepAngle
 * degrees from startAngle, a progress arc of currentAngle degrees, a fixed inner arc, optional
 * value, hint and title text, and a thumb drawable. The attribute constructors read styled
 * attributes in initConfig, and initView then copies those values into paints. onSizeChanged
 * derives the rectangles, the centre and the touch ring that onDraw and touch handling depend on.
 * setCurrentValues animates currentAngle with a ValueAnimator. When seeking is enabled, a touch on
 * the ring becomes an angle, then an integer value, and moves the thumb.
 */
package com.galsaza.view.custom_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.galsaza.app.ZentaliaApplication;

import app.config2.ThemeColors;
import app.ids.StringIds;
import app.ids.StyleableRes;
import res.DrawableIds;

public class ColorArcSeekBar extends View {

	/**
	 * Gap between the outer edge of the arc stroke and the dial ticks. dipToPx can call
	 * getContext() here because field initializers run after View's constructor has stored the
	 * context.
	 */
	private final int DEGREE_PROGRESS_DISTANCE = dipToPx(8);

	private PaintFlagsDrawFilter mDrawFilter;

	private int mWidth;

	private int mHeight;

	/**
	 * Placeholder until onSizeChanged derives the real value from the view size.
	 */
	private int diameter = 500;

	private float centerX, centerY;

	private RectF bgRect, distanceRect;

	/**
	 * Colors for the sweep gradient; initConfig replaces them with three attribute-backed entries.
	 */
	private int[] colors = { -1, -256 };

	private SweepGradient sweepGradient;

	/**
	 * Canvas degrees, with 0 at three o'clock and clockwise positive. 105 + 330 = 435, so the arc
	 * ends at 75° and leaves a 30° gap centred on 90°, the bottom.
	 */
	private float startAngle = 105, sweepAngle = 330, currentAngle = 0;

	// anglePerValue: degrees of arc per value unit
	private float maxValues = 60, currentValues = 0, anglePerValue,
			lastAngle;

	private float bgArcWidth = dipToPx(10), progressWidth = dipToPx(10),
			longDegree = dipToPx(13), shortDegree = dipToPx(5),
			textSize = dipToPx(20), hintSize = dipToPx(15),
			curSpeedSize = dipToPx(13);

	private int aniSpeed = 200;

	private int longDegreeColor = -1, shortDegreeColor = -1,
			hintColor = ZentaliaApplication.instance.getResources().getColor(
					StringIds.f0),
			bgArcColor = -1, progressColor = -1;

	private Paint degreePaint, allArcPaint, progressPaint, distancePaint,
			vTextPaint, hintPaint, curSpeedPaint, unitPaint;

	private Matrix rotateMatrix;

	private String hintString, titleString;

	private boolean isShowCurrentSpeed = true;

	private boolean isAutoTextSize = false;

	private Drawable thumb;

	/**
	 * thumbXPos/thumbYPos hold the thumb's offset from the centre, and translateX/translateY hold
	 * bgRect's centre; onDraw combines them.
	 */
	private int thumbXPos, thumbYPos, translateX, translateY;

	private float mTouchInvalidateRadius;

	private boolean seekEnable;

	private OnSeekArcChangeListener listener;

	/**
	 * No attributes are read, so seeking and every isNeed* flag stay false. setMaxValues must run
	 * so that anglePerValue is not left at 0.
	 */
	public ColorArcSeekBar(Context context) {
		super(context, null);
		setMaxValues(maxValues);
		initView();
	}

	/**
	 * Rounds angle × valuePerDegree, then clamps to 0..maxValues. With max 60 and sweep 330: 165°
	 * → 30. An angle past the sweep is clamped: 350° → 63.6 → 64 → 60.
	 */
	private int angleToProgress(double angle) {

		int progress = (int) Math.round(valuePerDegree() * angle);

		if (progress < 0)
			progress = 0;

		if (progress > maxValues)
			progress = (int) maxValues;

		return progress;

	}

	/**
	 * Converts dp to pixels.
	 */
	private int dipToPx(float dip) {
		float density = getContext().getResources().getDisplayMetrics().density;
		// Rounds half away from zero before truncating: 10 dp at density 1.5 → 15.5 → 15.
		return (int) (dip * density + (dip >= 0 ? 0.5f : -0.5f));
	}

	private int getScreenWidth() {
		// Returns the default display's full width in pixels, not this view's width.
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Angle of the touch point, measured from the start of the arc.
	 */
	private double getTouchDegrees(float xTouch, float yTouch) {

		float x = xTouch - centerX;
		float y = yTouch - centerY;

		// sAngle simplifies to startAngle + 90, so touchAngle is the atan2 angle minus startAngle.
		// Because screen y points down, atan2 grows clockwise like Canvas angles. With startAngle
		// 105, a touch straight above the centre gives −90 − 105 = −195 → 165, the middle of a
		// 330° sweep.
		double sAngle = sweepAngle - (sweepAngle - startAngle - 90);
		double touchAngle = Math.atan2(y, x) + Math.PI / 2
				- Math.toRadians(sAngle);
		double result = Math.toDegrees(touchAngle);

		// One addition of 360 is enough while startAngle stays within 0..180, since atan2 is above
		// −180.
		if (result < 0) {
			result = 360 + result;
		}
		return result;
	}

	private void initConfig(Context context, AttributeSet attrs) {
		// Three slots, so the gradient gets three color stops.
		colors = new int[] { -1, -1, -256 };

		TypedArray array = context.obtainStyledAttributes(attrs,
				StyleableRes.o0);

		colors[0] = array.getColor(StyleableRes.v0, colors[0]);

		colors[1] = array.getColor(StyleableRes.u0, colors[1]);

		colors[2] = array.getColor(StyleableRes.t0, colors[2]);

		bgArcColor = array.getColor(StyleableRes.p0, bgArcColor);
		longDegreeColor = array.getColor(StyleableRes.s0, longDegreeColor);
		shortDegreeColor = array.getColor(StyleableRes.s0, shortDegreeColor);
		hintColor = array.getColor(StyleableRes.x0, hintColor);
		progressColor = array.getColor(StyleableRes.F0, progressColor);

		// These replace the field defaults before initView copies widths and colors into the
		// paints.
		sweepAngle = array.getFloat(StyleableRes.J0, sweepAngle);
		startAngle = array.getFloat(StyleableRes.G0, startAngle);
		bgArcWidth = array.getDimension(StyleableRes.q0, dipToPx(10));
		progressWidth = array.getDimension(StyleableRes.w0, dipToPx(10));
		seekEnable = array.getBoolean(StyleableRes.D0, false);
		isNeedTitle = array.getBoolean(StyleableRes.B0, false);
		isNeedContent = array.getBoolean(StyleableRes.y0, false);
		isNeedUnit = array.getBoolean(StyleableRes.C0, false);
		isNeedDial = array.getBoolean(StyleableRes.z0, false);
		isNeedGradient = array.getBoolean(StyleableRes.A0, false);

		hintString = array.getString(StyleableRes.I0);
		titleString = array.getString(StyleableRes.H0);
		currentValues = array.getFloat(StyleableRes.r0, 0);
		maxValues = array.getFloat(StyleableRes.E0, 60);
		thumb = array.getDrawable(StyleableRes.K0);
		// Max goes first so that anglePerValue and the clamp in setCurrentValues use the attribute
		// max. The initial value then animates up from an angle of 0.
		this.setMaxValues(maxValues);
		this.setCurrentValues(currentValues);
		// Releases the TypedArray; no attribute may be read after this.
		array.recycle();

	}

	/**
	 * init something about View
	 */
	private void initView() {
		// Each paint copies color and width at this moment, so it must run after initConfig. Later
		// field changes reach a paint only through setters that touch it.
		degreePaint = new Paint();
		degreePaint.setColor(longDegreeColor);
		allArcPaint = new Paint();
		allArcPaint.setAntiAlias(true);
		allArcPaint.setStyle(Paint.Style.STROKE);
		allArcPaint.setStrokeWidth(bgArcWidth);
		allArcPaint.setColor(bgArcColor);
		allArcPaint.setStrokeCap(Paint.Cap.ROUND);

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setStrokeWidth(progressWidth);
		progressPaint.setColor(progressColor);

		distancePaint = new Paint();
		distancePaint.setAntiAlias(true);
		distancePaint.setStyle(Paint.Style.STROKE);
		distancePaint.setStrokeCap(Paint.Cap.ROUND);
		distancePaint.setStrokeWidth(dipToPx(5));
		distancePaint.setColor(ThemeColors.b);

		unitPaint = new Paint();
		unitPaint.setTextSize(dipToPx(22));
		unitPaint.setColor(ZentaliaApplication.instance.getResources().getColor(
		        StringIds.f0));
		unitPaint.setTextAlign(Paint.Align.CENTER);

		vTextPaint = new Paint();
		vTextPaint.setTextSize(dipToPx(40));
		vTextPaint.setColor(ZentaliaApplication.instance.getResources().getColor(
		        StringIds.f0));
		vTextPaint.setTextAlign(Paint.Align.CENTER);

		hintPaint = new Paint();
		hintPaint.setTextSize(dipToPx(18));
		hintPaint.setColor(hintColor);
		hintPaint.setTextAlign(Paint.Align.CENTER);

		curSpeedPaint = new Paint();
		curSpeedPaint.setTextSize(dipToPx(18));
		curSpeedPaint.setColor(ThemeColors.b);
		curSpeedPaint.setTextAlign(Paint.Align.CENTER);
		// Clears no flags and sets anti-aliasing and bitmap filtering for every draw once onDraw
		// installs it.
		mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		rotateMatrix = new Matrix();
		// Falls back to a resource drawable when the attribute gave none.
		if (null == thumb)
			thumb = ZentaliaApplication.instance.getResources().getDrawable(
					DrawableIds.Z0);
		// Bounds are centred on the origin, so after onDraw's translate the thumb's centre sits on
		// the target point.
		int thumbHalfheight = thumb.getIntrinsicHeight() / 2;
		int thumbHalfWidth = thumb.getIntrinsicWidth() / 2;
		thumb.setBounds(-thumbHalfWidth, -thumbHalfheight, thumbHalfWidth,
				thumbHalfheight);
	}

	private void onProgressRefresh(int progress, boolean fromUser) {
		updateProgress(progress, fromUser);
	}

	/**
	 * Called when touch tracking starts.
	 */
	private void onStartTrackingTouch() {

	}

	/**
	 * Called when touch tracking stops.
	 */
	private void onStopTrackingTouch() {

	}

	/**
	 * set animation view
	 * 
	 * @param last
	 * @param current
	 */
	private void setAnimation(float last, float current, int length) {

		// Cancelling first keeps two animators from writing currentAngle at once.
		if (progressAnimator != null)
			progressAnimator.cancel();
		progressAnimator = ValueAnimator.ofFloat(last, current);
		progressAnimator.setDuration(length);
		progressAnimator.setTarget(currentAngle);
		progressAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						// The listener calls no invalidate; onDraw's own invalidate picks up each
						// new angle. With anglePerValue 5.5, the angle 165 maps back to the value
						// 30.
						currentAngle = (Float) animation.getAnimatedValue();
						currentValues = currentAngle / anglePerValue;
					}
				});

		progressAnimator.start();
	}

	private void setIsNeedDial(boolean isNeedDial) {
		this.isNeedDial = isNeedDial;
	}

	private void setIsNeedTitle(boolean isNeedTitle) {
		this.isNeedTitle = isNeedTitle;
	}

	private void setIsNeedUnit(boolean isNeedUnit) {
		this.isNeedUnit = isNeedUnit;
	}

	private void setTitle(String titleString) {
		this.titleString = titleString;
	}

	/**
	 * All false unless set from attributes or the private setters; each one gates a part of
	 * onDraw.
	 */
	private boolean isNeedDial, isNeedGradient, isNeedTitle, isNeedContent,
			isNeedUnit;

	private ValueAnimator progressAnimator;

	/**
	 * slide to update
	 * 
	 * @param event
	 * @return
	 */
	private boolean updateOnTouch(MotionEvent event) {
		boolean handled = false;
		float mTouchX = event.getX(), mTouchY = event.getY();
		handled = validateTouch(mTouchX, mTouchY);
		if (!handled)
			return false;

		// Pressed state stays on until ACTION_UP or ACTION_CANCEL clears it.
		setPressed(true);
		double mTouchDegrees = getTouchDegrees(mTouchX, mTouchY);
		int progress = angleToProgress(mTouchDegrees);
		onProgressRefresh(progress, true);

		// The cast truncates the angle for the thumb (164.8 → 164), while the value above was
		// rounded.
		updateThumbPosition((int) mTouchDegrees);
		return true;
	}

	/**
	 * Sets the current value and the matching arc angle.
	 */
	private void updateProgress(int progress, boolean fromUser) {
		// update percent
		currentValues = progress;
		// Sets the angle directly with no animation: value 30 of 60 on a 330° sweep → 165°.
		currentAngle = (currentValues / maxValues) * sweepAngle;
		lastAngle = currentAngle;
		invalidate();
	}

	private void updateThumbPosition(int mTouchDegrees) {
		// The angle is negated, and with it the sine. onDraw mirrors the canvas horizontally and
		// subtracts these offsets, and the two flips cancel. The thumb lands at screen angle
		// startAngle + touch angle. Its radius, mTouchInvalidateRadius + 1.5 × progressWidth,
		// equals bgRect's radius by the formulas in onSizeChanged.
		int thumbAngle = (int) -(mTouchDegrees + startAngle);

		thumbXPos = (int) ((mTouchInvalidateRadius + progressWidth * 1.5) * Math
				.cos(Math.toRadians(thumbAngle)));
		thumbYPos = (int) ((mTouchInvalidateRadius + progressWidth * 1.5) * Math
				.sin(Math.toRadians(thumbAngle)));
	}

	/**
	 * Checks whether the touch point lies on the arc.
	 * 
	 * @param xPos
	 * @param yPos
	 * @return
	 */
	private boolean validateTouch(float xPos, float yPos) {

		// temporary variable to hold one of the X or Y coordinates the user
		// touches
		// in view coordinates
		float xTemp;
		float yTemp;
		float distance;

		xTemp = (xPos - centerX);
		yTemp = (yPos - centerY);

		distance = (float) Math.sqrt(xTemp * xTemp + yTemp * yTemp);
		double sAngle = sweepAngle - (sweepAngle - startAngle - 90);
		double touchAngle = Math.atan2(yTemp, xTemp) + Math.PI / 2
				- Math.toRadians(sAngle);
		double result = Math.toDegrees(touchAngle);

		if (result < 0) {
			result = 360 + result;
		}

		// Accepts points strictly inside a ring 2 × progressWidth wide that starts at
		// mTouchInvalidateRadius, and only within the sweep. With start 105 and sweep 330, a touch
		// straight below the centre gives 345 and is rejected as being in the gap.
		return distance > mTouchInvalidateRadius
				&& distance < (mTouchInvalidateRadius + progressWidth * 2.0f)
				&& result >= 0 && result <= sweepAngle;
	}

	/**
	 * Value units per degree of arc.
	 * 
	 * @return
	 */
	private float valuePerDegree() {
		// Inverse of anglePerValue: 60 / 330 ≈ 0.18 per degree.
		return maxValues / sweepAngle;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.setDrawFilter(mDrawFilter);

		// dial ticks, skipping the gap at the bottom
		if (isNeedDial) {
			// 40 rotations of 9° make exactly 360°, so the canvas ends the loop where it started.
			// Each tick is drawn straight up and then rotated. Indices 16..24 only rotate, which
			// leaves a tick-free span from 45° to 135° around the bottom.
			for (int i = 0; i < 40; i++) {
				if (i > 15 && i < 25) {
					canvas.rotate(9, centerX, centerY);
				} else {
					// Every fifth tick is long. A short tick is centred within a long tick's
					// radial span.
					if (i % 5 == 0) {
						degreePaint.setStrokeWidth(dipToPx(2));
						degreePaint.setColor(longDegreeColor);
						canvas.drawLine(centerX, centerY - diameter / 2
								- progressWidth / 2 - DEGREE_PROGRESS_DISTANCE,
								centerX, centerY - diameter / 2
										- progressWidth / 2
										- DEGREE_PROGRESS_DISTANCE - longDegree,
								degreePaint);
					} else {
						degreePaint.setStrokeWidth(dipToPx(1.4f));
						degreePaint.setColor(shortDegreeColor);
						canvas.drawLine(centerX, centerY - diameter / 2
								- progressWidth / 2 - DEGREE_PROGRESS_DISTANCE
								- (longDegree - shortDegree) / 2, centerX,
								centerY - diameter / 2 - progressWidth / 2
										- DEGREE_PROGRESS_DISTANCE
										- (longDegree - shortDegree) / 2
										- shortDegree, degreePaint);

					}
					canvas.rotate(9, centerX, centerY);
				}
			}

		}

		if (isNeedGradient) {
			// SweepGradient starts at 0° (three o'clock). Rotating it 90° moves the colour seam
			// into the bottom gap. The shader then overrides allArcPaint's plain colour.
			rotateMatrix.setRotate(90, centerX, centerY);
			sweepGradient.setLocalMatrix(rotateMatrix);
			allArcPaint.setShader(sweepGradient);
		}
		canvas.drawArc(bgRect, startAngle, sweepAngle, false, allArcPaint);

		// Both arcs share bgRect and startAngle, so the progress arc is drawn over the start of
		// the background arc.
		canvas.drawArc(bgRect, startAngle, currentAngle, false, progressPaint);

		// A fixed 100° arc from 220° to 320°, centred on the top, on the inset distanceRect;
		// progress does not move it.
		canvas.drawArc(distanceRect, 220, 100, false, distancePaint);

		// content
		if (isNeedContent) {
			// The value is truncated to an integer. textSize only places the text; the glyph size
			// comes from vTextPaint.
			canvas.drawText(
					(int) currentValues + "",
					centerX,
					centerY + (textSize / 4),
					vTextPaint);
			canvas.drawText("%", centerX
					+ textSize * 2, centerY
					+ (textSize / 4), unitPaint);
		}
		// hint
		if (isNeedUnit) {
			canvas.drawText(hintString, centerX, centerY
					+ (textSize * 2), hintPaint);
		}
		// title
		if (isNeedTitle) {
			canvas.drawText(titleString, centerX, centerY
					- mTouchInvalidateRadius + dipToPx(60), curSpeedPaint);
		}

		// Mirrors the canvas about the arc centre for the thumb alone, which also draws the
		// drawable flipped left to right.
		canvas.scale(-1f, 1f, bgRect.centerX(), bgRect.centerY());
		canvas.translate(translateX - thumbXPos, translateY - thumbYPos);
		thumb.draw(canvas);
		// Schedules the next frame from inside onDraw, so the view keeps redrawing and shows
		// animator and touch updates.
		invalidate();
	};

	/**
	 * Recomputes the arc geometry for the new size.
	 * 
	 * @param w
	 *            width
	 * @param h
	 *            height
	 * @param oldw
	 *            previous width
	 * @param oldh
	 *            previous height
	 * 
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.mWidth = w;
		this.mHeight = h;

		int min = Math.min(mWidth, mHeight);
		// Leaves room on each side for a tick, the tick gap and half the stroke. At density 3 with
		// 10 dp strokes, that offset is 39 + 24 + 15 = 78, so a 600 px square gives 600 − 156 =
		// 444.
		diameter = (int) (min - (longDegree + DEGREE_PROGRESS_DISTANCE + progressWidth / 2.0f) * 2);

		bgRect = new RectF();

		bgRect.top = longDegree + DEGREE_PROGRESS_DISTANCE + progressWidth / 2;
		bgRect.left = longDegree + DEGREE_PROGRESS_DISTANCE
				+ progressWidth / 2;

		bgRect.right = longDegree + DEGREE_PROGRESS_DISTANCE
				+ progressWidth / 2 + diameter;

		bgRect.bottom = longDegree + DEGREE_PROGRESS_DISTANCE
				+ progressWidth / 2 + diameter;

		distanceRect = new RectF();

		// Inset by 20 dp from bgRect; in that example it runs from 138 to 462.
		distanceRect.top = longDegree + DEGREE_PROGRESS_DISTANCE
				+ progressWidth / 2 + dipToPx(20);
		distanceRect.left = longDegree + DEGREE_PROGRESS_DISTANCE
				+ progressWidth / 2 + dipToPx(20);

		distanceRect.right = longDegree + DEGREE_PROGRESS_DISTANCE
				+ progressWidth / 2 + diameter
				- dipToPx(20);
		distanceRect.bottom = longDegree + DEGREE_PROGRESS_DISTANCE
				+ progressWidth / 2 + diameter
				- dipToPx(20);

		// Derived from the diameter, not from the view size, so on a 600 × 800 view the gauge is
		// centred at (300, 300).
		centerX = (diameter + (longDegree + DEGREE_PROGRESS_DISTANCE + progressWidth / 2) * 2) / 2.0f;
		centerY = (diameter + (longDegree + DEGREE_PROGRESS_DISTANCE + progressWidth / 2) * 2) / 2.0f;
		// Rebuilt on every size change because the gradient is anchored to the centre.
		sweepGradient = new SweepGradient(centerX, centerY, colors, null);
		// Uses the smaller side. For a 600 px square at density 3 this is 300 − 39 − 24 − 60 = 177,
		// so touches count from 177 to 237 px, covering the arc stroke at 207..237.
		mTouchInvalidateRadius = Math.min(mWidth, mHeight) / 2 - longDegree
				- DEGREE_PROGRESS_DISTANCE - progressWidth * 2;
		// Sizes then scale with the diameter: 444 gives 133.2 px for the value text and 44.4 px
		// for the hint and title.
		if (isAutoTextSize) {
			textSize = (float) (diameter * 0.3);
			hintSize = (float) (diameter * 0.1);
			curSpeedSize = (float) (diameter * 0.1);
			vTextPaint.setTextSize(textSize);
			hintPaint.setTextSize(hintSize);
			curSpeedPaint.setTextSize(curSpeedSize);
		}

		translateX = (int) bgRect.centerX();
		translateY = (int) bgRect.centerY();

		// Places the thumb at touch angle 0, the start of the arc.
		int thumbAngle = (int) -startAngle;
		thumbXPos = (int) ((mTouchInvalidateRadius + progressWidth * 1.5) * Math
				.cos(Math.toRadians(thumbAngle)));
		thumbYPos = (int) ((mTouchInvalidateRadius + progressWidth * 1.5) * Math
				.sin(Math.toRadians(thumbAngle)));
	}

	/**
	 * Handles dragging when seeking is enabled.
	 * 
	 * @param event
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false when seeking is disabled leaves the gesture to other views.
		if (!seekEnable)
			return false;
		// Keeps parents such as scroll containers from taking over the drag. It is released on
		// ACTION_UP or ACTION_CANCEL.
		getParent().requestDisallowInterceptTouchEvent(true);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onStartTrackingTouch();
			// If the down point is off the ring this returns false, and Android then sends this
			// view no more events of that gesture.
			return updateOnTouch(event);
		case MotionEvent.ACTION_MOVE:
			return updateOnTouch(event);
		case MotionEvent.ACTION_UP:
			onStopTrackingTouch();
			setPressed(false);
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			onStopTrackingTouch();
			setPressed(false);
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return false;
	}

	/**
	 * Changes only the stroke; the rectangles and touch radius keep the old width until the next
	 * onSizeChanged.
	 */
	public void setProgressWidth(int width) {
		progressWidth = width;
		progressPaint.setStrokeWidth(width);
	}

	public void setArcWidth(int width) {
		bgArcWidth = width;
		allArcPaint.setStrokeWidth(width);
	}

	public void setSeekEnable(boolean value) {
		this.seekEnable = value;
	}

	public void setUnit(String unit) {
		hintString = unit;
		invalidate();
	}

	/**
	 * Clamps to 0..maxValues, then animates from the current angle to values × anglePerValue over
	 * aniSpeed ms. setCurrentValues(30) with max 60 animates toward 165°.
	 */
	public void setCurrentValues(float values) {
		if (values > maxValues) {
			values = maxValues;
		}
		if (values < 0) {
			values = 0;
		}
		currentValues = values;
		lastAngle = currentAngle;
		setAnimation(lastAngle, currentValues * anglePerValue, aniSpeed);
	}

	public void setTextSize(int size) {
		textSize = size;
	}

	public void setDiameter(int dpSize) {
		// onSizeChanged overwrites this on the next size change.
		diameter = dipToPx(dpSize);
	}

	public void setHintSize(int size) {
		hintSize = size;
	}

	public void setMaxValues(float maxValue) {
		this.maxValues = maxValue;
		// A max of 0 makes this float division infinite. currentAngle is not rescaled, so the arc
		// keeps its old angle until a value is set.
		anglePerValue = sweepAngle / maxValues;
	}

	public interface OnSeekArcChangeListener {
	}

	public ColorArcSeekBar(Context context, AttributeSet attrs) {
		// initConfig must precede initView because the paints copy the attribute values.
		super(context, attrs, 0);
		initConfig(context, attrs);
		initView();
	}

	public ColorArcSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initConfig(context, attrs);
		initView();
	}

	public void setOnSeekArcChangeListener(
			OnSeekArcChangeListener ontouchdoubletap) {
	}
}
