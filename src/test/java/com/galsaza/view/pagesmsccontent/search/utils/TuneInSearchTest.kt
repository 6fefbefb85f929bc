/*
 * Checks that `TuneInResultCallback` caches its result under the search key that was current when
 * the callback was built, not the key current when the result arrives. `SearchParams.searchKey` is
 * shared static state, so the test saves it first and restores it in `finally`.
 */
package com.galsaza.view.pagesmsccontent.search.utils

import com.galsaza.view.pagesmsccontent.search.model.SearchItem
import com.zentalia.linkplaytuneinsdk.bean.TuneInGenreSearchResult
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

/** The search page's cache of TuneIn results. */
class TuneInSearchTest {

    @Test
    fun aResultIsCachedUnderTheKeywordThatWasSearchedFor() {
        val saved = SearchParams.searchKey
        try {
            var emitter: FlowableEmitter<List<SearchItem>>? = null
            // `test()` subscribes, which runs `create`'s lambda and captures the emitter before it
            // is handed to the callback.
            Flowable.create<List<SearchItem>>({ emitter = it }, BackpressureStrategy.BUFFER).test()
            SearchParams.searchKey = "tunein-first-keyword"
            val callback = TuneInSearch.TuneInResultCallback(emitter!!)
            // the user types another keyword before TuneIn answers the first search
            SearchParams.searchKey = "tunein-second-keyword"
            // The key has already changed by the time the result arrives.
            callback.onResult(TuneInGenreSearchResult())
            assertNotNull(TuneInSearch.getCachedResult("tunein-first-keyword"))
            assertNull(TuneInSearch.getCachedResult("tunein-second-keyword"))
        } finally {
            SearchParams.searchKey = saved
        }
    }
}
