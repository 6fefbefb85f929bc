/*
 * Draws a translucent dark overlay with a rounded-rectangle cutout, and white strokes on the
 * cutout's four rounded corners. onSizeChanged derives the cutout rectangle from the view size and
 * dp-based constants. onDraw rebuilds one even-odd path from the view bounds and that rectangle,
 * fills it, then calls drawCornerBorder. That rectangle is the only state shared between layout
 * and drawing.
 */
package com.quavorio.qrcode

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class HoleMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    // 预设尺寸（单位：dp，自动适配手机密度）
    private val dp = context.resources.displayMetrics.density
    /**
     * Must be declared after dp, since property initializers run top to bottom. It sets only the
     * cutout's height.
     */
    private val holeSize = dp2px(300f)          // 方孔正方形边长（dp 转 px）
    private val cornerRadius = dp2px(20f)       // 方孔圆角弧度（像素）
    private val borderWidth = dp2px(3f)         // 圆角边框宽度（像素）
    private val horizontalMargin = dp2px(40f)   // 方孔水平（左右）边距（像素）

    // 预设颜色
    private val maskColor = Color.parseColor("#66000000") // 透明黑色遮罩色
    private val borderColor = Color.WHITE                 // 边框颜色（白色，保持不透明）

    // 画笔初始化（抗锯齿）
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE // 描边样式
        strokeWidth = borderWidth
        color = borderColor
    }
    private var holeRect = RectF()
    // 遮罩区域（带圆角方孔）
    private val maskPath = Path()

    // 将 dp 转为像素（适配不同手机）
    private fun dp2px(value: Float): Float = value * dp + 0.5f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 1. 绘制全遮罩
        maskPath.reset()
        val fullRect = RectF(0f, 0f, width.toFloat(), height.toFloat())

        // 绘制方孔（关键部分）
        maskPath.fillType = Path.FillType.EVEN_ODD // 奇偶填充规则，关键：保证内层内容镂空
        // The cutout lies inside both shapes, so under the even-odd rule it is counted twice and
        // stays unfilled. Only the surrounding band is painted.
        maskPath.addRect(fullRect, Path.Direction.CW)
        maskPath.addRoundRect(holeRect, cornerRadius, cornerRadius, Path.Direction.CW)

        paint.color = maskColor
        paint.xfermode = null
        canvas.drawPath(maskPath, paint)

        // 2. 显式绘制方孔四角的圆角弧型边框（核心增强逻辑）
        drawCornerBorder(canvas)
    }

    /**
     * 只绘制方孔四角的圆角弧段
     */
    private fun drawCornerBorder(canvas: Canvas) {
        // 圆角弧度（方孔圆角半径）
        val radius = cornerRadius
        // 方孔矩形边界
        val holeLeft = holeRect.left
        // Each arc sits in a square twice the corner radius wide, placed at one hole corner. At
        // density 2 the radius is 40.5 px, so the top-left square spans 81 px. Angles run
        // clockwise from the positive x axis, and the straight edges get no stroke.
        val holeTop = holeRect.top

        // 左上角圆角弧线 (1/4 圆，180° - 270°)
        canvas.drawArc(
            holeLeft,
            holeTop,
            holeLeft + radius * 2,
            holeTop + radius * 2,
            180f, // 起始角度 180°
            90f,  // 扫过角度 90°
            false, // 不填充
            borderPaint
        )

        // 右上角圆角弧线 (1/4 圆，270° - 360°)
        canvas.drawArc(
            holeRect.right - radius * 2,
            holeTop,
            holeRect.right,
            holeTop + radius * 2,
            270f,
            90f,
            false,
            borderPaint
        )

        // 左下角圆角弧线 (1/4 圆，90° - 180°)
        canvas.drawArc(
            holeLeft,
            holeRect.bottom - radius * 2,
            holeLeft + radius * 2,
            holeRect.bottom,
            90f,
            90f,
            false,
            borderPaint
        )

        // 右下角圆角弧线 (1/4 圆，0° - 90°)
        canvas.drawArc(
            holeRect.right - radius * 2,
            holeRect.bottom - radius * 2,
            holeRect.right,
            holeRect.bottom,
            0f,
            90f,
            false,
            borderPaint
        )
    }

    /**
     * 空间划分：
     * - 空间1：（0,0）→（view宽,方孔top）
     * - 空间2：（0,方孔bottom）→（view宽,view高）
     * - 左右边距：（0,方孔top）→（方孔left,方孔bottom）、（方孔right,方孔top）→（view宽,方孔bottom）
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // holeSize 作为方孔高度
        val holeH = holeSize
        // The top gap is a quarter of the leftover height. For h = 2000 at density 3, holeSize is
        // 900.5 px and top is 274.875. A view shorter than holeSize gives a negative top.
        val areaTopHeight = (h - holeH) / 4
        val holeTop = areaTopHeight
        val holeLeft = horizontalMargin
        // The cutout's width follows the view width minus both margins, so the cutout is square
        // only when w - 2 * horizontalMargin equals holeSize.
        val holeRight = w - horizontalMargin

        holeRect = RectF(
            /* left = */ holeLeft,
            /* top = */ holeTop,
            /* right = */ holeRight,
            /* bottom = */ holeTop + holeH
        )
    }
}
