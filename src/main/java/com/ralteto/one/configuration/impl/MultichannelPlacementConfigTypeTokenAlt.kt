package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.MultichannelPlacementConfig

/**
 * Gson TypeToken subclass that records MultichannelPlacementConfig for parsing.
 */
class MultichannelPlacementConfigTypeTokenAlt : TypeToken<MultichannelPlacementConfig>()
