/*
 * Screen for choosing the device's voice language. onCreateView inflates the layout and runs
 * initView, which sets up views and the adapter, then bindSlots, which attaches listeners, and
 * then initUtils, which sends two device requests. One request returns the supported locales that
 * fill languages; the other returns the current locale that becomes selectedLanguage. Whichever
 * reply arrives second marks the matching entry as selected and records it in selectedIndex.
 * Tapping a row moves the selection. The confirm button opens VLSetupConfirmDialogFragment, and
 * its result posts the chosen VoiceLanguage on EventBus and closes the page. Failures to load the
 * list close the page after 1.5 s.
 */
package com.galsaza.view.pagesmsccontent.menu_settings.jblone

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.DeviceCommands
import com.quavorio.bean.VoiceLanguage
import com.quavorio.widget.CollapsingToolBar
import com.galsaza.action.ActionCallback
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DataFragInfo
import com.galsaza.utils.NavigationBarUtils
import com.galsaza.utils.ViewTouchUtils
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator
import com.quavorio.bean.AuthDevice
import org.greenrobot.eventbus.EventBus
import logging.AppLogger
import org.json.JSONObject
import app.ids.ResourceIds
import app.ids.ResourceIds2

class VoiceLanguageSettingFragment : FragTabBackBase() {
    private var toolbar: CollapsingToolBar? = null
    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private var confirmButton: Button? = null

    /**
     * 默认为1
     */
    var mode = 1

    /**
     * Created in initView; it stays null when the fragment has no context, and every later use
     * goes through ?. or a non-null assertion.
     */
    var adapter: AlexaSettingLanguageAdapter? = null
        private set

    /**
     * 选择的索引
     */
    private var selectedIndex = -1

    var dataFragInfo: DataFragInfo? = null
    /**
     * The same list object is handed to the adapter in initView, so it is only ever cleared and
     * refilled in place, never replaced.
     */
    val languages: MutableList<VoiceLanguage> = ArrayList()

