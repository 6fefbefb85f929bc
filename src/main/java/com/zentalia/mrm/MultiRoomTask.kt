/*
 * Open, empty base class that the join and exit task classes extend.
 */
package com.zentalia.mrm

open class MultiRoomTask {
}
