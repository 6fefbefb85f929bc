/*
 * Gathers small static setters, each pushing one value onto one view: visibility, enabled state,
 * images, text, margins, listeners, list contents, pager state and device widgets. Many entries
 * only forward to a shared helper such as setVisibleIfTrue, setImageRes, loadDeviceImage,
 * setAdapterIfPresent or submitItems, so a change to a helper changes every alias built on it.
 * Null handling differs by helper. Some clear the view (setImageResOrClear, setStringResText),
 * while others leave it untouched (setImageRes, setLayoutHeight). The object keeps no state beyond
 * two constants and the fixed order of the portable OTA styles.
 */
package com.quavorio

import com.quavorio.oobe.wifi.APListAdapter
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.content.ContextCompat
import androidx.databinding.ObservableArrayList
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.config.CombinationItem
import app.productconfig.ProductConfigHelper
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.galsaza.model.DeviceItem
import com.galsaza.view.component.ButtonStyle
import com.galsaza.view.component.CircleProgress
import com.galsaza.view.component.ComponentButton
import com.galsaza.view.component.ComponentLoadingButton
import com.galsaza.view.component.ComponentTextProgressBar
import com.quavorio.bravonix.widget.EnumBravoNixOffState
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.command.one.bean.APItem
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.hkone.BatteryView
import com.quavorio.hkone.BravonixOffView
import com.quavorio.hkone.BravonixOnView
import com.quavorio.hkone.HMPagerIndicator
import com.quavorio.hkone.ImageLoader
import com.quavorio.hkone.MultiChannelSpeakerView
import com.quavorio.moment.EnumMoment
import com.quavorio.moment.ProgressBarData
import com.quavorio.moment.SoundscapeElementListener
import com.quavorio.multiroom.MultiRoomDialog
import com.quavorio.multiroom.MultiroomModel
import com.quavorio.music.more.QueueItem
import com.quavorio.music.service.EnumMusicServiceSource
import com.quavorio.ota.portable.ViewStyle2 as PortableOtaStyle
import com.quavorio.product.list.MiniPlayersDragTouchListener
import com.quavorio.product.list.bean.BatteryAreaUiBean
import com.quavorio.product.list.bean.OneProductUIBean
import com.quavorio.shortcut.EnumShortcut
import com.quavorio.shortcut.ShortcutSwitchListener
import com.quavorio.shortcut.ShortcutView
import com.quavorio.widget.ComponentButtonDoubleMini
import com.quavorio.widget.ComponentCardPermissionItem
import com.quavorio.widget.ComponentCardStandardItem
import com.quavorio.widget.ComponentSmallButton
import com.quavorio.widget.HmCustomVerticalSeekBar
import com.quavorio.widget.VolumeSliderView
import java.util.Queue

/**
 * The binding adapters that the generated binding classes call. Each one applies one value to one
 * view; a null value leaves the view as it is unless the name says otherwise.
 */
object BindingAdapters {

    /**
     * The alpha for disabled or masked views; setEnabledAndAlpha and setMaskAlpha share it so that
     * both look the same.
     */
    private const val DISABLED_ALPHA = 0.4f
    /**
     * One full turn of setSpinnerAnimation takes this long, and it repeats without end.
     */
    private const val SPIN_DURATION_MS = 1000L

    // ------------------------------------------------------------------ visibility

    @JvmStatic
    fun setVisibleIfTrue(view: View, visible: Boolean?) {
        // Only an explicit true shows the view. Null and false both give GONE, so an unset value
        // hides the view rather than leaving it as inflated.
        view.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    /**
     * Reads the LiveData's current value once and does not observe it, so later changes reach the
     * view only when this is called again.
     */
    @JvmStatic
    fun setVisibleIfTrue(view: View, visible: LiveData<Boolean>?) = setVisibleIfTrue(view, visible?.value)

    /**
     * setVisible, setVisibleOrGone, setShown and bindVisibility all act the same way: GONE unless
     * the value is true.
     */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean?) = setVisibleIfTrue(view, visible)

    @JvmStatic
    fun setVisibleOrGone(view: View, visible: Boolean?) = setVisibleIfTrue(view, visible)

    @JvmStatic
    fun setShown(view: View, visible: Boolean?) = setVisibleIfTrue(view, visible)

    @JvmStatic
    fun bindVisibility(view: View, visible: Boolean?) = setVisibleIfTrue(view, visible)

    @JvmStatic
    fun bindGroupCreatedVisibility(view: View, created: LiveData<Boolean>?) = setVisibleIfTrue(view, created?.value)

