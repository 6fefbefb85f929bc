package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.MultichannelCombinationConfig

/**
 * Gson TypeToken subclass that records MultichannelCombinationConfig for parsing.
 */
class MultichannelCombinationConfigTypeTokenAlt : TypeToken<MultichannelCombinationConfig>()
