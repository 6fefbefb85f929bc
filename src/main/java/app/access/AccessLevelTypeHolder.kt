package app.access

import kotlin.reflect.jvm.internal.impl.descriptors.a_2

/**
 * Holds one shared [a_2.a_3] instance typed to [DefaultAccessLevel].
 */
object AccessLevelTypeHolder {

    /**
     * Created once; every typeToken read returns this same instance.
     */
    private val TYPE_TOKEN: a_2.a_3<DefaultAccessLevel> = object : a_2.a_3<DefaultAccessLevel>() {}

    val typeToken: a_2.a_3<DefaultAccessLevel>
        get() = TYPE_TOKEN
}
