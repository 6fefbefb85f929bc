/*
 * Shows the app's selectable languages in a list and switches the app locale when one is tapped.
 * onCreateView inflates the layout, then runs initView, bindSlots and initUtils in that order.
 * initView creates the adapter over the language items and marks the current app language.
 * bindSlots must come after it, because it attaches the click handler to that adapter.
 * selectedIndex, shared by the initial selection and the click handler, records the checked row. A
 * tap saves the language, posts a refresh event, refreshes the title and resources, then leaves
 * the page after one second.
 */
package com.galsaza.view.pagesmsccontent.menu_settings

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.widget.CollapsingToolBar
import com.galsaza.action.lan.LocaleLan
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.model.DataFragInfo
import com.galsaza.utils.NavigationBarUtils
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator
import org.greenrobot.eventbus.EventBus
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.util.DrawableTextUtils
import logging.AppLogger

/**
 * 语言设置页
 */
class FragSettingLanguage : FragTabBackBase() {

    private var rootView: View? = null
    private var toolBar: CollapsingToolBar? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: SettingLanguageAdapter? = null
    private var fragInfo: DataFragInfo? = null

    /** 当前选中项索引 */
    private var selectedIndex: Int = -1

    // 可选语言列表，首次访问时创建
    private val items: ArrayList<SettingLanItem> by lazy { createLanguageItems() }


    /**
     * 初始化语言项集合
     * 每个语言项使用 LocaleLan 中定义的语言标识
     */
    private fun createLanguageItems(): ArrayList<SettingLanItem> {
        val languages = LocaleLan.Companion
        // Positions in this list are the indices that selectedIndex and click positions refer to.
        val langs = arrayListOf(
            languages.getLanEn(), languages.getLanFr(), languages.getLanEs(), languages.getLanPtbr(), languages.getLanDe(),
            languages.getLanIt(), languages.getLanNl(), languages.getLanNo(), languages.getLanFi(), languages.getLanRu(),
            languages.getLanSv(), languages.getLanPl(), languages.getLanSk(), languages.getLanDa(), languages.getLanAr(),
            languages.getLanJp(), languages.getLanKo(), languages.getLanTw(), languages.getLanZh(), languages.getLanId(),
            languages.getLanPt(), languages.getLanEsmx(), languages.getLanHe(), languages.getLanCs(),
        )
        return langs.mapTo(arrayListOf()) { langName -> SettingLanItem(langName) }
    }

    /** 
     * 准备数据：根据当前应用语言设置选中项
     */
    private fun selectDefaultLanguage() {

        val defaultLang = LocaleLanConfigUtil.getDefaultAppLan()

        AppLogger.d("Device", "get default lan: $defaultLang")
        // 遍历所有项目，找到匹配的语言并标记为选中状态
        for (index in items.indices) {
            val item = items[index]
            // Each item is checked, so if two items held the same value, both would be marked
            // selected and selectedIndex would end on the later one. TextUtils.equals treats two
            // nulls as equal.
            if (TextUtils.equals(item.value, defaultLang)) {
                this.selectedIndex = index
                item.isSelected = true
            } else {
                item.isSelected = false
            }
        }
        // A full refresh, since every row's selected flag was just rewritten.
        adapter?.notifyDataSetChanged()
    }


    fun setFragInfo(data: DataFragInfo?) {
        this.fragInfo = data
    }

    override fun bindSlots() {
        super.bindSlots()
        // 列表点击
        adapter?.setOnItemClickListener { _, _, position ->
            if (selectedIndex == position) return@setOnItemClickListener

            val currentAdapter = adapter!!
            val itemCount = currentAdapter.itemCount
            val previousIndex = selectedIndex

            // 取消之前选中项（如果存在且在有效范围内）
            if (previousIndex in 0 until itemCount) {
                val previousItem = currentAdapter.getItem(previousIndex)
                previousItem.isSelected = false
                currentAdapter.notifyItemChanged(previousIndex)
            }

            selectedIndex = position
            // 设置新选中项
            val clickedItem = currentAdapter.getItem(position)
            clickedItem.isSelected = true
            // Only the two rows that changed are refreshed, not the whole list.
            currentAdapter.notifyItemChanged(position)
            applyLocale(clickedItem)
        }
    }

    override fun initUtils() {
        super.initUtils()
    }

    override fun initView() {
        super.initView()
        // 1. 初始化顶部栏
        toolBar = rootView?.findViewById(ResourceIds.toolBar)
        toolBar?.setTitleText(DrawableTextUtils.getDisplayString("jbl_Language"))
        toolBar?.setNavigationListener(object : CollapsingToolBar.NavigationListener {
            override fun onNext() {
                //nothing to do
            }

            override fun onBack() {
                onBackKeyDown()
            }

        })

        // 2. 初始化 RecyclerView
        recyclerView = rootView?.findViewById(ResourceIds.languageList)
        adapter = SettingLanguageAdapter(items)
        recyclerView?.adapter = adapter

        selectDefaultLanguage()
    }

    override fun onBackKeyDown() {
        super.onBackKeyDown()
        // 容器托管 Fragment 的返回行为
        if (activity is ContainerActivity) {
            activity?.finish()
        } else {
            PageNavigator.popBackStack(activity)
        }
    }


    /**
     * 切换应用语言，刷新界面后延迟返回
     */
    private fun applyLocale(item: SettingLanItem) {
        AppLogger.log("setLocaleLan", "language: ${item.value}")
        // The setting is changed before the refresh event is posted, so handlers of the event see
        // the new language.
        LocaleLanConfigUtil.setLocaleLan(item.value)
        // 发送刷新事件
        EventBus.getDefault().post(LocaleLanConfigUtil.EVENT_REFRESH_LANGUAGE)

        // 更新标题文本
        toolBar?.apply {
            // The title is read again from the display strings, so it follows the newly chosen
            // language.
            setTitleText(DrawableTextUtils.getDisplayString("jbl_Language"))
        }

        // 更新系统配置
        context?.resources?.apply {
            // Reapplies the resources' current configuration and display metrics to this context.
            updateConfiguration(configuration, displayMetrics)
        }

        // 延迟返回
        uihd?.postDelayed({
            onBackKeyDown()
        }, 1000)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null parent, so no layout params from the container are applied to the
        // root view.
        rootView = inflater.inflate(ResourceIds2.fragSettingLanguage, null)
        AppLogger.d("UI", "page=${FragSettingLanguage::class.java.simpleName}:onCreate")

        // 初始化视图（查找并绑定 UI 组件）
        initView()

        bindSlots()
        initUtils()
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The navigation bar colour is set again on every resume, but only while an activity is
        // attached.
        activity?.let {
            NavigationBarUtils.setNavigationBarColor(it)
        }
    }


}
