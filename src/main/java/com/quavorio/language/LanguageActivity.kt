/*
 * Runs the language picker screen. onCreate builds the adapter, then the item decoration that
 * reads the adapter, then a data binding that receives the view model, this activity, itself as
 * lifecycle owner and the adapter as presenter. Picks go through the view model, whose
 * selected-language LiveData makes this activity reload its title. Back presses go through
 * finishOrShowHome, which compares the language the view model started with against the current
 * one.
 */
package com.quavorio.language

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.databinding.LanguageBinding
import com.quavorio.home.HomePagesActivity
import com.quavorio.log.DebugLog
import com.quavorio.music.MusicSourceUtils
import com.quavorio.widget.AppCompatBaseActivity
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.ZentaliaApplication
import app.ids.ResourceIds3

class LanguageActivity : AppCompatBaseActivity() {

    companion object {
        fun start(context: Context, activity: Activity) {
            context.startActivity(Intent(context, LanguageActivity::class.java))
        }

        /**
         * Runs on each selected-language emission; the item is only logged, and the title text is
         * re-read from MusicSourceUtils.appContext, so it follows whatever locale that context
         * carries.
         */
        private fun onLanguageChanged(activity: LanguageActivity, item: LanguageItem) {
            DebugLog.debug("LanguageActivity", "setupLiveDataObserver : $item")
            activity.binding?.titleView?.apply {
                val resId = ResourceIds3.titleViewText
                text = MusicSourceUtils.appContext.getString(resId)
            }
        }

        /**
         * The factory hands this activity to the view model; ViewModelProvider gives back the same
         * instance for this owner across configuration changes.
         */
        private fun createViewModel(activity: LanguageActivity): LanguageViewModel {
            return (ViewModelProvider(activity, LanguageViewModelFactory(activity))[LanguageViewModel::class.java])
        }
    }

    /**
     * Lazy, so the view model is first built in onCreate, after the activity is attached.
     */
    private val viewModel by lazy {
        createViewModel(this)
    }
    private var binding: LanguageBinding? = null

    private lateinit var adapter: LanguageAdapter
    var itemDecoration: LanguageItemDecoration? = null
        private set

    /**
     * Wraps the base context with changeAppLan before anything uses it, so resources load in the
     * chosen language, and stores the wrapped context as the application's appContext; a null base
     * is passed on unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        var context = newBase
        val localeLanConfigUtil = LocaleLanConfigUtil
        if (context == null) {
            super.attachBaseContext(context)
        } else {
            context = localeLanConfigUtil.changeAppLan(context)
            ZentaliaApplication.instance.appContext = context
            super.attachBaseContext(context)
        }
    }

    /**
     * Always consumes the back event and lets finishOrShowHome choose the exit.
     */
    override fun shouldInterceptBack(): Boolean {
        finishOrShowHome()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first: the decoration reads the adapter's item count and the binding takes the
        // adapter as presenter.
        adapter = LanguageAdapter(viewModel)
        itemDecoration = LanguageItemDecoration(adapter)
        binding = createBinding()
        setContentView(binding?.root)
        setupLiveDataObserver()
    }

    /**
     * If the screen opened with the English value and French was then picked, the two differ and
     * home is resumed to refresh its language; picking English again just finishes.
     */
    fun finishOrShowHome() {
        val defaultLan = viewModel.defaultLanguage
        val localLan = viewModel.currentLanguage
        if (defaultLan != localLan) {
            HomePagesActivity.resumeDashboardRefreshLanguage(this)
        } else {
            finish()
        }
    }

    private fun createBinding(): LanguageBinding {
        val binding = LanguageBinding.inflate(layoutInflater)
        binding.setViewModel(viewModel)
        binding.setActivity(this)
        // A lifecycle owner lets the layout observe LiveData such as the title.
        binding.setLifecycleOwner(this)
        binding.setPresenter(adapter)
        return binding
    }

    private fun setupLiveDataObserver() {
        viewModel.selectedLanguageLiveData.observe(this) { onLanguageChanged(this, it) }
    }
}
