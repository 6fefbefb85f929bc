/*
 * Shows a screen where the user edits a recording file name and hands the result back to a
 * suspended caller. requestFileName registers a receiver for a local broadcast action, starts the
 * activity and awaits a deferred value. The receiver completes that value with the first matching
 * broadcast. Every exit goes through finish, which passes lastSavedName to
 * sendNullableRouteResult. Confirming supplies the typed text, while closing, pressing back or
 * cancelling leaves it null. setResult also carries a "file_name" extra, which is empty when the
 * user cancels.
 */
package com.quavorio.partyband.output

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ext.sendNullableRouteResult
import app.click.setGone
import app.click.setVisible
import app.databinding.InputFormBinding
import app.ids.ResourceIds
import com.quavorio.btstereopair.MaxByteLengthTextWatcher
import com.quavorio.widget.AppCompatBaseActivity
import com.quavorio.widget.ConfirmDialog
import kotlinx.coroutines.CompletableDeferred

internal class InputFileNameActivity: AppCompatBaseActivity() {
    companion object {
        /**
         * Suspends until a broadcast arrives; there is no timeout.
         */
        suspend fun requestFileName(ctx: Context, defaultName: String): String {
            val extras = bundleOf("defaultName" to defaultName)
            val result = CompletableDeferred<String>()
            // The action and the extra key are built from the class name, so the receiver reacts
            // only to broadcasts that use exactly these strings.
            val action = InputFileNameActivity::class.java.name + ".routeResultAction"
            val extraKey = InputFileNameActivity::class.java.name + ".routeResult"
            // The receiver is registered before startActivity, so a result cannot arrive while
            // nobody is listening.
            val receiver = SyncPushReceiver(ctx, result, extraKey)
            LocalBroadcastManager.getInstance(ctx).registerReceiver(receiver, IntentFilter(action))
            ctx.startActivity(Intent(ctx, InputFileNameActivity::class.java).apply { putExtras(extras) })
            return result.await()
        }
    }
    /**
     * Only submitName sets this; finish forwards it, so null marks an exit without confirmation.
     */
    private var lastSavedName: String? = null
    private val binding by lazy {
        InputFormBinding.inflate(layoutInflater)
    }
    private val defaultName by lazy {
        // A missing extra opens the screen with empty text.
        intent.getStringExtra("defaultName") ?: ""
    }
    private fun setupHeader() {
        binding.apply {
            titleBar.title.setText(getString(ResourceIds.record_File_Name))
            titleBar.closeButton.setOnClickListener(this@InputFileNameActivity::onHeaderCloseClicked)
        }
    }
    private fun onHeaderCloseClicked(view: View) {
        showDiscardDialog()
    }
    @SuppressLint("SetTextI18n")
    private fun setupInput() {
        binding.apply {
            val maxLen = 26
            // The watcher is attached before setText, so the default name also passes through it
            // and sets the clear button's visibility.
            input.addTextChangedListener(MaxByteLengthTextWatcher(input, maxLen) { updateClearButton(it) })
            input.setText(defaultName)
            ivClear.setOnClickListener(this@InputFileNameActivity::clearInput)
            secondButton.setOnClickListener(this@InputFileNameActivity::onConfirmClicked)
            firstButton.setOnClickListener(this@InputFileNameActivity::onCancelClicked)
        }
    }
    private fun updateClearButton(text: String) {
        binding.apply {
            if (text.isNotEmpty()) {
                ivClear.setVisible()
            } else {
                ivClear.setGone()
            }
        }
    }
    private fun clearInput(view: View) {
        binding.input.setText("")
    }
    private fun onConfirmClicked(view: View) {
        submitName()
    }
    private fun onCancelClicked(view: View) {
        cancel()
    }
    /**
     * Returns RESULT_OK with an empty "file_name" rather than RESULT_CANCELED, and lastSavedName
     * stays null.
     */
    private fun cancel() {
        Intent().apply {
            putExtra("file_name", "")
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }
    private fun showDiscardDialog() {
        val title = getString(ResourceIds.Do_you_really_want_to_discard_the_recording_f)
        val ok = getString(ResourceIds.Discard_Recording)
        ConfirmDialog(this, title, this::onDiscardConfirmed, action1Text = ok).show()
    }
    private fun onDiscardConfirmed() {
        cancel()
    }
    private fun submitName() {
        Intent().apply {
            putExtra("file_name", binding.input.text.toString())
            setResult(Activity.RESULT_OK, this)
            // Must be assigned before finish, which reads it.
            lastSavedName = binding.input.text.toString()
            finish()
        }
    }
    /**
     * super.finish runs before the route result is sent, and the send happens on every exit path.
     */
    override fun finish() {
        super.finish()
        sendNullableRouteResult(lastSavedName)
    }
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        showDiscardDialog()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.subtitle.text = AudioStore.relativeDirectory
        setupHeader()
        setupInput()
    }
}

// Completes the pending request with the result broadcast back by the started activity.
private class SyncPushReceiver<T>(
    private val ctx: Context,
    private val result: CompletableDeferred<T>,
    private val intentKey: String
): BroadcastReceiver() {
    private val lbm = LocalBroadcastManager.getInstance(ctx)
    @Suppress("UNCHECKED_CAST")
    override fun onReceive(context: Context?, intent: Intent?) {
        lbm.unregisterReceiver(this)
        // A null intent or a missing extra yields null.
        val obj = intent?.getSerializableExtra(intentKey)
        val d = obj as T

        result.complete(d)
    }
}
