/*
 * Declares a host with which callers add and later remove consumers that receive Configuration
 * values.
 */
package config.listeners

import android.content.res.Configuration
import androidx.core.util.Consumer

/**
 * @Description: 配置变化回调
 */
interface ConfigurationListenerHost {

    fun addOnConfigurationChangedListener(listener: Consumer<Configuration>)

    fun removeOnConfigurationChangedListener(listener: Consumer<Configuration>)
}
