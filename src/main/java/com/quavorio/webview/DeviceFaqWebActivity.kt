/*
 * Shows a hybrid web page tied to one device. launch passes the device's UUID as an extra.
 * onCreate looks that UUID up in DeviceStore, builds the view model through
 * DeviceViewModelFactory, attaches this activity to it, and then calls loadUrlFromBundle2. Custom
 * page events go to the view model on the main dispatcher. Navigation requests are only
 * acknowledged, and a page-pop request is answered before the activity closes.
 */
package com.quavorio.webview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.log.DebugLog
import kotlinx.coroutines.launch
import app.thread.AppDispatchers

class DeviceFaqWebActivity : CommonHybridActivity() {
   /**
    * Assigned in onCreate, so a dispatchEvent that runs before onCreate would throw
    * UninitializedPropertyAccessException.
    */
   private lateinit var viewModel: BravonixFaqViewModel
   override fun dispatchEvent(eventName: String?, data: JsonObject?, callback: (code: String, err: String?, data: Any?) -> Unit) {
      DebugLog.debug("DeviceFaqWebActivity", "onCustomEvent() >>> $eventName data: ${data?.toString()}")

      // The coroutine belongs to lifecycleScope, so it is cancelled if the activity is destroyed
      // first, and the callback may then never be called.
      lifecycleScope.launch(AppDispatchers.mainDispatcher) {
         // 通过viewModel分发
         viewModel.processCustomEventAsync(this@DeviceFaqWebActivity, eventName, data, callback)
      }
   }
   override fun navigateTo(pageTitle: String?, pageName: String?, isPush: String?, data: JsonObject?, callback: (code: String, err: String?, data: Any?) -> Unit) {
      DebugLog.debug("DeviceFaqWebActivity", "onNavigate() >>>")
      // Reports success with code "0" without navigating; every argument except the callback is
      // ignored.
      callback.invoke("0", null,null)
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      val uuid = intent.getStringExtra("Bundle_UUID")
      // A missing or blank UUID gives a null device instead of a store lookup.
      val device =
         if (uuid.isNullOrBlank()) {
            null
         } else {
            DeviceStore.findDevice(uuid)
         }

      // ViewModelProvider returns the existing view model after a configuration change, so the
      // factory's device counts only on first creation, while attachActivity runs on each onCreate
      // to hand over the current instance.
      viewModel = ViewModelProvider(this,
         DeviceViewModelFactory(device))
         .get(BravonixFaqViewModel::class.java).also {
            it.attachActivity(this)
         }

      loadUrlFromBundle2()
   }
   companion object {
      fun launch(activity: Activity, url: String, device: BaseDevice<*, *, *, *, *, *>?) {
         val intent = Intent(activity, DeviceFaqWebActivity::class.java)
         intent.putExtra("Bundle_Url", url)
         // The extra is written only when both device and uuid are non-null.
         device?.uuid?.let { intent.putExtra("Bundle_UUID", it) }
         activity.startActivity(intent)
      }
   }
   override fun fetchPageInfo(callback: (code: String, data: String?) -> Unit) {
      DebugLog.debug("DeviceFaqWebActivity", "onPopPage() >>> ")
      // The reply is sent before finish so the page receives it.
      callback("0", "pop page")
      finish()
   }

}
