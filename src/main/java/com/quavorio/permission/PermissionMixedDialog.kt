/*
 * Bottom pop-up that explains one permission group, chosen by EnumStyle, and exposes LiveData for
 * a data-bound layout. The style fixes the title, description and demo image. The primary and
 * secondary buttons' visibility, enabled state, text and icon follow the provider's permission
 * states. onCreate inflates the binding with this dialog as its variable and lifecycle owner, then
 * subscribes to the two provider states the style picks. The request methods forward to the
 * provider's request or settings call for that style.
 */
package com.quavorio.permission

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavorio.BottomPopUpDialog
import app.databinding.PermissionMixedDialogBinding
import res.Drawables
import res.Strings
import res.Styles

/**
 * The provider supplies both the observed permission states and the actions, so the dialog holds
 * no permission logic of its own.
 */
class PermissionMixedDialog(
    private val activity: FragmentActivity,
    private val style: EnumStyle,
    private val provider: PermissionProvider
) : BottomPopUpDialog(
    activity,
    Styles.DialogStyle
) {

    // 权限 提供者
    interface PermissionProvider {

        // nearby权限 获取状态
        val nearbyScanState: LiveData<Boolean>
        val nearbyConnectState: LiveData<Boolean>

        // locaiton权限 获取状态
        val locationGrantedState: LiveData<Boolean>
        val locationBackgroundState: LiveData<Boolean>

        // nearby权限 请求 / 打开设置
        fun requestNearby()
        fun openNearbySettings()

        // locaiton权限 请求/打开设置
        fun requestLocation()
        fun openLocationSettings()

    }

    /**
     * Each constant fixes the title, description and demo image resources; the two location
     * constants carry the same resources and map to the same provider states and calls.
     */
    enum class EnumStyle(
        val titleTxtRes: Int,
        val descTxtRes: Int,
        val demoImgRes: Int
    ) {
        // Android12 以下 / 以上
        NEARBY(
            Strings.nearby_permission_title,
            Strings.nearby_permission_desc,
            Drawables.img_nearby_permission_demo
        ),
        LOCATION_REACH_ANDROID_12(
            Strings.location_permission_title,
            Strings.location_permission_desc,
            Drawables.img_location_permission_demo
        ),

        LOCATION_UNDER_ANDROID_12(
            Strings.location_permission_title,
            Strings.location_permission_desc,
            Drawables.img_location_permission_demo
        )
    }

    // 标题、描述、示例图
    val title = context.resources.getString(style.titleTxtRes)
    val description = context.resources.getString(style.descTxtRes)
    val demoImageRes = style.demoImgRes

    /**
     * Button state starts unset, so bound views get values only after the first provider emission
     * reaches an observer.
     */
    private val _primaryVisible = MutableLiveData<Boolean>()
    val primaryVisible: LiveData<Boolean> get() = _primaryVisible
    private val _primaryButtonEnabled = MutableLiveData<Boolean>()
    val primaryButtonEnabled: LiveData<Boolean> get() = _primaryButtonEnabled
    private val _primaryText = MutableLiveData<String>()
    val primaryText: LiveData<String> get() = _primaryText
    private val _primaryIconRes = MutableLiveData<Int>()
    val primaryIconRes: LiveData<Int> get() = _primaryIconRes

    private val _secondaryButtonEnabled = MutableLiveData<Boolean>()
    val secondaryButtonEnabled: LiveData<Boolean> get() = _secondaryButtonEnabled
    private val _secondaryVisible = MutableLiveData<Boolean>()
    val secondaryVisible: LiveData<Boolean> get() = _secondaryVisible
    private val _secondaryText = MutableLiveData<String>()
    val secondaryText: LiveData<String> get() = _secondaryText

    private val _secondaryIconRes = MutableLiveData<Int>()
    val secondaryIconRes: LiveData<Int> get() = _secondaryIconRes

    /**
     * For each style the first observed state ends in an update…OnState method for the primary
     * button, and the second in an update…OffState method for the secondary button.
     */
    private fun handleNearbyGranted(granted: Boolean) {
        updateNearbyOnState(granted)
    }

    private fun handleNearbyDenied(denied: Boolean) {
        updateNearbyOffState(denied)
    }

    private fun handleLocationGranted(granted: Boolean) {
        updateLocationOnState(granted)
    }

    private fun handleLocationDenied(denied: Boolean) {
        updateLocationOffState(denied)
    }

    private fun handleLocationUnderGranted(granted: Boolean) {
        updateLocationOnState(granted)
    }

    private fun handleLocationUnderDenied(denied: Boolean) {
        updateLocationOffState(denied)
    }

    private fun updateNearbyOffState(denied: Boolean) {
        // The secondary button is enabled only while the observed state is false, and its icon
        // resource is always 0.
        _secondaryButtonEnabled.value = denied.not()
        _secondaryVisible.value = true
        _secondaryText.value = context.resources.getString(Strings.nearby_permission_secondary)
        _secondaryIconRes.value = 0
    }

    private fun updateLocationOffState(denied: Boolean) {
        // 更新 UI 状态
        _secondaryButtonEnabled.value = denied.not()
        _secondaryVisible.value = true
        _secondaryText.value = context.resources.getString(Strings.location_permission_secondary)
        _secondaryIconRes.value = 0
    }

    private fun updateLocationOnState(granted: Boolean) {
        _primaryVisible.value = true
        // For example, granted = true disables the primary button and shows ic_permission_granted,
        // while false enables it with icon resource 0.
        _primaryButtonEnabled.value = granted.not()
        _primaryText.value = context.resources.getString(Strings.location_permission_primary)
        _primaryIconRes.value = if (granted) Drawables.ic_permission_granted else 0
    }

    private fun updateNearbyOnState(granted: Boolean) {
        _primaryVisible.value = true
        _primaryButtonEnabled.value = granted.not()
        _primaryText.value = context.resources.getString(Strings.nearby_permission_primary)
        _primaryIconRes.value = if (granted) Drawables.ic_permission_granted else 0
    }

    /**
     * Observers use the dialog as lifecycle owner, so LiveData delivers updates only while it is
     * active; this runs from onCreate once the binding is in place.
     */
    private fun setupPermissionObservers() {
        // 根据弹窗样式设置权限状态监听
        when (style) {
            EnumStyle.NEARBY -> {
                // For NEARBY the scan state drives the primary button and the connect state drives
                // the secondary one.
                provider.nearbyScanState.observe(this, ::handleNearbyGranted)
                provider.nearbyConnectState.observe(this, ::handleNearbyDenied)
            }
            EnumStyle.LOCATION_REACH_ANDROID_12 -> {
                // Both location styles observe the granted state for the primary button and the
                // background state for the secondary one.
                provider.locationGrantedState.observe(this, ::handleLocationGranted)
                provider.locationBackgroundState.observe(this, ::handleLocationDenied)
            }
            EnumStyle.LOCATION_UNDER_ANDROID_12 -> {
                provider.locationGrantedState.observe(this, ::handleLocationUnderGranted)
                provider.locationBackgroundState.observe(this, ::handleLocationUnderDenied)
            }
        }
    }

    /**
     * The primary action asks the provider to request the permission; both location styles share
     * requestLocation.
     */
    fun requestFirstPermission() {
        when (style) {
            EnumStyle.NEARBY -> {
                provider.requestNearby()
            }
            EnumStyle.LOCATION_REACH_ANDROID_12 -> {
                provider.requestLocation()
            }
            EnumStyle.LOCATION_UNDER_ANDROID_12 -> {
                provider.requestLocation()
            }
        }
    }

    /**
     * The secondary action opens the matching settings screen instead of requesting again.
     */
    fun requestSecondPermission() {
        when (style) {
            EnumStyle.NEARBY -> {
                provider.openNearbySettings()
            }
            EnumStyle.LOCATION_REACH_ANDROID_12 -> {
                provider.openLocationSettings()
            }
            EnumStyle.LOCATION_UNDER_ANDROID_12 -> {
                provider.openLocationSettings()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LayoutInflater.from(context).let {
            val binding = PermissionMixedDialogBinding.inflate(it)
            // Binding this dialog as the layout variable exposes its public properties and methods
            // to the layout.
            binding.dialog = this
            // Without a lifecycle owner the binding would not observe the LiveData fields, and the
            // buttons would not update.
            binding.lifecycleOwner = this@PermissionMixedDialog
            setContentView(binding.root)
        }

        // 设置权限监听
        setupPermissionObservers()
    }

    fun close() {
        dismiss()
    }
}
