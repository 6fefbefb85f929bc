package com.quavorio.oobe

import androidx.fragment.app.FragmentActivity
import com.quavorio.BottomPopUpDialog
import app.ids.DialogTheme

/**
 * 需要 Activity 上下文的 Dialog 的基类
 */
abstract class ActivityBaseDialog(protected val activity: FragmentActivity) : BottomPopUpDialog(activity,
    DialogTheme.bottomDialog
) {
}
