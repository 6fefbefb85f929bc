package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.PresetEQDataConfig
import java.util.LinkedList

/**
 * 承接预设均衡器配置数据解析
 */
class LinkedListTypeToken : TypeToken<LinkedList<PresetEQDataConfig>>()
