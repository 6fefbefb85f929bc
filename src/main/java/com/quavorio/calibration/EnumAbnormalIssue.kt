/*
 * Maps the integer issue codes from calibration to named issues and groups them.
 * isEnvironmentIssue accepts ids 1, 2 and 4, leaving out MIC_BLOCK (3). isFatalSodIssue accepts 6,
 * 7 and 8, and CalibrationSODActivity filters error codes with it. fromId resolves only the three
 * environment ids and returns null for every other id.
 */
package com.quavorio.calibration

enum class EnumAbnormalIssue(val id: Int) {

    ENV_NOISE(1),
    WALL_TOO_CLOSE(2),
    MIC_BLOCK(3),
    OTHER_ISSUE(4),

    SOD_MAY_SWAP(5),

    SOD_DOCKED(6),
    SOD_DISCONNECT(7),
    SOD_CERTAIN_SWAP(8),
    ;

    companion object {

        fun isEnvironmentIssue(id: Int): Boolean {
            return id == ENV_NOISE.id
                    || id == WALL_TOO_CLOSE.id
                    || id == OTHER_ISSUE.id
        }

        fun isFatalSodIssue(id: Int): Boolean {
            return id == SOD_CERTAIN_SWAP.id
                    || id == SOD_DOCKED.id
                    || id == SOD_DISCONNECT.id
        }

        fun fromId(id: Int): EnumAbnormalIssue? {
            if (id == ENV_NOISE.id) return ENV_NOISE
            if (id == WALL_TOO_CLOSE.id) return WALL_TOO_CLOSE
            if (id == OTHER_ISSUE.id) return OTHER_ISSUE
            return null
        }
    }
}
