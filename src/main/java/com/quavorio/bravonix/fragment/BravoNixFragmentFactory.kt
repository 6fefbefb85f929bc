/*
 * Holds one lazily built instance of each of seven BravoNix fragments and returns that same
 * instance on every call of the matching getter. No fragment is constructed until its getter is
 * first called, so creating the factory is cheap, and two factories hold separate sets of
 * instances.
 */
package com.quavorio.bravonix.fragment

class BravoNixFragmentFactory {
    /**
     * Each by lazy uses the synchronized mode by default, so concurrent first calls still build
     * only one fragment per field.
     */
    private val playingFragmentInstance: BravoNixPlayingFragment by lazy { BravoNixPlayingFragment() }
    private val emptyFragmentInstance: BravoNixEmptyFragment by lazy { BravoNixEmptyFragment() }
    private val noPlayingFragmentInstance: BravoNixNoPlayingFragment by lazy { BravoNixNoPlayingFragment() }
    private val addSpeakersFragmentInstance: BravoNixAddSpeakersFragment by lazy { BravoNixAddSpeakersFragment() }
    private val tipsListeningFragmentInstance: BravoNixTipsListeningFragment by lazy { BravoNixTipsListeningFragment() }
    private val tipsSharingFragmentInstance: BravoNixTipsSharingFragment by lazy { BravoNixTipsSharingFragment() }
    private val deviceDetailFragmentInstance: BravoNixDeviceDetailFragment by lazy { BravoNixDeviceDetailFragment() }

    fun getAddSpeakersFragment(): BravoNixAddSpeakersFragment = addSpeakersFragmentInstance
    fun getDeviceDetailFragment(): BravoNixDeviceDetailFragment = deviceDetailFragmentInstance
    fun getEmptyFragment(): BravoNixEmptyFragment = emptyFragmentInstance
    fun getNoPlayingFragment(): BravoNixNoPlayingFragment = noPlayingFragmentInstance
    fun getPlayingFragment(): BravoNixPlayingFragment = playingFragmentInstance
    fun getTipsListeningFragment(): BravoNixTipsListeningFragment = tipsListeningFragmentInstance
    fun getTipsSharingFragment(): BravoNixTipsSharingFragment = tipsSharingFragmentInstance
}
