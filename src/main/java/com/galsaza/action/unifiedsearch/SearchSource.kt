/*
 * Base type for a search provider; loadMore, used for later pages, does nothing unless overridden.
 */
package com.galsaza.action.unifiedsearch

import callback.LoadCallback
import app.search.SearchRequest

abstract class SearchSource {
    abstract fun search(searchItem: SearchRequest, callback: LoadCallback)
    open fun loadMore(startIndex: Int, callback: LoadCallback) {

    }
}
