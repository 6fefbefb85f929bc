/*
 * Draws a horizontal ruler of maxValue tick marks, with a number under each tenth tick and an
 * optional green outline frame. init reads attributes and fixed sizes. onLayout's initData builds
 * the tick list once and stretches the spacing so the ticks fill the width between the side
 * margins. onDraw then positions and draws each tick from left to right. TimeScaleItem holds one
 * tick's geometry and draws itself as a rounded bar.
 */
package com.quavorio.partyband.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import res.ColorIds
import res.StyleableIds

class GuitarLooperTimeScaleView : View {

    companion object {

        const val TAG = "GuitarLooperTimeScaleView"
        const val MAX_DEFAULT_VALUE = 60
    }

    private var debug = false;
    private var maxValue = 0
    private var viewPortShowCount = 0
    private var leftRightSpace = 0f
    private var scaleItemLargeWidth = 0f
    private var scaleItemLargeHeight = 0f
    private var scaleItemSmallWidth = 0f
    private var scaleItemSmallHeight = 0f
    private var horizontalSpace = 0f
    private var verticalSpace = 0f

    private var textColor = 0
    private var scaleItemColor = 0

    private var paintText: Paint = Paint().apply {
        this.isAntiAlias = true
    }
    private var paintTimeScaleItem: Paint = Paint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.FILL
    }

    private val timeScaleItemList = mutableListOf<TimeScaleItem>()

    constructor( context: Context ) : super( context ) {
        init( context, null )
    }

    constructor( context: Context, attrs: AttributeSet? ) : super( context, attrs ) {
        init( context, attrs )
    }


    /**
     * Ticks are laid out left to right, each advancing x by its own width plus the spacing.
     * Shorter ticks are centred vertically in the tall-tick band, so with heights 8 and 6 a small
     * tick sits 1 unit lower. The value returned is the band's top offset.
     */
    private fun drawTimeScaleView( canvas: Canvas ): Float {

        var offsetY = verticalSpace
        var posOffsetX = leftRightSpace

        paintTimeScaleItem.style = Paint.Style.FILL

        timeScaleItemList.forEach {

            paintTimeScaleItem.color = scaleItemColor

            it.x = posOffsetX
            it.y = offsetY + ( scaleItemLargeHeight - it.height ) / 2.0f

            posOffsetX += it.width + horizontalSpace

            it.draw( canvas, paintTimeScaleItem )

            // Labels follow the same rule initData uses for tall ticks: every multiple of 10
            // except the last value. Each label is centred on its tick's left x, with its baseline
            // one gap plus one text size below the band.
            if( it.value % 10 == 0 && it.value != maxValue ) {

                paintText.color = textColor
                paintText.textAlign = Paint.Align.CENTER
                paintText.strokeWidth = 2f
                canvas.drawText(
                        it.value.toString(),
                        it.x,
                        offsetY + scaleItemLargeHeight + this.verticalSpace + paintText.textSize,
                        paintText
                );
            }
        }

        return offsetY
    }

    private fun drawTimeWaveView( canvas: Canvas ) {

    }

    /**
     * The text size default passes 10 to DisplayUtils.dpToPx. The size is held in a local so it
     * can still be applied after recycle.
     */
    private fun init( context: Context, attrs: AttributeSet? ) {
        context.obtainStyledAttributes( attrs, StyleableIds.GuitarLooperTimeScaleView ).apply {

            // Without attributes: 60 ticks, viewport count 60, debug on.
            this@GuitarLooperTimeScaleView.maxValue = getInt( StyleableIds.GuitarLooperTimeScaleView_maxValue, MAX_DEFAULT_VALUE )
            this@GuitarLooperTimeScaleView.viewPortShowCount = getInt( StyleableIds.GuitarLooperTimeScaleView_viewPortShowCount, 60 )
            this@GuitarLooperTimeScaleView.debug = getBoolean( StyleableIds.GuitarLooperTimeScaleView_debug, true )

            val textSizeInPx = getDimension(
                    StyleableIds.GuitarLooperTimeScaleView_textSize,
                    DisplayUtils.dpToPx( 10f, context )
            )

            recycle()

            paintText.textSize = textSizeInPx
        }

        scaleItemColor = context.getColor( ColorIds.looperTimeScale )
        textColor = context.getColor( ColorIds.looperTimeScale )

        scaleItemSmallWidth = DisplayUtils.dpToPx( 1f, context )
        scaleItemLargeWidth = DisplayUtils.dpToPx( 2f, context )

        scaleItemSmallHeight = DisplayUtils.dpToPx( 6f, context )
        scaleItemLargeHeight = DisplayUtils.dpToPx( 8f, context )

        verticalSpace = DisplayUtils.dpToPx( 7f, context )
        horizontalSpace = DisplayUtils.dpToPx( 4.5f, context )
        leftRightSpace = DisplayUtils.dpToPx( 10f, context )
    }

    private fun initData() {

        // Counts multiples of 10 below maxValue, excluding maxValue itself. With maxValue 60,
        // (59)/10 gives 5 tall ticks and 55 short ones, which is the 195 in the example below.
        val tenCount = ( maxValue - 1 ) / 10
        val remaindCount = maxValue - tenCount

        val scaleItemSumWidth = tenCount * scaleItemLargeWidth + remaindCount * scaleItemSmallWidth

        // Replaces the 4.5dp default so the ticks span the width between the side margins.
        // Example: maxValue 60, width 1000, margins 30, widths 6/3 give (1000 - 60 - 195) / 59 ≈
        // 12.6. A maxValue of 1 makes the divisor zero.
        horizontalSpace = ( width - 2 * leftRightSpace - scaleItemSumWidth ) / ( maxValue - 1 )

        // Items are built only on the first layout; later layouts reuse them and update only the
        // spacing.
        if( timeScaleItemList.isEmpty() ) {

            repeat( maxValue ) {

                val timeScaleItem = TimeScaleItem()

                // Tick values run from 1 to maxValue.
                timeScaleItem.value = it + 1

                if( timeScaleItem.value % 10 == 0 && timeScaleItem.value != maxValue ) {
                    timeScaleItem.width = scaleItemLargeWidth
                    timeScaleItem.height = scaleItemLargeHeight
                }
                else {
                    timeScaleItem.width = scaleItemSmallWidth
                    timeScaleItem.height = scaleItemSmallHeight
                }

                timeScaleItemList.add( timeScaleItem )
            }
        }

    }

    /**
     * The debug frame switches the shared tick paint to STROKE; drawTimeScaleView sets it back to
     * FILL on the next draw.
     */
    override fun onDraw( canvas: Canvas) {
        super.onDraw( canvas )

        drawTimeScaleView( canvas )
        drawTimeWaveView( canvas )

        if( debug ) {

            paintTimeScaleItem.style = Paint.Style.STROKE
            paintTimeScaleItem.color = Color.GREEN;
            paintTimeScaleItem.strokeWidth = 2f
            canvas.drawRect( 0f, 0f, width.toFloat(), height.toFloat(), paintTimeScaleItem )
        }
    }

    override fun onLayout( changed: Boolean,
                           left: Int,
                           top: Int,
                           right: Int,
                           bottom: Int ) {
        super.onLayout( changed, left, top, right, bottom )

        initData()
    }

    /**
     * drawTimeScaleView sets x and y on every draw. The bounds rectangle is reused so drawing
     * allocates nothing, and corner radii equal to the tick width round off its ends.
     */
    class TimeScaleItem {
        var x = 0f
        var y = 0f
        var width = 0f
        var height = 0f
        var value = 0

        private var bounds = RectF( 0f, 0f, 0f, 0f )

        fun draw( canvas: Canvas, paint: Paint ) {

            bounds.set( x, y, x + width, y + height )
            canvas.drawRoundRect( bounds, width, width, paint )
        }
    }

}
