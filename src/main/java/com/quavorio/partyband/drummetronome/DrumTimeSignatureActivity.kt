/*
 * This screen lets the user pick a time signature (beat) and then a drum type for it, and hands
 * the chosen type back to a suspending caller. launch puts uuid, current type and playing flag
 * into the extras, registers a local broadcast receiver, starts the activity and suspends until a
 * result broadcast arrives. The activity shows one button per Beat, forwards beat clicks to the
 * view model and restyles the buttons whenever beatState changes. The type list below is driven by
 * DrumTypeAdapter. On finish, the view model's selectedType is passed to sendNullableRouteResult.
 */
package com.quavorio.partyband.drummetronome

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.Observer
import ext.sendNullableRouteResult
import app.click.setGone
import app.click.setVisible
import app.databinding.ActivityDrumTimeSignatureBinding
import app.ids.ColorIds
import app.ids.DrawableIds
import app.ids.StringIds
import com.quavorio.v5protocol.bean.devinfofeat.Beat
import com.quavorio.v5protocol.bean.devinfofeat.V5DrumSequence
import com.quavorio.widget.AppCompatBaseActivity
import kotlinx.coroutines.CompletableDeferred

class DrumTimeSignatureActivity : AppCompatBaseActivity() {
    private val binding by lazy { createBinding() }
    private fun createBinding(): ActivityDrumTimeSignatureBinding {
        return ActivityDrumTimeSignatureBinding.inflate(layoutInflater)
    }

    /**
     * Button order is B44, B43, B42, B68, B128. Each view's tag holds its Beat so initViews can
     * read it back without a second mapping.
     */
    private val beatViews by lazy { createBeatViews() }
    private fun createBeatViews(): List<TextView> {
        val list = mutableListOf<TextView>()
        binding.beat44.run {
            list.add(this)
            text = Beat.B44.beatName
            tag = Beat.B44
        }
        binding.beat43.run {
            list.add(this)
            text = Beat.B43.beatName
            tag = Beat.B43
        }
        binding.beat42.run {
            list.add(this)
            text = Beat.B42.beatName
            tag = Beat.B42
        }
        binding.beat68.run {
            list.add(this)
            text = Beat.B68.beatName
            tag = Beat.B68
        }
        binding.beat128.run {
            list.add(this)
            text = Beat.B128.beatName
            tag = Beat.B128
        }
        return list
    }

    private fun initViews() {
        binding.includedLayout.titleText.setText(getString(StringIds.timeSignatureTitle))
        binding.includedLayout.closeButton.setOnClickListener(::onCloseClicked)
        beatViews.forEach {
            val beat = it.tag as Beat
            val list = V5DrumSequence.beatTypes(beat)
            // A beat for which V5DrumSequence.beatTypes returns no types is hidden and gets no
            // click listener, so it can never be selected.
            if (list.isEmpty()) {
                it.setGone()
            } else {
                it.setVisible()
                it.setOnClickListener {
                    onBeatClicked(beat, it)
                }
            }
        }
        binding.recyclerView.run {
            // The adapter subscribes to viewModel.typesState in its own init, using this activity
            // as lifecycle owner. With the item animator removed, rows simply redraw when their
            // checked state changes.
            adapter = DrumTypeAdapter(viewModel, this@DrumTimeSignatureActivity)
            itemAnimator = null
        }
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun onBeatClicked(beat: Beat, view: View) {
        // selectBeat ignores the beat that is already current, so repeated taps do not rebuild the
        // list.
        viewModel.selectBeat(beat)
    }

    private fun observeBeat() {
        viewModel.beatState.observe(this, Observer {
            updateBeatSelection(it)
        })
    }

    /**
     * Every button is first reset to the normal style, and then only the one matching beat is
     * highlighted. A null beat leaves all five in the normal style.
     */
    private fun updateBeatSelection(beat: Beat?) {
        // 更新所有beat的状态
        beatViews.forEach { textView ->
            textView.setTextColor(getColor(ColorIds.textNormal))
            textView.setBackgroundResource(DrawableIds.beatBackgroundNormal)
        }
        
        // 找到当前选中的beat对应的View
        val selectedBeatView = beat?.let { currentBeat ->
            when (currentBeat) {
                Beat.B44 -> binding.beat44
                Beat.B43 -> binding.beat43
                Beat.B42 -> binding.beat42
                Beat.B68 -> binding.beat68
                Beat.B128 -> binding.beat128
            }
        }
        
        // 更新选中的beat样式
        selectedBeatView?.setTextColor(getColor(ColorIds.textSelected))
        selectedBeatView?.setBackgroundResource(DrawableIds.beatBackgroundSelected)
    }

    private val viewModel by viewModels<DrumTimeSignatureViewModel>()
    /**
     * The result is sent after super.finish(). It may be null if no type was passed in and none
     * was chosen.
     */
    override fun finish() {
        super.finish()
        sendNullableRouteResult(viewModel.selectedType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViews()
        observeBeat()
    }

    companion object {
        /**
         * Suspends until the screen reports a result and returns the selected type, or null.
         */
        suspend fun launch(
            context: Context,
            uuid: String,
            type: V5DrumSequence.Type?,
            isPlaying: Boolean
        ): V5DrumSequence.Type? {
            val bundle = bundleOf(
                "uuid" to uuid,
                "type" to type,
                "isPlaying" to isPlaying
            )
            // The receiver filters on this action and reads the result from the extra stored under
            // this key.
            val activityResultAction = DrumTimeSignatureActivity::class.java.name + ".routeResultAction"
            val resultFlag = DrumTimeSignatureActivity::class.java.name + ".routeResult"
            val completableDeferred = CompletableDeferred<V5DrumSequence.Type?>()
            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            // Waits for the result broadcast sent when the launched screen finishes
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(receiverContext: Context?, intent: Intent?) {
                    // Broadcasts with any other action are ignored and leave the deferred pending.
                    if (intent == null || intent.action != activityResultAction) {
                        return
                    }
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
                    // as? turns a missing extra, or one of another type, into a null result
                    // instead of throwing.
                    completableDeferred.complete(intent.getSerializableExtra(resultFlag) as? V5DrumSequence.Type)
                }
            }
            // Registering before startActivity means a result sent as the screen closes cannot
            // arrive before anyone is listening.
            localBroadcastManager.registerReceiver(receiver, IntentFilter(activityResultAction))
            val start = Intent(context, DrumTimeSignatureActivity::class.java).apply {
                bundle?.let { putExtras(it) }
            }
            context.startActivity(start)
            // The finally block also runs when the waiting coroutine is cancelled, so the receiver
            // is removed even if no result ever comes.
            return try {
                completableDeferred.await()
            } finally {
                localBroadcastManager.unregisterReceiver(receiver)
            }
        }
    }
}
