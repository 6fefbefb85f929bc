package com.quavorio.command.calvolin.gatt

import app.eq.model.CustomBand
import comparison.CompareUtils

/**
 * Orders bands by their band value using CompareUtils.
 */
class EqBandComparator : Comparator<CustomBand> {
    override fun compare(o1: CustomBand, o2: CustomBand)=  CompareUtils.compare(o1.band.value, o2.band.value)
}
