// Stand-in for RxLife (com.rxjava.rxlife, not served by any registry): an Observable whose subscription
// ends when its lifecycle owner is destroyed.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

/**
 * Only subscribe with onNext, or with onNext and onError, is kept. The library's class also
 * subscribes with an onComplete action or with a full Observer.
 */
public final class ObservableLife<T> {

    private final Observable<T> source;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> source, LifecycleOwner owner, boolean onMain) {
        this.source = onMain ? source.observeOn(AndroidSchedulers.mainThread()) : source;
        this.owner = owner;
    }

    public Disposable subscribe(Consumer<? super T> onNext) {
        return subscribe(onNext, Functions.ON_ERROR_MISSING);
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        final Disposable[] self = new Disposable[1];
        Disposable d = source
                .doFinally(() -> {
                    if (self[0] != null) {
                        LifeBinding.unbind(owner, self[0]);
                    }
                })
                .subscribe(onNext, onError);
        self[0] = d;
        LifeBinding.bind(owner, d);
        return d;
    }
}
