/*
 * Turns taps in Veltabex lists into navigation: opening a playlist or new-release detail page,
 * starting playback of a list, or opening a favorites or purchases track view. The click handlers
 * build a fragment, configure it and push it with FragmentNavigator onto the back stack; the list
 * handler picks its action from an integer type code.
 */
package com.galsaza.action.lpmsdblib.bean.veltabex;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galsaza.model.AlbumInfo;
import com.galsaza.model.veltabex.VeltabexPlaylistItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;
import com.galsaza.view.pagesmsccontent.veltabex.options.favorites.FragVeltabexFavorites;
import com.galsaza.view.pagesmsccontent.veltabex.options.purchases.FragVeltabexPurchases;

import app.util.DrawableTextUtils;

import anim.FragmentAnims;

import app.ui.nav.FragmentNavigator;

import core.AppContext;

public class VeltabexSourceUtil {

    private final String TAG = "VeltabexSourceUtil";

    /**
     * Replaces whatever is in the given container with frag using the shared enter and exit
     * animations; with addBackStack the transaction is added unnamed, so back restores the
     * previous fragment.
     */
    private static void replaceFrag(FragmentActivity activity, int id_container, Fragment frag, boolean addBackStack) {
        FragmentManager fm2 = activity.getSupportFragmentManager();
        if (fm2 == null)
            return;
        FragmentTransaction ft2 = fm2.beginTransaction();
        ft2.setCustomAnimations(FragmentAnims.enterAnim, FragmentAnims.exitAnim);
        ft2.replace(id_container, frag);
        if (addBackStack) ft2.addToBackStack(null);
        ft2.commit();
    }

    public static void setOnItemClick(Fragment fragment, VeltabexLPPlayMusicList albumlist, String name, int type) {
        // A null list, null contents or an empty list do nothing, because the first element is
        // converted before the type is checked.
        if (albumlist == null || albumlist.getList() == null || albumlist.getList().isEmpty())
            return;
        // The list elements must be VeltabexPlayItem, or this cast throws.
        AlbumInfo album_info = ((VeltabexPlayItem) albumlist.getList().get(0)).convertToAlbum();
        // Type 1 expects a playlist and type 2 a new release; if the converted first item is
        // another kind, nothing happens. Any other type plays the whole list under name. For
        // example, type 2 with a first item that converts to a playlist opens no page.
        if (type == 1) {
            if (album_info instanceof VeltabexPlaylistItem) {
                FragVeltabexDetail fragVeltabexAlbum = new FragVeltabexDetail();
                fragVeltabexAlbum.setCurrentItem((VeltabexPlaylistItem) album_info);
                FragmentNavigator.replaceFragment(fragment, fragVeltabexAlbum, true);
            }
        } else if (type == 2) {
            if (album_info instanceof VeltabexNewReleasesItem) {
                FragVeltabexDetail fragVeltabexAlbum = new FragVeltabexDetail();
                fragVeltabexAlbum.setCurrentItem((VeltabexNewReleasesItem) album_info);
                FragmentNavigator.replaceFragment(fragment, fragVeltabexAlbum, true);
            }
        } else {
            // fragment.getActivity() is null while the fragment is not attached, so this branch
            // relies on the fragment being attached.
            AppContext.playerManager.play(fragment.getActivity(), albumlist.toLPPLayMusicList(), name);
        }
    }

    public static void setOnItemClick(Fragment fragment, String title) {
        // A null or empty title does nothing.
        if (TextUtils.isEmpty(title)) return;
        // Matches the title built from the veltabex_Veltabex, veltabex_Favorites and veltabex_Tracks display
        // strings, joined by spaces with the last two lowercased. Any other non-empty title opens
        // purchases. Both branches open track-only views.
        if (title.equals(DrawableTextUtils.getDisplayString("veltabex_Veltabex") + " " + DrawableTextUtils.getDisplayString("veltabex_Favorites").toLowerCase() + " " + DrawableTextUtils.getDisplayString("veltabex_Tracks").toLowerCase())) {
            FragVeltabexFavorites frag = new FragVeltabexFavorites();
            frag.setTracksOnly(true);
            FragmentNavigator.replaceFragment(fragment, frag, true);
        } else {
            FragVeltabexPurchases frag = new FragVeltabexPurchases();
            frag.setTracksOnly(true);
            FragmentNavigator.replaceFragment(fragment, frag, true);
        }
    }

}
