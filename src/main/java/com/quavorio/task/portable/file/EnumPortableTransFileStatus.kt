/*
 * Names the stages a portable file transfer moves through.
 */
package com.quavorio.task.portable.file

enum class EnumPortableTransFileStatus {
    IDLE, INFO, PREPARE, START, DATA, APPLY, FINISH;

    companion object
}
