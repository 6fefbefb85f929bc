package holder;

import android.view.View;

import androidx.fragment.app.Fragment;

import ui.playlist.PlayMusicViewHolder;

/**
 * Holds the "Normal List" rows of the favourites pages (FragmentAdapterFactory). Their row layout has no views, so the row binds as the base holder does.
 */
public class NormalListViewHolder extends PlayMusicViewHolder {

    public NormalListViewHolder(Fragment fragment, View itemView) {
        super(itemView);
    }
}
