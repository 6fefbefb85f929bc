/*
 * A debug dialog that shows the OTA image pager and simulates update progress. The page adapter
 * and page-change callback are created lazily on first access. The callback needs the inflated
 * binding, so it must not be read before onCreate assigns binding. onCreate inflates the layout,
 * hands the dialog to the binding and sizes the page indicator from the adapter. It then starts a
 * coroutine that raises progress one step at a time.
 */
package com.galsaza.app.debug

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.databinding.OtaPercentDebugBinding
import app.thread.AppDispatchers
import com.quavorio.oobe.ActivityBaseDialog
import com.quavorio.oobe.wifi.ImageTextAdapter
import com.quavorio.oobe.wifi.OOBEOtaPageChangeCallback
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WiFiOOBEOtaPercentDebugDialog(activity: FragmentActivity) : ActivityBaseDialog(activity) {
    private lateinit var binding: OtaPercentDebugBinding
    private val progressLiveData = MutableLiveData<Int>()
    val progress: LiveData<Int> = progressLiveData
    private val otaPageAdapterLazy: Lazy<ImageTextAdapter> = lazy {
        createPageAdapter()
    }

    val pageAdapter: ImageTextAdapter
        get() = otaPageAdapterLazy.value

    /**
     * 页面更新检测
     */
    private val pageChangeCallbackLazy: Lazy<OOBEOtaPageChangeCallback> = lazy {
        createPageChangeCallback()
    }

    val pageChangeCallback: OOBEOtaPageChangeCallback
        get() = pageChangeCallbackLazy.value

    private fun createPageAdapter(): ImageTextAdapter {
        return ImageTextAdapter()
    }

    /**
     * Reads binding, so this lateinit property must already be set; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private fun createPageChangeCallback(): OOBEOtaPageChangeCallback {
        return OOBEOtaPageChangeCallback(
            lifecycleScope,
            binding.bindingInner.vpViewpager,
            binding.bindingInner.pagerIndicator
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OtaPercentDebugBinding.inflate(LayoutInflater.from(context))
        binding.dialog = this
        binding.lifecycleOwner = this
        binding.bindingInner.pagerIndicator.setTotalIndex(pageAdapter.getDataCount())
        // With more than one item the pager starts on index 1 without animation; with zero or one
        // item it is left unchanged.
        if (1 < pageAdapter.itemCount) {
            binding.bindingInner.vpViewpager.setCurrentItem(1, false)
        }
        setContentView(binding.root)

        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            // Null counts as 0. The first value, 1, is set immediately, then one step follows
            // every 10 s, so 100 is reached after 99 delays, about 990 s.
            while ((progressLiveData.value ?: 0) < 100) {
                progressLiveData.value = (progressLiveData.value ?: 0) + 1
                delay(10_000L)
            }
        }
    }
}
