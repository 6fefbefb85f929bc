/*
 * Another Gson TypeToken capturing AppSupportedModels as its full target type.
 */
package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.AppSupportedModels

class AppSupportedModelsTypeTokenAlt : TypeToken<AppSupportedModels>()
