package com.quavorio.command.calvolin.gatt

import app.eq.model.CustomBand

/**
 * Orders bands by their band value with compareValues.
 */
class EqBandComparator : Comparator<CustomBand> {
    override fun compare(o1: CustomBand, o2: CustomBand)=  compareValues(o1.band.value, o2.band.value)
}
