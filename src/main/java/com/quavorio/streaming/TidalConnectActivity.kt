/*
 * Offers a data-bound screen built like the Spotify one, but with no launchable flag. onCreate
 * applies the immersive status-bar style, inflates TidalConnectBinding with this activity as
 * lifecycle owner and activity variable, and shows it.
 */
package com.quavorio.streaming

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.click.setStatusBarStyle
import com.quavorio.openUrlOrDefault
import app.databinding.TidalConnectBinding
import app.productconfig.ProductConfigHelper
import app.util2.StatusBarUtil

class TidalConnectActivity : AppCompatActivity() {

    fun finishActivity() {
        finish()
    }

    fun openTidal() {
        // Starts the package's launch intent when one exists. Only when it is null does
        // openUrlOrDefault receive the configured value and the store-page fallback.
        packageManager.getLaunchIntentForPackage("com.aspiro.tidal")?.let {
            startActivity(it)
        } ?: openUrlOrDefault(ProductConfigHelper.getDefaultSupportUrl(), "https://play.google.com/store/apps/details?id=com.aspiro.tidal")
    }

    fun openTidalConnectHelp() {
        openUrlOrDefault(ProductConfigHelper.getCurrentAppVersion(), "https://tidal.com/connect")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.applyImmersiveStyle(this)
        val binding = TidalConnectBinding.inflate(layoutInflater)
        binding.setLifecycleOwner(this)
        binding.setActivity(this)
        setStatusBarStyle(this)
        setContentView(binding.root)
    }

    companion object {

        /**
         * Returns false for a null context, otherwise true after startActivity has been called.
         */
        fun start(context: Context?): Boolean {
            return context?.let {
                it.startActivity(Intent(it, TidalConnectActivity::class.java))
                true
            } ?: false
        }
    }
}
