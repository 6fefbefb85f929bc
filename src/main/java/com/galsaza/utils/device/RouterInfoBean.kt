/*
 * Serializable record of a router's manufacturer, manufacturer URL, model description and model
 * name.
 */
package com.galsaza.utils.device

import java.io.Serializable

data class RouterInfoBean(
    val manufacturer: String,
    val manufacturerURL: String,
    val modelDescription: String,
    val modelName: String
): Serializable
