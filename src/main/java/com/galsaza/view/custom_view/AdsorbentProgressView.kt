/*
 * Draws a horizontal stepped bar and lets the user drag it to choose an integer step from 0 to
 * mMaxValue. Layout and size callbacks derive the per-step width from the view width and
 * mMaxValue, so setMaxProgress must run before layout. During a drag, eventX1 is set from the
 * touch, adjustValue turns it into mProgress, updateSeekbarValue snaps eventX1 back to that step,
 * and onDraw paints progress from mProgress. The disabled and attached flags make the view swallow
 * touches, and attached also paints an overlay over the bar.
 */
package com.galsaza.view.custom_view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

open class AdsorbentProgressView : View {

    /**
     * Set on the first move that lands inside the first step, with moveX1 and moveY1 recording
     * that point; all three are cleared on ACTION_UP.
     */
    var isBeginMove: Boolean = false
    var moveX1: Int = 0
    var moveY1: Int = 0
    private var startX1: Float = 0f
    private var startY1: Float = 0f
    private var endX1: Float = 0f
    private var endY1: Float = 0f
    /**
     * Latest touch x in view pixels; getValidValue converts it to a step, and updateSeekbarValue
     * overwrites it with the snapped position.
     */
    private var eventX1: Float = 0f
    private val TOUCH_RUDIUS: Int = 50
    private var bTouchSeekbar: Boolean = false
    private var mListener: OnSeekBarChangeListener? = null

    var bProgressExpandMultiple: Boolean = false
    private var bAttached: Boolean = false
    var mBGColor: Int = Color.GRAY
    var mProgressColor: Int = Color.BLUE
    /**
     * A value of 0 is fully transparent in ARGB, so the attached overlay shows nothing until
     * setAttachedColor is called.
     */
    private var attachedColor: Int = 0
    var mViewWidth: Float = 0f
    var mViewHeight: Float = 0f
    var mRectF: RectF? = null
    var mProgressRectF: RectF? = null
    var mProgressBGPaint: Paint? = null
    var mProgressPaint: Paint? = null
    var mAttachedPaint: Paint? = null
    var mVLinePaint: Paint? = null
    /**
     * Pixels per step, equal to the view width divided by mMaxValue: a 300 px width with max 3
     * gives 100 px per step.
     */
    var daltProgressStepWidth: Float = 0f
    var downX: Int = 0
    var downY: Int = 0
    val RECT_RADIO: Float = 20f
    var mVLineRectF: RectF? = null
    var mVLineColor: Int = Color.GRAY
    private var bDisableItem: Boolean = false
    var mVLineWidth: Int = 4
    var mVLineHeight: Int = 20
    private val pickupValue: Float = 0.5f
    var mProgress: Int = 0
    var mMaxValue: Int = 0
    var mMultiple: Int = 1

    var progress: Int
        get() = mProgress
        set(value) {
            mProgress = value
        }

    /**
     * Moves eventX1 to the x of the current mProgress, clamped to the bar. With 100 px steps,
     * progress 2 gives endx 200 and eventX1 200, while progress 0 gives the progress rect's left
     * edge, 0.
     */
    private fun updateSeekbarValue() {
        val endx: Float = daltProgressStepWidth * mProgress
        if (endx <= 0) {
            eventX1 = mProgressRectF!!.left
        } else if (endx >= mViewWidth) {
            eventX1 = mRectF!!.right
        } else {
            eventX1 = mRectF!!.left + endx
        }
        invalidate()
    }

    private fun adjustValue() {
        // Snap progress to the step under the touch point
        refreshValidValue()
    }

    // Converts a touch x position into a step index clamped to [0, mMaxValue]
    private fun getValidValue(touchEventX: Float): Int {
        // ceil counts any x inside a step as that step's end. With 100 px steps, x 250 gives 2.5,
        // rounded up to 3, and x 50 gives 1. Only x equal to 0 yields 0, which is why the move
        // handler forces eventX1 to 0 to reach zero.
        val distance: Float = Math.abs(Math.ceil((touchEventX / daltProgressStepWidth).toDouble()).toFloat())

        val v: Float
        if (distance >= mMaxValue) {
            v = mMaxValue.toFloat()
        } else if (distance <= 0) {
            v = 0f
        } else {
            v = distance
        }

        return v.toInt()
    }

