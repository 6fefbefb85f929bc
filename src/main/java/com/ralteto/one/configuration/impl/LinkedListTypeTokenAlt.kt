package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.PresetEqDataConfig
import java.util.LinkedList

/**
 * Like LinkedListTypeToken, it keeps PresetEqDataConfig as the element type past erasure.
 */
class LinkedListTypeTokenAlt : TypeToken<LinkedList<PresetEqDataConfig>>()
