package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.CounterfeitAuthConfig

/**
 * 真伪鉴权配置数据解析
 */
class CounterfeitAuthConfigTypeToken : TypeToken<CounterfeitAuthConfig>()
