package com.quavorio.partyband.widget

import android.graphics.Point
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 几何工具类
 *
 */
object GeometryUtils {
    /**
     * 求两点之间的距离
     */
    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        // Euclidean distance: (0,0) to (3,4) gives 5.
        return sqrt((x2 - x1).toDouble().pow(2.0).toFloat() + (y2 - y1).toDouble().pow(2.0).toFloat())
    }

    /**
     * 求圆上指定角度的点
     *
     * @param angle 角度
     * @param radius 半径
     * @param centerX 圆心x
     * @param centerY 圆心y
     */
    fun polarToPoint(angle: Float, radius: Float, centerX: Float, centerY: Float): Point {
        // Degrees convert using PI. Angle 0 lands at (centerX + radius, centerY).
        val x = centerX + radius * cos(angle * PI / 180)
        val y = centerY + radius * sin(angle * PI / 180)
        // toInt truncates toward zero: 10.9 gives 10, -10.9 gives -10.
        return Point(x.toInt(), y.toInt())
    }
}
