/*
 * Stores the given music quality in the view model's live value.
 */
package com.quavorio.music.player

import com.quavorio.discover.bean.EnumMusicQuality

internal fun updateQuality(viewModel: OnePlayerViewModel, quality: EnumMusicQuality) {
    viewModel.musicQualityLive.value = quality
}
