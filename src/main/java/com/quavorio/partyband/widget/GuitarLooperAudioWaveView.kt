/*
 * Draws a looper recording's amplitude bars and the overlays for each AudioWaveStatus, and turns
 * touches into trim-handle drags and seek requests. Callers push the live take with
 * updateValueList, earlier takes with setOriginalValue (the newest becomes recordData), the total
 * time with setRecordingTime and the position with setPlayProgress. onDraw then dispatches on
 * currentStatus to the matching draw helpers. Amplitudes are fractions of audioWaveHeight, and
 * every x position is measured from leftRightSpace. The trim handles' x values are written while
 * drawing and then read by the time/position mappings and by touch handling, so those results
 * follow the last drawn frame. onLayout must run first, because it computes spacing and handle
 * bitmaps.
 */
package com.quavorio.partyband.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.quavorio.log.DebugLog
import com.quavorio.partyband.widget.DisplayUtils.dpToPx
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs
import kotlin.random.Random
import kotlin.random.nextInt
import kotlinx.coroutines.flow.MutableStateFlow
import resources.Colors
import resources.Drawables

class GuitarLooperAudioWaveView : View {

    companion object {
        const val TAG = "GuitarLooperAudioWaveView"

        const val MAXTIME = "60.00s"
        const val MINTIME = "0.00s"
        /**
         * Number of slots laid across the viewport before a take exists; initData splits the
         * drawable width into this many bar-plus-gap cells, and drawPoint draws one dot per
         * still-empty slot.
         */
        const val MAX_COUNT = 61

        /**
         * Names given to the three SeekLineDrawer instances; in onTouchEvent only the left and
         * right names are matched, and they choose which clamp bounds apply while dragging.
         */
        const val LEFT_SEEK_LINE = "left"
        const val RIGHT_SEEK_LINE = "right"
        const val RECONDING_SEEKLINE = "record"
    }

    /**
     * onDraw's when has a branch for every value, and setAudioWaveStatus reports the chosen value
     * to onAudioWaveStatusChange together with the current bar count.
     */
    enum class AudioWaveStatus(val code: Int) {

        Ready(1),

        Recording(2),

        RecordingFinish(3),

        Triming(4),

        Playing(5),

        Pause(6),

        /**超出60s的录音**/
        Excessive(7),

        Overdub(8),

        DrumPlaying(9),

        /**鼓点模式-数拍子**/
        CountDown(10),

        DrumRecord(11)

    }

    /**
     * Invoked from drwaPlayProgress on every frame drawn while playProgress is at or past the
     * trimmed duration, so a handler can be called repeatedly until progress or status changes.
     */
    var onAudioPlayed: (() -> Unit)? = null
    /**
     * Gets the current status and a MotionEvent action: DOWN on every press, MOVE only during a
     * progress drag, and UP only in Triming, Playing or Pause when the gesture neither moved a
     * handle nor dragged progress.
     */
    var onTouchEvent: ((AudioWaveStatus, Int) -> Unit)? = null
    /**
     * Gets a progress value in playProgress units (relative to the left trim handle); the flag is
     * false for intermediate seeks during a drag and true for the final seek on release.
     */
    var onSeekTo: ((Int, Boolean) -> Unit)? = null
    var onAudioWaveStatusChange: ((AudioWaveStatus, Int) -> Unit)? = null
    /**
     * Gets the trimmed start and end times computed by trimTimeRange, sent once each time a handle
     * drag is released.
     */
    var onAudioTrimStatusChange: ((Int, Int) -> Unit)? = null

    /**
     * Both constructors only set size-independent dimensions through init; anything that depends
     * on the view's width and height waits for onLayout.
     */
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    /**
     * One vertical line or handle; for trim handles the drawn position is initX + savedOffset +
     * dragOffset, where dragOffset is the live gesture offset and savedOffset holds the offsets
     * already committed on release. rect is the drawn area; hitRect is a larger touch area padded
     * by three radii on each side and one radius below.
     */
    class SeekLineDrawer(
        val name: String
    ) {
        var x: Float = 0f
        var y: Float = 0f
        var width: Float = 0f
        var height: Float = 0f
        var radius: Float = 0f
        var savedOffset: Float = 0f
        var initX: Float = 0f
        var dragOffset: Float = 0f
        var bitmap: Bitmap? = null
        val rect = RectF(0f, 0f, 0f, 0f)
        val hitRect = RectF(0f, 0f, 0f, 0f)

        /**
         * Draws the bar with a circle at the bottom and optionally at the top, then rebuilds
         * hitRect from x, y, width and height rather than from rect, so those fields must be set
         * before each call.
         */
        fun draw(canvas: Canvas, paint: Paint, hasTopCircle: Boolean = true) {
            canvas.drawRoundRect(rect, 0f, 0f, paint)
            val x = (rect.left + width / 2)
            if (hasTopCircle) {
                canvas.drawCircle(x, rect.top, radius, paint)
            }
            canvas.drawCircle(x, rect.top + height, radius, paint)
            hitRect.set(
                this.x - (radius * 3),
                this.y,
                this.x + width + (3 * radius),
                this.y + height + radius
            )
        }

        /**
         * Takes a width and height, not right and bottom coordinates, so callers pass sizes
         * straight through.
         */
        fun updateRect(x: Float, y: Float, width: Float, height: Float) {
            rect.set(x, y, x + width, y + height)
        }

        /**
         * Clears only the offsets; x, rect and hitRect keep their old values until the next draw
         * repositions the handle.
         */
        fun reset2() {
            savedOffset = 0f
            initX = 0f
            dragOffset = 0f
        }
    }

    /**
     * Bar used by the random animation; draw uses the bar width as the corner radius, so a bar
     * whose height is at least its width is drawn with fully rounded ends.
     */
    class AudioWaveItem {
        var x: Float = 0f
        var y: Float = 0f
        var width = 0f
        var height = 0f
        var targetHeight = 0f
        var speed = 0f
        private var rect: RectF = RectF(0f, 0f, 0f, 0f)
        fun draw(canvas: Canvas, paint: Paint) {
            rect.set(x, y, width + x, height + y)
            canvas.drawRoundRect(rect, width, width, paint)
        }
    }

    /**
     * A stored take: its amplitude fractions plus its time; setOriginalValue pushes these onto
     * recordDeque.
     */
    data class AudioRecordData(val data: List<Float> = emptyList(), val recordTime: Int = 0)

