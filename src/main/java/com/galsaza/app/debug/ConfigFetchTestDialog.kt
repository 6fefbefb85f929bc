/*
 * A debug dialog whose two buttons each send a file path and MIME type, read from LiveData fields,
 * to ConfigurationFetchHelper.handle2. The layout binding is given the dialog itself as debugPanel
 * and this dialog as lifecycle owner, so it can read and update those fields. The confirm button
 * sends the request with the prefix "app/" and maps the result through buildPath. The cancel
 * button also requires a product id, which becomes the prefix and is passed to buildPathForPid.
 */
package com.galsaza.app.debug

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.databinding.DebugBinding
import com.google.gson.JsonObject
import com.quavorio.LifecycleDialog
import com.quavorio.log.DebugLog2
import com.quavorio.webview.models.protocol.ConfigurationFetchHelper
import com.quavorio.webview.models.protocol.FileInfo2

class ConfigFetchTestDialog(context: Context) :
    LifecycleDialog(context) {

    /**
     * Default product id; only fetchConfigFileWithPrefix reads it, and it becomes both the path
     * prefix and the first argument to buildPathForPid.
     */
    val productId = MutableLiveData("212c")

    val filePath = MutableLiveData("model_config.json")
    val mimeType = MutableLiveData("json")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DebugBinding.inflate(layoutInflater)
        binding.lifecycleOwner = this
        binding.debugPanel = this
        setContentView(binding.root)

        binding.confirmButton.setOnClickListener {
            fetchConfigFile()
        }
        binding.cancelButton.setOnClickListener {
            fetchConfigFileWithPrefix()
        }
    }

    private fun fetchConfigFile() {
        val targetPath = filePath.value
        val targetMimeType = mimeType.value

        // A null or blank value, for example "  ", ends the call silently without any request.
        if (targetPath.isNullOrBlank() || targetMimeType.isNullOrBlank()) return

        val msgIn = JsonObject().apply {
            addProperty("filePath", targetPath)
            addProperty("mimeType", targetMimeType)
        }

        ConfigurationFetchHelper.handle2(
            context,
            lifecycleScope,
            msgIn,
            { _, _, _ ->
            },
            FileInfo2::class.java,
            {
                val filesInfo = it

                // Whatever handle2 passes to this lambda is turned into a path by buildPath, and
                // that path is the lambda's return value.
                ConfigurationFetchHelper.buildPath(
                    filesInfo,
                )
            },
            "app/"
        )
    }

    private fun fetchConfigFileWithPrefix() {
        val targetPath = filePath.value
        val targetMimeType = mimeType.value
        val targetProductId = productId.value

        // All three values must be non-blank; productId is not added to msgIn and only shapes the
        // prefix and the path.
        if (targetPath.isNullOrBlank() || targetMimeType.isNullOrBlank() || targetProductId.isNullOrBlank()) return

        val msgIn = JsonObject().apply {
            addProperty("filePath", targetPath)
            addProperty("mimeType", targetMimeType)
        }

        ConfigurationFetchHelper.handle2(
            context,
            lifecycleScope,
            msgIn,
            { _, _, passBack ->
                DebugLog2.debug("ConfigFetchTestDialog") { "invoke() >>> passBack:$passBack" }
            },
            FileInfo2::class.java,
            {
                val filesInfo = it

                // With productId "212c" the prefix passed below is "212c/", and the same id is the
                // first argument here.
                ConfigurationFetchHelper.buildPathForPid(
                    targetProductId,
                    filesInfo,
                )
            },
            "${targetProductId}/"
        )
    }
}
