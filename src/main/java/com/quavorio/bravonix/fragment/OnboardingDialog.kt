/*
 * Non-cancelable bottom sheet that shows a two-page guide in a ViewPager2 through data binding.
 * onCreate binds the layout to this dialog and then fills LiveData with the page models, a
 * starting index of 0 and a GuideAdapter. All three are set through postValue, so observers
 * receive them on a later main-thread pass rather than immediately. The page callback feeds each
 * selected position back into pageIndex. Confirming runs the optional positive callback and then
 * dismisses.
 */
package com.quavorio.bravonix.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2
import com.quavorio.BottomPopUpDialog
import app.databinding.BravoNixFragmentBinding2
import bravonix.guide.GuideAdapter
import bravonix.guide.BravoNixGuideModel
import app.ids.DialogTheme
import app.ids.DrawableRes
import app.ids.ResMipmap
import app.ids.ResourceIds3

class OnboardingDialog(
    context: Context,
    private val onPositive: (() -> Unit)? = null,
    private val onNegative: (() -> Unit)? = null
) : BottomPopUpDialog(context, DialogTheme.bottom_pop_up) {
    private val items: MutableLiveData<List<BravoNixGuideModel>> = MutableLiveData()
    private val pageIndex: MutableLiveData<Int> = MutableLiveData()

    private val state: MutableLiveData<GuideAdapter> = MutableLiveData()

    /**
     * Each selected page posts its position, so the bound index follows swipes; for example,
     * swiping to the second page posts 1.
     */
    private val adapterListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            pageIndex.postValue(position)
        }
    }

    fun getState(): LiveData<GuideAdapter> {
        return state
    }

    fun getPageIndex(): LiveData<Int> {
        return pageIndex
    }

    fun getItems(): LiveData<List<BravoNixGuideModel>> {
        return items
    }

    fun getAdapterListener(): ViewPager2.OnPageChangeCallback {
        return adapterListener
    }

    /**
     * Page text is read from resources each time this runs, so it matches the current
     * configuration.
     */
    private fun initData() {
        val it=ArrayList<BravoNixGuideModel>()
        it.add(
            BravoNixGuideModel(
                ResMipmap.guide_image_1, DrawableRes.guide_image_sub_1,
                context.resources.getString(ResourceIds3.guide_text_1)
            )
        )
        it.add(
            BravoNixGuideModel(
                ResMipmap.guide_image_2, DrawableRes.guide_image_sub_2,
                context.resources.getString(ResourceIds3.guide_text_2)
            )
        )
        items.postValue(it)
        pageIndex.postValue(0)
        // The adapter is given this dialog, so it can only be created once the dialog exists.
        state.postValue(GuideAdapter(this))
    }

    fun confirm() {
        // The callback, when given, runs before the dismissal.
        onPositive?.let {
            it.invoke()
        }
        dismiss()
    }

    /**
     * Overridden so Back still dismisses despite setCancelable(false), without running either
     * callback.
     */
    override fun onBackPressed() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        val binding = BravoNixFragmentBinding2.inflate(layoutInflater)
        binding.lifecycleOwner = this
        binding.fragment = this
        val view: View = binding.root
        setContentView(view)
        // Runs after the binding is attached, so the posted values reach a layout that already
        // observes them.
        initData()
    }

}
