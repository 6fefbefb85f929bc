/*
 * Gson type token describing a nullable map from string keys to nullable WhatsNew entries.
 */
package com.quavorio

import com.google.gson.reflect.TypeToken
import com.quavorio.command.calvolin.gatt.ota.RemoteOTAConfig

class FetchJaldeTraMicConfigTypeToken : TypeToken<Map<String?, RemoteOTAConfig.WhatsNew?>?>() {
}
