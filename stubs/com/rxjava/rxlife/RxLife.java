// Stand-in for RxLife (com.rxjava.rxlife, not served by any registry): converters for Observable.as /
// Flowable.as that tie a subscription to a lifecycle owner.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Flowable;
import io.reactivex.FlowableConverter;
import io.reactivex.Observable;
import io.reactivex.ObservableConverter;

public final class RxLife {

    private RxLife() {
    }

    public static <T> RxConverter<T> as(LifecycleOwner owner) {
        return new RxConverter<>(owner, false);
    }

    /** Like as, and the subscriber hears the stream on the main thread. */
    public static <T> RxConverter<T> asOnMain(LifecycleOwner owner) {
        return new RxConverter<>(owner, true);
    }

    public static final class RxConverter<T> implements ObservableConverter<T, ObservableLife<T>>, FlowableConverter<T, FlowableLife<T>> {

        private final LifecycleOwner owner;
        private final boolean onMain;

        RxConverter(LifecycleOwner owner, boolean onMain) {
            this.owner = owner;
            this.onMain = onMain;
        }

        @Override
        public ObservableLife<T> apply(Observable<T> upstream) {
            return new ObservableLife<>(upstream, owner, onMain);
        }

        @Override
        public FlowableLife<T> apply(Flowable<T> upstream) {
            return new FlowableLife<>(upstream, owner, onMain);
        }
    }
}