    /**
     * 画笔
     */
    private val paintDebug = Paint().apply {
        /**
         * Outline paint used only by the debug overlay in onDraw.
         */
        isAntiAlias = true
        style = Paint.Style.STROKE
    }
    /**
     * Shared by every bar-drawing helper; each helper sets the colour per bar before drawing,
     * because the previous helper leaves its last colour behind.
     */
    private val paintAudioWave = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND
    }
    /**
     * Shared by drawSeekLine and drawTrimSeekLine, which each reset colour, width and style first;
     * drawTrimSeekLine also changes alpha and the debug style, and restores alpha to 255.
     */
    private val paintSeek = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND
    }
    private val paintPoint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND
    }
    private val paintTriangle = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND
    }
    private val paintTime = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = context.getColor(Colors.textPrimary)
        textSize = dpToPx(12f, context)
    }
    /**
     * Outline paint for the drum boxes; drawDrumSession switches its colour per box depending on
     * the progress position.
     */
    private val drumReactPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        color = context.getColor(Colors.textPrimary)
        strokeCap = Paint.Cap.ROUND
        strokeWidth = dpToPx(2f, context)
    }

    /***********************************绘制数据**********************************************************/
    /**
     * 原始数据
     */
    private val valueList = MutableStateFlow<List<Float>>(emptyList())

    /**
     * 点Item宽度
     */
    private var audioWaveSubItemWidth: Float = 0f

    /**
     * 点的水平间距
     */
    private var horizontalSpace: Float = 0f

    /**
     * 点总数
     */
    private var totalItemCount: Int = 0

    /**
     * 波形绘制起始Y坐标
     */
    private var audioWaveStartY = 0f


    /**
     * 点的最大高度
     */
    private var audioWaveHeight: Float = 0f
    private var audioWaveItemColor: Int = 0


    private var seekLineRecordDrawer: SeekLineDrawer? = null

    private var seekLineTrimLeftDrawer: SeekLineDrawer? = null

    private var seekLineTrimRightDrawer: SeekLineDrawer? = null

    /**
     * Handle picked on ACTION_DOWN and cleared on ACTION_UP/CANCEL; while it is non-null, MOVE
     * events drag it and progress dragging is disabled for that gesture.
     */
    private var currentTrimDragDrawer: SeekLineDrawer? = null

    /**
     * 滑动条圆的半径
     */
    private var seekLineCircleRadius: Float = 0f

    /**
     * 滑动条的宽度
     */
    private var seekLineWidth: Float = 0f

    /**
     * 滑动条录音时高度
     */
    private var seekLineRecordingHeight: Float = 0f

    /**
     * 滑动条trim时的高度
     */
    private var seekLineTrimHeight: Float = 0f

    /**
     * 滑动条颜色
     */
    private var seekLineColorRecording: Int = 0
    private var seekLineColorTrim: Int = 0

    /**
     * Filled by initAudioWaveAnim and iterated by drawAduioWaveAnim; CopyOnWriteArrayList iterates
     * over a snapshot, so adding items during a draw cannot break the loop.
     */
    private var audioWaveAnimItemList = CopyOnWriteArrayList<AudioWaveItem>()

    private var triangleWidth: Float = 0f //底部小三角
    private var triangleHeight: Float = 0f //底部小三角
    private var pathTriangle = Path()

    /**
     * Horizontal padding on both sides; every bar x, handle bound and viewport width (width minus
     * twice this value) is measured from it.
     */
    private var leftRightSpace: Float = 0f //两边的间距

    // 录音总时长
    private var recordingTotalTime = 0

    //debug绘制左右滑块位置
    private var debug: Boolean = false

    /**
     * Pointer position at ACTION_DOWN; handle offsets are measured from downX, and a release
     * within 1px of it counts as a tap seek.
     */
    private var downX: Float = 0f
    private var downY: Float = 0f

    /**
     * Changed only through setAudioWaveStatus; it selects the branch in onDraw and decides which
     * touch actions take effect.
     */
    private var currentStatus = AudioWaveStatus.Ready

    private var trimTimeTextSize: Float = 0f
    private var defaultSeekColor = 0

    /**
     * Drawable width between the side paddings, recomputed in initData on each layout.
     */
    private var viewPortWidth = 0f //绘制区域实际宽度

    /**
     * Read-only from outside; only withSound changes it, and that call also requests a redraw.
     */
    var isWithSound: Boolean = true //是否静音按钮点击 FALSE静音
        private set

    /**
     * 录制的数据池
     */
    private val recordDeque: ArrayDeque<AudioRecordData> = ArrayDeque()

    /**
     * Playback position in the same time units as recordingTotalTime, measured from the left trim
     * handle; setPlayProgress clamps it to 0..audioDuration.
     */
    private var playProgress = 0

    private var progressDebug = false
    /**
     * Reset to the left padding by init, undo, clearRecordData and at the end of playback, and
     * moved to just past the last lit bar by drawRecodingWave and onDrawCountDown.
     */
    private var overdubStartX: Float = 0f

    /**
     * True only when ACTION_DOWN landed inside supportDragProgressArea and not on a handle; MOVE
     * and UP then seek instead of trimming.
     */
    private var dragProgress = false
    /**
     * Last pointer x used for progress dragging; each MOVE seeks by the distance since this value
     * and then updates it, so the seeks are incremental.
     */
    private var moveX = 0f

    /**
     * Height of the trim frame and of the play line, both centred vertically in the view.
     */
    private var trimRectMaxHeight = 0f

    //鼓点模式
    private var drumType = DrumType.FREEHAND
    private var drumRectHeight = 0f
    private var drumBorderWidth = 0f
    /**
     * Number of equal boxes drawDrumSession splits the viewport into; initDrumPlayRange also picks
     * the bar width from it. Set with setCurrentBarNumber and reset to 1 by reset.
     */
    private var drumBarNum = 1

    /**
     * Length of the trimmed region in time units. Example: trimTimeRange returns (5000, 15000), so
     * this is 10000; it is also the divisor that turns handle distance into pixels per time unit.
     */
    private val audioDuration: Int
        get() {
            val trimTimeRange = trimTimeRange()
            return trimTimeRange.second - trimTimeRange.first
        }

    fun currentStatus(): AudioWaveStatus {
        return currentStatus
    }

    /**
     * Sets sizes and colours that do not depend on the view's measured size and creates the three
     * handle drawers, so later code can use them with !!.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        audioWaveSubItemWidth = dpToPx(3f, context)
        audioWaveHeight = dpToPx(35f, context)

        seekLineCircleRadius = dpToPx(6f, context)
        seekLineWidth = dpToPx(4f, context)

        seekLineRecordingHeight = dpToPx(110f, context)
        seekLineTrimHeight = dpToPx(170f, context)

        leftRightSpace = dpToPx(10f, context)

        trimTimeTextSize = dpToPx(12f, context)

        triangleWidth = dpToPx(10f, context)

        triangleHeight = dpToPx(7f, context)

        trimRectMaxHeight = dpToPx(83f, context)

        seekLineColorRecording = context.getColor(Colors.seekLineRecording)
        seekLineColorTrim = context.getColor(Colors.seekLineTrim)
        audioWaveItemColor = context.getColor(Colors.seekLineTrim)

        seekLineRecordDrawer = SeekLineDrawer(RECONDING_SEEKLINE)
        seekLineTrimLeftDrawer = SeekLineDrawer(LEFT_SEEK_LINE)
        seekLineTrimRightDrawer = SeekLineDrawer(RIGHT_SEEK_LINE)
        paintPoint.color = context.getColor(Colors.inactive)

        totalItemCount = MAX_COUNT

        defaultSeekColor = context.getColor(Colors.seekLineDefault)

        overdubStartX = leftRightSpace

        //鼓点
        drumRectHeight = dpToPx(45f, context)
        drumBorderWidth = dpToPx(2f, context)
    }

    private fun log(msg: String) {
        DebugLog.info(TAG, msg)
    }

    /**
     * Called from onLayout and reset; computes the gap so that MAX_COUNT bars and their gaps fill
     * the viewport. Example: width 1000, padding 30, bar 9 gives viewport 940 and gap (940 − 549)
     * / 61 ≈ 6.41. It also rasterises the default handle bitmaps again.
     */
    private fun initData() {
        audioWaveSubItemWidth = dpToPx(3f, context)
        viewPortWidth = (width - leftRightSpace * 2).toFloat()
        totalItemCount = MAX_COUNT
        horizontalSpace = (viewPortWidth - totalItemCount * audioWaveSubItemWidth) / totalItemCount
        log("initData viewPortWidth=$viewPortWidth totalItemCount=$totalItemCount ")

        seekLineTrimLeftDrawer!!.bitmap = svgToBitmap(context, Drawables.trimLeft)
        seekLineTrimRightDrawer!!.bitmap = svgToBitmap(context, Drawables.trimRight)

        // Top of the bar band when that band is centred vertically; moveDown draws from here.
        audioWaveStartY = (height - audioWaveHeight) / 2f
    }

    /**
     * 获取波形x
     */
    private fun getAudioWaveItemX(idx: Int): Float {
        // Left x of bar idx under the current gap. Example: padding 30, bar 9, gap 6.41 puts idx 2
        // at 30 + 2 × 15.41 = 60.82. idx equal to the bar count gives the position just past the
        // last gap, which is used as the right handle's base.
        return leftRightSpace + idx * (audioWaveSubItemWidth + horizontalSpace)
    }

    /**
     * Gives every animation bar a new random height on each call and draws the bars side by side,
     * then blocks the calling thread for 100 ms before invalidate() requests the next frame. The
     * pattern keeps changing for as long as the draw path keeps calling this.
     */
    private fun drawAduioWaveAnim(canvas: Canvas) {

        var currentX = leftRightSpace
        paintAudioWave.strokeWidth = 1f
        paintAudioWave.color = Color.WHITE
        val startY = (height - audioWaveHeight) / 2f

        audioWaveAnimItemList.forEach {
            // nextInt with an inclusive range gives 10..100, so the bar heights range from 10% to
            // 100% of audioWaveHeight.
            val ratio = Random.nextInt(10..100) / 100f
            it.targetHeight = audioWaveHeight * ratio
            it.height = it.targetHeight
            val y = (audioWaveHeight - it.height) / 2 + startY
            it.x = currentX
            it.y = y
            it.draw(canvas, paintAudioWave)
            currentX += it.width + horizontalSpace
        }

        runCatching {
            Thread.sleep(100)
        }.onFailure {
            it.printStackTrace()
        }
        // 需要持续刷新
        invalidate()

    }

    /**
     * Draws one centred bar per valueList entry, plus the same index of the newest stored take on
     * top. With stateAble, bars outside the trim handles or past the playhead are drawn in the
     * inactive colour. Returns the top-left of the last bar within the first MAX_COUNT + 1
     * indices; the caller places the record line there.
     */
    private fun drawRecodingWave(canvas: Canvas, stateAble: Boolean): PointF {
        var startX = leftRightSpace
        val startY = (height - audioWaveHeight) / 2f
        paintAudioWave.strokeWidth = 1f
        paintAudioWave.color = when (currentStatus) {
            AudioWaveStatus.RecordingFinish -> {
                audioWaveItemColor
            }

            else -> {
                Color.WHITE
            }
        }
        //获取小球移动距离
        val progressX = getSpeedWidth()
        var recodingEndPoint: PointF = PointF(0f, 0f)
        valueList.value.forEachIndexed { index, fl ->
            val itemHeight = audioWaveHeight * fl
            val itemWidth = audioWaveSubItemWidth
            val itemY = (audioWaveHeight - itemHeight) / 2f + startY
            paintAudioWave.color = Color.WHITE
            var colorFilter = 0
            if (stateAble) {
                //不在trim区域以内的波浪需要Gray显示
                colorFilter =
                    if ((seekLineTrimLeftDrawer!!.x + progressX > startX) && (startX >= (seekLineTrimLeftDrawer!!.x)) && (startX <= (seekLineTrimRightDrawer!!.x))) {
                        overdubStartX = startX + itemWidth + horizontalSpace
                        Color.WHITE
                    } else {
                        context.getColor(Colors.inactive)
                    }
                paintAudioWave.color = colorFilter
            }
            canvas.drawRoundRect(
                startX,
                itemY,
                startX + itemWidth,
                itemY + itemHeight,
                itemWidth,
                itemWidth,
                paintAudioWave
            )
            // 叠加绘制原始录音的波形
            recordData?.let { recordData ->
                if (index <= (recordData.data.size - 1)) {
                    if (stateAble) {
                        paintAudioWave.color =
                            if ((seekLineTrimLeftDrawer!!.x + progressX > startX) && (startX >= seekLineTrimLeftDrawer!!.x) && (startX <= seekLineTrimRightDrawer!!.x)) {
                                context.getColor(Colors.highlight)
                            } else {
                                context.getColor(Colors.inactive)
                            }
                    }
                    val oHeight = audioWaveHeight * recordData.data[index]
                    val oStartY = (audioWaveHeight - oHeight) / 2f + startY
                    canvas.drawRoundRect(
                        startX,
                        oStartY,
                        startX + itemWidth,
                        oStartY + oHeight,
                        itemWidth,
                        itemWidth,
                        paintAudioWave
                    )
                }
            }
            val nextX = startX + (audioWaveSubItemWidth + horizontalSpace)
            // True for indices 0 through MAX_COUNT, so the returned point follows the last bar
            // only within the first 62 bars.
            if (index <= MAX_COUNT) {
                recodingEndPoint = PointF(startX, itemY)
            }
            startX = nextX
        }
        //鼓点模式
        if (drumType != DrumType.FREEHAND) {
            // Centres the drum boxes inside the bar band.
            val drumRectTopY = startY + ((audioWaveHeight - (drumRectHeight)) / 2)
            drawDrumSession(drumRectTopY, progressX, canvas)
        }

        return recodingEndPoint
    }

    /**
     * Splits the viewport into drumBarNum equal boxes, starting one border width left of the
     * padding and shifting each next box by the border width. A box is drawn in the primary colour
     * once progressX has reached its left edge. Example: width 1000, padding 30, 4 bars gives
     * boxes 235 wide.
     */
    private fun drawDrumSession(
        drumRectTopY: Float,
        progressX: Float,
        canvas: Canvas
    ) {
        var drumRectStartX = leftRightSpace - drumBorderWidth
        val sessionWidth =
            (width - leftRightSpace * 2) / drumBarNum
        for (i in 0 until drumBarNum) {
            drumReactPaint.color = if (progressX >= drumRectStartX) {
                context.getColor(Colors.textPrimary)
            } else {
                context.getColor(Colors.drumInactive)
            }
            canvas.drawRoundRect(
                drumRectStartX,
                drumRectTopY,
                drumRectStartX + sessionWidth,
                drumRectTopY + drumRectHeight,
                seekLineCircleRadius,
                seekLineCircleRadius,
                drumReactPaint
            )
            drumRectStartX += (drumBorderWidth + sessionWidth)
        }
    }

    /**
     * Draws the new take (valueList) in the highlight colour in the upper half of the view and the
     * newest stored take in the lower half. A stored bar turns white once the new take's x has
     * passed it, or once the new take is longer. The returned point is the last new bar while the
     * new take is shorter than the stored one and inside the viewport, otherwise the right padding
     * edge.
     */
    private fun drawRecodingWave2(
        canvas: Canvas,
    ): PointF {
        val startY = height / 2 - audioWaveHeight
        paintAudioWave.strokeWidth = 1f
        val oCount = recordData?.data?.size ?: 0
        val nCount = valueList.value.size

        val minCount = oCount.coerceAtMost(nCount)
        // The new take's gap is based on the shorter of the two counts. Example: viewport 940, bar
        // 9, 40 bars gives (940 − 360) / 40 = 14.5.
        val even = (width - leftRightSpace * 2 - audioWaveSubItemWidth * minCount) / minCount

        var recodingEndPoint: PointF = PointF(leftRightSpace, 0f)
        //1、新数据
        var startX = leftRightSpace
        valueList.value.forEachIndexed { index, fl ->
            paintAudioWave.color = context.getColor(Colors.highlight)
            val itemHeight = audioWaveHeight * fl
            val itemWidth = audioWaveSubItemWidth
            val itemY = startY + (audioWaveHeight - itemHeight) / 2f
            canvas.drawRoundRect(
                startX,
                itemY,
                startX + itemWidth,
                itemY + itemHeight,
                itemWidth,
                itemWidth,
                paintAudioWave
            )
            val nextX = startX + (audioWaveSubItemWidth + even)
            recodingEndPoint =
                if (startX < width - leftRightSpace && valueList.value.size < (recordData?.data?.size ?: 0)) {
                    PointF(startX, itemY)
                } else {
                    PointF(width - leftRightSpace, itemY)
                }
            startX = nextX
        }
        //2、原始数据
        var currentX = leftRightSpace
        // The stored take's bars are spread over the full viewport by its own count, independently
        // of the new take.
        val even2 = (width - leftRightSpace * 2 - audioWaveSubItemWidth * oCount) / oCount
        recordData?.data?.forEachIndexed { index, fl ->
            paintAudioWave.color =
                if (currentX >= leftRightSpace && currentX + even2 + audioWaveSubItemWidth <= startX) {
                    Color.WHITE
                } else if (valueList.value.size > (recordData?.data?.size ?: 0)) {
                    Color.WHITE
                } else {
                    context.getColor(Colors.inactive)
                }
            val itemHeight = audioWaveHeight * fl
            val itemWidth = audioWaveSubItemWidth
            val itemY = (audioWaveHeight - itemHeight) / 2f + height / 2
            canvas.drawRoundRect(
                currentX,
                itemY,
                currentX + itemWidth,
                itemY + itemHeight,
                itemWidth,
                itemWidth,
                paintAudioWave
            )
            currentX += audioWaveSubItemWidth + even2
        }
        if (drumType != DrumType.FREEHAND) {
            // The terms cancel: (a − d)/2 + h/2 + (d − a)/2 = h/2, so the drum boxes start at the
            // view's vertical centre.
            val viewHeight = (audioWaveHeight - drumRectHeight) / 2 + height / 2 +
                    (drumRectHeight - audioWaveHeight) / 2
            drawDrumSession(viewHeight, startX, canvas)
        }
        return recodingEndPoint

    }

    //draw audiowave playline
    private fun drwaPlayProgress(canvas: Canvas, startY: Int): Float {
        //draw
        paintTriangle.color = Color.WHITE
        paintTriangle.style = Paint.Style.FILL
        paintTriangle.strokeCap = Paint.Cap.ROUND

        //1、找到当前播放位置的绝对位置
        val currentWidth = playProgress2X(playProgress)

        //2、计算trim速度
        val trimWidth = seekLineTrimRightDrawer!!.x - seekLineTrimLeftDrawer!!.x
        val duration = audioDuration

        //3、draw line
        paintTriangle.alpha = 127
        val bottom = trimRectMaxHeight
        val lastableLeft = seekLineTrimLeftDrawer!!.x
        val top = (height - bottom) / 2 + startY
        // Pixels per time unit. Example: handles at 100 and 400 with duration 10000 give 0.03, so
        // progress 2500 puts the line at 175.
        val progressWidth = trimWidth / duration
        val curlineOffset = playProgress * progressWidth
        paintAudioWave.strokeWidth = 1f
        paintAudioWave.color = Color.WHITE
        val curlineStartX = lastableLeft + curlineOffset
        canvas.drawRoundRect(
            curlineStartX,
            top,
            curlineStartX + dpToPx(3f, context),
            top + bottom,
            audioWaveSubItemWidth,
            audioWaveSubItemWidth,
            paintAudioWave
        )
        //4、播放结束时回调
        if (playProgress >= duration) {
            overdubStartX = leftRightSpace
            onAudioPlayed?.invoke()
        }
        //5、设置拖拽区域
        paintTriangle.alpha = 255
        paintTriangle.color = Color.RED
        paintTriangle.style = Paint.Style.STROKE
        val progressLeft = currentWidth - triangleWidth
        val progressTop = (height - bottom) / 2
        val progressRight = currentWidth + triangleWidth
        val progressBottom = trimRectMaxHeight + progressTop
        progressDragRectF.set(progressLeft, progressTop, progressRight, progressBottom)

        // The progress drag zone spans between the inner edges of the two handles' hit areas, so
        // presses on a handle pick the handle instead.
        supportDragProgressArea.set(
            seekLineTrimLeftDrawer!!.hitRect.right,
            top,
            seekLineTrimRightDrawer!!.hitRect.left,
            trimRectMaxHeight + top
        )
        paintTriangle.color = Color.BLUE
        return curlineStartX
    }

    private var progressDragRectF = RectF(0f, 0f, 0f, 0f)

    private var supportDragProgressArea = RectF(0f, 0f, 0f, 0f)

    /**
     * Places the record line at progressX with height seekLineRecordingHeight, centred vertically,
     * and draws it with circles at both ends; drawing also refreshes its hitRect.
     */
    private fun drawSeekLine(canvas: Canvas, progressX: Float) {

        paintSeek.color = seekLineColorRecording
        paintSeek.strokeWidth = seekLineWidth
        paintSeek.style = Paint.Style.FILL

        val sourceY = (height - seekLineRecordingHeight) / 2f

        seekLineRecordDrawer?.let { recordDrawer ->
            recordDrawer.width = seekLineWidth
            recordDrawer.height = seekLineRecordingHeight
            recordDrawer.x = progressX
            recordDrawer.y = sourceY
            recordDrawer.updateRect(
                recordDrawer.x,
                recordDrawer.y,
                recordDrawer.width,
                recordDrawer.height
            )
            recordDrawer.radius = seekLineCircleRadius
            recordDrawer.draw(canvas, paintSeek)
        }
    }

    /**
     * Fills a triangle with its apex at (x, y) and a base of width w that lies h below the apex;
     * the shared path is reset afterwards so the next call starts empty.
     */
    private fun drawTriangle(canvas: Canvas, x: Float, y: Float, w: Float, h: Float, paint: Paint) {
        pathTriangle.moveTo(x, y)
        val halfWidth = w / 2f
        val bottomY = y + h
        pathTriangle.lineTo(x - halfWidth, bottomY)
        pathTriangle.lineTo(x + halfWidth, bottomY)
        pathTriangle.close()
        canvas.drawPath(pathTriangle, paint)
        pathTriangle.reset()
    }

    /**
     * Positions each trim handle at initX + savedOffset + dragOffset, draws its bitmap and
     * refreshes its hit area, then draws 2dp bars along the top and bottom between the handles to
     * frame the kept region. The left bitmap's rect starts triangleWidth to the left of x, so it
     * sits outside the selection; the right bitmap starts at x.
     */
    private fun drawTrimSeekLine(canvas: Canvas) {
        paintSeek.color = defaultSeekColor
        paintSeek.strokeWidth = seekLineWidth
        paintSeek.style = Paint.Style.FILL

        val rectTopY = (height - trimRectMaxHeight) / 2f - dpToPx(2f, context)
        val rectBottomY = (height - trimRectMaxHeight) / 2f + trimRectMaxHeight +
                dpToPx(2f, context)

        var leftLineEndX = 0f
        var rightLineStartX = 0f

        seekLineTrimLeftDrawer?.let {
            it.width = triangleWidth
            it.radius = seekLineCircleRadius
            it.height = rectBottomY - rectTopY
            val currentX = it.initX + it.savedOffset + it.dragOffset
            it.x = currentX
            it.y = rectTopY
            it.updateRect(it.x - triangleWidth, it.y, it.width, it.height)

            it.bitmap?.let { bmp ->
                val src = Rect(0, 0, bmp.width, bmp.height)
                canvas.drawBitmap(bmp, src, it.rect, paintSeek)
            }
            it.hitRect.set(
                it.x - (it.radius * 3),
                it.y,
                it.x + it.width + (3 * it.radius),
                it.y + it.height + it.radius
            )
            // Because width equals triangleWidth, this is just the handle's x, so the frame bars
            // start at the left handle's inner edge.
            leftLineEndX = (currentX + it.width - triangleWidth)
        }

        seekLineTrimRightDrawer?.let {
            it.width = triangleWidth
            it.radius = seekLineCircleRadius
            it.height = rectBottomY - rectTopY
            val currentX = it.initX + it.savedOffset + it.dragOffset
            rightLineStartX = currentX
            it.x = currentX
            it.y = rectTopY
            it.updateRect(it.x, it.y, it.width, it.height)
            it.bitmap?.let { bmp ->
                val src = Rect(0, 0, bmp.width, bmp.height)
                canvas.drawBitmap(bmp, src, it.rect, paintSeek)
            }
            it.hitRect.set(
                it.x - (it.radius * 3),
                it.y,
                it.x + it.width + (3 * it.radius),
                it.y + it.height + it.radius
            )
        }

        val clipRect = RectF(
            leftLineEndX,
            (height - trimRectMaxHeight) / 2f - dpToPx(2f, context),
            rightLineStartX,
            (height - trimRectMaxHeight) / 2f
        )
        canvas.drawRect(clipRect, paintSeek)
        val clipRect2 = RectF(
            leftLineEndX,
            (height - trimRectMaxHeight) / 2f + trimRectMaxHeight,
            rightLineStartX,
            (height - trimRectMaxHeight) / 2f + trimRectMaxHeight + dpToPx(2f, context)
        )
        canvas.drawRect(clipRect2, paintSeek)

        paintSeek.alpha = 127

        if (seekLineTrimLeftDrawer!!.x - seekLineTrimLeftDrawer!!.x > height) {

        }
        if (abs(seekLineTrimLeftDrawer!!.x - seekLineTrimRightDrawer!!.x) > height) {

        }

        paintSeek.alpha = 255
        // When debug is set, outlines both handle hit areas in red and the handle being dragged in
        // white.
        if (debug) {

            paintSeek.color = Color.RED
            paintSeek.style = Paint.Style.STROKE
            paintSeek.strokeWidth = 1f
            canvas.drawRoundRect(seekLineTrimLeftDrawer!!.hitRect, 0f, 0f, paintSeek)
            canvas.drawRoundRect(seekLineTrimRightDrawer!!.hitRect, 0f, 0f, paintSeek)
            currentTrimDragDrawer?.let {
                paintSeek.color = Color.WHITE
                canvas.drawRoundRect(it.hitRect, 0f, 0f, paintSeek)

            }
        }
    }

    /**
     * Turns a progress value into an absolute x inside the trim region; x2PlayProgress is its
     * inverse.
     */
    private fun playProgress2X(progress: Int): Float {
        val trimWidth = seekLineTrimRightDrawer!!.x - seekLineTrimLeftDrawer!!.x
        val duration = audioDuration

        return seekLineTrimLeftDrawer!!.x + progress * (trimWidth / duration)
    }

    /**
     * Example: handles at 100 and 400 with duration 10000: x 250 gives 150 / 0.03 = 5000.
     */
    private fun x2PlayProgress(progressX: Float): Float {
        val trimWidth = seekLineTrimRightDrawer!!.x - seekLineTrimLeftDrawer!!.x
        val duration = audioDuration
        return (progressX - seekLineTrimLeftDrawer!!.x) / (trimWidth / duration)
    }

    /**
     * Maps the handles to times by spreading recordingTotalTime linearly from the first bar's x to
     * the end position. Example: 20000 over 400px gives 50 per px; handles at 100 and 300 px past
     * the start give (5000, 15000). abs keeps the results non-negative, and toInt truncates.
     */
    private fun trimTimeRange(): Pair<Int, Int> {
        val startX = getAudioWaveItemX(0)
        val endX = getAudioWaveItemX(valueList.value.size)
        val baseline = endX - startX
        val ratio = recordingTotalTime / baseline
        val ratioStartTime = abs(seekLineTrimLeftDrawer!!.x - startX) * ratio
        val ratioEndTime = ratio * abs(seekLineTrimRightDrawer!!.x - startX)
        return Pair(ratioStartTime.toInt(), ratioEndTime.toInt())
    }

    @SuppressLint("DefaultLocale")
    private fun formatTime(time: Int): String {
        // Converts milliseconds to seconds with two decimals, e.g. 12340 gives "12.34s".
        // Locale.ROOT keeps '.' as the decimal mark, which drawMinAndMaxTime relies on when it
        // parses the text back.
        return String.format(Locale.ROOT, "%.2fs", time / 1000F)
    }

    /**
     * Draws a centred dot only for slots at or beyond valueList's size, so the dots mark the slots
     * that are still empty.
     */
    private fun drawPoint(canvas: Canvas) {
        val pW = audioWaveSubItemWidth
        val pH = pW
        var startX = leftRightSpace + pW / 2f
        val startY = (height - pH) / 2f
        paintAudioWave.strokeWidth = 1f
        for (i in 0 until totalItemCount) {
            if (i >= valueList.value.size) {
                canvas.drawCircle(startX, startY, pW / 2, paintPoint)
            }
            startX += pW + horizontalSpace
        }
    }

    /**
     * Draws the newest stored take across the viewport using its own count for spacing, with bars
     * centred in a band that starts at the view's middle. Bars before progressX and inside the
     * trim handles are white, the others inactive, and the drum boxes are drawn on top when a drum
     * mode is set.
     */
    private fun onDrawCountDown(canvas: Canvas, progressX: Float) {
        val count = recordData?.data?.size ?: 0
        var lStartX = leftRightSpace

        //计算间距
        val viewWidth = (width - leftRightSpace * 2).toFloat()
        val itemGap = (viewWidth - audioWaveSubItemWidth * count) / count

        recordData?.data?.forEach { fl ->

            val lRectHeight = audioWaveHeight * fl
            val lRectWidth = audioWaveSubItemWidth
            // Simplifies to h/2 + (drumRectHeight − barHeight)/2, which centres each bar inside
            // the drum box that starts at the view's middle.
            val lRectY = (audioWaveHeight - lRectHeight) / 2 + height / 2 +
                    (drumRectHeight - audioWaveHeight) / 2
            paintAudioWave.color = if (progressX > lStartX && (lStartX >= seekLineTrimLeftDrawer!!.x) && (lStartX + lRectWidth <= seekLineTrimRightDrawer!!.x)) {
                overdubStartX = lStartX + lRectWidth + horizontalSpace
                Color.WHITE
            } else {
                context.getColor(Colors.inactive)
            }
            canvas.drawRoundRect(
                lStartX,
                lRectY,
                lStartX + lRectWidth,
                lRectY + lRectHeight,
                lRectWidth,
                lRectWidth,
                paintAudioWave
            )
            lStartX += lRectWidth + itemGap
        }

        //鼓点模式
        if (drumType != DrumType.FREEHAND) {
            val drumRectTopY =
                ((audioWaveHeight - (drumRectHeight)) / 2) + (height / 2) + ((drumRectHeight - audioWaveHeight) / 2)
            drawDrumSession(drumRectTopY, progressX, canvas)
        }
    }

    /**
     * Draws valueList bars in the highlight colour in the upper half of the view, spaced by their
     * own count, and stops at the first bar whose right edge would pass progressX. The return
     * inside the inline forEachIndexed exits the whole method. It always returns progressX with y
     * 0.
     */
    private fun onDrawDrumRecord(canvas: Canvas): PointF {
        val progressX = getSpeedWidth()
        val startY = height / 2 - audioWaveHeight

        var rectangleInitPointX = leftRightSpace
        val rectangleGap =
            (width - leftRightSpace * 2 - valueList.value.size * audioWaveSubItemWidth) / valueList.value.size
        valueList.value.forEachIndexed { index, fl ->
            paintAudioWave.color = context.getColor(Colors.highlight)
            val itemHeight = audioWaveHeight * fl
            val itemWidth = audioWaveSubItemWidth
            val itemY = startY + (audioWaveHeight - itemHeight) / 2

            // 只绘制到当前进度位置
            if (rectangleInitPointX + itemWidth > progressX) {
                return PointF(progressX, 0f)
            }

            canvas.drawRoundRect(
                rectangleInitPointX,
                itemY,
                rectangleInitPointX + itemWidth,
                itemY + itemHeight,
                itemWidth,
                itemWidth,
                paintAudioWave
            )
            rectangleInitPointX += itemWidth + rectangleGap
        }

        return PointF(progressX, 0f)
    }

    /**
     * 计算小球的移动距离,计算方法=trimtatio * playwidth
     */
    private fun getSpeedWidth(): Float {
        //总宽度
        val trimWidth = seekLineTrimRightDrawer!!.x - seekLineTrimLeftDrawer!!.x
        //总时长
        val duration = audioDuration
        return playProgress * (trimWidth / duration)
    }

    /**
     * 将滑动条x转换为波形下标
     */
    private fun seekLineXTransToIndex(seeklineX: Float): Int {
        return ((seeklineX - leftRightSpace) / (audioWaveSubItemWidth + horizontalSpace)).toInt()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            log("onTouchEvent currentStatus=" + currentStatus + " action=" + event.action + " x=" + x + " y=" + y)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
                moveX = x
                debug = false
                progressDebug = true
                //方向判定
                val direction =
                    if (seekLineTrimLeftDrawer!!.hitRect.contains(
                            downX,
                            downY
                        )
                    ) {
                        seekLineTrimLeftDrawer
                    } else if (seekLineTrimRightDrawer!!.hitRect.contains(downX, downY)) {
                        seekLineTrimRightDrawer
                    } else {
                        null
                    }
                currentTrimDragDrawer = direction
                onTouchEvent?.invoke(currentStatus, MotionEvent.ACTION_DOWN)
                //判断是否支持拖拽快进
                dragProgress = supportDragProgressArea.contains(x, y) && currentTrimDragDrawer == null
                log("onTouchEvent=$currentTrimDragDrawer dragProgress=$dragProgress")
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                //恢复默认滑块
                seekLineTrimLeftDrawer!!.bitmap = svgToBitmap(context, Drawables.trimLeft)
                seekLineTrimRightDrawer!!.bitmap = svgToBitmap(context, Drawables.trimRight)
                defaultSeekColor = context.getColor(Colors.seekLineDefault)
                log("onTouchEvent=ACTION_UP，ACTION_CANCEL")
                // Release only acts in these statuses; in the others it just restores the default
                // look and clears the gesture state.
                if (setOf(
                        AudioWaveStatus.Triming,
                        AudioWaveStatus.Playing,
                        AudioWaveStatus.Pause
                    ).contains(currentStatus)
                ) {
                    if (currentTrimDragDrawer != null) {
                        currentTrimDragDrawer?.apply {
                            // Commits the gesture so the handle keeps its position once dragOffset
                            // is cleared; notifyTrimTime then reports the new range.
                            savedOffset += dragOffset
                            dragOffset = 0f
                        }
                        notifyTrimTime()
                    } else if (dragProgress) {
                        val deltaX = abs(x - downX)
                        val targetProgressX =
                            if (deltaX <= 1f) {
                                x2PlayProgress(downX)
                            } else {
                                val offset = x - moveX
                                x2PlayProgress(playProgress2X(playProgress) + offset)
                            }
                        onSeekTo?.invoke(targetProgressX.toInt(), true)
                    } else {
                        onTouchEvent?.invoke(currentStatus, MotionEvent.ACTION_UP)
                    }
                }

                currentTrimDragDrawer = null
                progressDebug = false
                dragProgress = false
                debug = false
                downX = 0f
                downY = 0f
                moveX = 0f
                invalidate()
            }

            MotionEvent.ACTION_MOVE -> {

                //变色

                seekLineTrimLeftDrawer!!.bitmap = svgToBitmap(context, Drawables.trimLeftPressed)
                seekLineTrimRightDrawer!!.bitmap = svgToBitmap(context, Drawables.trimRightPressed)
                defaultSeekColor = context.getColor(Colors.seekLinePressed)

                var offsetX = x - downX
                // Handle dragging is ignored while Playing; progress dragging below still works.
                if (currentStatus != AudioWaveStatus.Playing) {
                    if (currentTrimDragDrawer != null) {
                        when (currentTrimDragDrawer!!.name) {
                            LEFT_SEEK_LINE, RIGHT_SEEK_LINE -> {
                                // Keeps the handles in order: the left one between the first bar
                                // and the right handle minus its hit width, the right one between
                                // the left handle plus its hit width and the end position. The hit
                                // width is triangleWidth + 6 × radius.
                                val startLowerBound: Float
                                val startUpperBound: Float
                                if (currentTrimDragDrawer!!.name == LEFT_SEEK_LINE) {
                                    startLowerBound = getAudioWaveItemX(0)
                                    startUpperBound =
                                        seekLineTrimRightDrawer!!.x - seekLineTrimRightDrawer!!.hitRect.width()
                                } else {
                                    startLowerBound =
                                        seekLineTrimLeftDrawer!!.x + seekLineTrimLeftDrawer!!.hitRect.width()
                                    startUpperBound = getAudioWaveItemX(valueList.value.size)
                                }
                                val newX =
                                    currentTrimDragDrawer!!.initX + currentTrimDragDrawer!!.savedOffset + offsetX
                                // Rewrites offsetX so that initX + savedOffset + offsetX lands
                                // exactly on the violated bound.
                                if (newX < startLowerBound) {
                                    offsetX =
                                        startLowerBound - currentTrimDragDrawer!!.savedOffset - currentTrimDragDrawer!!.initX
                                } else if (newX > startUpperBound) {
                                    offsetX =
                                        startUpperBound - currentTrimDragDrawer!!.savedOffset - currentTrimDragDrawer!!.initX
                                }
                                currentTrimDragDrawer!!.dragOffset = offsetX
                            }
                        }
                    }
                }
                //拖拽进度
                if (dragProgress) {
                    // Seeks relative to the current playhead by the finger's movement since the
                    // last event, so the seek follows the finger even if the drag did not start on
                    // the line.
                    val targetProgressX = playProgress2X(playProgress) + (x - moveX)
                    moveX = x
                    val progress = x2PlayProgress(targetProgressX).toInt()
                    onSeekTo?.invoke(progress, false)
                    onTouchEvent?.invoke(currentStatus, MotionEvent.ACTION_MOVE)
                }
                invalidate()
                DebugLog.info(TAG, "Touch action_up $dragProgress")
            }

            else -> {}
        }
        return true
    }

    private fun notifyTrimTime() {
        val range = trimTimeRange()
        onAudioTrimStatusChange?.invoke(range.first, range.second)
    }

    /**
     * Newest stored take: setOriginalValue adds to the front, so first() is the latest one; null
     * when nothing is stored. undo removes it and the previous take becomes current.
     */
    val recordData: AudioRecordData?
        get() {
            val data = if (recordDeque.isNotEmpty()) {
                recordDeque.first()
            } else {
                null
            }
            return data
        }



    /**
     * Recomputes the spacing and handle bitmaps on every layout pass so they match the current
     * size.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        initData()
    }

    /**
     * Clears the view's data without requesting a redraw, since the view is leaving the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset(false)
    }

    /**
     * Draws the content for currentStatus, then the time labels; each branch yields the text for
     * the right-hand label.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val time = when (currentStatus) {
            AudioWaveStatus.Ready -> {
                drawPoint(canvas)
                MAXTIME
            }

            AudioWaveStatus.Recording, AudioWaveStatus.RecordingFinish -> {
                drawPoint(canvas)
                val recodingEndPoint = drawRecodingWave(canvas, false)
                drawSeekLine(canvas, recodingEndPoint.x)
                MAXTIME
            }

            AudioWaveStatus.Playing, AudioWaveStatus.Pause, AudioWaveStatus.DrumPlaying, AudioWaveStatus.Triming -> {
                if (currentStatus == AudioWaveStatus.Playing || currentStatus == AudioWaveStatus.Pause || currentStatus == AudioWaveStatus.DrumPlaying) {
                    drwaPlayProgress(canvas, 0)
                }

                // Re-spreads the current bars over the viewport and moves the right handle's base
                // to just past the last bar. getAudioWaveItemX, the trim bounds and the time
                // mapping all read this shared gap. Example: 940px viewport, 40 bars of 9 gives
                // 14.5.
                horizontalSpace = (width - leftRightSpace * 2 - valueList.value.size * audioWaveSubItemWidth) / valueList.value.size
                seekLineTrimRightDrawer?.initX = getAudioWaveItemX(valueList.value.size)
                drawRecodingWave(canvas, true)
                // Trim handles are drawn only in free-hand mode; in drum modes their positions
                // keep their last drawn values.
                if (drumType == DrumType.FREEHAND) {
                    drawTrimSeekLine(canvas)
                }
                formatTime(recordingTotalTime)
            }

            AudioWaveStatus.Excessive -> {
                moveDown(canvas)
                MAXTIME
            }

            AudioWaveStatus.CountDown -> {
                //跟随
                val progressX = drwaPlayProgress(canvas, drumRectHeight.toInt() / 2)
                onDrawCountDown(canvas, progressX)
                // In count-down the record line stays at the left edge of the first drum box.
                drawSeekLine(canvas, leftRightSpace - drumBorderWidth)
                formatTime(recordingTotalTime)
            }

            AudioWaveStatus.Overdub, AudioWaveStatus.DrumRecord -> {
                //跟随
                val progressPoint = onDrawDrumRecord(canvas)
                onDrawCountDown(canvas, progressPoint.x)
                drawSeekLine(canvas, progressPoint.x)
                formatTime(recordingTotalTime)
            }
        }
        drawMinAndMaxTime(time, canvas)

        if (debug) {
            paintDebug.color = Color.GREEN
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paintDebug)

            paintDebug.textSize = 22f
            paintDebug.strokeWidth = 1f
            canvas.drawText(
                currentStatus.toString(),
                width / 2f,
                height - paintDebug.textSize,
                paintDebug
            )
        }
    }


    /**
     * Draws "0.00s" at the left and the given time at the right, both placed just below the
     * record-line area. In Playing, Pause and Triming the right label turns to the highlight
     * colour at 55 seconds or more, e.g. "56.20s" parses to 56.2.
     */
    private fun drawMinAndMaxTime(time: String, canvas: Canvas) {

        val startPointX = leftRightSpace + dpToPx(8f, context)
        val endPointX = viewPortWidth - time.length - dpToPx(8f, context) - leftRightSpace

        val startPointY = (height.toFloat() - seekLineRecordingHeight) / 2 +
                seekLineRecordingHeight + seekLineCircleRadius * 2

        paintTime.color = context.getColor(Colors.textPrimary)
        canvas.drawText(MINTIME, startPointX, startPointY, paintTime)
        paintTime.color = when (currentStatus) {
            AudioWaveStatus.Playing, AudioWaveStatus.Pause, AudioWaveStatus.Triming -> if (time.substringBefore(
                    "s"
                ).toFloat() >= 55f
            ) {
                context.getColor(Colors.highlight)
            } else {
                context.getColor(Colors.textPrimary)
            }

            else -> context.getColor(Colors.textPrimary)
        }
        canvas.drawText(time, endPointX, startPointY, paintTime)
    }

    /**
     * Rasterises a vector drawable at its intrinsic size into an ARGB_8888 bitmap; the !! throws
     * if the resource cannot be loaded as a vector.
     */
    fun svgToBitmap(context: Context, svgResId: Int): Bitmap {
        val vectorDrawable: Drawable =
            VectorDrawableCompat.create(context.resources, svgResId, context.theme)!!

        val bitmap = Bitmap.createBitmap(
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
        vectorDrawable.draw(canvas)
        return bitmap
    }

    /**
     * Fills the animation list only when it is empty, so repeated calls add nothing; each item
     * gets a width and a target height of 10–100% of audioWaveHeight.
     */
    fun initAudioWaveAnim() {
        if (audioWaveAnimItemList.isEmpty()) {
            (0 until totalItemCount).forEach { _ ->
                val speed = Random.nextInt(10..100) / 100f
                // The random value is already between 0.1 and 1.0, so coerceIn leaves it
                // unchanged.
                val ratio = speed.coerceIn(0f, 1f)
                val item = AudioWaveItem()
                item.speed = speed
                item.width = audioWaveSubItemWidth
                item.targetHeight = audioWaveHeight * ratio
                audioWaveAnimItemList.add(item)
            }
        }
    }

    /**
     * Excessive state: draws the newest stored take in the inactive colour across the full
     * viewport, starting at audioWaveStartY. Without a take the divisor falls back to 1 and the
     * loop draws nothing.
     */
    private fun moveDown(canvas: Canvas) {
        var startX = leftRightSpace
        val startY = audioWaveStartY
        val totalSpace =
            (width - leftRightSpace * 2) - (recordData?.data?.size ?: 0) * audioWaveSubItemWidth
        val spaceOfItem = totalSpace / (recordData?.data?.size ?: 1)
        recordData?.data?.forEach { itemValue ->

            paintAudioWave.color = context.getColor(Colors.inactive)
            val itemHeight = audioWaveHeight * itemValue
            val itemWidth = audioWaveSubItemWidth
            val itemY = startY + (audioWaveHeight - itemHeight) / 2f

            canvas.drawRoundRect(
                startX,
                itemY,
                startX + itemWidth,
                itemY + itemHeight,
                itemWidth,
                itemWidth,
                paintAudioWave
            )

            startX += itemWidth + spaceOfItem
        }
    }

    /**
     * Only stores the count; initDrumPlayRange and the next draw apply it.
     */
    fun setCurrentBarNumber(currentBar: Int) {
        drumBarNum = currentBar
    }

    /**
     * Picks a narrower bar width as the bar count grows (over 16: 0.5dp, 9–16: 1.5dp, else 3dp),
     * then resets the handle bases and sets the right handle's x directly, so mappings used before
     * the next draw already see the new end.
     */
    fun initDrumPlayRange() {
        audioWaveSubItemWidth = if (drumBarNum > 16) {
            dpToPx(1f, context) / 2
        } else if (drumBarNum > 8) {
            dpToPx(1.5f, context)
        } else {
            dpToPx(3f, context)
        }
        updateTrimSeekLineInitX()
        seekLineTrimRightDrawer?.apply {
            x = this.initX
        }

    }

    /**
     * Clears time, bars, handle offsets and drum settings and recomputes the spacing; the stored
     * takes and currentStatus are kept.
     */
    fun reset(invalidata: Boolean = true) {
        recordingTotalTime = 0
        valueList.value = emptyList()
        seekLineTrimLeftDrawer?.reset2()
        seekLineTrimRightDrawer?.reset2()
        seekLineRecordDrawer?.reset2()
        drumBarNum = 1
        drumType = DrumType.FREEHAND
        initData()
        if (invalidata)
            invalidate()
    }

    fun setRecordingTime(time: Int) {
        recordingTotalTime = time
        invalidate()
    }

    /**
     * Stores a copy of the list, so later changes to the caller's list do not reach the drawing,
     * then reports the new bar count.
     */
    fun updateValueList(list: List<Float>) {
        valueList.value = list.toList()
        onAudioWaveStatusChange?.invoke(currentStatus, valueList.value.size)
        invalidate()
    }



    fun setDrumMode(model: DrumType) {
        drumType = model
    }

    fun setAudioWaveStatus(status: AudioWaveStatus) {
        currentStatus = status
        onAudioWaveStatusChange?.invoke(status, valueList.value.size)
        invalidate()
    }

    /**
     * Drops the newest stored take, so recordData falls back to the previous one or to null.
     */
    fun undo() {
        if (recordDeque.isNotEmpty()) {
            recordDeque.removeFirst()
        }
        overdubStartX = leftRightSpace
    }

    /**
     * postInvalidate lets this be called from a non-UI thread. coerceIn throws when audioDuration
     * is negative; runCatching catches that and playProgress keeps its old value.
     */
    fun setPlayProgress(progress: Int) {
        runCatching {
            playProgress = progress.coerceIn(0, audioDuration)
        }.onFailure {
            it.printStackTrace()
        }
        postInvalidate()
    }

    /**
     * The new take goes to the front and becomes recordData; no redraw is requested here.
     */
    fun setOriginalValue(list: List<Float>, time: Int) {
        recordDeque.addFirst(AudioRecordData(list, time))
    }

    fun withSound(withSound: Boolean) {
        isWithSound = withSound
        invalidate()
    }

    fun clearRecordData() {
        if (recordDeque.isNotEmpty()) {
            recordDeque.clear()
        }
        overdubStartX = leftRightSpace
    }

    /**
     * Resets the handle bases to the first bar and the end position under the current gap; saved
     * offsets are kept and reapplied on top of the new bases at the next draw.
     */
    fun updateTrimSeekLineInitX() {
        seekLineTrimLeftDrawer?.initX = getAudioWaveItemX(0)
        seekLineTrimRightDrawer?.initX = getAudioWaveItemX(valueList.value.size)
        invalidate()
    }


}
