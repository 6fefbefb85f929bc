/*
 * Runs a two-page bottom dialog that starts voice-assistant setup for one speaker. onCreateView
 * inflates a container and two pages, reads the speaker UUID and set-up mode from the arguments,
 * and places the intro page in contentFrame. From the intro, Continue swaps in the chooser page
 * with animations, and the chooser's back icon swaps the intro back. Tapping an option records
 * sourceType and restyles the options. Next then opens ChromecastAlexaComposeActivity with the
 * choice, the mode and the UUID, and dismisses. Every tap on either page reaches the single
 * onClick dispatcher, which branches on the view id.
 */
package com.galsaza.view.oobe

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.quavorio.EventLogManager
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.galsaza.utils.ClickUtils
import com.galsaza.view.pagesdevcenter.devicesetting.calvolin.DrawableTinter
import com.galsaza.view.pagesmsccontent.home.ChromecastAlexaComposeActivity
import com.galsaza.view.pagesmsccontent.home.ChromecastAlexaComposeActivity.SourceType
import logging.AppLogger
import app.ids.AttrIds
import app.ids.DrawableRes
import res.LayoutIds
import app.ids.ResMipmap
import app.ids.ResourceIds
import app.ids.StringIds

class EnableVaDialogFragmentNew : BaseBottomDialogFragment() {

    /**
     * Holds the container inflated in onCreateView.
     */
    private var mainView: View? = null
    /**
     * Both pages are inflated once and moved in and out of contentFrame, so their view state,
     * including the chooser's highlighted option, survives page swaps.
     */
    private var firstPage: View? = null
    private var secondPage: View? = null

    private var backArea: View? = null
    private var contentFrame: FrameLayout? = null
    private var illustrationView: ImageView? = null

    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var confirmButton: Button? = null

    /**
     * The chooser views stay null until showSecondPage first binds them, so updateSelection has no
     * effect before the chooser has been shown.
     */
    private var optionCompose: ConstraintLayout? = null
    private var optionAlexa: ConstraintLayout? = null
    private var optionGoogle: ConstraintLayout? = null
    private var optionFooter: RelativeLayout? = null
    private var closeIcon: ImageView? = null
    private var iconLeft: ImageView? = null
    private var iconRight: ImageView? = null
    private var nextButton: Button? = null

    /**
     * The four animations are loaded once in bindMainViews. Each page swap assigns one of them to
     * each page and restarts it.
     */
    private var firstEnterAnimation: Animation? = null
    private var secondEnterAnimation: Animation? = null
    private var secondExitAnimation: Animation? = null
    private var firstExitAnimation: Animation? = null

    /**
     * Stays null until a chooser option is tapped. The Next branch of onClick returns early while
     * it is null.
     */
    private var sourceType: SourceType? = null
    private var deviceBean: CombinedDevice? = null
    /**
     * Null only when the dialog has no arguments, because getBoolean reads a missing key as false.
     */
    private var isOobe: Boolean? = null

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so each page gets its layout parameters only when it is added
        // to contentFrame.
        mainView = LayoutInflater.from(context).inflate(LayoutIds.dialogEnableVa, null)
        firstPage = LayoutInflater.from(context).inflate(LayoutIds.enableVaIntro, null)
        secondPage = LayoutInflater.from(context).inflate(LayoutIds.enableVaChooser, null)

        // The speaker and the set-up mode come from the dialog's arguments "Bundle_UUID" and "is_oobe".
        deviceBean = DeviceStore.findCombinedOrNull(arguments?.getString("Bundle_UUID") ?: "")
        isOobe = arguments?.getBoolean("is_oobe")
        // bindMainViews must run before the addView below, because it is what looks up
        // contentFrame; if it ran later, the safe call would skip adding the intro page and
        // nothing would show.
        bindMainViews()
        bindFirstPageViews()
        contentFrame?.addView(firstPage)

