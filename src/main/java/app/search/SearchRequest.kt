/*
 * Paging parameters for a keyword search; only startPage and totalSize can change.
 */
package app.search

class SearchRequest(
    val keywords: String,
    val headerType: Int,
    val uuid: String,
    var startPage: Int = 0,
    val perPage: Int = 50,
    var totalSize: Int = 0
) {
    /**
     * Copies all six fields, so paging changes made to the copy leave this request untouched.
     */
    fun copy(): SearchRequest = SearchRequest(keywords, headerType, uuid, startPage, perPage, totalSize)
}
