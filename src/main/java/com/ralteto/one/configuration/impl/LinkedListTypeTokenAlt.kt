package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.PresetEQDataConfig
import java.util.LinkedList

/**
 * Like LinkedListTypeToken, it keeps PresetEQDataConfig as the element type past erasure.
 */
class LinkedListTypeTokenAlt : TypeToken<LinkedList<PresetEQDataConfig>>()
