/*
 * Holds a SimpleViewBinding for a list row and adds nothing to the generic BindingViewHolder.
 */
package com.quavorio.ota.partylight

import app.databinding.SimpleViewBinding

class NjBinderViewHolder(binder: SimpleViewBinding) :
    BindingViewHolder<SimpleViewBinding>(binder) {
}
