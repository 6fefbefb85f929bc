/*
 * Lists the file-transfer stages; isIdleOrFinished is true only at IDLE or FINISH.
 */
package com.quavorio.task.calvolin.file

enum class EnumCalvoLinTransFileStatus{IDLE,INFO,PREPARE,START,DATA,APPLY,FINISH;
    companion object{
        fun EnumCalvoLinTransFileStatus.isIdleOrFinished() = this == IDLE || this == FINISH
    }
}
