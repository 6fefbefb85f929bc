package holder;

import android.view.View;

import androidx.fragment.app.Fragment;

import ui.playlist.PlayMusicViewHolder;

/**
 * Holds the rows of every other list type of the favourites pages (FragmentAdapterFactory). Their row layout has no views, so the row binds as the base holder does.
 */
public class DefaultListViewHolder extends PlayMusicViewHolder {

    public DefaultListViewHolder(Fragment fragment, View itemView) {
        super(itemView);
    }
}
