/*
 * Two-value marker for whether a stage is idle or has been started.
 */
package com.quavorio.partylight.stage

enum class StageState { Idle, Started }
