/*
 * Gson TypeToken subclass whose superclass type argument records AppSupportedModels.
 */
package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.AppSupportedModels

class AppSupportedModelsTypeTokenAlt2 : TypeToken<AppSupportedModels>()
