package com.quavorio.music.player

import androidx.fragment.app.Fragment

/**
 * The full-screen pages that FullPlayerActivity shows one at a time: the music player and the
 * moment player.
 */
abstract class AbsFullFragment : Fragment()
