package json

import app.locale2.JsonUtils

/** The object that the JSON text holds, through the app's Gson (JsonUtils.fromJson); null on bad input. */
fun <T> String.fromJson(classType: Class<T>): T? = JsonUtils.fromJson(this, classType)
