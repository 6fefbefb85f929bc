/*
 * Subclass of MultiRoomTask that adds no members of its own.
 */
package com.zentalia.mrm

class MultiRoomExitTask:MultiRoomTask() {

}
