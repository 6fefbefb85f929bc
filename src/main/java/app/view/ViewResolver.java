/*
 * Lets callers get a playlist view holder for a root view and view type, and look up an integer id
 * by its name.
 */
package app.view;

import android.view.View;

import ui.playlist.PlayMusicViewHolder;

public interface ViewResolver {

    PlayMusicViewHolder getViewHolder(View rootView, int viewType);
    int getIdByName(String idName);
}
