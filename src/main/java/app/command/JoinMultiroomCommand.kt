/*
 * Defines the joinMultiroom payload, carrying a JoinMultiroomParam bean as its params.
 */
package app.command

import callbacks.WsPayload
import com.quavorio.command.one.bean.JoinMultiroomParam

class JoinMultiroomCommand(params: JoinMultiroomParam) : WsPayload<JoinMultiroomParam>("joinMultiroom", params = params)
