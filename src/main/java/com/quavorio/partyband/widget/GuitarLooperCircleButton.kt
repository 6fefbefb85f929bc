/*
 * Draws a round looper control whose look depends on its current state: a stroked outer ring, then
 * a state-specific centre (a filled disc, a rounded square, a tinted icon, or a disc swept by a
 * countdown wedge), and optionally an outline frame with the state name. init loads colours,
 * drawables and the ring width once at construction, while onLayout recomputes every size from the
 * view's shorter side, so nothing but zero-sized shapes is drawn before the first layout. Setting
 * type or advancing the countdown animator schedules a redraw. onCountDown starts one sweep, and
 * resetCountDown must run before another can begin.
 */
package com.quavorio.partyband.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.quavorio.log.DebugLog
import kotlin.math.min
import res.ColorIds
import res.DrawableIds
import res.StyleableIds

class GuitarLooperCircleButton : View {


    /**
     * Each state carries an integer that init matches against the layout attribute value to choose
     * the starting state.
     */
    enum class Type( val value: Int ) {
        READY( 0 ),
        RECORDING( 1 ),
        PLAY( 2 ),
        RECORDFINISH( 3 ),
        PAUSE( 4 ),
        STOP( 5 ),
        OVERDUB( 6 ),
        COUNTDOWN( 7 )
    }

