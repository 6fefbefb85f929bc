/*
 * Bottom pop-up that shows a title, an optional image and a button that opens the system Bluetooth
 * settings. Both the first image and the button call the listener and then dismiss, so the caller
 * is told of either choice the same way.
 */
package com.quavorio.webview

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.Settings
import app.databinding.WebViewBinding2
import app.util.DrawableTextUtils
import com.quavorio.BottomPopUpDialog
import com.quavorio.widget.RoundCornerButton

class BluetoothSettingsDialog(
    context: Context,
    private val titleString: String,
    private val descImage: Drawable?,
    private val listener: () -> Unit,
) : BottomPopUpDialog(context) {
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = WebViewBinding2.inflate(layoutInflater)
        binding.lifecycleOwner = this
        binding.setController(this)

        // Tapping this image calls the listener and closes the dialog without opening any settings
        // screen.
        binding.firstImage.setOnClickListener {
            listener.invoke()
            dismiss()
        }

        binding.roundButton.apply {
            setText(DrawableTextUtils.getDisplayString("jbl_GO_TO_SETTINGS"))
            setOnClickListener {
                // Starts the system Bluetooth settings screen before the listener runs and the
                // dialog closes.
                val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                context.startActivity(intent)
                listener.invoke()
                dismiss()
            }
        }

        binding.titleText.setText(titleString)
        // With no image given, the second image view keeps whatever the layout sets.
        if (null != descImage) {
            binding.secondImage.setImageDrawable(descImage)
        }
        setContentView(binding.root)
    }

    override fun onStart() {
        super.onStart()
    }

}
