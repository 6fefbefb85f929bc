/*
 * Watches one activity's decor view through a global layout listener and reports keyboard changes
 * to a single listener. It does this by comparing the visible window height with the last stored
 * height. getInstance creates the watcher on first use and binds it to that first activity. Later
 * calls return it unchanged, whatever activity they pass, until release detaches the listener and
 * clears the singleton.
 */
package com.galsaza.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import logging.AppLogger;

/**
 * 键盘管理工具
 */

public class KeyboardWatcher {
    private static final String TAG = "u0";

    /**
     * Last accepted visible height, which stays 0 until the first layout pass sets it.
     */
    private int visibleHeight;

    private KeyboardListener listener;

    private final View decorView;

    private final ViewTreeObserver viewTreeObserver;

    @SuppressLint("StaticFieldLeak")
    private static volatile KeyboardWatcher instance;

    /**
     * Kept in a field so that release can remove the same listener object the constructor added.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::checkKeyboardState;

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    @SuppressLint("StaticFieldLeak")
    private Activity activity;
    private KeyboardWatcher(Activity act) {
        this.activity = act;
        decorView = act.getWindow().getDecorView();
        viewTreeObserver = decorView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
    }

    private void checkKeyboardState() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);

        int visibleHeight = rect.height();
        AppLogger.log("UI", TAG + "onGlobalLayoutListener visibleHeight: " + visibleHeight);
        AppLogger.log("UI", TAG + "onGlobalLayoutListener rootViewVisibleHeight: " + this.visibleHeight);

        // 初始情况
        if (this.visibleHeight == 0) {
            // The first pass only records a baseline and reports a hidden keyboard of height 0.
            if (listener != null) {
                listener.onKeyboardHidden(0);
            }
            this.visibleHeight = visibleHeight;
            return;
        }

        // 可见高度没有变化,直接 return
        if (this.visibleHeight == visibleHeight) {
            // Changes of 200 px or less also return without updating the baseline, because neither
            // branch below matches them.
            return;
        }

        // 上弹 键盘
        if (this.visibleHeight - visibleHeight > 200) {
            if (listener != null) {
                listener.onKeyboardHidden(this.visibleHeight - visibleHeight);
            }
            this.visibleHeight = visibleHeight;
            return;
        }

        // 键盘下移
        if (visibleHeight - this.visibleHeight > 200) {
            if (listener != null) {
                listener.onKeyboardShown(visibleHeight - this.visibleHeight);
            }
            this.visibleHeight = visibleHeight;
        }
    }


    public static KeyboardWatcher getInstance(Activity act) {
        if (instance == null) {
            synchronized (KeyboardWatcher.class) {
                if (instance == null) {
                    instance = new KeyboardWatcher(act);
                }
            }
        }
        return instance;
    }

    public void release() {
        activity = null;

        // The observer may have been replaced since construction, and removing a listener from a
        // dead observer would throw.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
        }

        listener = null;
        // Clearing the singleton lets the next getInstance bind to a new activity.
        instance = null;
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
