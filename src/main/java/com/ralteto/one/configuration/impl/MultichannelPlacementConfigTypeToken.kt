package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.MultichannelPlacementConfig

/**
 * 承接多通道放置配置数据解析
 */
class MultichannelPlacementConfigTypeToken : TypeToken<MultichannelPlacementConfig>()
