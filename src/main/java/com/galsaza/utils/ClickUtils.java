/*
 * Debounces taps with one static timestamp shared by both methods, so a click accepted by either
 * one starts the interval for the other.
 */
package com.galsaza.utils;

import logging.AppLogger;

public class ClickUtils {
    private static long lastClickTime = 0;

    /**
     * 两次点击间隔不能少于500ms
     * 
     * @return
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        // Only an accepted click, 500 ms or more after the last one, moves lastClickTime, so
        // rejected clicks don't extend the window.
        boolean result = ((curClickTime - lastClickTime) < 500);
        if (!result)
            lastClickTime = curClickTime;
        // If the clock moved backwards, the stamp is reset so that later clicks aren't blocked.
        boolean condition=(lastClickTime > curClickTime);
        if(condition )
            lastClickTime=curClickTime;
        AppLogger.log("ClickHelper","ClickHelper:"+result);
        return result;
    }

    /**
     * 自定义间隔时间来判断是否是快速点击
     * @param millisecond interval time ms.
     * @return
     */
    public static boolean isFastClickWithinInterval(long millisecond) {
        long curClickTime = System.currentTimeMillis();
        boolean result = ((curClickTime - lastClickTime) < millisecond);
        if (!result)
            lastClickTime = curClickTime;
        return result;
    }
}
