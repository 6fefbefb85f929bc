/*
 * Dialog fragment for entering a single line of text, using data binding with itself set as the
 * layout's dialog variable. confirm hands non-blank text from textLiveData to the listener and
 * always dismisses. The window is set up in onCreateView with no title, a transparent background
 * and 0.4 dim, then stretched full screen and moved to the bottom in onStart. The keyboard is
 * opened on each resume and hidden on dismiss.
 */
package com.quavorio

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import app.databinding.CustomSetDeviceInfoDialogBinding
import app.ids.DialogTheme
import app.ids.StringIds
import com.quavorio.discover.util.Tools
import androidx.core.content.ContextCompat

class CustomSetDeviceInfoDialog : DialogFragment(){
    /**
     * Read by confirm; its value is null until something sets it.
     */
    private val textLiveData = MutableLiveData<String>()
    private var binding: CustomSetDeviceInfoDialogBinding? = null
    /**
     * Cleared in onDestroy so no callback outlives the fragment.
     */
    private var listener: ContentHexListener? = null


    fun getInputText(): MutableLiveData<String> {
        return textLiveData
    }

    fun cancel(){
        dismiss()
    }

    fun confirm(){
        val str = textLiveData.value
        // Null, empty or whitespace-only text skips the callback but the dialog still closes.
        if (!str.isNullOrBlank()){
            listener?.onHexContent(str)
        }
        dismiss()
    }

    fun hideKeyboard(){
        binding?.nameEdit?.let {
            Tools.hideKeyboard(it)
        }
    }

    fun setListener(listener: ContentHexListener?){
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // With no context, the navigation bar colour is left unchanged.
        context?.let { ctx ->
            dialog.window?.navigationBarColor = ContextCompat.getColor(ctx, StringIds.navigationBar)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)


        return dialog
    }

    override fun dismiss() {
        // When the fragment has no manager, the call does nothing, including skipping the keyboard
        // hide.
        if (fragmentManager != null) {
            super.dismiss()
            binding?.nameEdit?.let {
                Tools.hideKeyboard(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog: Dialog? = dialog
        //取消标题，可以在改变dialog的样式时在style文件中添加
        //取消标题，可以在改变dialog的样式时在style文件中添加
        //取消标题，可以在改变dialog的样式时在style文件中添加
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE) //取消标题
        //设置dialog背景透明
        //设置dialog背景透明
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //设置dialog界面的显示位置
        //设置dialog界面的显示位置
        dialog?.window?.setGravity(Gravity.CENTER)
        //设置dialog进入、退出的动画
        //设置dialog进入、退出的动画
        dialog?.window?.attributes?.windowAnimations = DialogTheme.dialogAnimation

        // Assigning flags replaces every existing window flag with only dim-behind, so the
        // system-bar flag must be added afterwards to survive.
        dialog?.window?.getAttributes()?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialog?.window?.getAttributes()?.dimAmount = 0.4f;

        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        // Back presses and outside taps go through the overridden dismiss, so the keyboard is
        // hidden on those too.
        dialog?.setOnCancelListener { dismiss() }


        val binding = app.databinding.CustomSetDeviceInfoDialogBinding.inflate(
            inflater,
            container,
            false
        )
        // Kept so hideKeyboard, dismiss and onResume can reach nameEdit.
        this.binding = binding
        // 适配超长英文不能显示全部
        binding.nameEdit.setHorizontallyScrolling(true)
        // Without a lifecycle owner, LiveData used in the layout would not update the views.
        binding.lifecycleOwner = this
        binding.dialog = this


        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        binding?.nameEdit?.let {
            it.requestFocus() // 输入框获取焦点
            Tools.showKeyboard(it) // 显示输入法
        }
    }

    /**
     * Runs after onCreateView, so this bottom gravity replaces the center gravity set there.
     */
    override fun onStart() {
        super.onStart()
        // 拉伸全屏
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // 属性 窗口显示位置  默认是居中显示 Gravity.CENTER
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    companion object
}
