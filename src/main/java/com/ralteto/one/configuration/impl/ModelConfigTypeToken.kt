package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.ModelConfig

/**
 * 承接机型配置数据解析
 */
class ModelConfigTypeToken : TypeToken<ModelConfig>()
