/*
 * Declares an empty marker interface; implementing it adds no members.
 */
package com.quavorio.calibration

interface CalibrationMarker
