/*
 * Exposes one shared user-data key, typed to DefaultAccessLevel, so every reader of typeToken
 * receives the same instance.
 */
package app.access

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor

/**
 * Holds one shared [CallableDescriptor.UserDataKey] instance typed to [DefaultAccessLevel].
 */
object AccessLevelTypeHolder {

    private val TYPE_TOKEN: CallableDescriptor.UserDataKey<DefaultAccessLevel> = object : CallableDescriptor.UserDataKey<DefaultAccessLevel> {}

    val typeToken: CallableDescriptor.UserDataKey<DefaultAccessLevel>
        get() = TYPE_TOKEN
}