    /**
     * Unlike the GONE variants, INVISIBLE keeps the view's space in the layout, so siblings do not
     * move when it hides.
     */
    @JvmStatic
    fun setVisibleOrInvisible(view: View, visible: Boolean?) {
        view.visibility = if (visible == true) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Shows the view when the list holds at least one item; null counts as empty.
     */
    @JvmStatic
    fun setVisibilityIfAnyDevice(view: View, devices: ObservableArrayList<*>?) =
        setVisibleIfTrue(view, !devices.isNullOrEmpty())

    @JvmStatic
    fun applyFlag(view: View, flag: Boolean) = setVisibleIfTrue(view, flag)

    @JvmStatic
    fun applyVersionFlag(view: View, flag: Boolean) = setVisibleIfTrue(view, flag)

    /**
     * Only the selected state changes, so a selector on the view picks the look; visibility stays
     * as it is.
     */
    @JvmStatic
    fun setPlayingIfTrue(view: View, playing: Boolean) {
        view.isSelected = playing
    }

    @JvmStatic
    fun setReadyState(view: View, ready: Boolean) = setVisibleIfTrue(view, ready)

    // ------------------------------------------------------------------ enabled / alpha

    @JvmStatic
    fun setEnabledAndAlpha(view: View, enabled: Boolean?) {
        // Null counts as disabled, so an unset value greys the view to 0.4 alpha.
        val isEnabled = enabled == true
        view.isEnabled = isEnabled
        view.alpha = if (isEnabled) 1f else DISABLED_ALPHA
    }

    @JvmStatic
    fun setViewEnabled(view: View, enabled: Boolean?) {
        view.isEnabled = enabled == true
    }

    @JvmStatic
    fun setEnabledInverted(view: View, disabled: Boolean) {
        view.isEnabled = !disabled
    }

    @JvmStatic
    fun setMaskAlpha(view: View, masked: Boolean) {
        // The reverse of the alpha in setEnabledAndAlpha: masked gives 0.4, and isEnabled is not
        // touched.
        view.alpha = if (masked) DISABLED_ALPHA else 1f
    }

    @JvmStatic
    fun setSelectedIcon(view: ImageView, selected: Boolean) {
        view.isSelected = selected
    }

    @JvmStatic
    fun setSelectedTextStyle(view: TextView, selected: Boolean) {
        view.isSelected = selected
        // Typeface.create keeps the view's family and swaps only the style, so switching back to
        // NORMAL removes the bold.
        view.setTypeface(Typeface.create(view.typeface, if (selected) Typeface.BOLD else Typeface.NORMAL))
    }

    /**
     * Bold only when a selected index is set and equals this view's index; with a null selection
     * every view stays normal.
     */
    @JvmStatic
    fun updateSelectionTextStyle(view: TextView, index: Int, selected: Int?) =
        setSelectedTextStyle(view, selected != null && selected == index)

    @JvmStatic
    fun updateSelectionTextStyle(view: TextView, index: Int, selected: LiveData<Int>?) =
        updateSelectionTextStyle(view, index, selected?.value)

    @JvmStatic
    fun setCheckedIfSelected(view: CheckBox, index: Int?, selected: Int?) {
        // A null index gives unchecked, even when the selection is null too.
        view.isChecked = index != null && index == selected
    }

    // ------------------------------------------------------------------ animation

    @JvmStatic
    fun setSpinnerAnimation(view: ImageView, spinning: Boolean?) {
        if (spinning == true) {
            // Starting only when no animation is attached keeps the spin from restarting at 0 each
            // time the binding reruns with true. Any attached animation, even a different one,
            // also blocks the start.
            if (view.animation == null) {
                // Turns around the view's center (0.5 of its own width and height), linearly so
                // the speed stays even across each full turn.
                view.startAnimation(RotateAnimation(
                    0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                ).apply {
                    duration = SPIN_DURATION_MS
                    repeatCount = Animation.INFINITE
                    interpolator = LinearInterpolator()
                })
            }
        } else {
            // clearAnimation removes any attached animation, not only the spin.
            view.clearAnimation()
        }
    }

    @JvmStatic
    fun bindLoading(view: ImageView, loading: Boolean?) = setSpinnerAnimation(view, loading)

    @JvmStatic
    fun setAnimating(view: View, animating: Boolean?) {
        // The Lottie case must come first: a LottieAnimationView is also an ImageView and would
        // otherwise get the rotation. Other view types are left alone.
        when (view) {
            is LottieAnimationView -> toggleAnimation(view, animating)
            is ImageView -> setSpinnerAnimation(view, animating)
        }
    }

    @JvmStatic
    fun toggleAnimation(view: LottieAnimationView, playing: Boolean?) {
        if (playing == true) {
            // playAnimation is skipped while the animation is running, so it does not jump back to
            // its start.
            if (!view.isAnimating) view.playAnimation()
        } else {
            view.cancelAnimation()
        }
    }

    @JvmStatic
    fun bindAnimation(view: LottieAnimationView, playing: Boolean?) = toggleAnimation(view, playing)

    @JvmStatic
    fun setLoadingAnimation(view: View, loading: Boolean) = setAnimating(view, loading)

    @JvmStatic
    fun setFadeAnimation(view: LottieAnimationView, visible: Boolean) {
        // Only the alpha animates, so the view stays laid out and still takes touches while faded
        // to 0.
        view.animate().alpha(if (visible) 1f else 0f).start()
    }

    @JvmStatic
    fun setAnimationFile(view: LottieAnimationView, assetName: String?) {
        // A null or blank name keeps the current animation and leaves its play state unchanged.
        if (assetName.isNullOrBlank()) return
        // With a String, setAnimation loads the file of that name from the assets.
        view.setAnimation(assetName)
        view.playAnimation()
    }

    /** Plays the animation raw resource while active, else stops it. */
    @JvmStatic
    fun setAnimationState(view: LottieAnimationView, rawRes: Int, active: Boolean?) {
        if (active == true) {
            // The resource id is read only when active, so any value may be passed while inactive.
            view.setAnimation(rawRes)
            view.playAnimation()
        } else {
            view.cancelAnimation()
        }
    }

    @JvmStatic
    fun setSelfTuningAnimation(view: LottieAnimationView, state: com.quavorio.oobe.wifi.flow.SelfTuningUIState?) {
        // Plays only in the DOING state; every other state, null included, stops it.
        toggleAnimation(view, state == com.quavorio.oobe.wifi.flow.SelfTuningUIState.DOING)
    }

    @JvmStatic
    fun setMomentAnimation(view: LottieAnimationView, moment: EnumMoment?, playing: EnumMoment?) {
        // Plays when this view's moment is the one playing. The moment must not be null, so
        // nothing plays when no moment is set.
        toggleAnimation(view, moment != null && moment == playing)
    }

    @JvmStatic
    fun setGifImage(view: ImageView, res: Int) {
        // Glide ties the load to the view's lifecycle, and asGif decodes the resource as an
        // animated GIF.
        Glide.with(view).asGif().load(res).into(view)
    }

    // ------------------------------------------------------------------ images

    @JvmStatic
    fun setImageResOrClear(view: ImageView, res: Int?) {
        // 0 is treated like null, since no valid resource id is 0, and both clear the image.
        if (res == null || res == 0) view.setImageDrawable(null) else view.setImageResource(res)
    }

    @JvmStatic
    fun setImageRes(view: ImageView, res: Int?) {
        // Here null and 0 keep the current image, unlike setImageResOrClear, which blanks it;
        // choose by whether a stale image should stay.
        if (res != null && res != 0) view.setImageResource(res)
    }

    @JvmStatic
    fun setImageResource(view: ImageView, res: Int?) = setImageRes(view, res)

    @JvmStatic
    fun applyResource(view: ImageView, res: Int) = setImageRes(view, res)

    /**
     * Icons go through setImageResOrClear, so null clears them, unlike setImageResource above.
     */
    @JvmStatic
    fun setIconResource(view: ImageView, res: Int?) = setImageResOrClear(view, res)

    @JvmStatic
    fun setIconResource(view: ImageView, res: LiveData<Int>?) = setImageResOrClear(view, res?.value)

    @JvmStatic
    fun setChannelIcon(view: ImageView, res: Int?) = setImageResOrClear(view, res)

    @JvmStatic
    fun setBitmap(view: ImageView, bitmap: Bitmap?) {
        view.setImageBitmap(bitmap)
    }

    @JvmStatic
    fun bindText(view: ImageView, description: String?) {
        // Despite the image view, this sets only the accessibility description, not a visible
        // label.
        view.contentDescription = description
    }

    @JvmStatic
    fun setModeIcon(view: ImageView, res: Int?, enabled: Boolean?, playStateRes: Int) {
        // A null res falls back to the play-state image, so the icon is cleared only when that is
        // 0 as well.
        setImageResOrClear(view, res ?: playStateRes)
        // Then greys the icon as in setEnabledAndAlpha; a null enabled disables it.
        setEnabledAndAlpha(view, enabled)
    }

    @JvmStatic
    fun loadImagePath(view: ImageView, path: String?) {
        // Passes null for both resource slots and the view's current scale type.
        ImageLoader.loadImage(view, path, null, null, view.scaleType)
    }

    @JvmStatic
    fun loadRemoteImage(view: ImageView, url: String?) = loadImagePath(view, url)

    @JvmStatic
    fun loadImageWithDefault(view: ImageView, path: String?, defaultRes: Int?) {
        ImageLoader.loadImage(view, path, defaultRes, defaultRes, view.scaleType)
    }

    @JvmStatic
    fun loadImage(view: ImageView, path: String?, placeHolder: Drawable?, error: Drawable?) {
        // Glide shows the placeholder while loading and the error drawable when the load fails.
        // With no fallback set, a null path also shows the error drawable.
        Glide.with(view).load(path).placeholder(placeHolder).error(error).into(view)
    }

    @JvmStatic
    fun loadDeviceImageByPid(view: ImageView, pid: String?, colorId: String?) {
        // A null pid loads a null path; the color id may be null and is passed as it is.
        loadImagePath(view, pid?.let { ProductConfigHelper.getProductImage(it, colorId) })
    }

    /**
     * Every device image adapter below funnels here, so they all use the device's id and color id.
     */
    @JvmStatic
    fun loadDeviceImage(view: ImageView, device: BaseDevice<*, *, *, *, *, *>?) =
        loadDeviceImageByPid(view, device?.deviceId, device?.getColorId())

    @JvmStatic
    fun loadDeviceModelImage(view: ImageView, device: CombinedDevice?) = loadDeviceImage(view, device)

    @JvmStatic
    fun bindDeviceImage(view: ImageView, device: BaseDevice<*, *, *, *, *, *>?) = loadDeviceImage(view, device)

    @JvmStatic
    fun setDeviceImage(view: ImageView, device: BaseDevice<*, *, *, *, *, *>?) = loadDeviceImage(view, device)

    @JvmStatic
    fun setDeviceImageByType(view: ImageView, device: BaseDevice<*, *, *, *, *, *>?) = loadDeviceImage(view, device)

    @JvmStatic
    fun numericDrawable(view: ImageView, device: CombinedDevice?) = loadDeviceImage(view, device)

    @JvmStatic
    fun bindIcon(view: ImageView, device: PartyLightDevice?) = loadDeviceImage(view, device)

    @JvmStatic
    fun loadOobeAuthImage(view: ImageView, device: BaseDevice<*, *, *, *, *, *>?) {
        val pid = device?.deviceId
        // device is smart-cast to non-null inside the let, since pid could only be read from a
        // non-null device.
        loadImagePath(view, pid?.let { ProductConfigHelper.getOobeAuthImage(it, device.getColorId()) })
    }

    /** Shows the device image only when both sides name the same device. */
    @JvmStatic
    fun setImageIfSameDevice(view: ImageView, device: CalvoLinDevice?, target: CalvoLinDevice?) {
        // Compares by uuid rather than by object, so two different instances for one speaker still
        // match.
        if (device != null && device.uuid == target?.uuid) loadDeviceImage(view, device) else view.setImageDrawable(null)
    }

    @JvmStatic
    fun loadMoreItemImage(view: ImageView, item: QueueItem?) = loadImagePath(view, item?.getAlbumArtUri())

    @JvmStatic
    fun loadAlbumCover(
        view: ImageView, url: String?, source: EnumMusicServiceSource?, device: DeviceItem?, width: Int, height: Int,
    ) {
        // override makes Glide decode the image at width by height pixels rather than at the
        // view's size.
        Glide.with(view).load(url).override(width, height).into(view)
    }

    @JvmStatic
    fun loadMiniPlayerCover(
        view: ImageView, url: String?, fallbackUrl: String?, source: EnumMusicServiceSource?, device: DeviceItem?,
    ) = loadImagePath(view, url ?: fallbackUrl)

    @JvmStatic
    fun setBeanIcon(view: ImageView, bean: com.quavorio.customer.service.DiagnosisReportProductUIBean?) =
        loadImagePath(view, bean?.imageUrl)

    // ------------------------------------------------------------------ backgrounds and colors

    @JvmStatic
    fun setBackgroundRes(view: View, res: Int?) {
        // Null or 0 removes the background entirely.
        if (res == null || res == 0) view.background = null else view.setBackgroundResource(res)
    }

    @JvmStatic
    fun setBackgroundResId(view: View, res: Int?) = setBackgroundRes(view, res)

    @JvmStatic
    fun setTextColorRes(view: TextView, res: Int?) {
        // Resolves the color against the view's context and theme; null and 0 keep the current
        // color.
        if (res != null && res != 0) view.setTextColor(ContextCompat.getColor(view.context, res))
    }

    @JvmStatic
    fun setTextStyleRes(view: TextView, styleRes: Int?) {
        // Null and 0 keep the current text appearance.
        if (styleRes != null && styleRes != 0) view.setTextAppearance(styleRes)
    }

    @JvmStatic
    fun setLeftDrawableRes(view: TextView, res: Int) {
        // Relative, so the drawable goes at the start: on the left in left-to-right layouts and on
        // the right in right-to-left ones. Its intrinsic size sets its bounds.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(res, 0, 0, 0)
    }

    /**
     * Despite the name, this only shows or hides the view: GONE for a null or blank id.
     */
    @JvmStatic
    fun setMusicIdDrawable(view: TextView, musicId: String?) = setVisibleIfTrue(view, !musicId.isNullOrBlank())

    // ------------------------------------------------------------------ text

    @JvmStatic
    fun setStringResText(view: TextView, res: Int?) {
        // Null or 0 empties the text rather than keeping it.
        if (res == null || res == 0) view.text = null else view.setText(res)
    }

    @JvmStatic
    fun setTextRes(view: TextView, res: Int?) = setStringResText(view, res)

    @JvmStatic
    fun setSpannableText(view: TextView, text: SpannableString?) {
        view.text = text
    }

    @JvmStatic
    fun setVersionText(view: TextView, version: String?) {
        view.text = version
    }

    @JvmStatic
    fun setVersionLabel(view: TextView, version: String?) {
        view.text = version
        // Hidden when blank, so an empty label leaves no gap.
        setVisibleIfTrue(view, !version.isNullOrBlank())
    }

    @JvmStatic
    fun setApNameLabel(view: TextView, name: String?) {
        view.text = name
    }

    @JvmStatic
    fun setApNameText(view: TextView, name: String?) {
        view.text = name
    }

    @JvmStatic
    fun setMusicIdText(view: TextView, musicId: String?) {
        view.text = musicId
    }

    @JvmStatic
    fun setCountSpan(view: TextView, count: Int?) {
        // Null clears the text; 0 shows as 0.
        view.text = count?.toString()
    }

    @JvmStatic
    fun setPercentageText(view: TextView, percent: Int) {
        // Example: 42 shows as 42%.
        view.text = "$percent%"
    }

    @JvmStatic
    fun setProgressText(view: TextView, percent: Int?) {
        // Null clears the text instead of showing null%.
        view.text = percent?.let { "$it%" }
    }

    @JvmStatic
    fun setMinutesText(view: TextView, minutes: Int?) {
        view.text = minutes?.toString()
    }

    @JvmStatic
    fun setRemainTime(view: TextView, minutes: Int?) = setMinutesText(view, minutes)

    @JvmStatic
    fun setJoinedText(view: TextView, parts: Queue<String>?) {
        // Joined in the queue's iteration order with single spaces; an empty queue gives empty
        // text.
        view.text = parts?.joinToString(" ")
    }

    @JvmStatic
    fun setDeviceNameText(view: TextView, device: BaseDevice<*, *, *, *, *, *>?) {
        view.text = device?.getDeviceName()
    }

    @JvmStatic
    fun setDeviceName(view: TextView, device: CombinedDevice?) = setDeviceNameText(view, device)

    @JvmStatic
    fun bindDeviceLabel(view: TextView, device: CombinedDevice?) = setDeviceNameText(view, device)

    @JvmStatic
    fun setDeviceText(view: TextView, device: BaseDevice<*, *, *, *, *, *>?) = setDeviceNameText(view, device)

    @JvmStatic
    fun setDeviceSummaryText(view: TextView, device: BaseDevice<*, *, *, *, *, *>?) {
        // A missing name or id becomes an empty part, and trim drops the leftover space: a device
        // with no name and id 5 shows just 5.
        view.text = device?.let { "${it.getDeviceName() ?: ""} ${it.deviceId ?: ""}".trim() }
    }

    @JvmStatic
    fun setDeviceTypeText(view: TextView, device: BaseDevice<*, *, *, *, *, *>?) {
        // Shows the simple name of the runtime class, so a subclass shows its own name.
        view.text = device?.let { it::class.java.simpleName }
    }

    @JvmStatic
    fun setPidNameText(view: TextView, device: BaseDevice<*, *, *, *, *, *>?) {
        view.text = device?.deviceId
    }

    @JvmStatic
    fun setUuidText(view: TextView, device: BaseDevice<*, *, *, *, *, *>?) {
        view.text = device?.uuid
    }

    @JvmStatic
    fun setBleAddressText(view: TextView, device: BaseDevice<*, *, *, *, *, *>?) {
        view.text = device?.btDevice?.getBleAddress()
    }

    @JvmStatic
    fun setMacAddressText(view: TextView, device: BaseDevice<*, *, *, *, *, *>?) {
        view.text = device?.getMacAddress()
    }

    @JvmStatic
    fun setConnectionStatus(view: TextView, status: EnumConnectionStatus?) {
        // Shows the enum constant's name as written in code, not a translated text.
        view.text = status?.name
    }

    @JvmStatic
    fun setDeviceCountText(view: TextView, devices: List<PartyLightDevice>?) {
        // Null counts as 0 devices.
        view.text = (devices?.size ?: 0).toString()
    }

    @JvmStatic
    fun bindNameText(view: TextView, device: PartyLightDevice?, devices: List<PartyLightDevice>?) {
        view.text = device?.getDeviceName()
    }

    @JvmStatic
    fun bindPercentText(view: TextView, device: PartyLightDevice?) {
        // Example: level 80 shows 80%; no device clears the text.
        view.text = device?.let { "${it.batteryLevel}%" }
    }

    @JvmStatic
    fun bindStatusText(
        view: TextView, device: PartyLightDevice?, upgrading: List<PartyLightDevice>?, done: List<PartyLightDevice>?,
    ) {
        // The two flags are set independently, so a device in both lists is both selected and
        // activated.
        view.isSelected = device != null && done?.contains(device) == true
        view.isActivated = device != null && upgrading?.contains(device) == true
    }

    @JvmStatic
    fun bindStatusImage(view: ImageView, device: PartyLightDevice?, done: List<PartyLightDevice>?) {
        setVisibleIfTrue(view, device != null && done?.contains(device) == true)
    }

    @JvmStatic
    fun setStatusTextColor(view: TextView, bean: com.quavorio.customer.service.DiagnosisReportProductUIBean?) {
        // The enabled state carries the online status so that a selector can show it; only an
        // explicit true counts as online.
        view.isEnabled = bean?.isOnline == true
    }

    @JvmStatic
    fun bindCalvoLinRadioLabel(view: TextView, station: RadioInfo.Station?) {
        // Uses the station's toString, so its format comes from RadioInfo.Station.
        view.text = station?.toString()
    }

    @JvmStatic
    fun setCalvoLinRadioText(view: TextView, station: RadioInfo.Station?) = bindCalvoLinRadioLabel(view, station)

    @JvmStatic
    fun bindPortableRadioLabel(view: TextView, station: RadioInfo.Station?) {
        view.text = station?.toString()
    }

    @JvmStatic
    fun setPortableRadioText(view: TextView, station: RadioInfo.Station?) = bindPortableRadioLabel(view, station)

    @JvmStatic
    fun updateItemTextColor(view: TextView, item: QueueItem?, playing: QueueItem?) {
        // == is equals in Kotlin, so what counts as the playing item follows QueueItem's equals.
        view.isSelected = item != null && item == playing
    }

    @JvmStatic
    fun setGoogleCastText(view: TextView, vm: com.quavorio.streaming.google.GoogleCastView?) {
        // Shown only when casting is explicitly enabled; a null view model hides it.
        setVisibleIfTrue(view, vm?.isCastEnabled == true)
    }

    @JvmStatic
    fun setGoogleCastLink(view: TextView, vm: com.quavorio.streaming.google.GoogleCastView?) {
        // LinkMovementMethod makes the link spans in the text respond to taps.
        view.movementMethod = android.text.method.LinkMovementMethod.getInstance()
    }

    // ------------------------------------------------------------------ layout

    @JvmStatic
    fun setLayoutHeight(view: View, height: Int?) {
        // A null height keeps the current one. Reassigning the params makes the view ask for a new
        // layout.
        height ?: return
        view.layoutParams = view.layoutParams.apply { this.height = height }
    }

    /** The home list's content padding (the room that the mini players take below it), as its bottom padding. */
    @JvmStatic
    fun setLayoutHeightWithoutHooks(view: View, height: Int) =
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, height)

