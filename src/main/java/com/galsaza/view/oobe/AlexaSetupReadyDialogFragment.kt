/*
 * Presents a full-height bottom dialog telling the user that voice assistant setup is ready, with
 * a description whose link text opens the Alexa app or its Play Store page. onCreateView inflates
 * the content into rootView. onStart paints the window overlay and calls initView, which builds
 * the styled description and chooses title, logo, background and step styling from the
 * activity-scoped VAViewModel. Close and ready clicks arrive through the base class's
 * OnClickListener, and ready dismisses before calling onReady. Because initView runs in onStart,
 * it repeats each time the fragment starts again.
 */
package com.galsaza.view.oobe

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import app.ids.ColorIds
import app.ids.DrawableIds
import app.ids.FontIds
import app.ids.LayoutIds
import app.ids.MipmapIds
import app.ids.StringIds
import app.ids.StyleIds
import app.ids.ViewIds
import com.quavorio.getDeviceIdText
import com.quavorio.va.refactor.VAViewModel
import com.quavorio.widget.TypefaceSpan
import com.galsaza.app.ZentaliaApplication
import logging.AppLogger

class AlexaSetupReadyDialogFragment : BaseBottomDialogFragment() {
    /**
     * Fired only from the ready button, after the dialog has been dismissed.
     */
    interface OnSetupReadyListener {
        fun onReady()
    }

    /**
     * Set in onCreateView and read by initView; closeView and descriptionView are filled in
     * initView.
     */
    private var rootView: View? = null
    private var closeView: View? = null
    private var descriptionView: TextView? = null
    private var listener: OnSetupReadyListener? = null

    // 使用Activity级别的ViewModel
    private val viewModel: VAViewModel by activityViewModels()
    /**
     * Replaces any previous listener, and passing null stops onReady from being delivered.
     */
    fun setOnSetupReadyListener(listener: OnSetupReadyListener?) {
        this.listener = listener
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null parent, so layout params on the root element are not resolved
        // against a container; the lint suppression above covers that warning.
        rootView = LayoutInflater.from(context).inflate(LayoutIds.alexa_setup_ready_dialog, null)
        AppLogger.d("UI", "page=" + AlexaSetupReadyDialogFragment::class.java.simpleName + ":onCreate")
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // 对图层添加背景
        val dialog = dialog
        // onStart runs after onCreateDialog, so this color replaces the background that the base
        // class's applyWindowStyle set.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), ColorIds.dialog_overlay)))
        initView()
    }

