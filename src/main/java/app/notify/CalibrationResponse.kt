/*
 * Envelope of CalibrationProps, built only through Envelope's no-argument constructor.
 */
package app.notify

import app.broadcast.Envelope

public class CalibrationResponse : Envelope<CalibrationProps>(), Message2
