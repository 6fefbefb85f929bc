/*
 * Holds a BaseLayoutBinding for a list row and adds no behaviour of its own.
 */
package com.quavorio.ota.partylight

import app.databinding.BaseLayoutBinding

class PjBinderViewHolder(binder: BaseLayoutBinding) :
    BindingViewHolder<BaseLayoutBinding>(binder) {
}
