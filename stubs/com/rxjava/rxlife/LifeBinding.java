// Stand-in for RxLife (com.rxjava.rxlife, not served by any registry): ends a subscription when its
// lifecycle owner is destroyed (AndroidX lifecycle).
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.Disposable;

final class LifeBinding implements LifecycleEventObserver {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner owner;
    private final Disposable disposable;

    private LifeBinding(LifecycleOwner owner, Disposable disposable) {
        this.owner = owner;
        this.disposable = disposable;
    }

    /** Disposes the subscription at the owner's ON_DESTROY (at once if it is destroyed already). */
    static void bind(final LifecycleOwner owner, final Disposable disposable) {
        final LifeBinding binding = new LifeBinding(owner, disposable);
        Runnable add = () -> {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                disposable.dispose();
            } else if (!disposable.isDisposed()) {
                owner.getLifecycle().addObserver(binding);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            add.run();
        } else {
            MAIN.post(add);
        }
    }

    /** Called once the stream has ended by itself: the owner need not watch it any more. */
    static void unbind(final LifecycleOwner owner, final Disposable disposable) {
        MAIN.post(() -> {
            // the binding is found by its disposable through equality of the observer
            owner.getLifecycle().removeObserver(new LifeBinding(owner, disposable));
        });
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            disposable.dispose();
            source.getLifecycle().removeObserver(this);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LifeBinding && ((LifeBinding) o).disposable == disposable && ((LifeBinding) o).owner == owner;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(disposable);
    }
}
