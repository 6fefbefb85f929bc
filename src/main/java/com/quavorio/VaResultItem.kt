/*
 * Holds the outcome of a voice assistant setup and maps it to a VAResulType code.
 */
package com.quavorio

import com.quavorio.EventUtils.Dimension.EnumVaSetupOption

class VaResultItem {
        var vaName: String? = null
        var isNewSetup = false
        var isSuccess = false

        /**
         * A failure always gives SUCCESS_NONE. A success whose vaName equals the ALEXA option's
         * value, ignoring case, gives SUCCESS_ALEXA. Any other success gives SUCCESS_GVA,
         * including when vaName is null.
         */
        val resultType: Int
            get() {
                if (!isSuccess) {
                    return VAResulType.SUCCESS_NONE.value
                }
                if (EnumVaSetupOption.ALEXA.value.equals(vaName, ignoreCase = true)) {
                    return VAResulType.SUCCESS_ALEXA.value
                }
                return VAResulType.SUCCESS_GVA.value
            }

        override fun toString(): String {
            return "VaResultItem{" +
                    "vaName='" + vaName + '\'' +
                    ", isNewSetup=" + isNewSetup +
                    ", isSuccess=" + isSuccess +
                    '}'
        }
    }
