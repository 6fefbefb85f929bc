/*
 * Gson TypeToken subclass whose captured target type is OtaConfig.
 */
package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import com.ralteto.one.configuration.model.OtaConfig

class OtaConfigTypeTokenAlt : TypeToken<OtaConfig>()
