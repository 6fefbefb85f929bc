package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.BravoNixSupportedModels

/**
 * Same type as BravoNixSupportedModelsTypeToken, so either can drive Gson parsing.
 */
class BravoNixSupportedModelsTypeTokenAlt : TypeToken<BravoNixSupportedModels>()
