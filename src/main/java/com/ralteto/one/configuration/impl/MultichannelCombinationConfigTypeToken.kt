package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.MultichannelCombinationConfig

/**
 * 承接多通道组合配置数据解析
 */
class MultichannelCombinationConfigTypeToken : TypeToken<MultichannelCombinationConfig>()
