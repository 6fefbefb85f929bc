/*
 * Holds what the page models share: the context and device set by init, and one
 * CompositeDisposable that collects subscriptions until disposeAll releases them together.
 */
package com.quavorio;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.quavorio.bean.AuthDevice;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseViewModel extends ViewModel {
    // 用于存储所有的订阅
    private io.reactivex.disposables.CompositeDisposable disposables = new CompositeDisposable();
    // 这个可能是脏数据， 在可以获取最新数据的接口， 一律自已去取
    protected AuthDevice device;
    protected Context context;
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
    public void init(Context context, AuthDevice device) {
        this.context = context;
        this.device = device;
    }
    public void disposeAll() {
        // Once disposed, RxJava's CompositeDisposable disposes any disposable added later straight
        // away.
        disposables.dispose();
    }
}
