package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import com.ralteto.one.configuration.model.OtaConfig

/**
 * 承接OTA配置数据解析
 */
class OtaConfigTypeToken : TypeToken<OtaConfig>()
