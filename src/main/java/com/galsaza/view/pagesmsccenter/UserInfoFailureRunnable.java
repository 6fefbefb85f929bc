/*
 * On failure, clears the fragment's favorite state by passing false for both flags, then calls
 * ensureUserInfo with the original forceRefresh, in that order.
 */
package com.galsaza.view.pagesmsccenter;

class UserInfoFailureRunnable implements Runnable {
    
    final UserInfoCallback callback;
    
    UserInfoFailureRunnable(com.galsaza.view.pagesmsccenter.UserInfoCallback callback) {
        this.callback = callback;
    }
    
    @Override // java.lang.Runnable
    public void run() {
        this.callback.fragment.refreshFavoriteState(false, false);
        this.callback.fragment.ensureUserInfo(this.callback.forceRefresh);
    }
}
