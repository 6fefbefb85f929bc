/*
 * Captures AppSupportedModels as a reflective Type for Gson parsing calls.
 */
package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.AppSupportedModels

class AppSupportedModelsTypeTokenAlt3 : TypeToken<AppSupportedModels>()
