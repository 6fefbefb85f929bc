/*
 * Dialog that exposes a LifecycleRegistry. It is driven to RESUMED in the constructor and again in
 * onStart; onStop sends ON_PAUSE, which leaves it at STARTED. Nothing in this class moves it to
 * DESTROYED.
 */
package com.quavorio

import android.app.Dialog
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * A [Dialog] that is also a [LifecycleOwner], which allows dialogs to have lifecycle.
 */
public abstract class LifecycleDialog : Dialog, LifecycleOwner {
    /**
     * Created lazily on first access, which each constructor makes right away.
     */
    private val registry = lazy { LifecycleRegistry(this) }

    override val lifecycle: Lifecycle
        get() = registry.value

    public constructor(context: Context) : super(context) {
        registry.value.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    public constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        registry.value.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onStart() {
        super.onStart()
        registry.value.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onStop() {
        super.onStop()
        // ON_PAUSE takes the state only to STARTED, so observers tied to STARTED stay active after
        // the dialog stops.
        registry.value.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }
}
