/*
 * Shows a bottom dialog that cannot be cancelled, with a paged carousel of musicians that opens on
 * the one named by the device's current OOBE state. The pager's selection feeds currentIndex, and
 * its observer updates the page indicator and the title. On confirm, the dialog writes the chosen
 * musician to the device and waits up to six seconds for the device to report the same musician
 * back. It then completes oobeResult with that value or null, and dismisses. The fields device,
 * deviceOobe and musicians must be assigned before onStart, because setupViewPager reads them.
 */
package com.quavorio.partyband.musician

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.partyband.widget.AlphaPageTransformer
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceOOBE
import com.galsaza.view.pagesmsccontent.Toaster
import app.databinding.PagerIndicatorBinding
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class PartyBandChooseMusicianDialog protected constructor(context: Context) :
    BottomPopUpDialog(context, 0, null) {

    private lateinit var device: PartyBandDevice
    private lateinit var deviceOobe: V5DeviceOOBE
    private val binding by lazy { PagerIndicatorBinding.inflate(layoutInflater) }
    private lateinit var musicians: List<MusicianData>
    /**
     * Starts at 0, so the !! in onConfirmClick always has a value; page selections then overwrite
     * it.
     */
    private val currentIndex = MutableLiveData<Int>(0)
    /**
     * Holds the confirmed V5DeviceOOBE, or null when the device did not echo the chosen musician
     * in time.
     */
    private val oobeResult = CompletableDeferred<V5DeviceOOBE?>()

    private fun setupViewPager() {
        val pager = binding.pager
        pager.adapter = MusicianAdapter(musicians, context)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentIndex.value = position
            }
        })
        (pager.getChildAt(0) as? RecyclerView)?.apply {
            // Side padding on the pager's inner RecyclerView, with clipping off, lets neighbouring
            // pages show at the edges.
            setPadding(220, paddingTop, 220, paddingBottom)
            clipToPadding = false
        }
        // With 6 musicians, 3 pages on each side stay laid out for the peeking effect.
        pager.offscreenPageLimit = musicians.size / 2
        pager.setPageTransformer(AlphaPageTransformer())
        // indexOfFirst gives -1 when no entry matches the device's musician.
        val index = musicians.indexOfFirst { deviceOobe.musician == it.musician }
        pager.setCurrentItem(index)
        binding.indicator.setTotalIndex(musicians.size)
        binding.button.setOnClickListener(this::onConfirmClick)
    }

    private fun onConfirmClick(view: View) {
        lifecycleScope.launch {
            val oobe = V5DeviceOOBE(musicians[currentIndex.value!!].musician)
            device.asyncSetDevInfoFeat(arrayOf<IV5Write>(oobe), device.isBtBusy())

            // Wait for the device to report its OOBE state back
            val deferred = CompletableDeferred<V5DeviceOOBE?>()
            // The listener removes itself on the first OOBE payload, so it completes the deferred
            // only once.
            val listener = object : V5Listener {
                override fun onDevInfo(
                    devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean
                ) {
                    super.onDevInfo(devInfoMap, isNotify)
                    devInfoMap.values.filterIsInstance<V5DeviceOOBE>()
                        .firstOrNull()
                        ?.let {
                            device.removeListener(this)
                            deferred.complete(it)
                        }
                }
            }
            // A timeout surfaces here as a failure instead of escaping the coroutine.
            val result = runCatching {
                device.addListener(listener)
                withTimeout(6000L) {
                    deferred.await()
                }
            }.onFailure {
                // On timeout the listener never fired, so it is removed here; ensureActive then
                // rethrows if the dialog's scope itself was cancelled.
                device.removeListener(listener)
                ensureActive()
            }
            val oobeNotify = result.getOrNull()
            // A null result from a timeout also takes the else branch, as does a report naming a
            // different musician.
            if (oobeNotify?.musician == oobe.musician) {
                oobeResult.complete(oobe)
            } else {
                Toaster.showMessage(
                    "can not receive ${oobe.musician} notify from device."
                )
                oobeResult.complete(null)
            }

            dismiss()
        }
    }

    private fun observeIndex() {
        // The dialog is the lifecycle owner; the observer runs at once with the current index.
        currentIndex.observe(this, this::onIndexChanged)
    }

    private fun onIndexChanged(currentIndex: Int) {
        binding.indicator.setCurrentIndex(currentIndex)
        binding.title.text = context.getString(musicians[currentIndex].textRes2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot close the dialog, so the confirm path is what
        // completes oobeResult.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
    }

    override fun onStart() {
        super.onStart()
        // This runs after onCreate has set binding.root as the content.
        setupViewPager()
        observeIndex()
    }
}