    @JvmStatic
    fun bindHeightToLiveData(view: View, height: MutableLiveData<Int>?) {
        height ?: return
        // Each call adds one more listener, and each listener writes the view's height into the
        // LiveData after every layout pass.
        view.viewTreeObserver.addOnGlobalLayoutListener { height.value = view.height }
    }

    /** Sets the view's margins; margins that stay the same ask for no new layout. */
    private fun margins(view: View, block: ViewGroup.MarginLayoutParams.() -> Unit) {
        // A view whose params carry no margins is left as it is.
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // The snapshot includes start and end as well as left and right, because the setters below
        // write start and end.
        val before = with(params) { listOf(leftMargin, topMargin, rightMargin, bottomMargin, marginStart, marginEnd) }
        params.block()
        if (before != with(params) { listOf(leftMargin, topMargin, rightMargin, bottomMargin, marginStart, marginEnd) }) {
            // Reassigning layoutParams is what asks for a new layout; changing the params alone
            // would not.
            view.layoutParams = params
        }
    }

    @JvmStatic
    fun setLeftMargin(view: View, margin: Float) = margins(view) { marginStart = margin.toInt() }

    @JvmStatic
    fun setRightMargin(view: View, margin: Float) = margins(view) { marginEnd = margin.toInt() }

    /**
     * Null sets the margin to 0 rather than keeping it.
     */
    @JvmStatic
    fun setBottomMarginPixel(view: View, margin: Int?) = margins(view) { bottomMargin = margin ?: 0 }

