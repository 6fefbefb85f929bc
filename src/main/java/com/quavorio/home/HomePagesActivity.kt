/*
 * Hosts a two-page home screen: a non-swipeable pager with a products list and a settings page,
 * switched by two image tabs. selectedTab holds the current tab id; it is saved across recreation
 * and restored in onCreate. An intent extra for a language refresh opens settings at once without
 * animation. The companion object starts this screen either on a cleared task or by bringing an
 * existing instance to the top.
 */
package com.quavorio.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.viewpager2.widget.ViewPager2
import com.quavorio.log.DebugLog
import com.quavorio.music.mini.MiniPlayersViewModel
import com.quavorio.music.mini.MiniPlayersViewModelFactory
import com.quavorio.product.list.MyProductsFragment
import com.quavorio.product.setting.AppSettingsFragment
import com.quavorio.widget.AppCompatBaseActivity
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.ZentaliaApplication
import app.databinding.HomePagesActivityBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ids.DrawableRes
import app.thread.AppDispatchers

class HomePagesActivity : AppCompatBaseActivity() {

    private lateinit var pager: ViewPager2
    private lateinit var tabHome: ImageView
    private lateinit var tabSettings: ImageView
    private lateinit var miniPlayersViewModel: MiniPlayersViewModel

    /**
     * The list position matches the tab id and the pager page: 0 is products, 1 is settings.
     */
    private val tabFragments: ArrayList<HomeTabInfo> = ArrayList()
    private val selectedTab: MutableLiveData<Int> = MutableLiveData(0)

    private val viewModel: HomePagesViewModel by lazy { ViewModelProvider(this, ViewModelFactory(this))[HomePagesViewModel::class.java] }

    private fun getBinding(): HomePagesActivityBinding {
        val binding = HomePagesActivityBinding.inflate(layoutInflater)
        binding.viewModel = viewModel
        binding.activity = this
        binding.lifecycleOwner = this
        return binding
    }

    /**
     * Wraps the base context in the app's language setting and also stores it as the application's
     * context. A null base is passed through unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (newBase == null) {
            super.attachBaseContext(newBase)
            return
        }
        // 按应用语言设置包装 Context
        val context = LocaleLanConfigUtil.changeAppLan(newBase)
        ZentaliaApplication.instance.appContext = context
        super.attachBaseContext(context)
    }

    override val tag: String
        get() = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLog.debug("HomePagesActivity", "onCreate() >>> ")
        val binding = getBinding()
        setContentView(binding.root)

        pager = binding.pager
        tabHome = binding.tabHome
        tabSettings = binding.tabSettings

        // Restores the tab saved by onSaveInstanceState, and falls back to 0 on a fresh start.
        val tabID: Int = savedInstanceState?.getInt("tabID", 0) ?: 0
        val isRefreshLanguage = intent?.hasExtra("REFRESH_LANGUAGE") == true
        
        // Must run before any selectTab call, because selectTab moves the pager to a page of this
        // adapter.
        setupTabs()
        
        if (isRefreshLanguage) {
            // 如果是切换语言，直接选择settings tab并且不跳转push animation（原地的刷新）
            selectTab(1, false)
        } else {
            // 延迟 100ms 后恢复上次选中的 tab
            CoroutineScope(AppDispatchers.mainDispatcher).launch {
                delay(100)
                // Uses the default smooth scroll. An id other than 0 or 1 changes nothing.
                selectTab(tabID)
            }

        }

        miniPlayersViewModel = ViewModelProvider(this, MiniPlayersViewModelFactory()).get(MiniPlayersViewModel::class.java)
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        DebugLog.debug("HomePagesActivity", "onNewIntent")

        intent?.let {
            // The post-setup extra is checked first, so if both extras are present, the language
            // recreate does not happen.
            if (it.hasExtra("AFTER_OOBE_FROM_ADD_PRODUCT")) {
                // 从添加产品走完OOBE流程回到首页，切换到设备列表tab
                selectTab(0)
            } else if (it.hasExtra("REFRESH_LANGUAGE")) {
                // 语言设置改变，重新创建页面
                recreate()
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The tab is saved only when the LiveData holds a value; otherwise onCreate uses tab 0.
        getTabState().value?.let { outState.putInt("tabID", it) }
    }

    /**
     * Each call returns a new LiveData over selectedTab that skips repeated equal values for its
     * observers.
     */
    fun getTabState(): LiveData<Int> {
        return selectedTab.distinctUntilChanged()
    }

    private fun setupTabs() {
        DebugLog.debug("HomePagesActivity", "initTabsAndIndicator() >>> ")
        val deviceListFragment = MyProductsFragment()
        val settingsFragment = AppSettingsFragment()

        tabFragments.clear()
        tabFragments.add(HomeTabInfo(0, deviceListFragment))
        tabFragments.add(HomeTabInfo(1, settingsFragment))

        pager.adapter = HomePagerAdapter(this@HomePagesActivity, tabFragments)
        pager.isUserInputEnabled = false // 禁止左右滑动切换，只能点击底部导航切换
    }

    fun selectHomeTab() {
        selectTab(0)
    }

    fun selectSettingsTab() {
        selectTab(1)
    }

    /**
     * Keeps the tab state, both icons and the pager page in step. Tab 0 always scrolls smoothly.
     * Tab 1 scrolls smoothly only when smoothScroll is true, so null acts like false.
     */
    fun selectTab(tabID: Int, smoothScroll: Boolean? = true) {
        when (tabID) {
            0 -> {
                selectedTab.value = 0
                tabHome.setImageResource(DrawableRes.tabHomeSelected)
                tabSettings.setImageResource(DrawableRes.tabSettingsNormal)
                pager.setCurrentItem(0)
            }
            
            1 -> {
                selectedTab.value = 1
                tabHome.setImageResource(DrawableRes.tabHomeNormal)
                tabSettings.setImageResource(DrawableRes.tabSettingsSelected)
                pager.setCurrentItem(1, smoothScroll == true)
            }
        }
    }

    companion object Navigator {
        private const val TAG = "HomePagesActivity"

        /**
         * Clears the task and starts a fresh instance; with no saved state, it opens on tab 0.
         */
        fun resumeDashboard(context: Context) {
            DebugLog.debug("HomePagesActivity", "resumeDashboard () >>> ")
            val intent = Intent(context, HomePagesActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }

        /**
         * Same as resumeDashboard, but the extra makes onCreate show settings at once without
         * animation.
         */
        fun resumeDashboardRefreshLanguage(activity: Activity) {
            DebugLog.debug("HomePagesActivity", "resumeDashboardRefreshLanguage () >>> ")
            val intent = Intent(activity, HomePagesActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("REFRESH_LANGUAGE", true)
            activity.startActivity(intent)
        }

        /**
         * If an instance is in the task, the activities above it are finished and it gets this
         * extra-less intent in onNewIntent, so its current tab is kept.
         */
        fun resumeDashboardWithoutRecreate(activity: Activity) {
            DebugLog.debug("HomePagesActivity", "resumeDashboardWithoutRecreate () >>> ${activity}")
            val intent = Intent(activity, HomePagesActivity::class.java)
            intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            activity.startActivity(intent)
        }
    }
}