        AppLogger.d(
            "UI",
            "page=${EnableVaDialogFragmentNew::class.java.simpleName}:onCreate"
        )
        return mainView
    }

    private fun bindMainViews() {
        backArea = mainView?.findViewById(ResourceIds.backArea)
        contentFrame = mainView?.findViewById(ResourceIds.contentFrame)
        illustrationView = mainView?.findViewById(ResourceIds.illustration)

        // Picks one of the two illustrations at random
        val illustrationRandom = (0..100).random() % 2 == 0
        // Worked numbers: the range 0..100 holds 51 even and 50 odd values, so the main
        // illustration comes up with odds of 51 in 101.
        if (illustrationRandom) {
            illustrationView?.setImageResource(ResMipmap.vaIllustrationMain)
        } else {
            illustrationView?.setImageResource(ResMipmap.vaIllustrationAlt)
        }

        // The fragment itself is the listener, so taps on the back area go to onClick.
        backArea?.setOnClickListener(this)

        // showFirstPage plays firstEnterAnimation on the intro and firstExitAnimation on the
        // chooser. showSecondPage plays secondEnterAnimation on the intro and secondExitAnimation
        // on the chooser.
        firstEnterAnimation = AnimationUtils.loadAnimation(activity, AttrIds.firstPageIn)
        secondEnterAnimation = AnimationUtils.loadAnimation(activity, AttrIds.firstPageOut)
        secondExitAnimation = AnimationUtils.loadAnimation(activity, AttrIds.secondPageIn)
        firstExitAnimation = AnimationUtils.loadAnimation(activity, AttrIds.secondPageOut)
    }

    /**
     * Also called from showFirstPage. Because firstPage is never re-inflated, the repeated lookups
     * return the same views and only reattach the listeners.
     */
    private fun bindFirstPageViews() {
        titleView = firstPage?.findViewById(ResourceIds.tvLearnMore)
        subtitleView = firstPage?.findViewById(ResourceIds.tvSkip)
        confirmButton = firstPage?.findViewById(ResourceIds.btnContinue)

        titleView?.setOnClickListener(this)
        subtitleView?.setOnClickListener(this)
        confirmButton?.setOnClickListener(this)
    }

    /**
     * Runs on every switch to the chooser. The chooser is not re-inflated, so the lookups return
     * the same views, and the last selection's backgrounds and icons are still there when the user
     * returns.
     */
    private fun bindSecondPageViews() {
        optionCompose = secondPage?.findViewById(ResourceIds.optionCompose)
        optionAlexa = secondPage?.findViewById(ResourceIds.optionAlexa)
        optionGoogle = secondPage?.findViewById(ResourceIds.optionGoogle)
        optionFooter = secondPage?.findViewById(ResourceIds.optionFooter)
        closeIcon = secondPage?.findViewById(ResourceIds.iconBack)
        iconLeft = secondPage?.findViewById(ResourceIds.iconLeft)
        iconRight = secondPage?.findViewById(ResourceIds.iconRight)
        nextButton = secondPage?.findViewById(ResourceIds.btnNext)

        closeIcon?.setOnClickListener(this)
        nextButton?.setOnClickListener(this)
        optionCompose?.setOnClickListener(this)
        optionAlexa?.setOnClickListener(this)
        optionGoogle?.setOnClickListener(this)
    }

    private fun openMaeWebsite() {
        // Drops a tap that ClickUtils treats as too quick after the previous one, so one burst of
        // taps does not open the browser several times.
        if (ClickUtils.isFastClick()) {
            return
        }
        val intent = Intent().apply {
            this.action = Intent.ACTION_VIEW
            this.data = Uri.parse("https://www.brand.example/mae")
        }
        startActivity(intent)
    }

    /**
     * Each animation is cancelled before it starts, so a run left over from an earlier swap
     * restarts from the beginning instead of continuing.
     */
    private fun showFirstPage() {
        bindFirstPageViews()
        firstPage?.animation = firstEnterAnimation
        firstEnterAnimation?.cancel()
        firstEnterAnimation?.start()

        secondPage?.animation = firstExitAnimation
        firstExitAnimation?.cancel()
        firstExitAnimation?.start()

        // firstPage must not already be in contentFrame, or addView throws. The only caller is the
        // chooser's back icon, which can only be tapped while the chooser, not the intro, is
        // attached.
        contentFrame?.run {
            removeView(secondPage)
            addView(firstPage)
        }
    }

    private fun showSecondPage() {
        bindSecondPageViews()
        firstPage?.animation = secondEnterAnimation
        secondEnterAnimation?.cancel()
        secondEnterAnimation?.start()

        secondPage?.animation = secondExitAnimation
        secondExitAnimation?.cancel()
        secondExitAnimation?.start()

        // Continue lives on the intro page, so the intro is attached here and the chooser is not,
        // which is what this remove-then-add order needs.
        contentFrame?.run {
            removeView(firstPage)
            addView(secondPage)
        }
    }

    /**
     * Takes 0, 1 or 2 for compose, Alexa and Google, as passed from onClick, and any other value
     * changes nothing. The chosen option gets the selected background and the other two get the
     * normal one. For example, select 0 also highlights the footer and tints the icon with
     * tintCompose, while 1 and 2 leave the footer normal and use tintDefault.
     */
    private fun updateSelection(select: Int) {
        val icon = ContextCompat.getDrawable(requireContext(), DrawableRes.icVaOption)
        when (select) {
            0 -> {
                optionCompose?.setBackgroundResource(DrawableRes.bgOptionSelected)
                optionAlexa?.setBackgroundResource(DrawableRes.bgOptionNormal)
                optionGoogle?.setBackgroundResource(DrawableRes.bgOptionNormal)
                optionFooter?.setBackgroundResource(DrawableRes.bgFooterHighlighted)
                icon?.run {
                    DrawableTinter.tint(
                        icon,
                        ContextCompat.getColor(requireContext(), StringIds.tintCompose)
                    )
                    // One tinted drawable instance is shown in both the left and the right icon.
                    iconLeft?.setImageDrawable(this)
                    iconRight?.setImageDrawable(this)
                }
            }
            1 -> {
                optionCompose?.setBackgroundResource(DrawableRes.bgOptionNormal)
                optionAlexa?.setBackgroundResource(DrawableRes.bgOptionSelected)
                optionGoogle?.setBackgroundResource(DrawableRes.bgOptionNormal)
                optionFooter?.setBackgroundResource(DrawableRes.bgFooterNormal)
                icon?.run {
                    DrawableTinter.tint(
                        icon,
                        ContextCompat.getColor(requireContext(), StringIds.tintDefault)
                    )
                    iconLeft?.setImageDrawable(this)
                    iconRight?.setImageDrawable(this)
                }
            }
            2 -> {
                optionCompose?.setBackgroundResource(DrawableRes.bgOptionNormal)
                optionAlexa?.setBackgroundResource(DrawableRes.bgOptionNormal)
                optionGoogle?.setBackgroundResource(DrawableRes.bgOptionSelected)
                optionFooter?.setBackgroundResource(DrawableRes.bgFooterNormal)
                icon?.run {
                    DrawableTinter.tint(
                        icon,
                        ContextCompat.getColor(requireContext(), StringIds.tintDefault)
                    )
                    iconLeft?.setImageDrawable(this)
                    iconRight?.setImageDrawable(this)
                }
            }
        }
    }

    /**
     * A single dispatcher for the back area, both pages and the chooser options, branching on the
     * clicked view's id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ResourceIds.tvLearnMore -> openMaeWebsite()
            // The back area and Skip both close the dialog without starting anything.
            ResourceIds.backArea, ResourceIds.tvSkip -> dismissDialog()
            ResourceIds.btnContinue -> showSecondPage()
            ResourceIds.btnNext -> {
                // sourceType is set only by tapping an option on the chooser. Next does nothing
                // until an option has been picked, and deviceBean, the speaker named in the
                // arguments, must be non-null.
                val type = sourceType ?: return
                // source_type carries the enum constant's name, such as TYPE_ALEXA. Bundle_UUID
                // reuses the argument key read in onCreateView, so the activity receives the same
                // speaker.
                val intent = Intent(context, ChromecastAlexaComposeActivity::class.java).apply {
                    this.putExtra(
                        "source_type",
                        type.name
                    )
                    this.putExtra("is_oobe", isOobe)
                    this.putExtra(
                        "Bundle_UUID",
                        deviceBean!!.uuid
                    )
                }
                // The activity is started before the dialog is dismissed, while the fragment is
                // still attached and able to start it.
                startActivity(intent)
                dismissDialog()
            }
            // iconBack is the view held in the closeIcon field.
            ResourceIds.iconBack -> showFirstPage()
            ResourceIds.optionCompose -> {
                sourceType = SourceType.TYPE_COMPOSE
                updateSelection(0)
            }
            ResourceIds.optionAlexa -> {
                sourceType = SourceType.TYPE_ALEXA
                updateSelection(1)
            }
            ResourceIds.optionGoogle -> {
                sourceType = SourceType.TYPE_GOOGLE
                updateSelection(2)
            }
        }
    }

    /**
     * Cancels all four animations when the view goes away, so none keep running on pages that are
     * no longer shown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        firstEnterAnimation?.cancel()
        secondEnterAnimation?.cancel()
        secondExitAnimation?.cancel()
        firstExitAnimation?.cancel()
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        // Set again on each start, which replaces the listener from the previous start.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    EventLogManager.instance.logEvent()
                    dismissDialog()
                    // Returning true consumes the back key, so the dialog's default back handling
                    // does not also run after the event is logged and the dialog is dismissed.
                    return true
                }
                return false
            }
        })
    }

    companion object {}

}
