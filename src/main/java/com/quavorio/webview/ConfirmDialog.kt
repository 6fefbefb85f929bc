/*
 * A bottom pop-up dialog whose layout is inflated from WebViewBinding with this dialog bound into
 * it. The two click handlers each run their optional action and then dismiss, so the dialog closes
 * even when no action was supplied.
 */
package com.quavorio.webview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.quavorio.BottomPopUpDialog
import app.databinding.WebViewBinding
import app.ids.DialogTheme

class ConfirmDialog(
  private val context: Context,
  private val onPositive: (() -> Unit)? = null,
  private val onNegative: (() -> Unit)? = null,
) : BottomPopUpDialog(context, anim = DialogTheme.popUp) {

  /**
   * The action runs before dismiss, so it still sees the dialog open.
   */
  fun onPositiveClicked() {
    onPositive?.invoke()
    dismiss()
  }

  fun onNegativeClicked() {
    onNegative?.invoke()
    dismiss()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val binding = WebViewBinding.inflate(LayoutInflater.from(context))
    binding.setWebView(this)
    // Lets data binding observe lifecycle-aware values in the layout using this dialog's
    // lifecycle.
    binding.lifecycleOwner = this

    setContentView(binding.root)
  }
}
