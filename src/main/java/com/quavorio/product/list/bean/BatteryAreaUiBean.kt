/*
 * Holds the ordered battery items that one list row displays. Each item carries a charging flag, a
 * level, a view channel and a type. Both classes compare by value, so two areas built separately
 * with the same items in the same order are equal.
 */
package com.quavorio.product.list.bean

import com.quavorio.hkone.EnumBatteryViewChannel

class BatteryAreaUiBean(private val items: List<BatteryItem>) {
    fun getItems(): List<BatteryItem> {
        return items
    }

    enum class BatteryType {
        Regular, Dongle, Mic
    }

    /**
     * Channel defaults to NONE and type to Regular. Callers that build left/right items pass only
     * the channel, and accessory callers pass only the type.
     */
    class BatteryItem(
        private val isCharging: Boolean,
        private val batteryLevel: Int,
        private val channel: EnumBatteryViewChannel = EnumBatteryViewChannel.NONE,
        private val type: BatteryType = BatteryType.Regular
    ) {
        fun getBatteryLevel(): Int {
            return batteryLevel
        }

        fun getType(): BatteryType {
            return type
        }

        fun getChannel(): EnumBatteryViewChannel {
            return channel
        }

        fun isCharging(): Boolean {
            return isCharging
        }

        /**
         * All four fields take part, so items that differ only in type or channel are not equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BatteryItem) return false

            if (isCharging != other.isCharging) return false
            if (batteryLevel != other.batteryLevel) return false
            if (channel != other.channel) return false
            if (type != other.type) return false

            return true
        }

        /**
         * Mixes the same four fields as equals; batteryLevel is already an Int and is added
         * directly.
         */
        override fun hashCode(): Int {
            var result = isCharging.hashCode()
            result = 31 * result + batteryLevel
            result = 31 * result + channel.hashCode()
            result = 31 * result + type.hashCode()
            return result
        }

        /**
         * The type is not printed, so a Mic item and a Dongle item with the same values produce
         * the same text.
         */
        override fun toString(): String {
            return "Item(isCharging=$isCharging, batteryLv=$batteryLevel, channel=$channel)"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BatteryAreaUiBean) return false

        // List equality is order-sensitive, so the same items in a different order make the areas
        // unequal.
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }

    override fun toString(): String {
        return "BatteryAreaUiBean(items=$items)"
    }
}
