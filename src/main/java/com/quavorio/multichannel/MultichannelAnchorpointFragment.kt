/*
 * Shows the anchor-point step: when its view is created it displays a prompt, asks the
 * activity-scoped view model to start the anchor indication, and observes that view model's
 * grouping-enabled value. A true value refreshes the channel pairs and swaps the activity's top
 * fragment to the grouping fragment. A false value switches to an error state that sets the
 * verification flag. The icon, message and verification flag are LiveData that the data-bound
 * layout reads through the fragment instance passed to the binding.
 */
package com.quavorio.multichannel

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavorio.log.DebugLog
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.HtmlUtils
import app.databinding.MultichannelAnchorpointBinding
import app.ids.DrawableIds
import app.util.DrawableTextUtils
import app.util.ResourceIdHelper

class MultichannelAnchorpointFragment : BaseMultiChannelFragment() {
    private val viewModel: MultichannelViewModel by activityViewModels()

    private val verificationRequired = MutableLiveData<Boolean>()
    private val icon = MutableLiveData<Drawable>()
    private val message = MutableLiveData<CharSequence>()

    /**
     * Only its groupingFragment is used, as the fragment shown once grouping is enabled.
     */
    private val anchorPointData = MultichannelFragmentFactory()
    private fun requestAnchorPoint() {
        viewModel.setAnchorIndicate()
    }

    fun getIcon(): LiveData<Drawable> {
        return icon
    }

    fun getMessage(): LiveData<CharSequence> {
        return message
    }

    /**
     * Returns null when there is no context; otherwise it formats the localized text around an img
     * tag whose src is the looked-up drawable id, and parses that HTML with a sized image getter.
     */
    fun buildMessage(
        context: Context?,
        textKeyName: String,
        imageKeyName: String,
    ): Spanned? {
        if (context == null) {
            return null
        }

        val icon = ResourceIdHelper.getDrawableId(imageKeyName)
        val msg = DrawableTextUtils.getDisplayString(textKeyName)
        // The localized text holds a placeholder that receives the inline image tag
        val img = String.format(msg, "<img src='$icon'/>")
        // The same inlineImageSize dimension is passed for both sizes, so the inline image is
        // drawn square.
        return Html.fromHtml(img, HtmlUtils.createSizedImageGetter(context, false, ZentaliaApplication.appResources.getDimension(DrawableIds.inlineImageSize).toInt(), ZentaliaApplication.appResources.getDimension(DrawableIds.inlineImageSize).toInt()), null)
    }

    val verification: LiveData<Boolean>
        get() {
            return verificationRequired
        }

    /**
     * Resets the screen to its normal state; verificationRequired false is what distinguishes it
     * from showError.
     */
    fun showPrompt() {
        icon.value = DrawableTextUtils.getDrawable("anchorpoint_touch")
        message.value = buildMessage(context, "jbl_Press_the_____button_on_the_front_right_speaker_to_continue_2", "svg_icon_authentication_2")
        verificationRequired.value = false
    }

    fun onNextClick() {
        DebugLog.debug("MultichannelAnchorpointFragment", "anchorPoint onNextClick")
        showPrompt()
        requestAnchorPoint()
    }

    fun showError() {
        icon.value = DrawableTextUtils.getDrawable("anchorpoint_error")
        message.value = DrawableTextUtils.getDisplayString("we_need_your_verifcation_on_the_product_2")
        verificationRequired.value = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MultichannelAnchorpointBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = getViewLifecycleOwner()
        binding.setFragment(this)
        // The observer is bound to the view lifecycle owner, so it is dropped when the view is
        // destroyed and added again on the next onCreateView.
        viewModel?.getGroupingEnabled()?.observe(getViewLifecycleOwner()) { item -> handleStartAnchor(item) }
        showPrompt()
        requestAnchorPoint()
        return binding.getRoot()
    }

    private fun handleStartAnchor(item: Boolean) {
        DebugLog.debug("MultichannelAnchorpointFragment", "anchorPoint startAnchor item = " + item)
        if (item) {
            viewModel.refreshChannelPairs()
            // Without a multichannel activity the pairs are still refreshed but no navigation
            // happens.
            val activity = multichannelActivity ?: return
            activity.setTopFragment2(anchorPointData.groupingFragment)
        } else {
            showError()
        }
    }

    companion object
}
