/*
 * Concrete BindingViewHolder for items inflated from WiFiOobeBinding3, adding no behaviour of its
 * own.
 */
package com.quavorio.oobe.wifi

import app.databinding.WiFiOobeBinding3

class FsBindingViewHolder(binder: WiFiOobeBinding3) :
    BindingViewHolder<WiFiOobeBinding3>(binder)
