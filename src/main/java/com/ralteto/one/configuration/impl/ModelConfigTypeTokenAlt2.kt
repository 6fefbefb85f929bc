package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.ModelConfig

/**
 * Another Gson TypeToken whose captured target type is ModelConfig.
 */
class ModelConfigTypeTokenAlt2 : TypeToken<ModelConfig>()