    /**
     * Bounds test used while dragging. It includes the right edge, whereas isTouchValidRect, used
     * on press, excludes it, so a finger at x equal to the width still drags.
     */
    private fun isMove(x: Int, y: Int): Boolean {
        var isMoveX: Boolean = false
        var isMoveY: Boolean = false

        if (x >= mRectF!!.left && x <= mRectF!!.right) {
            isMoveX = true
        }

        if (y >= mRectF!!.top && y <= mRectF!!.bottom) {
            isMoveY = true
        }

        if (isMoveX && isMoveY) {
            return true
        } else {
            return false
        }
    }

    open fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener) {
    }

    interface OnSeekBarChangeListener

    /**
     * Each color setter stores the color and pushes it into the existing paint, so the next draw
     * uses it; none of them requests a redraw.
     */
    fun setProgressBGColor(color: Int) {
        mBGColor = color
        if (mProgressBGPaint != null) {
            mProgressBGPaint!!.setColor(color)
        }
    }
    fun setProgressColor(color: Int) {
        mProgressColor = color
        if (mProgressPaint != null) {
            mProgressPaint!!.setColor(color)
        }
    }
    fun setAttachedColor(color: Int) {
        attachedColor = color
        if (mAttachedPaint != null) {
            mAttachedPaint!!.setColor(color)
        }
    }
    fun setVLineColor(color: Int) {
        mVLineColor = color
        if (mVLinePaint != null) {
            mVLinePaint!!.setColor(color)
        }
    }
    fun setbDisableItem(disableItem: Boolean) {
        this.bDisableItem = disableItem
    }
    fun setbProgressExpandMultiple(expend: Boolean, multiple: Int) {
        this.bProgressExpandMultiple = expend
        this.mMultiple = multiple
    }
    /**
     * Attached blocks touch just as setbDisableItem(true) does, and also makes onDraw cover the
     * bar with attachedColor.
     */
    fun setbAttached(attached: Boolean) {
        this.bAttached = attached

    }
    /**
     * The step width picks this up only on the next onLayout or onSizeChanged, while getValidValue
     * clamps against it at once.
     */
    fun setMaxProgress(max: Int) {
        this.mMaxValue = max
    }
    fun isTouchValidRect(x: Int, y: Int): Boolean {
        if (x >= mRectF!!.left && x < mRectF!!.right && y >= mRectF!!.top && y <= mRectF!!.bottom) {
            return true
        }
        return false
    }
    private fun refreshValidValue() {
        mProgress = getValidValue(eventX1)
    }
    private fun startAnimator(start: Int, end: Int, animTime: Long) {

        val valueAnimator: ValueAnimator = ValueAnimator.ofInt(start, end)
        valueAnimator.setDuration(animTime)
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                mProgress = Integer.valueOf(animation.getAnimatedValue().toString())
                invalidate()
            }
        })
        valueAnimator.start()

    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The one- and two-argument constructors delegate here. The four-argument constructor repeats
     * the same paint setup, so edits must be made in both. Paints take their first colors from the
     * field defaults.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        mProgressBGPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mProgressBGPaint!!.setAntiAlias(true)
        mProgressBGPaint!!.setColor(mBGColor)

        mProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mProgressPaint!!.setAntiAlias(true)
        mProgressPaint!!.setColor(mProgressColor)

        mAttachedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mAttachedPaint!!.setAntiAlias(true)
        mAttachedPaint!!.setColor(attachedColor)

        mVLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mVLinePaint!!.setAntiAlias(true)
        mVLinePaint!!.setColor(mVLineColor)
        mVLinePaint!!.setStrokeWidth((mVLineWidth).toFloat())

        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {

        mProgressBGPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mProgressBGPaint!!.setAntiAlias(true)
        mProgressBGPaint!!.setColor(mBGColor)

        mProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mProgressPaint!!.setAntiAlias(true)
        mProgressPaint!!.setColor(mProgressColor)

        mAttachedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mAttachedPaint!!.setAntiAlias(true)
        mAttachedPaint!!.setColor(attachedColor)

        mVLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mVLinePaint!!.setAntiAlias(true)
        mVLinePaint!!.setColor(mVLineColor)
        mVLinePaint!!.setStrokeWidth((mVLineWidth).toFloat())

        setWillNotDraw(false)
    }

    /**
     * The drawing order is background, then progress, then the attached overlay over both, then
     * the markers last, so the markers stay above the overlay.
     */
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (mRectF != null && mProgressBGPaint != null) {
            canvas.drawRoundRect(mRectF!!, RECT_RADIO, RECT_RADIO, mProgressBGPaint!!)
        }
        var progressRight: Float
        if (mProgressRectF != null) {

            // Progress width is steps times step width. Progress 2 with 100 px steps ends at x
            // 200, and progress 0 gives a zero-width rect.
            progressRight = mProgress * daltProgressStepWidth * 1
            if (mProgressRectF != null) {
                mProgressRectF!!.right = progressRight
            }

            if (mProgressPaint != null) {
                canvas.drawRoundRect(mProgressRectF!!, RECT_RADIO, RECT_RADIO, mProgressPaint!!)
            }

        }

        if (bAttached && mRectF != null && mAttachedPaint != null) {
            canvas.drawRoundRect(mRectF!!, RECT_RADIO, RECT_RADIO, mAttachedPaint!!)
        }

        // Vertical step markers
        for (i in 1..3 - 1) {
            // The range is 1..2, so markers sit one and two step widths from the left. Each is
            // mVLineWidth wide and mVLineHeight tall, centred vertically: with a 60 px height and
            // 20 px line, a marker spans y 20 to 40.
            if (mVLineRectF != null) {
                mVLineRectF!!.left = daltProgressStepWidth * i
                val top: Float = mVLineRectF!!.left
                val bottom: Float = (mViewHeight - mVLineHeight) / 2
                mVLineRectF!!.top = bottom
                mVLineRectF!!.right = top + mVLineWidth
                mVLineRectF!!.bottom = bottom + mVLineHeight
            }
            if (mVLinePaint != null && mVLineRectF != null) {
                canvas.drawRoundRect(mVLineRectF!!, RECT_RADIO, RECT_RADIO, mVLinePaint!!)
            }
        }
    }

    /**
     * Rebuilds every drawing rect from the measured size on each layout, then re-syncs eventX1 to
     * mProgress so that a resize keeps the same step.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val vWidth: Int = getMeasuredWidth()
        val vHeight: Int = getMeasuredHeight()

        mViewWidth = vWidth.toFloat()
        mViewHeight = vHeight.toFloat()

        daltProgressStepWidth = mViewWidth / mMaxValue

        mRectF = RectF(0f, 0f, mViewWidth, mViewHeight)

        mProgressRectF = RectF(0f, 0f, 0f, mViewHeight)

        mVLineRectF = RectF(0f, 0f, 0f, 0f)

        startX1 = 0f
        startY1 = 0f
        endX1 = mViewWidth
        endY1 = mViewHeight

        updateSeekbarValue()

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        mViewWidth = w.toFloat()
        mViewHeight = h.toFloat()

        daltProgressStepWidth = mViewWidth / mMaxValue

    }

    /**
     * Returns true in every case, so once this view gets ACTION_DOWN it keeps receiving the rest
     * of the gesture, even when disabled or attached.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {

        val EVENT_X: Int
        val EVENT_Y: Int

        if (bDisableItem) {
            return true
        }

        if (bAttached) {
            return true
        }

        if (event == null) {
            return true
        }

        when (event.getAction()) {

            MotionEvent.ACTION_DOWN -> {
                downX = event.getX().toInt()
                downY = event.getY().toInt()

                if (isTouchValidRect(downX, downY)) {
                    bTouchSeekbar = true
                    // Stops a scrolling parent from taking over the drag; interception is given
                    // back on ACTION_UP.
                    getParent().requestDisallowInterceptTouchEvent(true)
                }
            }

            MotionEvent.ACTION_MOVE -> {

                EVENT_X = event.getX().toInt()
                EVENT_Y = event.getY().toInt()

                // Moves are ignored unless the gesture began inside the bar and the finger is
                // still inside it.
                if (bTouchSeekbar && isMove(EVENT_X, EVENT_Y)) {

                    eventX1 = event.getX()
                    // Dragging back inside the first step by a third of a step resets to zero
                    if (EVENT_X.toFloat() <= daltProgressStepWidth) {
                        if (!isBeginMove) {
                            isBeginMove = true
                            moveX1 = EVENT_X
                            moveY1 = EVENT_Y
                        }

                        // Requires a leftward move of at least a third of a step from the first
                        // point recorded in the first step. With 90 px steps and a start at x 80,
                        // reaching x 50 (30 px back) resets.
                        if (moveX1 >= EVENT_X && Math.abs(moveX1 - EVENT_X) >= daltProgressStepWidth / 3) {
                            eventX1 = 0f
                        }
                    }

                    // adjustValue turns eventX1 into mProgress, then updateSeekbarValue snaps
                    // eventX1 to that step's end.
                    adjustValue()
                    updateSeekbarValue()
                }
                invalidate()
            }

            MotionEvent.ACTION_UP -> {
                getParent().requestDisallowInterceptTouchEvent(false)
                bTouchSeekbar = false
                isBeginMove = false
                moveX1 = 0
                moveY1 = 0
                postInvalidate()
            }
        }

        return true
    }
}
