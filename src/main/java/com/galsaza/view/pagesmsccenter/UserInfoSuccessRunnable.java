/*
 * Handles a user-info reply on the main thread according to its msg text: "Auto_Define" stores the
 * user on the device item, saves it and calls ensureUserInfo, while "not login" and "action
 * timeout" only hide the loading dialog. Any other msg leaves everything unchanged.
 */
package com.galsaza.view.pagesmsccenter;

class UserInfoSuccessRunnable implements Runnable {
    
    final UserInfoCallback callback;
    
    final com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem userInfo;
    
    UserInfoSuccessRunnable(com.galsaza.view.pagesmsccenter.UserInfoCallback callback, com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem userInfo) {
        this.callback = callback;
        this.userInfo = userInfo;
    }
    
    @Override // java.lang.Runnable
    public void run() {
        // msg must not be null. Only "Auto_Define" stores the user, and it is stored and saved
        // before ensureUserInfo runs.
        if (userInfo.msg.equals("Auto_Define")) {
            this.callback.item.jalsalinUser = this.userInfo;
            this.callback.fragment.saveUserInfo(this.callback.item, this.userInfo);
            this.callback.fragment.ensureUserInfo(this.callback.forceRefresh);
            return;
        }
        // Both messages get the same handling, and ensureUserInfo is not called for either of
        // them.
        if (this.userInfo.msg.equals("not login")) {
            com.galsaza.app.ZentaliaApplication.instance.toggleLoadingDialog(this.callback.fragment.getActivity(), false, null);
        } else if (this.userInfo.msg.equals("action timeout")) {
            com.galsaza.app.ZentaliaApplication.instance.toggleLoadingDialog(this.callback.fragment.getActivity(), false, null);
        }
    }
}
