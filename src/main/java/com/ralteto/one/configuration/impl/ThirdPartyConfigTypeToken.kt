package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.ThirdPartyConfig

/**
 * 承接 第三方设备 配置数据解析
 */
class ThirdPartyConfigTypeToken : TypeToken<ThirdPartyConfig>()
