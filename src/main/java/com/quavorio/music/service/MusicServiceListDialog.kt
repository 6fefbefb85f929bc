/*
 * Shows a bottom pop-up listing a device's music services and passes each loaded list to an
 * optional callback. onCreate inflates the layout, binds the dialog, the shared view model and the
 * subclass adapter, then observes the view model's list. While the dialog is started, the view
 * model is registered on its lifecycle, so each start refreshes the list and the callback receives
 * it.
 */
package com.quavorio.music.service

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.quavorio.BindingListAdapter
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.webview.models.OneHybridViewModel
import com.quavorio.webview.models.OneHybridViewModelFactory
import com.galsaza.model.local_music.MainItem
import app.databinding.MusicServiceListBinding
import app.ids.DialogTheme

abstract class MusicServiceListDialog(
    protected val activity: FragmentActivity,
    protected val device: CombinedDevice,
    private val listener: ServiceListCallback?
) : BottomPopUpDialog(activity, DialogTheme.bottomPopUp) {

    /**
     * Scoped to the activity, so it outlives the dialog. A later dialog on the same activity gets
     * the existing instance only when it is for the same device.
     */
    protected val viewModel by lazy { createViewModel() }

    private fun createViewModel(): MusicServiceListViewModel {
        // The key includes device.hashCode(), so each device gets its own instance in the
        // activity's store. The factory runs only when no instance exists for that key.
        return ViewModelProvider(activity, MusicServiceListViewModelFactory(device))
            .get(
                "${MusicServiceListViewModel::class.java.name}:${device.hashCode()}",
                MusicServiceListViewModel::class.java
            )
    }

    /**
     * Subclasses supply the adapter bound to the layout's appModel variable.
     */
    abstract fun createBinding(): BindingListAdapter<*,*>

    fun close() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MusicServiceListBinding.inflate(LayoutInflater.from(context)).also { binding ->
            binding.musicServiceItem = this
            // Layout expressions observe LiveData only while the dialog is started.
            binding.lifecycleOwner = this
            binding.listViewModel = viewModel
            binding.appModel = createBinding()

            setContentView(binding.root)

        }

        viewModel.mainItems.observe(this) { handleList(it) }
    }

    private val oneHybridViewModel: OneHybridViewModel by lazy { createOneHybridViewModel() }
    private fun createOneHybridViewModel(): OneHybridViewModel {
        return ViewModelProvider(this.activity, OneHybridViewModelFactory(device, null, null, null))
            .get(OneHybridViewModel::class.java)
    }

    private fun handleList(list: List<MainItem>) {
        listener?.onServicesLoaded(list)
    }

    override fun onStart() {
        super.onStart()
        // Registering while already started sends onStart to the view model at once, and that
        // refreshes the list.
        this.lifecycle.addObserver(viewModel)
    }

    override fun onStop() {
        super.onStop()
        // Removing the observer lets the next onStart register it again and trigger another
        // refresh.
        this.lifecycle.removeObserver(viewModel)
    }
}
