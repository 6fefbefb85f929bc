/*
 * Wraps a new CancelDemoSoundCommand in a ControlMessage that takes no parameters.
 */
package app.command

import callbacks.ControlMessage

class CancelDemoSoundRequest : ControlMessage<Unit>(CancelDemoSoundCommand())
