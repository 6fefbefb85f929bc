/*
 * TypeToken subclass that lets Gson resolve MusicServiceConfig as the target type.
 */
package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.MusicServiceConfig

class MusicServiceConfigTypeToken : TypeToken<MusicServiceConfig>()
