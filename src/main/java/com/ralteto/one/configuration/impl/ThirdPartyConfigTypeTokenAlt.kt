package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.ThirdPartyConfig

/**
 * Gson TypeToken subclass whose captured target type is ThirdPartyConfig.
 */
class ThirdPartyConfigTypeTokenAlt : TypeToken<ThirdPartyConfig>()