    /**
     * Shared by the ring, the state painters and the debug overlay; every user sets the colour and
     * style it needs before drawing, so no settings carry over between them.
     */
    val paint = Paint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.STROKE
    }
    private val TAG = GuitarLooperCircleButton::class.java.name

    /**
     * postInvalidate queues the redraw on the UI thread, so the state can be changed from other
     * threads.
     */
    var type: Type = Type.READY
        set( value ) {
            field = value
            postInvalidate()
        }

    private var debug = false
    /**
     * Ring stroke width in pixels, set once in init; initData also subtracts it from half the
     * shorter side to get radius.
     */
    private var circularRingBorderWidth = 0f;
    private var radius = 0f;
    private var centerX = 0f;
    private var centerY = 0f;
    private var circularRingColor = 0

    private var middleReadyColor = 0
    private var middleRecordFinishDrawableColor = 0
    private var middleRecordIngRectWh = 0f;
    private var middleRecordIngRectConnerRadius = 0f;
    private var middleRecordFinishWidth = 0f;
    private var middleRecordFinishHeight = 0f;
    private var middleRecordFinishDrawable: Drawable? = null

    private var middlePauseWidth = 0f;
    private var middlePauseHeight = 0f;
    private var middlePauseDrawable: Drawable? = null

    private var middleRecordColor = 0

    private var middlePauseDrawableColor = 0

    private var middlePlayColor = 0
    private var dissableColor = 0

    /**
     * Three quarters of radius; the disc shared by the ready, play, pause and countdown states.
     */
    private var middleRadius = 0f;
    private var middlePauseColor = 0

    /**
     * Blocks onCountDown while set; only resetCountDown clears it, because the animator ending
     * does not.
     */
    private var isCountDowning = false;

    /**
     * Sweep in degrees from 0 to 360, written by the countdown animator and read by drawCountDown.
     */
    private var currentAngle = 0f;

    private var countDownAnimator: ValueAnimator? = null

    constructor( context: Context ) : super( context ) {
        init( context, null )
    }

    constructor( context: Context, attrs: AttributeSet? ) : super( context, attrs ) {
        init( context, attrs );
    }


    /**
     * Fills the centre disc, then draws a filled pie wedge starting at 12 o'clock (270 in Canvas
     * angles) and running clockwise through currentAngle; useCenter true makes it a wedge rather
     * than a bare arc. Halfway through a 3000 ms countdown the angle is 180, which covers the
     * right half of the disc.
     */
    private fun drawCountDown( canvas: Canvas ) {
        paint.color = context.getColor( ColorIds.looperCountDown )
        paint.style = Paint.Style.FILL;
        canvas.drawCircle( centerX, centerY, middleRadius, paint )

        // The wedge's box is the centre circle's own square, so the sweep stays round in any
        // view shape.
        paint.color = Color.parseColor( "#5D4813" )

        canvas.drawArc(
                RectF( centerX - middleRadius, centerY - middleRadius, centerX + middleRadius, centerY + middleRadius ),
                270f,
                currentAngle,
                true, paint
        )

    }

    private fun drawPause( canvas: Canvas ) {

        paint.color = middlePauseColor;
        paint.style = Paint.Style.FILL;
        canvas.drawCircle( centerX, centerY, middleRadius, paint )

        val bitmapW = middlePauseWidth
        val bitmapH = middlePauseHeight

        // The icon is centred on the view's full width and height, the same point as centerX and
        // centerY. For example, width 320 and icon width 62 give left 129; bounds are truncated to
        // whole pixels.
        val left = ( width - bitmapW ) / 2.0f
        val top = ( height - bitmapH ) / 2.0f

        middlePauseDrawable?.let {
            it.setBounds(
                    left.toInt(),
                    top.toInt(),
                    ( left + bitmapW ).toInt(),
                    ( top + bitmapH ).toInt()
            )
        }
        middlePauseDrawable?.draw( canvas );

    }

    private fun drawPlay( canvas: Canvas ) {
        paint.color = middlePlayColor;
        paint.style = Paint.Style.FILL;
        canvas.drawCircle( centerX, centerY, middleRadius, paint )
    }

    private fun drawReady( canvas: Canvas ) {
        // A disabled view shows the disabled colour instead of the ready colour.
        paint.color = if( isEnabled ) middleReadyColor else dissableColor;
        paint.style = Paint.Style.FILL;
        canvas.drawCircle( centerX, centerY, middleRadius, paint )
    }

    private fun drawRecordFinish( canvas: Canvas ) {
        // Only the tinted icon is drawn, with no disc; if the drawable did not load, only the ring
        // is visible.
        middleRecordFinishDrawable?.let {

            val left = ( width - this.middleRecordFinishWidth ) / 2.0f
            val top = ( height - this.middleRecordFinishHeight ) / 2.0f

            it.setBounds(
                    left.toInt(),
                    top.toInt(),
                    ( left + this.middleRecordFinishWidth ).toInt(),
                    ( top + this.middleRecordFinishHeight ).toInt()
            )
        }
        middleRecordFinishDrawable?.draw( canvas );
    }

    private fun drawRecording( canvas: Canvas ) {
        paint.color = if( isEnabled ) middleRecordColor else dissableColor
        paint.style = Paint.Style.FILL;

        // Square of side 0.4 of the shorter side. A 200×200 view gives side 80, left and top 60,
        // and corner radius 14.4.
        val left = ( width - this.middleRecordIngRectWh ) / 2.0f
        val top = ( height - this.middleRecordIngRectWh ) / 2.0f

        canvas.drawRoundRect(
                left,
                top,
                left + this.middleRecordIngRectWh,
                top + this.middleRecordIngRectWh,
                this.middleRecordIngRectConnerRadius,
                this.middleRecordIngRectConnerRadius,
                paint
        );
    }

    /**
     * Reads type and debug, then recycles the array. A type value with no matching entry makes
     * first throw NoSuchElementException, which is caught and printed, so type stays READY. debug
     * defaults to true when the attribute is absent.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun init( context: Context, attrs: AttributeSet? ) {

        context.obtainStyledAttributes( attrs, StyleableIds.GuitarLooperCircleButton ).apply {

            val type = getInt( StyleableIds.GuitarLooperCircleButton_type, 0 );

            try {
                this@GuitarLooperCircleButton.type = Type.entries.first { it.value == type }
            } catch ( e: Throwable ) {
                e.printStackTrace()
            }
            this@GuitarLooperCircleButton.debug = getBoolean( StyleableIds.GuitarLooperCircleButton_debug, true )
        }.recycle()

        // The recording square reuses the ready colour, and both icons are tinted with the play
        // colour.
        circularRingColor = context.getColor( ColorIds.looperRing )
        middleReadyColor = context.getColor( ColorIds.looperReady )
        middleRecordFinishDrawableColor = context.getColor( ColorIds.looperPlay )
        middlePlayColor = context.getColor( ColorIds.looperPlay )
        middlePauseColor = context.getColor( ColorIds.looperPause )
        middlePauseDrawableColor = context.getColor( ColorIds.looperPlay )
        middleRecordColor = context.getColor( ColorIds.looperReady )
        dissableColor = context.getColor( ColorIds.looperDisabled )

        DrawableIds.looperRecordFinish.let {
            middleRecordFinishDrawable = context.getDrawable( it )?.apply {
                setTint( middleRecordFinishDrawableColor )
            }
        }
        DrawableIds.looperPause.let {
            middlePauseDrawable = context.getDrawable( it )?.apply {
                setTint( middlePauseDrawableColor )
            }
        }

        circularRingBorderWidth = DisplayUtils.dpToPx( 4f, context )

    }

    // All inner sizes are fractions of the view's shorter side
    private fun initData() {
        // Example: width 300, height 200 and an 8 px ring give min 200, radius 92, centre disc 69,
        // recording square 80, finish icon 68.75×50 and pause icon 38.75×55, with the centre at
        // (150, 100).
        val min = min( width, height )
        radius = min / 2.0f - circularRingBorderWidth

        middleRadius = radius * 0.75f

        val recordIngOfWidth = 0.4f;
        middleRecordIngRectWh = min * recordIngOfWidth
        middleRecordIngRectConnerRadius = 0.072f * min

        centerX = width / 2.0f
        centerY = height / 2.0f

        middleRecordFinishWidth = ( 88f / 256f ) * min
        middleRecordFinishHeight = ( 64f / 256f ) * min

        middlePauseWidth = ( 62f / 320f ) * min
        middlePauseHeight = ( 88f / 320f ) * min

    }


    /**
     * time is the sweep duration in milliseconds. Negative values are ignored and zero is
     * accepted, and calls while a sweep runs are dropped. The state is not changed, so the wedge
     * shows only while type is COUNTDOWN, and the angle stays at 360 after the end until reset.
     */
    fun onCountDown( time: Int ) {

        if( isCountDowning || time < 0 ) {

            return;
        }


        isCountDowning = true
        DebugLog.debug( TAG, "Time--->$time" );

        val valueAnimator = ValueAnimator.ofFloat( 0f, 360f )
        countDownAnimator = valueAnimator
        valueAnimator.duration = time.toLong()
        // Linear timing keeps the angle proportional to elapsed time: with 2000 ms, the angle is
        // 90 at 500 ms.
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener {
            currentAngle = it.animatedValue as Float

            invalidate()
        }

        valueAnimator.start()
    }

    /**
     * The ring is drawn first and the centre on top of it. STOP shows only the ring and OVERDUB
     * reuses the ready look. The stroke width is set again here because the debug overlay leaves
     * it at 1.
     */
    override fun onDraw( canvas: Canvas ) {
        super.onDraw( canvas )

        paint.setStrokeWidth( circularRingBorderWidth )
        paint.setColor( circularRingColor );
        paint.setStyle( Paint.Style.STROKE )
        canvas.drawCircle( centerX, centerY, radius, paint )

        when( type ) {
            Type.READY -> drawReady( canvas )
            Type.RECORDING -> drawRecording( canvas )
            Type.RECORDFINISH -> drawRecordFinish( canvas )
            Type.PAUSE -> drawPause( canvas )
            Type.PLAY -> drawPlay( canvas )
            Type.COUNTDOWN -> drawCountDown( canvas )
            Type.OVERDUB -> drawReady( canvas )
            Type.STOP -> {}
        }

        if( debug ) {

            paint.color = Color.GREEN;
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 1f
            paint.textAlign = Paint.Align.CENTER
            canvas.drawRect( 0f, 0f, width.toFloat(), height.toFloat(), paint )

            // The label baseline sits two text sizes above the bottom edge, centred horizontally.
            canvas.drawText(
                    type.toString(),
                    centerX,
                    height - ( paint.textSize * 2 ),
                    paint
            )
        }

    }

    override fun onLayout( changed: Boolean,
                           left: Int,
                           top: Int,
                           right: Int,
                           bottom: Int ) {
        super.onLayout( changed, left, top, right, bottom )

        // Sizes are recomputed on every layout pass, so a resized view redraws at its new
        // proportions.
        initData()
    }

    /**
     * Cancels the sweep, zeroes the angle and allows a new countdown. It requests no redraw
     * itself, so the cleared angle appears on the next draw.
     */
    fun resetCountDown() {

        countDownAnimator?.cancel()
        countDownAnimator = null
        currentAngle = 0f;
        isCountDowning = false;
    }

}
