/*
 * Shows a device's network status as a fixed list of five option rows and opens the network
 * management page from the Change Network row. initView finds the views, sets the title, builds
 * the rows from the IP and MAC in fragInfo, and attaches a DevSettingAdapter over them. bindSlots
 * then wires the back button and row clicks, and initUtils runs the empty updateTheme. Because the
 * rows are built once from fragInfo, setFragInfo must be called before the view is created, and
 * later changes to it are not shown.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.FontRes
import app.ids.ResourceIds
import app.ids.ResourceIds2
import com.zalsabex.font.FontManager
import com.galsaza.model.DataFragInfo
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.galsaza.view.pagesmsccontent.PageNavigator
import logging.AppLogger
import app.config2.ThemeColors
import app.util.DrawableTextUtils

class FragDevNetworkStatusUI : FragDevSettingBaseUI() {
    /** Title view */
    private var titleView: TextView? = null
    /** Back button */
    private var backButton: Button? = null
    /** Header title view */
    private var headerView: TextView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * populateOptions clears and refills this list in place, and the same instance is handed to
     * the adapter.
     */
    private var optionItems: ArrayList<DevOptionItem> = ArrayList()
    private var adapter: DevSettingAdapter? = null
    private var fragInfo: DataFragInfo? = null

    private fun updateTheme() {

    }


    /**
     * Builds the rows in this order: Home Network header with ID_NONE, Wi-Fi Strength with a
     * forward arrow, IP Address, MAC Address, and Change Network. Only the IP and MAC subtitles
     * come from fragInfo.
     */
    private fun populateOptions() {
        // Clearing first keeps a repeated call from duplicating rows.
        optionItems.clear()

        var item = DevOptionItem()
        item.icon_Name = ""
        item.title = DrawableTextUtils.getDisplayString("jbl_Home_Network")
        item.id = IDS.ID_NONE
        optionItems.add(item)

        item = DevOptionItem()
        item.hasIcon = false
        item.title = DrawableTextUtils.getDisplayString("jbl_Wi_Fi_Strength")
        item.id = IDS.ID_1
        item.hasMore = true
        item.subTitle = "%"
        item.strBGName = "-1"
        item.more_Name = "component_svg_icon_arrow_forward_square"
        optionItems.add(item)

        item = DevOptionItem()
        item.hasIcon = false
        item.title = DrawableTextUtils.getDisplayString("jbl_IP_Address")
        item.id = IDS.ID_2
        item.hasMore = false
        // Shows null when fragInfo or its deviceItem is missing.
        item.subTitle = fragInfo?.deviceItem?.IP
        item.strBGName = "0"
        optionItems.add(item)


        item = DevOptionItem()
        item.hasIcon = false
        item.title = DrawableTextUtils.getDisplayString("jbl_MAC_Address")
        item.id = IDS.ID_3
        item.hasMore = false
        // Also null when devStatus is missing.
        item.subTitle = fragInfo?.deviceItem?.devStatus?.mac
        item.strBGName = "1"
        optionItems.add(item)

        item = DevOptionItem()
        item.hasIcon = false
        item.title = DrawableTextUtils.getDisplayString("jbl_Change_Network")
        item.id = IDS.ID_4
        item.hasMore = false
        item.subTitle = ""
        item.bClickItem = false
        item.strBGName = "2"
        optionItems.add(item)
    }

    fun getFragInfo(): DataFragInfo? {
        return fragInfo
    }

    fun setFragInfo(fragInfo: DataFragInfo?) {
        this.fragInfo = fragInfo
    }

    /**
     * Rows are built and attached here, so fragInfo must already be set when this runs.
     */
    override fun initView() {
        super.initView()
        // Find views
        recyclerView = cview.findViewById<RecyclerView>(ResourceIds.recyclerViewId)
        titleView = cview.findViewById<TextView>(ResourceIds.titleViewId)
        backButton = cview.findViewById<Button>(ResourceIds.backButtonId)
        headerView = cview.findViewById<TextView>(ResourceIds.headerViewId)

        // Set title
        if (titleView != null) {
            titleView!!.text = DrawableTextUtils.getDisplayString("jbl_Network_Control")
            titleView!!.setTextColor(ThemeColors.textPrimary)
            titleView!!.typeface = FontManager.getInstance().getTypeface(FontRes.regular)
        }


        populateOptions()
        adapter = DevSettingAdapter()
        adapter!!.setItems(optionItems)
        recyclerView?.setAdapter(adapter)
    }

    override fun bindSlots() {
        super.bindSlots()
        backButton?.setOnClickListener { onBackKeyDown() }
        adapter?.setListener(object : DevSettingAdapter.OnSettingItemClickListener {
            override fun onItemClick(position: Int, item: DevOptionItem?) {
                // Only the ID_4 row does anything. It opens a network management page that shares
                // this page's fragInfo.
                if (item?.id == IDS.ID_4) {
                    val fragNetworkManagement = FragDevNetworkManagementUI()
                    fragNetworkManagement.setFragInfo(fragInfo)
                    // Without fragInfo there is no frameId to place the new page in, so the click
                    // is ignored.
                    if (fragInfo != null) {
                        // Adds the management page into the container that fragInfo.frameId
                        // identifies.
                        PageNavigator.addFragment(activity, fragInfo!!.frameId, fragNetworkManagement,true)
                    }
                }
            }
        })
    }

    override fun initUtils() {
        super.initUtils()
        this.updateTheme()
    }

    /**
     * Finishes the host when it is a ContainerActivity and otherwise pops the fragment back stack.
     * It does nothing when the fragment is not attached.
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
    ): View? {
        // Inflates without a parent, so the root view's layout_ attributes are not applied to a
        // container.
        cview = inflater.inflate(ResourceIds2.fragDevNetworkStatus, null)
        AppLogger.d("UI", "page=${javaClass.simpleName}:onCreate")
        // initView must come first, because bindSlots sets the listener on the adapter that
        // initView creates.
        this.initView()
        this.bindSlots()
        this.initUtils()
        return cview
    }
}
