/*
 * Shows a device's communication log in a list backed by the view model, passes the input field's
 * text to the view model's sendCommand, and clears the log when the icon is tapped. The input
 * starts filled with an encoded firmware version request as hex, so that query can be sent right
 * away.
 */
package com.quavorio.partyband.debug

import android.os.Bundle
import android.text.SpannableStringBuilder
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ListFormBinding
import com.quavorio.v5protocol.V5Identifier
import com.quavorio.v5protocol.V5Package
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.widget.AppCompatBaseActivity
import java.nio.ByteBuffer
import java.nio.ByteOrder

class PartybandDebugCommunicationActivity : AppCompatBaseActivity() {

    private val binding by lazy {
        ListFormBinding.inflate(layoutInflater)
    }
    /**
     * Scoped to this activity, so the log held by the view model survives configuration changes.
     */
    private val viewModel: PartybandDebugCommunicationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        setupViews()
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun setupViews() {
        binding.headerLayout.titleText.text = "Communication Debug"
        binding.headerLayout.backButton.setOnClickListener { finish() }

        binding.itemList.layoutManager = LinearLayoutManager(this)
        binding.itemList.adapter = DebugMessageAdapter(viewModel, this)

        binding.actionButton.setOnClickListener {
            // Null text is sent as an empty string, and parsing is left to the view model.
            viewModel.sendCommand(binding.inputField.text?.toString() ?: "")
        }

        binding.icon.setOnClickListener {
            viewModel.clearMessages()
        }

        // Prefill the input with a firmware version query as hex
        binding.inputField.apply {
            // Writes the feature id as a 2-byte little-endian short; for example, id 258 becomes
            // bytes 02 01.
            val bytes =
                ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN)
                    .putShort(V5DevInfoFeatID.FirmwareVersion.id.toShort())
                    .array()
            // The payload length argument is bytes.size, which is 2 here.
            val bytes1 = V5Package(V5Identifier.Direct, 1, 1, 0, bytes.size, bytes)
            // Uses the Kotlin standard library's toHexString, which needs the opt-in above and
            // gives lowercase hex with no separators.
            setText(SpannableStringBuilder(bytes1.toBytes().toHexString()))
            requestFocus()
        }
    }
}
