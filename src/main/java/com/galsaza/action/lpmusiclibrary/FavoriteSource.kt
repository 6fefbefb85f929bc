/*
 * Base type for a favorites provider; loadMore does nothing unless a subclass overrides it.
 */
package com.galsaza.action.lpmusiclibrary

import playlist.PlaylistCallback

abstract class FavoriteSource {
    abstract fun isAvailable(): Boolean
    abstract fun loadFavorites(headerType: Int, callback: PlaylistCallback)
    open fun loadMore(callback: PlaylistCallback) {

    }
}
