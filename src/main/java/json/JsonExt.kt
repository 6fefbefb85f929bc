package json

import app.locale2.JsonUtils

/** The object as JSON text, through the app's Gson (JsonUtils.toJson). */
fun Any?.toJson(): String = JsonUtils.toJson(this)
