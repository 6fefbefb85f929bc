/*
 * Row holder fixed to the PartyLightOtaBinding3 binding type.
 */
package com.quavorio.ota.partylight

import app.databinding.PartyLightOtaBinding3

class DeviceViewHolder(
    binder: PartyLightOtaBinding3
) : BindingViewHolder<PartyLightOtaBinding3>(binder)
