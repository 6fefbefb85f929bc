/*
 * Shows a non-cancelable bottom dialog that switches the stereo channel of a primary device
 * through a view model and flips the two device images each time the view model reports a
 * successful switch. The dialog is its own view model owner with a private store, so the view
 * model is built from the primary device and cleared on dismiss. onCreate must inflate the binding
 * before anything touches the flip animator, because that animator reads its images from the
 * binding.
 */
package com.quavorio.control

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.quavorio.BottomPopUpDialog
import com.quavorio.FlipAnimator
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.multichannel.MultiStereoSwitchChannelViewModel
import com.quavorio.multichannel.PrimaryDeviceViewModelFactory
import app.databinding.MultiStereoSwitchChannelBinding

class MultiStereoSwitchDialog(context: Context, private val primaryDevice: CombinedDevice) : BottomPopUpDialog(context), ViewModelStoreOwner {

    /**
     * Created on first access; dismiss clears it, which releases the view model obtained in
     * initBinding.
     */
    private val viewModelStoreLazy by lazy { createViewModelStore() }

    override val viewModelStore: ViewModelStore
        get() = viewModelStoreLazy

    private lateinit var binding: MultiStereoSwitchChannelBinding

    /**
     * Lazy because it reads binding, which is only assigned in initBinding; touching it earlier
     * throws on the uninitialized lateinit.
     */
    private val deviceImagesLazy by lazy { createDeviceImages(this) }

    private fun createViewModelStore(): ViewModelStore {
        return ViewModelStore()
    }

    private fun createDeviceImages(dialog: MultiStereoSwitchDialog): FlipAnimator {
        val leftImage = dialog.binding.ivLeftDeviceImage
        val rightImage = dialog.binding.ivRightDeviceImage
        return FlipAnimator(leftImage, rightImage)
    }

    private fun getDeviceImages(): FlipAnimator {
        return deviceImagesLazy
    }

    private fun initBinding() {
        binding = MultiStereoSwitchChannelBinding.inflate(LayoutInflater.from(context))
        binding.lifecycleOwner = this
        binding.control = this
        // Scoped to this dialog's own store, so the same view model is returned until dismiss
        // clears the store.
        val viewModel = ViewModelProvider(
                this, PrimaryDeviceViewModelFactory(primaryDevice)
        ).get(MultiStereoSwitchChannelViewModel::class.java)
        binding.viewModel = viewModel
    }

    private fun setupContentView() {
        setCancelable(false)
        setContentView(binding.root)
    }

    private fun observeViewModel() {
        // binding.viewModel is set in initBinding, so onCreate must call initBinding first or this
        // returns without observing.
        val model = binding.viewModel ?: return
        model.switchResultState.observe(this, Observer { onModelChanged(it) })
    }

    private fun onModelChanged(b: Boolean?) {
        // Both false and null are ignored; only a confirmed success swaps the images.
        if (b != true) {
            return
        }
        getDeviceImages().flip()
    }

    override fun dismiss() {
        super.dismiss()
        viewModelStore.clear()
    }

    fun onSwitchClick() {
        // Clicks during a flip are dropped, so a second switch request cannot start while the
        // images are still moving.
        if (getDeviceImages().isAnimating()) {
            return
        }
        binding.viewModel?.switchBravoNixStereoChannel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBinding()
        setupContentView()
        observeViewModel()
    }
}
