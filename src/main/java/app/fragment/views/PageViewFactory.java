/*
 * Resolves page layouts for a fragment. getIdByName turns a layout type name into a LayoutIds
 * constant, and getViewHolder turns that id into the matching view holder, bound to the fragment
 * and the row's view.
 */
package app.fragment.views;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.tidal.holder.TidalAlbumHolder;
import app.tidal.holder.TidalGenreHolder;
import app.tidal.holder.TidalHeaderHolder;
import app.tidal.holder.TidalListItemHolder;
import app.tidal.holder.TidalMenuItemHolder;
import app.tidal.holder.TidalTrackHolder;

import app.view.ViewResolver;

import ui.playlist.PlayMusicViewHolder;

import layout.LayoutIds;

public class PageViewFactory implements ViewResolver {
    private Fragment fragment;

    public PageViewFactory(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public PlayMusicViewHolder getViewHolder(View convertView, int viewType) {
        // The header holder is built first as the fallback; a matching id replaces it, so any id
        // not listed below gets the header holder.
        PlayMusicViewHolder holder = new TidalHeaderHolder(fragment, convertView);
        if (viewType == LayoutIds.GALLERY) {
            holder = new TidalAlbumHolder(fragment, convertView);
        } else if (viewType == LayoutIds.INTACT) {
            holder = new TidalListItemHolder(fragment, convertView);
        } else if (viewType == LayoutIds.ARTISTS_GALLERY) {
            holder = new TidalTrackHolder(fragment, convertView);
        } else if (viewType == LayoutIds.HOME_GALLERY) {
            holder = new TidalGenreHolder(fragment, convertView);
        } else if (viewType == LayoutIds.HOME) {
            holder = new TidalMenuItemHolder(fragment, convertView);
        }
        return holder;
    }

    @Override
    public int getIdByName(String type) {
        // Names match regardless of case, so "gallery" and "GALLERY" both give GALLERY; null or
        // any other name gives DEFAULT.
        if ("Gallery".equalsIgnoreCase(type)) {
            return LayoutIds.GALLERY;
        } else if ("intact".equalsIgnoreCase(type)) {
            return LayoutIds.INTACT;
        } else if ("Artists_Gallery".equalsIgnoreCase(type)) {
            return LayoutIds.ARTISTS_GALLERY;
        } else if ("Home_Gallery".equalsIgnoreCase(type)) {
            return LayoutIds.HOME_GALLERY;
        } else if ("Home".equalsIgnoreCase(type)) {
            return LayoutIds.HOME;
        } else {
            return LayoutIds.DEFAULT;
        }
    }
}
