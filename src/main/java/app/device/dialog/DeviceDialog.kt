/*
 * Shows a bottom pop-up for one CombinedDevice, starting on a panel layout. connectDevice swaps to
 * an image-and-text layout and asks the device for its pairing status on the port Tools.getPort2
 * picks.
 */
package app.device.dialog

import android.content.Context
import android.os.Bundle
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import app.databinding.ComponentPanelBinding
import app.databinding.ImageTextBinding

class DeviceDialog(
    private val device: CombinedDevice,
    context: Context
) : BottomPopUpDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindPrimaryLayout()
    }

    private fun bindPrimaryLayout() {
        val binding = ComponentPanelBinding.inflate(layoutInflater)
        // Each layout gets the dialog itself as its binding variable and lifecycle owner.
        binding.handler = this
        binding.lifecycleOwner = this
        setContentView(binding.root)
    }

    private fun bindSecondaryLayout() {
        val binding = ImageTextBinding.inflate(layoutInflater)
        binding.item = this
        binding.lifecycleOwner = this
        setContentView(binding.root)
    }

    fun connectDevice() {
        // The view is replaced before the pairing-status request, so the second layout is already
        // showing when the request is sent.
        bindSecondaryLayout()
        device.getPairingStatus(Tools.getPort2(device))
    }

    fun close() {
        dismiss()
    }
}
