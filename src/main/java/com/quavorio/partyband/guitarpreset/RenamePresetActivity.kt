/*
 * Edits a preset name on a screen prefilled from the presetName extra, and reports the trimmed
 * text when saved or null otherwise. Every run of finish sends the result through
 * sendNullableRouteResult.
 */
package com.quavorio.partyband.guitarpreset

import android.os.Bundle
import android.view.View
import ext.sendNullableRouteResult
import app.databinding.InputButtonBinding
import ids.ResourceIds
import com.quavorio.widget.AppCompatBaseActivity
import com.quavorio.widget.ConfirmDialog

class RenamePresetActivity : AppCompatBaseActivity() {
    private var resultName: String? = null
    private val binding by lazy { InputButtonBinding.inflate(layoutInflater) }
    /**
     * Empty when the extra is missing, so the field then starts blank.
     */
    private val presetName: String by lazy {
        intent.extras?.getString("presetName") ?: ""
    }

    /**
     * Goes straight to the parent's back handling, skipping the override below so the confirmation
     * dialog is not shown again.
     */
    private fun onBackDialogConfirm() {
        super.onBackPressed()
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onSaveClick(view: View) {
        resultName = binding.nameInput.text.toString().trim()
        finish()
    }

    /**
     * resultName is set only by save, so any other path that ends in finish sends null.
     */
    override fun finish() {
        super.finish()
        sendNullableRouteResult(resultName)
    }


    /**
     * Back, from the title bar or the system, asks first; only the dialog's first action leaves
     * the screen.
     */
    override fun onBackPressed() {
        ConfirmDialog(this,
            content = getString(ResourceIds.backConfirmContent),
            onAction1Tap = { onBackDialogConfirm() },
            action1Text = getString(ResourceIds.backConfirmPositive)
            ).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.titleBar.titleText.text = getString(ResourceIds.renamePresetTitle)
        binding.titleBar.backButton.setOnClickListener {
            onBackClick(it)
        }
        binding.nameInput.setText(presetName)
        binding.saveButton.setOnClickListener {
            onSaveClick(it)
        }
    }
}