    /**
     * Created on the first confirm tap and reused for later taps.
     */
    private var confirmDialog: VLSetupConfirmDialogFragment? = null
    /**
     * Counts calls to loadSupportedLanguages, including the first one; it is never reset.
     */
    private var retryCount: Int = 0
    /**
     * Waits 1500 ms, then hides the loading dialog and pops the page. It is used for non-zero
     * error codes and for replies that fail to parse.
     */
    private fun leavePageDelayed() {
        uihd.postDelayed({
            val activity = activity
            ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null)
            onBackKeyDown()
        }, 1500)
    }

    private fun loadSupportedLanguages() {
        // Example: the first call makes the count 1, and empty replies retry at 2 and 3; the
        // fourth call sees 4 > 3, so at most three requests go out before the page closes.
        retryCount ++
        if (retryCount > 3) {
            uihd.postDelayed({
                val activity = activity
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null)
                onBackKeyDown()
            }, 1500)
            return
        }
        val activity = activity
        // The loading dialog is shown on every attempt. It is hidden only once a non-empty list
        // arrives or the page leaves.
        ZentaliaApplication.instance.toggleLoadingDialog(activity, true, null)
        DeviceCommands.setVoiceLanguage(AuthDevice(ZentaliaApplication.instance.currentDevice),
                VoiceLanguage(), object : ActionCallback {
            override fun onSuccess(content: String) {
                Log.d(VoiceLanguageSettingFragment::class.simpleName, "getSupportedVoiceLanguage:onSuccess:$content,$retryCount")
                try {
                    // The reply is parsed as JSON carrying error_code and a supported_locale
                    // array.
                    val jsonObject = JSONObject(content)
                    val errorCode = jsonObject.optString("error_code")
                    // Any error_code other than "0" hides the dialog and leaves the page.
                    if (TextUtils.equals("0", errorCode)) {
                        val list = jsonObject.optJSONArray("supported_locale")
                        // A null or empty array retries at once by calling this method again,
                        // while the loading dialog stays up.
                        if (list == null || list.length() == 0) {
                            // 如果语言列表为空  需要再次尝试获取
                            loadSupportedLanguages()
                            return
                        }
                        val activity = getActivity()
                        ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null)
                        // Clearing first keeps a repeated successful reply from duplicating
                        // entries.
                        languages.clear()
                        for (i in 0 until list.length()) {
                            val language = list.get(i).toString()
                            languages.add(VoiceLanguage(language))
                        }
                        val voiceLanguage = selectedLanguage
                        if (voiceLanguage != null) {
                            // indexOf compares with VoiceLanguage.equals. A result of -1 leaves
                            // nothing selected, and the current-locale reply may mark the entry
                            // later.
                            val position = languages.indexOf(voiceLanguage)
                            if (position >= 0) {
                                languages[position].isSelected = true
                                selectedIndex = position
                            }
                        }
                        // A full refresh is used because the whole list was rebuilt.
                        adapter?.notifyDataSetChanged()
                    } else {
                        leavePageDelayed()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    leavePageDelayed()
                }
            }

            // A transport failure does not retry; the page closes after the same 1.5 s delay.
            override fun onFailure(error: Throwable) {
                Log.d(VoiceLanguageSettingFragment::class.simpleName, "getSupportedVoiceLanguage:onFailure:$error")
                uihd.postDelayed({
                    val activity = getActivity()
                    ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null)
                    onBackKeyDown()
                }, 1500)
            }
        })
    }

    /**
     * Does nothing once selectedLanguage is set. Both loads start together from initUtils. If this
     * reply arrives before the supported list is filled, the language is stored and marked when the list arrives.
     */
    private fun loadCurrentLanguage() {
        if (selectedLanguage != null) return
        DeviceCommands.setVoiceLanguageSecondary(AuthDevice(ZentaliaApplication.instance.currentDevice),
                VoiceLanguage(), object : ActionCallback {
            override fun onSuccess(content: String) {
                Log.d(VoiceLanguageSettingFragment::class.simpleName, "getVoiceLanguage:onSuccess:$content")
                try {
                    val jsonObject = JSONObject(content)
                    val errorCode = jsonObject.optString("error_code")
                    if (TextUtils.equals("0", errorCode)) {
                        // optString gives "" for a missing key, so a reply without a locale
                        // returns early and leaves selectedLanguage null.
                        val language = jsonObject.optString("locale")
                        if (TextUtils.isEmpty(language)) return
                        val voiceLanguage = VoiceLanguage(language)
                        selectedLanguage = voiceLanguage
                        // If the supported list is still empty, this gives -1; the list reply then
                        // does the marking using selectedLanguage.
                        val position = languages.indexOf(voiceLanguage)
                        if (position >= 0) {
                            languages[position].isSelected = true
                            selectedIndex = position
                            adapter?.notifyDataSetChanged()
                        }
                    }
                } catch (e: Exception) {
                    // malformed response is ignored
                }
            }

            override fun onFailure(error: Throwable) {
                // A failure is only logged, and the page stays usable with no preselected row.
                Log.d(VoiceLanguageSettingFragment::class.simpleName, "getVoiceLanguage:onSuccess:$error")
            }
        })
    }

    /**
     * Set only from the current-locale reply; other classes can read it but not write it.
     */
    var selectedLanguage: VoiceLanguage? = null
        private set

    private fun showConfirmDialog() {
        // With no row selected (index -1), the confirm button does nothing.
        if (selectedIndex >= 0) {
            val language = languages[selectedIndex]
            if (confirmDialog == null) {
                confirmDialog = VLSetupConfirmDialogFragment()
                confirmDialog!!.setListener(object : VLSetupConfirmDialogFragment.VoiceLanguageCallback {
                    override fun onLanguageSelected(language: String) {
                        // The chosen language goes out on the default EventBus before the page
                        // pops.
                        EventBus.getDefault().post(VoiceLanguage(language))
                        onBackKeyDown()
                    }

                    override fun onFetchFailed() {
                        onBackKeyDown()
                    }
                })
            }
            // The isAdded check keeps a quick second tap from showing the same dialog instance
            // twice. The language is updated on each show.
            if (!confirmDialog!!.isAdded) {
                confirmDialog!!.setVoiceLanguage(language)
                confirmDialog!!.show(parentFragmentManager, VLSetupConfirmDialogFragment::class.java.simpleName)
            }
        }
    }


    override fun bindSlots() {
        super.bindSlots()
        ViewTouchUtils.setPressAlphaFeedback(confirmButton)
        confirmButton?.setOnClickListener { showConfirmDialog() }
        // Example: with selectedIndex 2, tapping row 5 clears and redraws row 2, then marks and
        // redraws row 5, and selectedIndex becomes 5. Tapping row 5 again returns early.
        adapter?.setOnItemClickListener { _, _, pos ->
            val currentPos = pos
            if (selectedIndex == currentPos) return@setOnItemClickListener
            val languageAdapter = adapter!!
            val n = languageAdapter.itemCount
            // The range check skips the unmark step when selectedIndex is still -1 or falls
            // outside the current list.
            if (selectedIndex in 0 until n) {
                val prev = languageAdapter.getItem(selectedIndex)
                prev.isSelected = false
                languageAdapter.notifyItemChanged(selectedIndex)
            }
            selectedIndex = currentPos
            languageAdapter.getItem(currentPos).isSelected = true
            languageAdapter.notifyItemChanged(currentPos)
        }
    }

    override fun initUtils() {
        super.initUtils()
        // Both requests are sent one after the other without waiting, so their replies can arrive
        // in either order.
        loadSupportedLanguages()
        loadCurrentLanguage()
    }

    override fun initView() {
        super.initView()
        toolbar = rootView?.findViewById(ResourceIds.collapsing_toolbar)
        toolbar?.setNavigationListener(object : CollapsingToolBar.NavigationListener {
            override fun onNext() {
            }

            override fun onBack() {
                onBackKeyDown()
            }
        })
        recyclerView = rootView?.findViewById(ResourceIds.recycler_view)
        confirmButton = rootView?.findViewById(ResourceIds.btn_confirm)
        confirmButton?.setTypeface(Typeface.DEFAULT_BOLD)
        // The adapter gets the languages list itself, which is why refilling it and notifying is
        // enough to update the rows.
        adapter = context?.let { AlexaSettingLanguageAdapter(it, languages) }
        recyclerView?.setAdapter(adapter)
    }

    override fun onBackKeyDown() {
        super.onBackKeyDown()
        PageNavigator.popBackStack(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent means the root view's layout_* attributes from the XML are
        // not applied.
        rootView = inflater.inflate(ResourceIds2.frag_voice_language_setting, null)
        AppLogger.d("UI", "page=" + javaClass.simpleName + ":onCreate")
        // The order matters: initView creates the button and adapter that bindSlots attaches
        // listeners to, and the ?. calls would silently skip if it ran later.
        initView()
        bindSlots()
        initUtils()
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the navigation bar color each time the page comes back to the foreground.
        activity?.let { NavigationBarUtils.setNavigationBarColor(it) }
    }
}
