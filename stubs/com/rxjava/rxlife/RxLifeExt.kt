// Stand-in for RxLife (com.rxjava.rxlife, not served by any registry): Kotlin extensions that tie a
// subscription to a lifecycle owner; the OnMain forms deliver on the main thread.
package com.rxjava.rxlife

import androidx.lifecycle.LifecycleOwner
import io.reactivex.Flowable
import io.reactivex.Observable

fun <T> Observable<T>.life(owner: LifecycleOwner): ObservableLife<T> = `as`(RxLife.`as`<T>(owner))

fun <T> Observable<T>.lifeOnMain(owner: LifecycleOwner): ObservableLife<T> = `as`(RxLife.asOnMain<T>(owner))

fun <T> Flowable<T>.life(owner: LifecycleOwner): FlowableLife<T> = `as`(RxLife.`as`<T>(owner))

fun <T> Flowable<T>.lifeOnMain(owner: LifecycleOwner): FlowableLife<T> = `as`(RxLife.asOnMain<T>(owner))
