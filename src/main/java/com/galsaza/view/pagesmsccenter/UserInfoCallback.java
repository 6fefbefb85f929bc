/*
 * Each JalsaLinApi result is wrapped in a runnable that keeps a reference to this callback, so the
 * runnable reads the fragment, the device item and forceRefresh from it when it runs. If the
 * fragment's mainHandler is null when a result arrives, the result is dropped, and neither
 * refreshFavoriteState nor ensureUserInfo runs for it.
 */
package com.galsaza.view.pagesmsccenter;

import android.os.Handler;

import com.galsaza.model.DeviceItem;

import app.jalsalin.JalsaLinApi;

/**
 * Moves jalsaLin user-info results onto the fragment's main handler. forceRefresh is passed
 * through to ensureUserInfo on both paths.
 */
class UserInfoCallback implements JalsaLinApi.UserInfoCallback {
    
    final JalsaLinPlayViewFragment fragment;
    
    /**
     * The device item that receives the user when the reply's msg is "Auto_Define".
     */
    final DeviceItem item;
    
    final boolean forceRefresh;
    
    UserInfoCallback(com.galsaza.view.pagesmsccenter.JalsaLinPlayViewFragment fragment, com.galsaza.model.DeviceItem item, boolean forceRefresh) {
        this.fragment = fragment;
        this.item = item;
        this.forceRefresh = forceRefresh;
    }
    
    @Override // app.jalsalin.JalsaLinApi.UserInfoCallback
    public void onFailure(java.lang.Throwable th) {
        Handler handler = this.fragment.mainHandler;
        // The handler is read when the result arrives, not when the callback is created.
        if (handler == null) {
            return;
        }
        handler.post(new UserInfoFailureRunnable(this));
    }
    
    @Override // app.jalsalin.JalsaLinApi.UserInfoCallback
    public void onSuccess(com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem userInfo) {
        Handler handler = this.fragment.mainHandler;
        // Same null check as onFailure: without a handler the user info is dropped and not stored.
        if (handler == null) {
            return;
        }
        handler.post(new UserInfoSuccessRunnable(this, userInfo));
    }
}
