/*
 * Receives the reply to the account-info request. On success it saves the returned item when its
 * msg equals a fixed marker and otherwise clears the saved info, then asks the favorite menu to
 * refresh.
 */
package com.quavorio.music.player

import app.jalsalin.JalsaLinApi
import app.jalsalin.JalsaLinSession
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem
import com.galsaza.view.pagesmsccontent.menu_favorite.FavoriteMenuObservable

internal class UserInfoCallback : JalsaLinApi.UserInfoCallback {

    /**
     * A failure is ignored, leaving the saved info and the menu unchanged.
     */
    override fun onFailure(e: Throwable) {
    }

    override fun onSuccess(item: NIHeartRadioGetUserInfoItem) {
        if (item.msg == "Auto_Define") JalsaLinSession.getInstance().saveUserInfo(item, "")
        else JalsaLinSession.getInstance().saveUserInfo(null, "")

        FavoriteMenuObservable.getInstance().notifyRefresh()
    }
}
