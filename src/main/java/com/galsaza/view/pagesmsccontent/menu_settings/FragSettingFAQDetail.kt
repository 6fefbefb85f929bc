/*
 * A page that lists FAQ entries and, on a tap, opens a web link for the item's product model.
 * onCreateView builds a data binding that holds the fragment and its view model, loads the list on
 * a worker dispatcher, then switches to the main dispatcher to attach the adapter and toggle the
 * empty state. urlType chooses which configured link a tap opens. Back finishes the host activity
 * when it is a ContainerActivity and otherwise pops the page.
 */
package com.galsaza.view.pagesmsccontent.menu_settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.quavorio.log.DebugLog
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator

import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.databinding.FaqDetailBinding

class FragSettingFAQDetail : FragTabBackBase() {
    /**
     * Read only once, in onCreateView, so it must be set before the view is created.
     */
    var title: String = ""
    var urlType: Int = 0
    /**
     * Lazy, so the view model is first created inside createBinding and the same instance is
     * reused afterwards.
     */
    private val viewModel by lazy { createViewModel() }
    private lateinit var binding: FaqDetailBinding
    private lateinit var adapter: FaqDetailBindingAdapter

    companion object {}

    /**
     * The two views are always opposite: the list container shows when items exist, and group
     * shows as the empty state otherwise.
     */
    private fun setContentVisibility(itemsExist: Boolean) {
        binding.apply {
            container.visibility = if (itemsExist) View.VISIBLE else View.GONE
            group.visibility = if (itemsExist) View.GONE else View.VISIBLE
        }
    }

    private fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FaqDetailBinding {
        return FaqDetailBinding.inflate(inflater, container, false).apply {
            // Setting lifecycleOwner lets LiveData expressions in the layout update along with
            // this fragment's lifecycle.
            lifecycleOwner = this@FragSettingFAQDetail
            this.fragment = this@FragSettingFAQDetail
            this.viewModel = this@FragSettingFAQDetail.viewModel
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = createBinding(inflater, container)
        // faqList runs on the worker dispatcher; the adapter and visibility are then set on the
        // main dispatcher because views must be touched there.
        CoroutineScope(AppDispatchers.getWorkerDispatcher()).launch {
            val list = viewModel.faqList()
            CoroutineScope(AppDispatchers.getMainDispatcher()).launch {
                adapter = FaqDetailBindingAdapter(this@FragSettingFAQDetail, list)
                binding.recyclerView.adapter = adapter
                setContentVisibility(list.isNotEmpty())
            }
        }
        binding.bodyView.text = title
        // Registering the view model as a lifecycle observer lets it react to this fragment's
        // lifecycle events.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    // urlType 0 opens the FAQ page, any other value the product registration page.
    fun onItemClick(faqItem: ContentSettingItem) {
        DebugLog.info("FragSettingFAQDetail", "onItemClick ${faqItem.title} ${faqItem.model_name}")
        // If the name maps to no model id, or the model has no config or URL, the tap ends
        // silently without opening anything.
        val modelName = ProductConfigHelper.getModelPidByName(faqItem.model_name)
        val urls =
            ProductConfigHelper.getModelConfig(
                modelName
                    ?: return,
            )?.url
        val url = if (urlType == 0) urls?.urlFaq else urls?.urlProductRegister
        url?.let { link ->
            try {
                val intent: Intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse(link)
                }
                activity?.let { a ->
                    if (a.packageManager != null) {
                        a.startActivity(intent)
                    }
                }
            } catch (t: Throwable) {
                DebugLog.errorWithThrowable("FragSettingFAQDetail", "", t)
            }
        }
    }

    private fun createViewModel(): FragSettingFaqDetailViewModel {
        // The factory receives this fragment, and the provider returns the same instance from this
        // fragment's store on later calls.
        return ViewModelProvider(
            this,
            FaqDetailViewModelFactory(this),
        ).get(FragSettingFaqDetailViewModel::class.java)
    }

    override fun onBackKeyDown() {
        super.onBackKeyDown()
        val a = activity
        // A ContainerActivity is closed entirely; any other host only pops this page.
        if (a is ContainerActivity) {
            a.finish()
        } else {
            PageNavigator.popBackStack(activity)
        }
    }
}
