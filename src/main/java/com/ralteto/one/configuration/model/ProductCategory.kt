/*
 * Pairs each product category with a number and a key string, and finds an entry by its key.
 */
package com.ralteto.one.configuration.model

enum class ProductCategory(val value: Int, val category: String) {
    OnePlatform(0, "one_platform"),
    CalvoLin(1, "calvolin"),
    PartyLight(2, "partylight"),
    BandBox(3, "bandbox"),
    HomeBt(4, "home_bt"),
    Portable(5, "portable"),
    Accessary(6, "accessary"),
    Luxury(7, "luxury"),
    Cam(8, "cam");
    companion object {
        /**
         * Null, blank or unmatched keys give null; matching is exact and case-sensitive, so
         * "Portable" returns null.
         */
        fun findByCategory(category: String?): ProductCategory? {
            for (n in entries) {
                if (!category.isNullOrBlank()) {
                    if (category == n.category) return n
                }
            }

            return null
        }
    }
}
