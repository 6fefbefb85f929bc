package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.CounterfeitAuthConfig

/**
 * Gson TypeToken subclass that captures CounterfeitAuthConfig as its target type.
 */
class CounterfeitAuthConfigTypeTokenAlt : TypeToken<CounterfeitAuthConfig>()
