/*
 * Lets the user rename a device: the screen shows the current display name, asks the device
 * whether its name may be edited, and sends the new name back. onCreateView builds the screen in a
 * fixed order (find views, attach listeners, apply theme), and view setup starts the settings
 * request whose reply either unlocks the text field or leaves it locked. A text watcher checks
 * typing against a UTF-8 byte limit and posts to a handler that refreshes the save button. Saving
 * checks the text, shows a loading dialog and sends the command; on success it updates the device
 * cache and posts an EventBus message before closing the page.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.config2.ThemeColors
import app.devicecache.AuthDeviceCache
import app.ids.DrawableIds
import app.ids.DrawableRes
import app.ids.FontRes
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.ids.StringIds
import app.util.DrawableTextUtils
import logging.AppLogger
import org.greenrobot.eventbus.EventBus
import com.quavorio.DeviceCommands
import com.quavorio.bean.AuthDevice
import com.zalsabex.font.FontManager
import com.galsaza.action.ActionCallback
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DataFragInfo
import com.galsaza.model.rightfrag_obervable.MessageDataItem
import com.galsaza.utils.DisplayUtils
import com.galsaza.utils.GsonUtils
import com.galsaza.utils.StringUtils
import com.galsaza.view.pagesmsccontent.PageNavigator
import androidx.core.content.ContextCompat

/**
 * DES: 设备重命名
 */
class FragDevRename : FragDevSettingBaseUI() {

    /**
     * Both are read during view creation, so they must be set before the view is created;
     * authDevice supplies the display name, the CRC used for cache lookups and the target of both
     * device commands.
     */
    var authDevice: AuthDevice? = null
    var dataFragInfo: DataFragInfo? = null

    private var saveButton: Button? = null
    var nameEditText: EditText? = null
        private set
    private var backButton: Button? = null
    private var titleView: TextView? = null
    /**
     * Chooses the title text in initView; it starts false, which gives the product title.
     */
    private var isGroup: Boolean? = false

    /**
     * The name the device had when the page opened or after a successful save; saving an identical
     * name just closes the page.
     */
    private var originalName: String? = ""
    /**
     * Holds the reply of the settings request; only its name_editable flag is read, and a null
     * flag leaves the field as it is.
     */
    private var nameInfo: JBLDeviceNameInfo? = JBLDeviceNameInfo()
    private var tipGroup: Group? = null
    /**
     * Despite its name, this holds the last text the watcher accepted, and rejected input is
     * rolled back to it.
     */
    private var originalDisplayName: String = ""


