/*
 * Callback for a tap on one row of the multichannel type list.
 */
package com.quavorio.multichannel

interface ItemClickListener {
    fun onItemClick(multichannelTypeUIModel: MultichannelTypeUIModel)
}
