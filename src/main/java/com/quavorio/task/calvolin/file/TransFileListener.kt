/*
 * Receives transfer status and progress; both callbacks default to empty bodies.
 */
package com.quavorio.task.calvolin.file

interface TransFileListener{
    fun onStatusChanged(status: EnumCalvoLinTransFileStatus, e:Exception?=null){
    }

    fun onProgress(current:Int, total:Int, progress:Float){
    }
}
