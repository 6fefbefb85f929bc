/*
 * Hands out the fragments of the multichannel flow, one per type for each factory instance. Each
 * fragment is built by its create method only on the first read of the matching property, through
 * a lazy delegate. Every later read returns that same object, so state kept in a fragment survives
 * switching back to it for as long as the factory lives. A new factory yields new fragments.
 */
package com.quavorio.multichannel

import com.quavorio.multichannel.ble.MultichannelSelectBLEFragment

class MultichannelFragmentFactory {

	private fun createCalibratingFragment() = MultichannelCalibratingFragment()
	/**
	 * Kotlin's default lazy is synchronized, so concurrent first reads still produce a single
	 * instance; the other cached fields follow the same pattern.
	 */
	private val cachedCalibratingFragment by lazy { createCalibratingFragment() }
	private fun createAnchorpointFragment() = MultichannelAnchorpointFragment()
	private val cachedAnchorpointFragment by lazy { createAnchorpointFragment() }
	private fun createGroupingFragment() = MultichannelGroupingFragment()
	private val cachedGroupingFragment by lazy { createGroupingFragment() }
	private fun createPlacementFragment() = MultichannelPlacementFragment()
	private val cachedPlacementFragment by lazy { createPlacementFragment() }
	private fun createRenameFragment() = MultichannelRenameFragment()
	private val cachedRenameFragment by lazy { createRenameFragment() }
	private fun createSelectBleFragment() = MultichannelSelectBLEFragment()
	private val cachedSelectBleFragment by lazy { createSelectBleFragment() }
	private fun createStereoPairCalibratingFragment() = MultichannelStereoPairCalibratingFragment()
	private val cachedStereoPairCalibratingFragment by lazy { createStereoPairCalibratingFragment() }
	private fun createTypeListFragment() = MultichannelTypeListFragment()
	private val cachedTypeListFragment by lazy { createTypeListFragment() }
	val anchorpointFragment: MultichannelAnchorpointFragment get() = cachedAnchorpointFragment

	val calibratingFragment: MultichannelCalibratingFragment get() = cachedCalibratingFragment

	val groupingFragment: MultichannelGroupingFragment get() = cachedGroupingFragment

	val placementFragment: MultichannelPlacementFragment get() = cachedPlacementFragment

	val renameFragment: MultichannelRenameFragment get() = cachedRenameFragment

	val selectBleFragment: MultichannelSelectBLEFragment get() = cachedSelectBleFragment

	val stereoPairCalibratingFragment: MultichannelStereoPairCalibratingFragment get() = cachedStereoPairCalibratingFragment

	val typeListFragment: MultichannelTypeListFragment get() = cachedTypeListFragment
}
