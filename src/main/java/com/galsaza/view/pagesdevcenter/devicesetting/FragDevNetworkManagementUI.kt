/*
 * Shows the Wi-Fi networks stored on a device and lets the user delete them one at a time. When
 * the view is created, initView finds and styles the views, hides the add icon, starts the history
 * request for the IP in fragInfo, and then attaches an empty adapter. bindSlots then wires the
 * back button and the per-row delete. A successful fetch replaces wifiHistory with the parsed list
 * and pushes it to the adapter, and a successful delete removes that item locally and refreshes.
 * setFragInfo has to be called before the view is created, because both requests read the IP from
 * fragInfo.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.FontRes
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.ids.StringIds
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zalsabex.font.FontManager
import com.galsaza.action.ActionCallback
import com.galsaza.action.DeviceSettingRequests
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DataFragInfo
import com.galsaza.utils.GsonUtils
import com.galsaza.utils.ViewTouchUtils
import com.galsaza.view.pagesdevcenter.devicesetting.DevWiFiHistoryItem.WiFiHistoryItem
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.galsaza.view.pagesmsccontent.PageNavigator
import logging.AppLogger
import app.config2.ThemeColors
import app.util.DrawableTextUtils

class FragDevNetworkManagementUI : FragDevSettingBaseUI() {
    /** Title view */
    private var titleView: TextView? = null
    /** Description view */
    private var descriptionView: TextView? = null
    private var recyclerView: RecyclerView? = null
    /** Back button */
    private var backButton: Button? = null
    /** Header title view */
    private var headerView: TextView? = null
    /** Add icon */
    private var addIcon: ImageView? = null
    private var adapter: DevWiFiHistoryAdapter? = null
    private var fragInfo: DataFragInfo? = null
    /**
     * The list the adapter shows. parseWifiHistory replaces it with a new list instead of filling
     * it in place, so a list returned earlier by getWifiHistory stops tracking later fetches.
     */
    private var wifiHistory: ArrayList<WiFiHistoryItem> = ArrayList()


    /**
     * Sends a request body of the form {"wifi_history":[item]} and shows a loading dialog that is
     * passed a 15000 ms limit. Only success changes the list; failure just hides the dialog, so
     * the row stays visible.
     */
    private fun deleteWifiHistory(item: WiFiHistoryItem) {
        ZentaliaApplication.instance.showLoadingDialog(
            activity,
            15000L,
            DrawableTextUtils.getDisplayString("playview_Please_wait")
        )

        val gson = GsonUtils.instance
        // Round-trips the item through JSON so that it can be nested as a JsonObject inside the
        // request array.
        val json1 = gson.toJson2(item)
        val history = JsonArray()
        // Gson stores a null element as JSON null, so the array still holds one entry when
        // serialization returns null.
        history.add(if (json1 != null) gson.fromJson(
            json1,
            JsonObject::class.java
        ) else null as JsonObject?)

        val request = JsonObject()
        request.add("wifi_history", history)

        AppLogger.d(
            "Device-Setting",
            "deleteWiFiHistory:request $request"
        )
        // This is null when fragInfo or its deviceItem is unset, and it is passed on unchanged.
        val ip = fragInfo?.deviceItem?.IP
        DeviceSettingRequests.deleteWifiHistory(ip, request.toString(), object : ActionCallback {
            override fun onSuccess(response: String?) {
                AppLogger.d(
                    "Device-Setting",
                    "deleteWiFiHistory:success $response"
                )
                ZentaliaApplication.instance
                    .toggleLoadingDialog(activity, false, null)
                // Removes the first element equal to the item. If a refetch has replaced the list
                // in the meantime, equality decides whether anything is removed.
                wifiHistory.remove(item)
                updateAdapter()
            }

            override fun onFailure(throwable: Throwable?) {
                AppLogger.d(
                    "Device-Setting",
                    "deleteWiFiHistory:failed ${throwable?.localizedMessage}"
                )
                ZentaliaApplication.instance
                    .toggleLoadingDialog(activity, false, null)
            }
        })
    }


    /**
     * Fetches the device's stored networks. The loading dialog is hidden on both outcomes, and the
     * list and adapter change only when a successful response is non-null.
     */
    private fun requestWifiHistory() {
        ZentaliaApplication.instance.toggleLoadingDialog(
            activity, true,
            DrawableTextUtils.getDisplayString("playview_Please_wait")
        )
        AppLogger.d("Device-Setting", "getWiFiHistory:request")
        val ip = fragInfo?.deviceItem?.IP
        DeviceSettingRequests.getWifiHistory(ip, object : ActionCallback {
            override fun onSuccess(response: String?) {
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null)
                AppLogger.d(
                    "Device-Setting",
                    "getWiFiHistory:Success: $response"
                )
                if (response != null) {
                    parseWifiHistory(response)
                    updateAdapter()
                }
            }

            override fun onFailure(throwable: Throwable?) {
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null)
                AppLogger.d(
                    "Device-Setting",
                    "getWiFiHistory:Failed: ${throwable?.localizedMessage}"
                )
            }
        })
    }

    /**
     * Leaves wifiHistory untouched for null or empty text or a null parse result. Otherwise it
     * adopts the parsed object's wifi_history list as the new backing list.
     */
    private fun parseWifiHistory(response: String?) {
        if (response.isNullOrEmpty()) return
        val parsed = GsonUtils.instance.fromJson(
            response,
            DevWiFiHistoryItem::class.java
        )
        if (parsed != null) {
            wifiHistory = parsed.wifi_history
        }
    }

    /**
     * Hands the current list to the adapter and redraws every row. It does nothing while adapter
     * is still null, which is the case until initView has created it.
     */
    private fun updateAdapter() {
        if (adapter != null) {
            adapter!!.setHistoryItems(wifiHistory)
            adapter!!.notifyDataSetChanged()
        }
    }

    fun getWifiHistory(): ArrayList<WiFiHistoryItem> {
        return wifiHistory
    }

    fun getAdapter(): DevWiFiHistoryAdapter? {
        return adapter
    }

    fun setFragInfo(fragInfo: DataFragInfo?) {
        this.fragInfo = fragInfo
    }

    /**
     * Relies on initView having already set backButton and adapter, which is why onCreateView
     * calls initView first.
     */
    override fun bindSlots() {
        super.bindSlots()
        backButton?.setOnClickListener { onBackKeyDown() }
        adapter?.setListener(object : DevWiFiHistoryAdapter.OnHistoryDeleteListener {
            override fun onDeleteClick(position: Int) {
                // Reads the row from the adapter's own list, so the index matches what is on
                // screen. It returns silently if the adapter or its list is missing.
                val item = adapter?.getHistoryItems()?.get(position) ?: return
                deleteWifiHistory(item)
            }
        })
        // The add icon is hidden and has no action
        addIcon?.setOnClickListener { }
    }

    override fun initUtils() {
        super.initUtils()
    }

    override fun initView() {
        super.initView()
        recyclerView = cview.findViewById(ResourceIds.recyclerViewId)
        titleView = cview.findViewById(ResourceIds.titleViewId)
        descriptionView = cview.findViewById(ResourceIds.descriptionViewId)
        backButton = cview.findViewById(ResourceIds.backButtonId)
        headerView = cview.findViewById(ResourceIds.headerViewId)
        addIcon = cview.findViewById(ResourceIds.addIconId)
        if (titleView != null) {
            titleView!!.text = DrawableTextUtils.getDisplayString("jbl_My_Network")
            titleView!!.setTextColor(ThemeColors.textPrimary)
            titleView!!.typeface = FontManager.getInstance().getTypeface(FontRes.regular)
        }
        if (descriptionView != null) {
            descriptionView!!.text = DrawableTextUtils.getDisplayString("jbl_Stored_Networks_are_shared_across_the_JBL_One_products_connected_to_this_App_")
            descriptionView!!.setTextColor(
                ZentaliaApplication.appResources.getColor(StringIds.subtitleColor)
            )
            descriptionView!!.typeface = FontManager.getInstance().getTypeface(FontRes.medium)
        }
        // Press feedback is attached even though the icon is made invisible right after, so it
        // only takes effect if the icon is shown again.
        ViewTouchUtils.setPressAlphaFeedback(addIcon)
        addIcon?.apply {
            // INVISIBLE rather than GONE, so the icon keeps its space in the layout.
            visibility = View.INVISIBLE
            // The background is replaced only when a mutable copy of the drawable is obtained;
            // otherwise the layout's background stays.
            DrawableTextUtils.mutateCopy(DrawableTextUtils.getDrawable("select_icon_link_add"))?.let { colored ->
                background = colored
            }
        }
        // Starts the request before the adapter exists. A response is shown only once
        // updateAdapter finds an adapter.
        requestWifiHistory()
        adapter = DevWiFiHistoryAdapter()
        recyclerView?.setAdapter(adapter)
    }

    /**
     * Finishes the host when it is a ContainerActivity and otherwise pops the fragment back stack.
     * It does nothing once the fragment is detached.
     */
    override fun onBackKeyDown() {
        super.onBackKeyDown()
        if (activity != null) {
            if (activity is ContainerActivity) {
                activity?.finish()
            } else {
                PageNavigator.popBackStack(activity)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with a null parent, so the layout_ attributes on the root view are not applied
        // to a container.
        cview = inflater.inflate(ResourceIds2.fragDevNetworkManagement, null)
        AppLogger.d("UI", "page=${javaClass.simpleName}:onCreate")
        // The order matters: bindSlots uses views and the adapter that initView creates.
        initView()
        bindSlots()
        initUtils()
        return cview
    }
}
