package com.quavorio.rating.model

/**
 * Which rating guide a device's page shows; RATING_NONE shows none.
 */
enum class RatingGuideType {
    RATING_NONE,
}
