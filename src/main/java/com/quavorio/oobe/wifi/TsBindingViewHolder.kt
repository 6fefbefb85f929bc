/*
 * Concrete BindingViewHolder for WiFiFlowBinding items, with no behaviour beyond holding the
 * binding.
 */
package com.quavorio.oobe.wifi

import app.databinding.WiFiFlowBinding

class TsBindingViewHolder(binder: WiFiFlowBinding) :
    BindingViewHolder<WiFiFlowBinding>(binder)
