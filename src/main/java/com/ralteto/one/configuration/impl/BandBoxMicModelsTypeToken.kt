package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import com.ralteto.one.configuration.model.BandBoxMicModels

/**
 * 承接 BandBox 麦克风模型配置数据解析
 */
class BandBoxMicModelsTypeToken : TypeToken<BandBoxMicModels>()
