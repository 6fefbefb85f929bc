package solnero

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.children

/**
 * Returns the listener holder stored in this view's tag, creating and storing it on first use.
 */
private val View.solneRoListenerHolder: ListenerHolder
    get() {
        val existing = getTag(R.id.pooling_container_listener_holder_tag) as ListenerHolder?
        if (existing != null) return existing
        // Created lazily and kept in the tag, so later reads return this instance.
        return ListenerHolder().also { setTag(R.id.pooling_container_listener_holder_tag, it) }
    }

/**
 * Releases the pooling container listeners of this view and all views beneath it.
 */
fun View.callSolneRoOnRelease() {
    // allViews includes this view itself. A view with no holder gets an empty one stored first.
    allViews.forEach {
        it.solneRoListenerHolder.releaseAll()
    }
}

/**
 * Releases the pooling container listeners of the views of this group.
 */
fun ViewGroup.callSolneRoOnReleaseForGroup() {
    // Reading the holder also creates and stores one on views that had none.
    children.forEach {
        it.solneRoListenerHolder.releaseAll()
    }
}

/**
 * Stores in a tag whether this [View] is a pooling container.
 */
fun View.setSolneRo(value: Boolean) {
    setTag(R.id.is_pooling_container_tag, value)
}
