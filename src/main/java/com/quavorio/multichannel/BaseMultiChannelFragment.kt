/*
 * Abstract base that subclasses extend for typed host access and a readiness check they may
 * override.
 */
package com.quavorio.multichannel

import androidx.fragment.app.Fragment

/**
 * Fragment 基类，提供对宿主 Activity([MultichannelActivity])的便捷访问.
 */
abstract class BaseMultiChannelFragment : Fragment() {

    private var ready = false

    /**
     * Null when the fragment is detached or its host is not a MultichannelActivity, since the safe
     * cast yields null.
     */
    val multichannelActivity: MultichannelActivity?
        get() = activity as? MultichannelActivity

    open fun isReady(): Boolean = ready
}
