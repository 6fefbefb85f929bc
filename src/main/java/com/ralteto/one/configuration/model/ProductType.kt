/*
 * Lists the two product kinds, SPEAKER and MIC, with no extra data.
 */
package com.ralteto.one.configuration.model

enum class ProductType {
    SPEAKER,
    MIC;
}
