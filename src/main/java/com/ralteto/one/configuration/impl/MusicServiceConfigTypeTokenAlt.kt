/*
 * A second Gson TypeToken whose captured target type is MusicServiceConfig.
 */
package com.ralteto.one.configuration.impl

import com.google.gson.reflect.TypeToken
import app.config.MusicServiceConfig

class MusicServiceConfigTypeTokenAlt : TypeToken<MusicServiceConfig>()
