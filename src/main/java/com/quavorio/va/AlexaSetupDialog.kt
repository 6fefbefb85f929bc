/*
 * Shows a bottom pop-up that cannot be cancelled, whose subtitle is a sentence with one
 * highlighted, tappable phrase. Tapping it launches the package com.amazon.dee.app when the
 * package manager has a launch intent for that package. Otherwise it opens the package's Google
 * Play listing through an ACTION_VIEW intent. The layout is bound to the dialog, which gives it
 * closeDialog as its only way out.
 */
package com.quavorio.va

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import com.quavorio.BottomPopUpDialog
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.AppLauncher
import app.databinding.SourceSelectBinding
import res.R

class AlexaSetupDialog(context: Context) : BottomPopUpDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: SourceSelectBinding = SourceSelectBinding.inflate(LayoutInflater.from(context))

        binding.lifecycleOwner = this
        binding.item = this
        binding.subtitleView.text = buildLinkText()
        // LinkMovementMethod is what delivers taps on the text to the ClickableSpan; without it
        // the phrase is coloured but does nothing.
        binding.subtitleView.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the selection tint that the link movement method would
        // otherwise paint over the tapped phrase.
        binding.subtitleView.highlightColor = Color.TRANSPARENT
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
    }

    fun closeDialog() {
        dismiss()
    }

    private fun buildLinkText(): SpannableString {
        val highlightText = context.getString(R.string.Alexa_app)
        val prefix = context.getString(R.string.Alexa_setup_app_description)
        val suffix = context.getString(R.string.Alexa_setup_app_description_suffix)
        // The prefix is trimmed and joined to the phrase with one space, but the suffix is
        // appended directly, so any space before it must come from the suffix string itself.
        val rawText = prefix.trim() + " " + highlightText + suffix
        val spannableString = SpannableString(rawText)
        // indexOf returns the first match, so if the prefix already contains the phrase, both
        // spans land there. When there is no match (-1), the text is returned without spans.
        val highlightStartPosition = rawText.indexOf(highlightText)
        if (highlightStartPosition == -1) {
            return spannableString
        }
        val highlightEndPosition = highlightStartPosition + highlightText.length
        val highlightColorValue = context.getColor(R.color.text_highlight)

        spannableString.setSpan(
            ForegroundColorSpan(highlightColorValue),
            highlightStartPosition,
            highlightEndPosition,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (checkAmazonAppInstalled()) {
                    AppLauncher.openApp(context, "com.amazon.dee.app")
                } else {
                    openPlayStoreListing()
                }
            }

            // Overriding the draw state keeps the link in the highlight colour and drops the
            // default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = highlightColorValue
                ds.isUnderlineText = false
            }
        }

        spannableString.setSpan(
            clickableSpan,
            highlightStartPosition,
            highlightEndPosition,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableString
    }

    private fun checkAmazonAppInstalled(): Boolean {
        val intent: Intent? = ZentaliaApplication.instance.applicationContext.packageManager.getLaunchIntentForPackage("com.amazon.dee.app")
        return intent != null
    }

    private fun openPlayStoreListing() {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.amazon.dee.app")
        context.startActivity(intent)
    }
}
