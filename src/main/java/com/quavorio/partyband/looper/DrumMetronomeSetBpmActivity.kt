/*
 * Lets the user edit a metronome BPM and hands the result back to a suspended caller. launch
 * starts the activity with bpm and showTone extras, then waits for a local broadcast. Every text
 * change goes through setBpmFromText, which keeps bpm at the last value from 30 to 240. finish
 * passes that bpm to sendRouteResult.
 */
package com.quavorio.partyband.looper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.click.sendRouteResult
import app.click.setGone
import app.click.setInvisible
import app.click.setVisible
import app.databinding.WifiInputBinding
import app.ids.ResourceIds3
import app.ids.StringIds
import com.quavorio.widget.AppCompatBaseActivity
import kotlinx.coroutines.CompletableDeferred

class DrumMetronomeSetBpmActivity : AppCompatBaseActivity() {
    /**
     * Both lazies are first read in onCreate, not when the activity is constructed.
     */
    private val bindingLazy = lazy{createBinding()}
    private val showToneLazy = lazy{readShowToneExtra()}

    private val binding by bindingLazy
    private val showTone by showToneLazy
    private var bpm = 0

    private fun createBinding() = WifiInputBinding.inflate(layoutInflater)

    private fun readShowToneExtra() = intent.getBooleanExtra("showTone", false)

    private fun onCancelClicked(view: View) {
        finish()
    }

    /**
     * Text that is not a number counts as 0, so an empty field becomes -1, which setBpmFromText
     * then rejects.
     */
    private fun decrementBpm(view: View) = with(binding.inputField) {
        setText(((text.toString().toIntOrNull() ?: 0) - 1).toString())
    }

    private fun incrementBpm(view: View) = with(binding.inputField) {
        setText(((text.toString().toIntOrNull() ?: 0) + 1).toString())
    }

    private fun setBpmFromText(text: String?) {
        // Null or non-numeric text maps to -1 and lands in the error branch. On an error, bpm
        // keeps its last valid value: typing 300 after 120 leaves bpm at 120 while the button is
        // disabled.
        val bpmCandidate = text?.toIntOrNull() ?: -1
        if (bpmCandidate in 30..240) {
            bpm = bpmCandidate
            binding.actionButton.setBtnEnabled(true)
            binding.inputField.setTextColor(getColor(StringIds.textNormal))
            binding.tvErroTip.setInvisible()
        } else {
            binding.actionButton.setBtnEnabled(false)
            binding.inputField.setTextColor(getColor(StringIds.textError))
            binding.tvErroTip.text = getString(ResourceIds3.valueRangeErrorTip, "30", "240")
            binding.tvErroTip.setVisible()
        }
    }

    companion object {
        // 打開設定頁並等待返回的BPM，無結果時沿用原值
        suspend fun launch(ctx: Context, bpm: Int, showTone: Boolean): Int {
            val params = bundleOf(
                "bpm" to bpm,
                "showTone" to showTone
            )
            // The deferred is nullable because the extra may be missing or may not be an Int. In
            // that case await falls back to the bpm that was passed in.
            val deferred = CompletableDeferred<Int?>()
            val routeResultAction = "${DrumMetronomeSetBpmActivity::class.java.name}.routeResultAction"
            val routeResult = "${DrumMetronomeSetBpmActivity::class.java.name}.routeResult"
            val br = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (intent?.action != routeResultAction) return
                    // The receiver removes itself on the first matching broadcast, so each launch
                    // call completes its deferred only once.
                    LocalBroadcastManager.getInstance(ctx).unregisterReceiver(this)
                    deferred.complete(intent.extras?.get(routeResult) as? Int)
                }
            }
            // The receiver is registered before startActivity, so it is in place before the
            // activity can finish and report.
            LocalBroadcastManager.getInstance(ctx).registerReceiver(br, IntentFilter(routeResultAction))
            ctx.startActivity(Intent(ctx, DrumMetronomeSetBpmActivity::class.java).also { it.putExtras(params) })
            return deferred.await() ?: bpm
        }
    }

    override fun finish() {
        super.finish()
        // This runs on any path that calls finish, so the button and any other exit both report
        // the current bpm.
        sendRouteResult(this, bpm)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Without a bpm extra, the field starts at 100.
        bpm = intent.getIntExtra("bpm", 100)
        binding.inputField.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
                override fun afterTextChanged(p0: Editable?) = setBpmFromText(p0?.toString())
            })
        }.setText(bpm.toString())
        binding.inputField.apply {
            requestFocus()
        }
        binding.actionButton.setOnClickListener(this::onCancelClicked)
        binding.rightIcon.setOnClickListener(this::decrementBpm)
        binding.leftIcon.setOnClickListener(this::incrementBpm)
        binding.closeIcon.apply{if(showTone) setVisible() else setGone() }
    }
}