    /**
     * Typing limit in UTF-8 bytes: 28 ASCII letters fit, but only 9 CJK characters (27 bytes),
     * since each takes 3 bytes.
     */
    private val maxNameBytes = 28

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window: Window? = activity?.window
        // This applies to the host activity's window, so the layout pans instead of resizing while
        // the keyboard is open.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Order matters: initView needs the inflated view and also fires the settings request,
        // bindSlots attaches listeners to the views found there, and initUtils themes the save
        // button last.
        cview = inflater.inflate(ResourceIds2.frag_dev_rename, null)
        AppLogger.d("UI", "page=" + FragDevRename::class.java.simpleName + ":onCreate")
        initView()
        bindSlots()
        initUtils()
        return cview
    }

    private fun showSaveButton(v:View){
       animateAlpha(v, 0f, 1f, 500)
        v.isEnabled = true
    }

    private fun animateAlpha(v: View, startAlpha: Float, endAlpha: Float, duration: Long) {
        // Runs the fade only when the view is not yet visible, so focusing the field again does
        // not restart it.
        if (v.getVisibility() == View.VISIBLE) return
        val fadeIn = AlphaAnimation(startAlpha, endAlpha)
        fadeIn.setDuration(duration)
        v.startAnimation(fadeIn)
        v.setVisibility(View.VISIBLE)
    }

    private fun loadDeviceName() {
        // On failure only a log line is written, so the text field stays disabled as initView left
        // it.
        DeviceCommands.requestSettings(
            authDevice,
            object : ActionCallback {
                override fun onFailure(error: Throwable?) {
                    AppLogger.d("Device", "FragDevRename: getDeviceName: Failed:" + error?.localizedMessage)

                }

                override fun onSuccess(content: String?) {
                    AppLogger.d("Device", "FragDevRename: getDeviceName: Success: " + content)
                    // Null content replaces nameInfo with null, and updateEditableState then
                    // changes nothing.
                    nameInfo = content?.let { GsonUtils.instance.fromJson<JBLDeviceNameInfo>(it, JBLDeviceNameInfo::class.java) }
                    updateEditableState()
                }
            })
    }

    private fun saveDeviceName() {
        // Checks run in order: blank after trimming, unchanged, too long; only then is the device
        // command sent.
        val newName = nameEditText?.text.toString()
        if (StringUtils.isEmpty(newName.trim())) {
            ZentaliaApplication.instance.showToast(activity,true, DrawableTextUtils.getDisplayString(
                "jbl_The_name_of_device_is_empty_"
            ) )
            return
        }
        // The untrimmed text is compared, so an added trailing space counts as a change.
        if (TextUtils.equals(newName, originalName)) {
            onBackKeyDown()
            return
        }
        val bytes: ByteArray = newName.toByteArray(Charsets.UTF_8)
        // The save limit is 32 UTF-8 bytes; for example, 11 CJK characters make 33 bytes and are
        // refused here.
        if (bytes.size > 32) {

            val string =  DrawableTextUtils.getDisplayString("jbl_The_length_of_name_is_too_long")
            ZentaliaApplication.instance.showToast(activity,true,string)
            return
        }
        ZentaliaApplication.instance.showLoadingDialog(activity, 15000,
            DrawableTextUtils.getDisplayString(
                "setting_Please_wait"
            ))

        DeviceCommands
            .sendGroupCommand(authDevice,newName,object : ActionCallback{
                override fun onFailure(error: Throwable?) {
                    // Both callbacks dismiss the loading dialog first; on failure the page stays
                    // open so the user can try again.
                    ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null)
                    ZentaliaApplication.instance.showToast(activity, true, DrawableTextUtils.getDisplayString("jbl_Fail"))

                }

                override fun onSuccess(content: String?) {
                    ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null)
                    // Missing or unparsable content leaves `error` null, so nothing is cached or
                    // broadcast, but the page still closes. A non-zero error code keeps the page open.
                    var error : JBLErrorCode? = content?.let {GsonUtils.instance.fromJson(it, JBLErrorCode::class.java) }
                    // Only the string "0" counts as success; originalName is updated, so saving
                    // the same text again just closes the page.
                    if (TextUtils.equals(error?.error_code, "0")) {
                        originalName = newName
                        // Updates the cached group name and, for non-BLE devices, the cached Wi-Fi
                        // device name, so later cache reads return the new name.
                        AuthDeviceCache.getInstance().getGroupInfo(authDevice?.getDeviceCrc())?.getGroup_info()?.getGroup()?.name = newName
                        AuthDeviceCache.getInstance().getDevice(authDevice?.getDeviceCrc())?.takeIf { !it.isBLEDevice() }?.getWifiDevice()?.let {
                            it.Name = newName
                        }
                        // EventBus subscribers receive the device UUID plus the new name and CRC
                        // wrapped in a name-info object.
                        var data = MessageDataItem()
                        data.strDevUUID = dataFragInfo?.deviceItem?.uuid
                        var nameInfo = JBLDeviceNameInfo()
                        nameInfo.device_name = originalName
                        nameInfo.device_crc = authDevice?.getDeviceCrc()

                        data.obj = nameInfo
                        EventBus.getDefault().post(data)
                    } else if (error?.error_code != null) {
                        ZentaliaApplication.instance.showToast(activity, true, DrawableTextUtils.getDisplayString("jbl_Fail"))
                        return
                    }
                    onBackKeyDown()
                }

            })

    }

    fun hideKeyboard(v: View?) {
        val activity: Activity? = activity
        if (activity != null) {
            val imm: InputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The hide request is made only while the input method manager reports itself active.
            val isOpen: Boolean = imm.isActive
            if (isOpen) imm.hideSoftInputFromWindow(v?.windowToken, 2)
        }
    }

    fun showKeyboard(v: View?) {
        val activity: Activity? = activity
        if (activity != null) {
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(
                    v,
                    InputMethodManager.SHOW_IMPLICIT
                )
        }
    }

    /**
     * Built when the fragment is constructed, on that thread's looper; Looper.myLooper() is null
     * on a thread without one, and the !! would then throw. Text changes post to it, so the button
     * refresh runs as its own message after the watcher returns.
     */
    private val handler: Handler = object : Handler(Looper.myLooper()!!) {
        public override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                updateWhat -> updateSaveButton()
            }
        }
    }
    private val updateWhat: Int = 0x01
    /**
     * Only empty text disables the button; whitespace-only text enables it, and saveDeviceName
     * then refuses it.
     */
    private fun updateSaveButton() {
        val currentName: String = nameEditText?.text.toString()
        // 更新保存按钮状态
        saveButton?.let {
            // 应用指定颜色
            it.setTextColor(ContextCompat.getColor(requireContext(), StringIds.button_text))
            // 启用/禁用按钮并设置透明度
            if (currentName.length == 0) {
                it.isEnabled = false
                it.alpha = 0.5f
            } else {
                it.isEnabled = true
                it.alpha = 1.0f
            }
        }
    }



    private fun updateEditableState() {
        // Shows the tip group only when the device reports that the name is not editable.
        nameInfo?.name_editable?.let { editable ->
            nameEditText?.isEnabled = editable
            nameEditText?.setTextColor(
                ContextCompat.getColor(
                    ZentaliaApplication.instance,
                    if (editable) StringIds.text_primary else StringIds.text_disabled
                )
            )
            tipGroup?.visibility= if (editable) View.GONE else View.VISIBLE
        }
    }

    override fun initView() {
        super.initView()

        saveButton = cview?.findViewById(ResourceIds.btn_save) as Button?
        nameEditText = cview?.findViewById(ResourceIds.edit_device_name) as EditText?
        backButton = this.cview.findViewById(ResourceIds.btn_back) as Button?
        titleView = this.cview.findViewById(ResourceIds.tv_title) as TextView?
        tipGroup = cview.findViewById(ResourceIds.group_tip) as Group?

        titleView?.let {
            isGroup?.let { group ->
                it.text = if (group) DrawableTextUtils.getDisplayString("newStructure_Rename_This_Group") else
                    DrawableTextUtils.getDisplayString("jbl_Rename_My_Product")
            }
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DrawableIds.title_text_size))
            it.setTextColor(ContextCompat.getColor(ZentaliaApplication.instance, StringIds.text_primary))
            val fontManager = FontManager.getInstance()
            val t = fontManager.getTypeface(FontRes.title_font)
            it.setTypeface(t)
        }
        backButton?.let{it.setBackgroundResource(DrawableRes.back_button_bg)}

        val nameInfo = dataFragInfo?.deviceItem?.Name?: dataFragInfo?.deviceItem?.ssidName
        originalName = nameInfo
        // The field and the watcher both start from the device's display name, which replaces the
        // value assigned just above.
        originalName = authDevice?.getDisplayName(false, false)
        originalDisplayName = originalName.toString()

        nameEditText?.let{
            it.setText(originalName)
            it.hint = originalName
            // The field starts disabled and greyed; only a settings reply with name_editable true
            // enables it.
            it.isEnabled = false
            it.setTextColor(
                ContextCompat.getColor(ZentaliaApplication.instance, StringIds.text_disabled))
        }

        loadDeviceName()
        // Sets the first button state from the prefilled name, before any typing.
        updateSaveButton()
    }

    override fun initUtils() {
        super.initUtils()
        updateTheme()
    }


    private fun updateTheme(){
        saveButton?.let {
            it.text = DrawableTextUtils.getDisplayString("jbl_SAVE")
            it.background = DrawableTextUtils.createColoredDrawable(
                "btn_background_bg_s1",
                ContextCompat.getColor(requireContext(),StringIds.button_background),
                ThemeColors.buttonColor
            )
            it.setTextColor(ContextCompat.getColor(requireContext(), StringIds.button_text))
        }
    }
    override fun onResume() {
        super.onResume()
        // Called on every resume so the save button stays above the keyboard.
        DisplayUtils.keepViewAboveKeyboard(cview, saveButton)
    }

    override fun bindSlots() {
        super.bindSlots()

        backButton?.setOnClickListener {
            onBackKeyDown()
        }

        saveButton?.setOnClickListener {
                hideKeyboard(nameEditText)
                saveDeviceName()
        }

        // 设置焦点变化监听
        ContextCompat.getDrawable(requireContext().applicationContext, DrawableRes.name_edit_drawable)
        // Gaining focus opens the keyboard and fades in the save button; losing focus hides the
        // keyboard.
        nameEditText?.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                activity?.let {
                    showKeyboard(view)
                    saveButton?.let{b ->
                        showSaveButton(b)
                    }
                }
            } else {
                hideKeyboard(nameEditText)
            }
        }

       nameEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val currentText = s.toString()
                val bytesLength = currentText.toByteArray(Charsets.UTF_8).size
                // Text is refused only when it exceeds 28 bytes and is also longer than the last
                // accepted text. With 20 bytes accepted, 30 bytes are refused, but a 30-byte
                // prefilled name can still be shortened to 29 bytes.
                if (bytesLength > maxNameBytes && bytesLength > originalDisplayName.toByteArray(Charsets.UTF_8).size) {
                    // Rejected input is replaced with the last accepted text. This `setText` calls
                    // the watcher again; that text is no longer than itself, so the second call
                    // takes the else branch and stops.
                    nameEditText?.setText(originalDisplayName)
                    nameEditText?.text?.let { Selection.setSelection(it, it.length) }
                } else {
                    originalDisplayName = currentText
                }
                // This is posted even after a rollback, so the button reflects the text the field
                // ends with.
                handler.sendEmptyMessage(updateWhat)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Also reached after a successful or unchanged save; the keyboard is hidden before the page is
     * popped.
     */
    override fun onBackKeyDown() {
        super.onBackKeyDown()
        hideKeyboard(nameEditText)
        PageNavigator.popBackStack(activity)
    }
}
