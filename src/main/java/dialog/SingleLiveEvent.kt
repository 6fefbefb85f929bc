package dialog

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData for one-off events: each value set is delivered once to each observer that was there
 * when it was set, and not again when an observer comes back (after a rotation, say), nor to an
 * observer that comes later.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    private var setCount = 0

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        var seenCount = setCount
        super.observe(owner) { value ->
            if (seenCount < setCount) {
                seenCount = setCount
                observer.onChanged(value)
            }
        }
    }

    override fun setValue(value: T?) {
        setCount++
        super.setValue(value)
    }
}
