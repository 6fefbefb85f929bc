/*
 * Shows and hides a three-page guide over the guitar preset screen, driven by one LiveData flag
 * that is observed with repeats filtered out. refreshGuideVisibility loads the flag from
 * SharedPreferences, defaulting to true. showGuide forces it on, and both buttons turn it off. The
 * pager is set up on first display, and its pages align guide images to anchor views after layout.
 */
package com.quavorio.partyband.guitarpreset

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.R
import app.click.setGone
import app.click.setInvisible
import app.click.setVisible
import app.databinding.ImageOnlyBinding
import app.databinding.ImagePairBinding
import app.databinding.SingleImageBinding
import com.blankj.utilcode.util.SPUtils
import com.quavorio.roundToInt

class GuideController(val activity: GuitarPresetActivity) {

	/**
	 * This is read once at construction, so the activity's binding must already exist when the
	 * controller is created.
	 */
	private val binding = activity.binding

	/**
	 * It starts with no value, so nothing is drawn until refreshGuideVisibility or showGuide sets
	 * one.
	 */
	private val guideVisible = MutableLiveData<Boolean>()

	fun refreshGuideVisibility() {
		guideVisible.value = SPUtils.getInstance().getBoolean(
			"needBandBoxGuitarPresetGuide", true
		)
	}

	fun showGuide() {
		guideVisible.value = true
	}

	/**
	 * Stores false under the key read by refreshGuideVisibility, so later refreshes keep the guide
	 * hidden.
	 */
	private fun onGotItClicked(v: View) {
		guideVisible.value = false
		SPUtils.getInstance().put("needBandBoxGuitarPresetGuide", false)
	}

	/**
	 * Hides the guide without touching the stored flag, so the next refresh can show it again.
	 */
	private fun onCloseClicked(v: View) {
		guideVisible.value = false
	}

	private fun updateGuideVisibility(visible: Boolean) {
		if (visible) {
			binding.clGuide.setVisible()
			binding.includedBottom.tvTitle.setText(activity.getString(R.string.guide_title))
			binding.includedBottom.btnClose.setOnClickListener(::onCloseClicked)
			// ViewPager 只初始化一次
			if (binding.viewPager.tag == null) {

				binding.viewPager.adapter = object : PagerAdapter() {

					override fun getCount(): Int {
						return 3
					}

					override fun isViewFromObject(view: View, `object`: Any): Boolean {
						return view == `object`
					}

					override fun instantiateItem(container: ViewGroup, position: Int): Any {
						val view: ConstraintLayout = when (position) {
							0 -> ImageOnlyBinding.inflate(activity.layoutInflater).root

							1 -> ImagePairBinding.inflate(activity.layoutInflater).apply {
								// Posting defers alignment until after layout, when the anchors'
								// positions are measured.
								root.post {
									// 引导图片对齐到页面上的目标控件
									runCatching {
										val guideIconBinding = activity.window.findViewById<View>(R.id.guide_anchor_top)
										val guideButtonBinding = activity.window.findViewById<View>(R.id.guide_anchor_bottom)
										iv.layoutParams =
											(iv.layoutParams as ViewGroup.MarginLayoutParams).apply {
												leftMargin = guideIconBinding.left - 16.roundToInt()
												// Adds vp2's top to the anchor's top, then subtracts
												// the system-bar top inset (0 when insets are
												// unavailable) and a fixed offset.
												topMargin =
													binding.vp2.top - (ViewCompat.getRootWindowInsets(
														binding.root
													)?.getInsets(WindowInsetsCompat.Type.systemBars())?.top ?: 0) + guideIconBinding.top - 26.roundToInt()
											}
										iv2.layoutParams =
											(iv2.layoutParams as ViewGroup.MarginLayoutParams).apply {
												leftMargin = guideButtonBinding.left - 16.roundToInt()
												// This image is placed from the bottom, so the
												// margin is the anchor's distance from its parent's
												// bottom edge.
												bottomMargin =
													(guideButtonBinding.parent as ViewGroup).height - guideButtonBinding.bottom - 29.roundToInt()
											}
									}
								}
							}.root

							else -> SingleImageBinding.inflate(activity.layoutInflater).apply {
								root.post {
									// 引导图片对齐到页面上的目标控件
									runCatching {
										val guideIconBinding = activity.window.findViewById<View>(R.id.guide_anchor_top)
										iv.layoutParams =
											(iv.layoutParams as ViewGroup.MarginLayoutParams).apply {
												leftMargin = guideIconBinding.left - 16.roundToInt()
												topMargin =
													binding.vp2.top - (ViewCompat.getRootWindowInsets(
														binding.root
													)?.getInsets(WindowInsetsCompat.Type.systemBars())?.top ?: 0) + guideIconBinding.top - 9.roundToInt()
											}
									}
								}
							}.root
						}
						container.addView(view)
						return view
					}

					override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
						container.removeView(`object` as View)
					}
				}
				binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
					override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
					}

					// Shows the got-it button only on the last page (index 2). Other pages make it
					// invisible, so its layout space is kept.
					override fun onPageSelected(position: Int) {
						binding.pagerIndicator.currentIndex = position
						if (position == 3 - 1) {
							binding.tvGuideGotIt.setVisible()
						} else {
							binding.tvGuideGotIt.setInvisible()
						}
					}

					override fun onPageScrollStateChanged(state: Int) {
					}
				})
				binding.viewPager.tag = true
			}
			binding.tvGuideGotIt.setOnClickListener(::onGotItClicked)
		} else {
			binding.clGuide.setGone()
			// Resets to the first page, so the next show starts there.
			binding.viewPager.currentItem = 0
		}
	}

	companion object {}

	init {
		// Because repeats are filtered, setting true while the guide is already shown does not
		// rerun the show branch.
		guideVisible.distinctUntilChanged().observe(activity) { visible ->
			updateGuideVisibility(visible)
		}
	}
}
