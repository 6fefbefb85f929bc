/*
 * Resolves views for adapters: every view type yields the same track holder bound to the stored
 * fragment, while layout names map to one of two layouts.
 */
package app.factory;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.view.ViewResolver;

import viewholder.AmazonTrackViewHolder;

import ui.playlist.PlayMusicViewHolder;

import app.layouts.LayoutIds;

public class ViewHolderFactory implements ViewResolver {

    private Fragment fragment;

    public ViewHolderFactory(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public PlayMusicViewHolder getViewHolder(View view, int viewType) {
        return new AmazonTrackViewHolder(fragment, view);
    }

    @Override
    public int getIdByName(String name) {
        // The match ignores case, and null or any other name falls back to the default layout.
        if("Gallery".equalsIgnoreCase(name)) {
            return LayoutIds.galleryLayout;
        }
        return LayoutIds.defaultLayout;
    }
}
