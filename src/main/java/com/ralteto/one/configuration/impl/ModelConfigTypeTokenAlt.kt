package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.ModelConfig

/**
 * TypeToken subclass that gives Gson ModelConfig as the deserialization target.
 */
class ModelConfigTypeTokenAlt : TypeToken<ModelConfig>()
