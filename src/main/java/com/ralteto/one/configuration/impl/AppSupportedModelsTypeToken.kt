/*
 * Anonymous-subclass token that keeps AppSupportedModels as Gson's target type despite erasure.
 */
package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.AppSupportedModels

class AppSupportedModelsTypeToken : TypeToken<AppSupportedModels>()
