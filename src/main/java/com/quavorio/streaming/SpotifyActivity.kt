/*
 * Offers a data-bound screen for opening the installed streaming app or a help page. onPostCreate
 * applies the immersive style, binds SpotifyBinding with this activity as lifecycle owner and
 * activity variable, and then publishes through launchable whether a launch intent exists for the
 * package.
 */
package com.quavorio.streaming

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.click.setStatusBarStyle
import com.quavorio.openUrlOrDefault
import app.databinding.SpotifyBinding
import app.productconfig.ProductConfigHelper
import app.util2.StatusBarUtil

class SpotifyActivity : AppCompatActivity() {
    private val launchable = MutableLiveData<Boolean>()

    private fun getLaunchIntent(): Intent? {
        return packageManager.getLaunchIntentForPackage("com.spotify.music")
    }

    fun getLaunchable(): LiveData<Boolean> = launchable

    fun finishActivity() {
        finish()
    }

    fun openSpotify() {
        // let returns the non-null Unit of startActivity, so the elvis branch runs only when the
        // package has no launch intent. In that case the store-page fallback goes to
        // openUrlOrDefault.
        getLaunchIntent()?.let {
            startActivity(it)
        } ?: openUrlOrDefault(ProductConfigHelper.getApiBaseUrl(), "https://play.google.com/store/apps/details?id=com.spotify.music")
    }

    fun openConnectHowTo() {
        openUrlOrDefault(ProductConfigHelper.getAppVersionCode(), "https://connect.spotify.com/howto")
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        StatusBarUtil.applyImmersiveStyle(this)
        val binding = SpotifyBinding.inflate(layoutInflater)
        binding.setLifecycleOwner(this)
        binding.setActivity(this)
        setStatusBarStyle(this)
        setContentView(binding.root)
        launchable.setValue(getLaunchIntent() != null)
    }

    companion object {

        /**
         * Returns false without starting anything when context is null, and true once
         * startActivity has been requested.
         */
        fun start(context: Context?): Boolean {
            return context?.let {
                it.startActivity(Intent(it, SpotifyActivity::class.java))
                true
            } ?: false
        }
    }
}
