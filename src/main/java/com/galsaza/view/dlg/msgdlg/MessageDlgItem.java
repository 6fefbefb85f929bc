/*
 * Holds the settings for one message dialog: the host activity, optional background and style
 * overrides, the title and message text with the message gravity, and each button's text and
 * colour, with optional button backgrounds.
 */
package com.galsaza.view.dlg.msgdlg;

import android.app.Activity;
import android.view.Gravity;

import java.io.Serializable;

import app.config2.ThemeColors;

/**
 * 默认弹框显示样式
 */
public class MessageDlgItem implements Serializable {

    /**
     * 活动
     */
    public Activity activity;

    /**
     * 自定义弹框背景
     */
    public int dlg_bg;

    /**
     * Flag paired with dlg_bg, which is left at 0 unless set.
     */
    public boolean isDlgBGCustom = false;

    /**
     * 自定义弹框样式
     */
    public int dlgStyle = -1;

    /**
     * 标题
     */
    public String title = "";

    /**
     * 提示
     */
    public String message = "";
    public int message_gravity = Gravity.CENTER;


    /**
     * 取消文本
     */
    public String btnCancelText = "";
    public int btnCancelColor = ThemeColors.cancelButtonColor;
    /**
     * 确定文本
     */
    public String btnConfimText = "";
    public int btnConfimColor = ThemeColors.confirmButtonColor;

    /**
     * Flag paired with btnCancelBG and btnConfirmBG, both -1 until set.
     */
    public boolean isBtnsCustomBG = false;
    public int btnCancelBG = -1;
    public int btnConfirmBG = -1;
}