    @JvmStatic
    fun setViewTopMargin(view: View, margin: Int) = margins(view) { topMargin = margin }

    @JvmStatic
    fun setTopMarginValue(view: View, margin: Int?) = margins(view) { topMargin = margin ?: 0 }

    @JvmStatic
    fun setRecyclerTopMargin(view: View, margin: Int) = margins(view) { topMargin = margin }

    @JvmStatic
    fun setHorizontalPadding(view: View, padding: Int) {
        // Relative padding: start and end both get the value, while top and bottom stay.
        view.setPaddingRelative(padding, view.paddingTop, padding, view.paddingBottom)
    }

    @JvmStatic
    fun setPaddingBottom(view: View, padding: Int) {
        view.setPaddingRelative(view.paddingStart, view.paddingTop, view.paddingEnd, padding)
    }

    /** The view takes the given fraction of its parent's height. */
    @JvmStatic
    fun setConstraintLayoutParams(view: View, heightPercent: Float) {
        val params = view.layoutParams as? androidx.constraintlayout.widget.ConstraintLayout.LayoutParams ?: return
        // Example: 0.3 makes the view 30% of its parent's height. This takes effect only when the
        // view's height is match-constraint (0dp).
        params.matchConstraintPercentHeight = heightPercent
        view.layoutParams = params
    }

