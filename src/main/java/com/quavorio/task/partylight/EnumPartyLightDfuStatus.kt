package com.quavorio.task.partylight

/**
 * BEFORE_CONNECT and CONNECTED come before PREPARE, unlike the CalvoLin DFU states.
 */
enum class EnumPartyLightDfuStatus{IDLE,BEFORE_CONNECT,CONNECTED,PREPARE,START,DATA,APPLY,FINISH}
