/*
 * One more TypeToken subclass that resolves to AppSupportedModels for Gson.
 */
package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.AppSupportedModels

class AppSupportedModelsTypeTokenAlt4 : TypeToken<AppSupportedModels>()