    @JvmStatic
    fun setFrameChild(container: FrameLayout, child: View?) {
        // Every old child is removed first, so a null child leaves the container empty.
        container.removeAllViews()
        // The child is detached from any old parent before addView, since addView throws for a
        // view that already has a parent.
        child?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            container.addView(it)
        }
    }

    // ------------------------------------------------------------------ listeners

    @JvmStatic
    fun setLongClickInvoker(view: View, action: Function0<*>?) {
        // Reports the long click as handled only when an action exists; without one the event goes
        // on unhandled.
        view.setOnLongClickListener { action?.invoke(); action != null }
    }

    @JvmStatic
    fun setClickHandler(view: View, action: Function0<*>?) {
        // A listener is set even for a null action, which makes the view clickable with nothing
        // happening on tap.
        view.setOnClickListener { action?.invoke() }
    }

    @JvmStatic
    fun setTouchListenerIfPresent(view: View, listener: View.OnTouchListener?) {
        // A null listener keeps whatever listener was already set.
        if (listener != null) view.setOnTouchListener(listener)
    }

    @JvmStatic
    fun setFocusChangeListener(view: EditText, listener: View.OnFocusChangeListener?) {
        view.onFocusChangeListener = listener
    }

    @JvmStatic
    fun addTextWatcher(view: EditText, watcher: TextWatcher?) {
        // Watchers add up: each call adds another, and none is removed here.
        watcher?.let { view.addTextChangedListener(it) }
    }

    @JvmStatic
    fun setInputFilters(view: EditText, filters: Array<InputFilter>?) {
        // Null clears every filter, including a maximum length set in the layout.
        view.filters = filters ?: emptyArray()
    }

    @JvmStatic
    fun setPasswordVisible(view: EditText, visible: Boolean) {
        view.transformationMethod =
            if (visible) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        // Puts the cursor after the last character, for example at 8 for an eight-letter password.
        view.setSelection(view.text?.length ?: 0)
    }

    @JvmStatic
    fun addGlobalLayoutListener(view: View, listener: ViewTreeObserver.OnGlobalLayoutListener?) {
        // Like the text watcher, each call adds another listener.
        listener?.let { view.viewTreeObserver.addOnGlobalLayoutListener(it) }
    }

    // ------------------------------------------------------------------ buttons and components

    @JvmStatic
    fun setPositiveClickListener(view: ComponentButtonDoubleMini, listener: View.OnClickListener?) {
        view.setOnPositiveButtonClickListener(listener)
    }

    @JvmStatic
    fun setNegativeClickListener(view: ComponentButtonDoubleMini, listener: View.OnClickListener?) {
        view.setOnNegativeButtonClickListener(listener)
    }

    /**
     * Null counts as disabled.
     */
    @JvmStatic
    fun setButtonEnabled(view: ComponentButton, enabled: Boolean?) = view.setBtnEnabled(enabled == true)

    @JvmStatic
    fun setButtonEnabledType(view: ComponentButton, enabled: Boolean) = view.setBtnEnabled(enabled)

    /** The quality page's button shows the SQ mode as its selected state; it takes a tap in either mode (on: the confirmation sheet, off: quality set). */
    @JvmStatic
    fun setBravoNixButton(view: ComponentButton, enabled: Boolean) {
        view.isSelected = enabled
    }

    @JvmStatic
    fun setButtonText(view: ComponentButton, text: String?) = view.setBtnText(text)

    @JvmStatic
    fun setButtonTextRes(view: ComponentButton, res: Int?) {
        // Resolves the string at bind time with the view's context; null and 0 keep the current
        // text.
        if (res != null && res != 0) view.setBtnText(view.context.getString(res))
    }

    @JvmStatic
    fun setButtonType(view: ComponentButton, type: Int?) {
        type?.let { view.setBtnType(it) }
    }

    @JvmStatic
    fun setLoadingButtonStyle(view: ComponentLoadingButton, style: ButtonStyle?) {
        style ?: return
        // The button type is the style's position in ButtonStyle, so reordering that enum changes
        // the type passed.
        view.setBtnType(style.ordinal)
    }

    @JvmStatic
    fun setEndIconRes(view: ComponentSmallButton, res: Int?) {
        view.endIconRes = res ?: 0
        // invalidate asks for a redraw so the new icon shows; 0 is stored for null.
        view.invalidate()
    }

    /**
     * Null becomes an empty title, here and in the title and description setters below.
     */
    @JvmStatic
    fun setItemText(view: ComponentCardStandardItem, text: String?) = view.setTitle(text ?: "")

    @JvmStatic
    fun setItemTitle(view: ComponentCardStandardItem, title: String?) = view.setTitle(title ?: "")

    @JvmStatic
    fun setItemValue(view: ComponentCardStandardItem, value: String?) = view.setDesc(value ?: "")

    @JvmStatic
    fun setDescription(view: ComponentCardStandardItem, desc: String?) = view.setDesc(desc ?: "")

    @JvmStatic
    fun setItemClickListener(view: ComponentCardStandardItem, listener: View.OnClickListener?) {
        view.setOnClickListener(listener)
    }

    @JvmStatic
    fun setItemIndicatorVisible(view: ComponentCardStandardItem, visible: Boolean?) = view.showImage(visible == true)

    @JvmStatic
    fun bindDevice(view: ComponentCardStandardItem, device: BaseDevice<*, *, *, *, *, *>?) =
        view.setTitle(device?.getDeviceName() ?: "")

    @JvmStatic
    fun bindDeviceDetails(view: ComponentCardStandardItem, device: BaseDevice<*, *, *, *, *, *>?) =
        view.setDesc(device?.deviceId ?: "")

    @JvmStatic
    fun bindDeviceStatus(view: ComponentCardStandardItem, device: BaseDevice<*, *, *, *, *, *>?) =
        view.setDescVisible(device != null)

    @JvmStatic
    fun setPermissionClickListener(view: ComponentCardPermissionItem, listener: View.OnClickListener?) =
        view.setEnableClickListener(listener)

    @JvmStatic
    fun setPermissionColors(view: ComponentCardPermissionItem, granted: Boolean?) =
        view.setPermissionState(granted == true)

    @JvmStatic
    fun setPermissionDesc(view: ComponentCardPermissionItem, desc: String?) = view.setDesc(desc)

    @JvmStatic
    fun setStartImageDrawable(view: ComponentCardPermissionItem, drawable: Drawable?) = view.setStartImage(drawable)

    @JvmStatic
    fun setSelectedCombinationState(view: View, combination: CombinationItem?, devices: List<CombinedDevice>?) {
        // Enabled only with a combination and at least one device.
        view.isEnabled = combination != null && !devices.isNullOrEmpty()
    }

    // ------------------------------------------------------------------ progress

    @JvmStatic
    fun setProgressWithPercent(view: ComponentTextProgressBar, percent: Int?) {
        // The int percent is passed as a float; null keeps the current progress.
        percent?.let { view.setProgress(it.toFloat()) }
    }

    @JvmStatic
    fun setProgressIfValid(view: ProgressBar, progress: Int?) {
        // Null and negative values are ignored; values above the maximum are left to ProgressBar,
        // which clamps them.
        if (progress != null && progress >= 0) view.progress = progress
    }

    @JvmStatic
    fun setProgress(view: ProgressBar, progress: Int?) = setProgressIfValid(view, progress)

    @JvmStatic
    fun setCircleProgress(view: CircleProgress, progress: Int?) {
        progress?.let { view.setProgress(it) }
    }

    @JvmStatic
    fun bindProgress(view: CircleProgress, progress: Int?) = setCircleProgress(view, progress)

    @JvmStatic
    fun bindProgressDevice(view: CircleProgress, device: PartyLightDevice?, upgrading: PartyLightDevice?) {
        setVisibleIfTrue(view, device != null && device == upgrading)
    }

    @JvmStatic
    fun bindSeekBarRange(view: HmCustomVerticalSeekBar, data: ProgressBarData?) {
        data ?: return
        // The bar starts at 0, so the range is shifted: min 10, max 40 and progress 25 give max 30
        // and progress 15.
        view.max = data.max - data.min
        view.progress = data.progress - data.min
    }

    @JvmStatic
    fun bindSeekBarListener(view: HmCustomVerticalSeekBar, data: ProgressBarData?, listener: SoundscapeElementListener?) {
        data ?: return
        // Without data or an id no listener is set, and any earlier listener stays.
        val id = data.id ?: return
        view.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only moves made by the user are reported, with min added back: bar 15 with min
                // 10 reports 25.
                if (fromUser) listener?.onProgressChanged(id, progress + data.min)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Reports the committed value on release, whatever made the last change.
                listener?.onProgressCommitted(id, seekBar.progress + data.min)
            }
        })
    }

    @JvmStatic
    fun setVolumeChangeListener(view: VolumeSliderView, listener: VolumeSliderView.VolumeChangeListener?) {
        view.setVolumeChangeListener(listener)
    }

    @JvmStatic
    fun setVolumeProgress(view: VolumeSliderView, device: CombinedDevice?, dialog: MultiRoomDialog?) {
        device ?: return
        // A null device leaves the slider where it is.
        view.setProgress(device.getVolume())
    }

    @JvmStatic
    fun bindVolumeListener(view: VolumeSliderView, listener: MultiRoomDialog.DeviceSliderListener?, model: MultiroomModel?) {
        if (listener == null || model == null) return
        // The listener is tied to the model's device, so slider moves go to that device.
        view.setVolumeChangeListener(listener.forDevice(model.device))
    }

    // ------------------------------------------------------------------ lists

    @JvmStatic
    fun setAdapterIfPresent(view: RecyclerView, adapter: RecyclerView.Adapter<*>?) {
        // The same adapter is not set again, since setting it would make RecyclerView drop and
        // rebind every row; a null adapter keeps the current one.
        if (adapter != null && view.adapter !== adapter) view.adapter = adapter
    }

    @JvmStatic
    fun setAdapterIfPresent(view: RecyclerView, adapter: LiveData<out RecyclerView.Adapter<*>>?) =
        setAdapterIfPresent(view, adapter?.value)

    @JvmStatic
    fun bindAdapter(view: RecyclerView, adapter: RecyclerView.Adapter<*>?) = setAdapterIfPresent(view, adapter)

    @JvmStatic
    fun setApListAdapter(view: RecyclerView, adapter: RecyclerView.Adapter<*>?) = setAdapterIfPresent(view, adapter)

    @JvmStatic
    fun setWifiListAdapter(view: RecyclerView, adapter: RecyclerView.Adapter<*>?) = setAdapterIfPresent(view, adapter)

    @JvmStatic
    fun setBravoNixAdapter(view: RecyclerView, adapter: RecyclerView.Adapter<*>?) = setAdapterIfPresent(view, adapter)

    @JvmStatic
    fun setCustomerAdapter(view: RecyclerView, adapter: RecyclerView.Adapter<*>?) = setAdapterIfPresent(view, adapter)

    @JvmStatic
    fun setOtaListAdapter(view: RecyclerView, adapter: RecyclerView.Adapter<*>?) = setAdapterIfPresent(view, adapter)

    @JvmStatic
    fun setPlainListAdapter(view: RecyclerView, adapter: RecyclerView.Adapter<*>?) = setAdapterIfPresent(view, adapter)

    @JvmStatic
    fun setProductListAdapter(view: RecyclerView, adapter: RecyclerView.Adapter<*>?) = setAdapterIfPresent(view, adapter)

    @JvmStatic
    fun setHorizontalBravoNixAdapter(view: RecyclerView, state: com.quavorio.bravonix.BravoNixUiState?) {
        // A horizontal manager is added only when none is set, so a manager from the layout or an
        // earlier call is kept.
        if (view.layoutManager == null) {
            view.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        }
        // The items go to whatever adapter the view already has; with no adapter nothing happens.
        submitItems(view, state?.devices)
    }

    @JvmStatic
    fun setGridAdapter(view: RecyclerView, adapter: RecyclerView.Adapter<*>?, spanCount: Int) {
        // Example: spanCount 3 lays the items out three per row. The manager is replaced on every
        // call.
        view.layoutManager = GridLayoutManager(view.context, spanCount)
        setAdapterIfPresent(view, adapter)
    }

    @JvmStatic
    fun setLinearAdapterWithOrientation(view: RecyclerView, adapter: RecyclerView.Adapter<*>?, orientation: Int) {
        view.layoutManager = LinearLayoutManager(view.context, orientation, false)
        setAdapterIfPresent(view, adapter)
    }

    @JvmStatic
    fun setLayoutManagerIfPresent(view: RecyclerView, layoutManager: MiniPlayersDragTouchListener?) {
        // The passed object itself becomes the layout manager, set only when it is non-null and
        // different from the current one.
        if (layoutManager != null && view.layoutManager !== layoutManager) view.layoutManager = layoutManager
    }

    @JvmStatic
    fun replaceItemDecoration(view: RecyclerView, decoration: RecyclerView.ItemDecoration?) {
        decoration ?: return
        // Every existing decoration is removed first, so repeated binds do not stack spacing.
        while (view.itemDecorationCount > 0) view.removeItemDecorationAt(0)
        view.addItemDecoration(decoration)
    }

    @JvmStatic
    fun replaceItemDecoration(view: RecyclerView, decoration: LiveData<out RecyclerView.ItemDecoration>?) =
        replaceItemDecoration(view, decoration?.value)

    @JvmStatic
    fun addItemDecoration(view: RecyclerView, decoration: RecyclerView.ItemDecoration?) {
        // Adds only when the view has no decoration yet, so the first one stays and later ones are
        // ignored.
        if (decoration != null && view.itemDecorationCount == 0) view.addItemDecoration(decoration)
    }

    /** Hands the items to the list adapter of the view, whatever kind it is. */
    @Suppress("UNCHECKED_CAST")
    private fun submitItems(view: RecyclerView, items: List<*>?) {
        // ListAdapter gets a copy through toList, because it skips the update when it receives the
        // same list instance again. BindingListAdapter gets an empty list in place of null.
        // BaseMultiAdapter gets the items with nulls dropped. Any other adapter is only told that
        // its data changed; the items are not handed to it.
        when (val adapter = view.adapter) {
            is ListAdapter<*, *> -> (adapter as ListAdapter<Any?, *>).submitList(items?.toList())
            is BindingListAdapter<*, *> -> (adapter as BindingListAdapter<*, Any?>).submitList(items?.toList() ?: emptyList())
            is BaseMultiAdapter<*> -> (adapter as BaseMultiAdapter<Any>).submitList(items.orEmpty().filterNotNull())
            else -> adapter?.notifyDataSetChanged()
        }
    }

    @JvmStatic
    fun setGenericListItems(view: RecyclerView, items: List<*>?) = submitItems(view, items)

    @JvmStatic
    fun setGenericListItems(view: RecyclerView, items: LiveData<out List<*>>?) = submitItems(view, items?.value)

    @JvmStatic
    fun bindItems(view: RecyclerView, items: List<*>?) = submitItems(view, items)

    @JvmStatic
    fun setAdapterListItems(view: RecyclerView, items: List<*>?) = submitItems(view, items)

    /**
     * When the adapter is an APListAdapter, updateItems receives the items. When it is not, or
     * when updateItems returns null, the elvis falls through to submitItems.
     */
    @JvmStatic
    fun setApListItems(view: RecyclerView, items: List<APItem>?) =
        (view.adapter as? APListAdapter)?.updateItems(items) ?: submitItems(view, items)

    @JvmStatic
    fun setWifiApListItems(view: RecyclerView, items: ArrayList<*>?) = submitItems(view, items)

    @JvmStatic
    fun setDeviceListItems(view: RecyclerView, items: List<PartyLightDevice>?) = submitItems(view, items)

    @JvmStatic
    fun setDfuStatusItems(view: RecyclerView, items: List<*>?) = submitItems(view, items)

    @JvmStatic
    fun setMainItemList(view: RecyclerView, items: List<*>?) = submitItems(view, items)

    @JvmStatic
    fun setOtaListItems(view: RecyclerView, items: List<PartyLightDevice>?, upgrading: List<PartyLightDevice>?) =
        submitItems(view, items)

    // ------------------------------------------------------------------ pagers

    @JvmStatic
    fun setPagerAdapter(view: ViewPager2, adapter: RecyclerView.Adapter<*>?) {
        // As in setAdapterIfPresent, the same adapter is not set twice and null keeps the current
        // one.
        if (adapter != null && view.adapter !== adapter) view.adapter = adapter
    }

    @JvmStatic
    fun setCurrentPage(view: ViewPager2, page: Int) {
        // Set only when the page differs, so a rebind with the current page triggers nothing.
        if (view.currentItem != page) view.currentItem = page
    }

    @JvmStatic
    fun setUserInputEnabled(view: ViewPager2, enabled: Boolean) {
        view.isUserInputEnabled = enabled
    }

    @JvmStatic
    fun addPageChangeCallback(view: ViewPager2, callback: ViewPager2.OnPageChangeCallback?) {
        // Callbacks add up: each call registers another.
        callback?.let { view.registerOnPageChangeCallback(it) }
    }

    @JvmStatic
    fun bindDismissCallback(view: ViewPager2, dialog: Dialog?, callback: com.quavorio.oobe.wifi.OOBEOtaPageChangeCallback?) {
        callback ?: return
        view.registerOnPageChangeCallback(callback)
        // Dismissing the dialog unregisters the callback. setOnDismissListener replaces any
        // dismiss listener the dialog already had.
        dialog?.setOnDismissListener { view.unregisterOnPageChangeCallback(callback) }
    }

    @JvmStatic
    fun setPagerTotalIndex(view: HMPagerIndicator, total: Int) = view.setTotalIndex(total)

    /**
     * The total is the number of moments; null gives 0.
     */
    @JvmStatic
    fun bindIndicatorItems(view: HMPagerIndicator, items: List<EnumMoment>?) = view.setTotalIndex(items?.size ?: 0)

    @JvmStatic
    fun bindIndicatorPosition(view: HMPagerIndicator, position: Int?) {
        position?.let { view.setCurrentIndex(it) }
    }

    @JvmStatic
    fun bindPagerIndicator(view: HMPagerIndicator, position: Int?, items: List<*>?) {
        // The total is set first, then the position, which null leaves unchanged.
        view.setTotalIndex(items?.size ?: 0)
        position?.let { view.setCurrentIndex(it) }
    }

    // ------------------------------------------------------------------ fragments

    /** Puts the fragment in the container under the tag, once. */
    @JvmStatic
    fun bindFragment2(container: FrameLayout, activity: FragmentActivity?, tag: String?, fragment: Fragment?) {
        if (activity == null || fragment == null) return
        val fm = activity.supportFragmentManager
        // Skips when the manager already holds this same fragment under the tag, so a rebind does
        // not replace it.
        if (fm.findFragmentByTag(tag) === fragment) return
        // commitAllowingStateLoss lets the replace run even after the activity has saved its
        // state, at the cost of that change being lost on restore.
        fm.beginTransaction().replace(container.id, fragment, tag).commitAllowingStateLoss()
    }

    @JvmStatic
    fun showFragment(container: FrameLayout, activity: FragmentActivity?, tag: String?, fragment: Fragment?) =
        bindFragment2(container, activity, tag, fragment)

    // ------------------------------------------------------------------ devices and speakers

    @JvmStatic
    fun bindBravonixOnView(view: BravonixOnView, device: BaseDevice<*, *, *, *, *, *>?) {
        // Visibility is set first, so a null device hides the view before the early return.
        setVisibleIfTrue(view, device != null)
        device ?: return
        view.setImageResourceFromModel(device)
        view.setCrc(device.uuid)
    }

    @JvmStatic
    fun bindBravonixOnViewVisibility(view: BravonixOnView, device: BaseDevice<*, *, *, *, *, *>?, visible: Boolean?) {
        bindBravonixOnView(view, device)
        // This overrides the visibility that bindBravonixOnView set: the view shows only with a
        // device and visible true.
        setVisibleIfTrue(view, device != null && visible == true)
    }

    @JvmStatic
    fun updateDeviceSelectionView(
        view: BravonixOnView, device: BaseDevice<*, *, *, *, *, *>?, selected: BaseDevice<*, *, *, *, *, *>?,
    ) {
        bindBravonixOnView(view, device)
        // Selected when the uuids match; a null selection deselects.
        view.isSelected = device != null && device.uuid == selected?.uuid
    }

    @JvmStatic
    fun bindBravonixOffView(view: BravonixOffView, device: BaseDevice<*, *, *, *, *, *>?, onGoings: List<*>?, selections: List<*>?) {
        setVisibleIfTrue(view, device != null)
        device ?: return
        view.setDeviceName(device.getDeviceName())
        view.setState(
            when {
                // Ongoing wins over selected, so a device in both lists shows CONNECTING.
                onGoings?.contains(device) == true -> EnumBravoNixOffState.CONNECTING
                selections?.contains(device) == true -> EnumBravoNixOffState.CONNECTED
                else -> EnumBravoNixOffState.NORMAL
            }
        )
    }

    @JvmStatic
    fun bindShortcut(view: ShortcutView, bean: OneProductUIBean?, index: Int, owner: LifecycleOwner?) {
        // getOrNull makes an index past the end of the list hide the view instead of throwing.
        val shortcut = bean?.shortcuts?.getOrNull(index)
        setVisibleIfTrue(view, shortcut != null)
        shortcut ?: return
        view.bindShortcut(shortcut, bean, owner)
    }

    @JvmStatic
    fun bindShortcutSwitch(view: ToggleButton, shortcut: EnumShortcut?, listener: ShortcutSwitchListener?) {
        // button.isPressed separates a tap from a change made in code, which does not press the
        // button.
        view.setOnCheckedChangeListener { button, checked ->
            if (shortcut != null) listener?.onShortcutToggled(shortcut, checked, button.isPressed)
        }
    }

    @JvmStatic
    fun setBattery(view: BatteryView, device: BaseDevice<*, *, *, *, *, *>?) {
        setVisibleIfTrue(view, device != null)
        device ?: return
        view.setBattery(device.batteryLevel, device.isCharging)
    }

    @JvmStatic
    fun bindBatteryView(view: BatteryView, device: CombinedDevice?) = setBattery(view, device)

    @JvmStatic
    fun bindBatteryByType(view: BatteryView, device: BaseDevice<*, *, *, *, *, *>?) = setBattery(view, device)

    @JvmStatic
    fun setBatteryArea(view: BatteryView, item: BatteryAreaUiBean.BatteryItem?) {
        setVisibleIfTrue(view, item != null)
        item ?: return
        view.setBattery(item.getBatteryLevel(), item.isCharging(), item.getChannel())
    }

    @JvmStatic
    fun setDeviceImagesFromDevices(view: MultiChannelSpeakerView, devices: List<BaseDevice<*, *, *, *, *, *>>?) {
        // Null becomes an empty list.
        view.setDeviceImagesByDeviceList(devices ?: emptyList())
    }

    @JvmStatic
    fun setDeviceImagesFromPairs(view: MultiChannelSpeakerView, pairs: List<Pair<String?, String?>?>?) {
        view.setDeviceImagesByPairList(pairs)
    }

    @JvmStatic
    fun renderSpeakerImagesFromPairs(view: MultiChannelSpeakerView, pairs: List<Pair<String?, String?>?>?, bigStyle: Boolean?) {
        view.renderImagesByPairList(pairs, bigStyle == true)
    }

    @JvmStatic
    fun renderSpeakerImagesFromCombination(view: MultiChannelSpeakerView, combination: CombinationItem?, bigStyle: Boolean?) {
        // The model names of all models are flattened into one list, in order.
        view.renderImagesByModelNameList(combination?.modelList?.flatMap { it.modelName }, bigStyle == true)
    }

    @JvmStatic
    fun setSelectionIcon(view: ImageView, device: CombinedDevice?, current: CombinedDevice?, selected: List<CombinedDevice>?) {
        // Selected when the device is the current one or is in the list.
        view.isSelected = device != null && (device == current || selected?.contains(device) == true)
    }

    @JvmStatic
    fun setSelectionIconForList(view: ImageView, device: CombinedDevice?, selected: List<CombinedDevice>?) {
        view.isSelected = device != null && selected?.contains(device) == true
    }

    @JvmStatic
    fun setCheckIconIfSelected(view: ImageView, device: BaseDevice<*, *, *, *, *, *>?, selected: LiveData<*>?) {
        val value = selected?.value
        // The LiveData may hold one device or a collection; either a match or membership shows the
        // check.
        setVisibleIfTrue(view, device != null && (value == device || (value as? Collection<*>)?.contains(device) == true))
    }

    @JvmStatic
    fun setCheckIconIfSelected(view: ImageView, device: BaseDevice<*, *, *, *, *, *>?, selected: BaseDevice<*, *, *, *, *, *>?) =
        setVisibleIfTrue(view, device != null && selected == device)

    // ------------------------------------------------------------------ Wi-Fi set-up

    @JvmStatic
    fun setSelectedApVisibility(view: View, item: APItem?, selected: APItem?, showWhenSelected: Boolean) {
        val isSelected = item != null && item == selected
        // Example: with showWhenSelected false, the view shows for every item except the selected
        // one.
        setVisibleIfTrue(view, isSelected == showWhenSelected)
    }

    /** The icon is a level list: the level is the signal strength. */
    @JvmStatic
    fun setWifiSignalIcon(view: ImageView, item: APItem?) {
        // No item gives level 0.
        view.setImageLevel(item?.signal ?: 0)
    }

    @JvmStatic
    fun setWifiSignalIconAlt(view: ImageView, item: APItem?) = setWifiSignalIcon(view, item)

    // ------------------------------------------------------------------ view styles (level lists)

    @JvmStatic
    fun setOtaStateIcon(view: ImageView, style: com.quavorio.ota.one.ViewStyle2?) {
        // The level is the enum's position, so the drawable's level ranges must follow
        // ViewStyle2's order; null gives 0.
        view.setImageLevel(style?.ordinal ?: 0)
    }

    @JvmStatic
    fun setOtaStateImage(view: ImageView, style: com.quavorio.ota.one.ViewStyle2?) {
        view.setImageLevel(style?.ordinal ?: 0)
    }

    /**
     * The fixed order of the portable styles: a style's index here is its image level, so
     * Installing gives 2.
     */
    private val portableOtaStyles = listOf(
        PortableOtaStyle.Idle, PortableOtaStyle.Updating, PortableOtaStyle.Installing, PortableOtaStyle.Succeeded,
        PortableOtaStyle.Failed, PortableOtaStyle.Cancelled, PortableOtaStyle.Disconnected,
    )

    @JvmStatic
    fun setViewStyleImage(view: ImageView, style: PortableOtaStyle?) {
        // A null style, or one missing from the list, gives -1, which is raised to 0, the same
        // level as Idle.
        view.setImageLevel(portableOtaStyles.indexOf(style).coerceAtLeast(0))
    }

    @JvmStatic
    fun setViewStyle(view: View, style: PortableOtaStyle?) {
        // Activated for every style except Idle.
        view.isActivated = style != null && style != PortableOtaStyle.Idle
    }

    @JvmStatic
    fun setVisibilityForCalvoLinStyle(view: View, style: com.quavorio.ota.calvolin.ViewStyle2?) {
        // The first constant (ordinal 0) hides the view, and so does null.
        setVisibleIfTrue(view, style != null && style.ordinal != 0)
    }

    @JvmStatic
    fun setAlphaForPartyStyle(view: View, style: com.quavorio.ota.calvolin.ViewStyle2?) {
        // Masked for null and ordinal 0, the same cases that hide the view above.
        setMaskAlpha(view, style == null || style.ordinal == 0)
    }

    /**
     * Goes through setImageRes, so null or 0 keeps the old icon.
     */
    @JvmStatic
    fun setMainItemIcon(view: ImageView, item: com.galsaza.model.local_music.MainItem?) = setImageRes(view, item?.icon_ID)

    @JvmStatic
    fun setMainItemIconAlt(view: ImageView, item: com.galsaza.model.local_music.MainItem?) = setImageRes(view, item?.icon_ID)

    /**
     * Shown only when bOpen is true; the icon itself is not set here.
     */
    @JvmStatic
    fun setMainItemIconFromKey(view: ImageView, item: com.galsaza.model.local_music.MainItem?) =
        setVisibleIfTrue(view, item?.bOpen == true)

    /**
     * Shown only when bEnable is true; bOpen is not read here.
     */
    @JvmStatic
    fun setMainItemIconIfAvailable(view: ImageView, item: com.galsaza.model.local_music.MainItem?) =
        setVisibleIfTrue(view, item?.bEnable == true)
}
