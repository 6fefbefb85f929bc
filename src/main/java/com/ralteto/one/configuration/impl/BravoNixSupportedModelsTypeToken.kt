package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.BravoNixSupportedModels

/**
 * The subclass records BravoNixSupportedModels as the Gson target type.
 */
class BravoNixSupportedModelsTypeToken : TypeToken<BravoNixSupportedModels>()
