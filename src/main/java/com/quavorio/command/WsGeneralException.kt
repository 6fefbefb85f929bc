package com.quavorio.command

/**
 * Http的Websocket请求错误时信息
 * */
class WsGeneralException : Exception("WsGeneralException Exception") {



}
