/*
 * Gson TypeToken subclass that records BandBoxMicModels as its target type.
 */
package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import com.ralteto.one.configuration.model.BandBoxMicModels

class BandBoxMicModelsTypeTokenAlt : TypeToken<BandBoxMicModels>()
