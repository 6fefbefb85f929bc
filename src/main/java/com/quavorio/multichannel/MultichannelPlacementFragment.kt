/*
 * Steps the user through speaker placement pages, one per speaker configuration item, and exposes
 * the adapter, page index, title and loading flag as LiveData for data binding. onCreateView sets
 * the page count and builds the adapter, but only when an audio configuration exists. onNextClick
 * and onPrevClick move currentIndex and push it into pageIndex, which drives the title. Pressing
 * next on the last page hands control to the activity. From there it shows the anchor point
 * screen, stereo-pair calibration followed by grouping, or grouping directly.
 */
package com.quavorio.multichannel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.viewpager2.widget.ViewPager2
import app.databinding.MultichannelPlacementBinding2
import res.StringIds
import com.quavorio.log.DebugLog
import com.ralteto.one.configuration.model.PlacementItem

class MultichannelPlacementFragment : BaseMultiChannelFragment() {

    private var pageCount: Int = 0
    /**
     * currentIndex is the working value and pageIndex is its observable copy. Because it is a
     * field, a recreated view resumes on the same page.
     */
    private var currentIndex: Int = 0
    private val viewModel : MultichannelViewModel by activityViewModels()
    private val adapters  = MutableLiveData<MultichannelPlacementAdapter>()
    private val pageIndex = MutableLiveData<Int>()
    private val loading   = MutableLiveData<Boolean>()
    // Only the first page looks up its title from the speaker configuration
    private val title     : LiveData<String> = pageIndex.map {
        val speakerCombinationItem: PlacementItem? =
            if (it == 0) viewModel.getSpeakerConfigAudio()?.placementList?.getOrNull(it) else null
        // Only page 0 can reach the speaker-count branches. With two speakers it picks
        // multiSpeakerTitle and with one it picks singleSpeakerTitle. Later pages, or a missing
        // configuration or entry, fall back to defaultTitle.
        val resource = when {
            speakerCombinationItem == null -> StringIds.defaultTitle
            speakerCombinationItem.speakerCount > 1 ->  StringIds.multiSpeakerTitle
            else -> StringIds.singleSpeakerTitle
        }
        resources.getString(resource)
    }
    /**
     * Page selection is ignored here, so the index changes only through onNextClick and
     * onPrevClick.
     */
    class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) { }
    }
    private val pageChangeListener = PageChangeListener()
    private val navigator = MultichannelFragmentFactory()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MultichannelPlacementBinding2.inflate( inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.fragment = this
        val speakerConfigItems = viewModel.getSpeakerConfigItems()
        // A null item list gives zero pages, so the first next press goes straight to navigation
        // because 0 < -1 is false.
        pageCount = speakerConfigItems?.size ?: 0
        // Without an audio configuration, adapters and pageIndex are never set, so the title never
        // emits.
        viewModel.getSpeakerConfigAudio()?.let {
            adapters.value = MultichannelPlacementAdapter(viewModel, this, speakerConfigItems, it )
            pageIndex.value = currentIndex
        }
        // The loading flag is cleared whether or not an adapter was built.
        loading.value = false
        return binding.root
    }

    fun getAdapters() : LiveData<MultichannelPlacementAdapter> { return adapters }
    fun getPageIndex() : LiveData<Int> { return pageIndex }
    fun getTitle() : LiveData<String> { return title }
    fun getPageChangeListener() : ViewPager2.OnPageChangeCallback { return pageChangeListener }
    fun getLoading(): LiveData<Boolean> { return loading }
    fun onNextClick() {
        // With 3 pages the valid indices are 0 to 2. Next moves 0→1→2, and pressing next again at
        // 2 navigates away.
        if (currentIndex < pageCount - 1) {
            this.pageIndex.value = ++currentIndex
        } else {
            // The local copy lets the null check smart-cast and gives the callback below a stable
            // non-null reference.
            val multichannelActivity = multichannelActivity
            if (multichannelActivity != null) {
                DebugLog.debug("MultichannelPlacementFragment", "onNextClick grouping anchorPoint = ${viewModel.combinationItem.isAnchorPoint()}")
                // An anchor point takes precedence over group support.
                if (viewModel.combinationItem.isAnchorPoint()) {
                    multichannelActivity.setTopFragment2(navigator.anchorpointFragment)
                } else if (viewModel.isGroupSupported()) {
                    val calibratingFragment = navigator.stereoPairCalibratingFragment
                    // The callback is attached before the fragment is shown, so it is in place
                    // when calibration finishes. It refreshes the channel pairs before showing
                    // grouping, just like the unsupported branch.
                    calibratingFragment.onFinished = {
                        viewModel.refreshChannelPairs()
                        multichannelActivity.setTopFragment2(navigator.groupingFragment)
                    }
                    multichannelActivity.setTopFragment2(calibratingFragment)
                } else {
                    viewModel.refreshChannelPairs()
                    multichannelActivity.setTopFragment2(navigator.groupingFragment)
                }
            }
        }
    }
    fun onPrevClick() {
        // The index stops at 0, so previous on the first page does nothing.
        if (currentIndex > 0) {
            pageIndex.value = --currentIndex
        }
    }

    companion object {
    }
}