    private fun initView() {
        closeView = rootView?.findViewById(ViewIds.btn_close)
        descriptionView = rootView?.findViewById(ViewIds.tv_description)
        closeView?.setOnClickListener(this)
        rootView?.findViewById<Button>(ViewIds.btn_ready)?.setOnClickListener(this)
        val hi_alexa = requireActivity().getString(StringIds.alexa_link_text)
        val description = requireActivity().getString(StringIds.alexa_setup_ready_description)
        // 计算Alexa文本在描述中的位置
        val startIndex = description.indexOf(hi_alexa)
        // Color and font run from the link text to the end of the description, but the click span
        // covers only the link text. For example, with a 40-character description and an
        // 8-character link at 30, styling covers 30 to 40 and the click covers 30 to 38.
        val endIndex = description.lastIndex
        val spannableString = SpannableStringBuilder(description)
        // If the link text does not occur in the description, no spans are added and the plain
        // text is shown.
        if (startIndex != -1) {
            val orangeColor = requireActivity().getColor(ColorIds.alexa_link)

            // 设置颜色
            val colorSpan = ForegroundColorSpan(orangeColor)
            spannableString.setSpan(colorSpan, startIndex, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // 设置字体
            val boldTypeface = ResourcesCompat.getFont(requireContext(), FontIds.font_primary)
            // ResourcesCompat.getFont returns a nullable Typeface, and the !! makes a missing font
            // throw here instead of skipping the span.
            val typefaceSpan = TypefaceSpan(requireContext(), boldTypeface!!)
            spannableString.setSpan(typefaceSpan, startIndex, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // 设置点击事件
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The first call only checks that a launch intent exists and the second starts
                    // the app, so the package manager is queried twice; with no launch intent, the
                    // store page opens.
                    if(tryLaunchAlexaApp(false)) {
                        tryLaunchAlexaApp(true)
                    } else {
                        openAlexaStorePage()
                    }
                }

                // super is not called, so neither the default link color nor the underline is
                // applied, and the ForegroundColorSpan color shows.
                override fun updateDrawState(ds: TextPaint) {
                    // 移除下划线
                    ds.isUnderlineText = false
                }
            }, startIndex, startIndex + hi_alexa.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        descriptionView?.text = spannableString
        // A ClickableSpan in a TextView receives taps only when a LinkMovementMethod is set.
        descriptionView?.movementMethod = LinkMovementMethod.getInstance()

        val bgView = rootView?.findViewById<View>(ViewIds.layout_background)
        val logoView = rootView?.findViewById<ImageView>(ViewIds.iv_logo)
        val titleView = rootView?.findViewById<TextView>(ViewIds.tv_title)
        val step1View = rootView?.findViewById<TextView>(ViewIds.tv_step1)
        val step2View = rootView?.findViewById<TextView>(ViewIds.tv_step2)
        val step3View = rootView?.findViewById<TextView>(ViewIds.tv_step3)
        val step4View = rootView?.findViewById<TextView>(ViewIds.tv_step4)
        // listOfNotNull drops step views missing from the layout, so both styling branches touch
        // only views that were found.
        val views = listOfNotNull(step1View, step2View, step3View, step4View)

        if (viewModel.isAlexaPlusDevice) {
            // An empty string stands in when there is no device or id text, so the title format
            // still receives its argument.
            val deviceName = viewModel.device?.getDeviceIdText() ?: ""
            titleView?.text = getString(StringIds.alexa_plus_setup_ready_title, deviceName)
            logoView?.setImageResource(DrawableIds.alexa_plus_logo)
            bgView?.setBackgroundResource(DrawableIds.alexa_plus_bg)

            // This branch applies a whole text appearance style, while the other changes only the
            // typeface and skips that if the font fails to load.
            views.forEach { it.setTextAppearance(requireContext(), StyleIds.step_text_appearance) }
        } else {
            titleView?.text = getString(StringIds.alexa_setup_ready_title)
            logoView?.setImageResource(MipmapIds.alexa_logo)
            bgView?.setBackgroundResource(DrawableIds.alexa_bg)

            val typeface = ResourcesCompat.getFont(requireContext(), FontIds.font_secondary)
            if (typeface != null) {
                views.forEach { it.typeface = typeface }
            }
        }
    }

    /**
     * Ids other than close and ready are ignored; close only dismisses, and ready dismisses and
     * then notifies.
     */
    override fun onClick(view: View?) {
        when(view?.id) {
            ViewIds.btn_close -> dismiss()
            ViewIds.btn_ready -> {
                dismiss()
                listener?.onReady()
            }
        }
    }

    /**
     * 在设备上尝试启动Alexa应用
     * @param openApp 是否启动应用
     * @return true：如果Alexa应用已安装
     */
    private fun tryLaunchAlexaApp(openApp: Boolean): Boolean {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, and this method reports that as false.
        val context = ZentaliaApplication.instance.applicationContext
        val packageManager = context.packageManager
        val amazonAlexaPackageName = "com.amazon.dee.app"
        val launchIntent = packageManager.getLaunchIntentForPackage(amazonAlexaPackageName)
        return if (launchIntent != null) {
            // Uses the fragment's startActivity, so it runs only while the fragment is attached,
            // as it is when the span is tapped.
            if(openApp) startActivity(launchIntent)
            true
        } else {
            false
        }
    }


    /**
     * Opens the Play Store web URL for the same package with ACTION_VIEW, and the system picks
     * which installed app handles it.
     */
    private fun openAlexaStorePage() {
        val alexaPackageName = "com.amazon.dee.app"
        val intent = Intent();
        intent.setAction(Intent.ACTION_VIEW);
        val uri = Uri.parse("https://play.google.com/store/apps/details?id=$alexaPackageName");
        intent.setData(uri);
        startActivity(intent);
    }
}
