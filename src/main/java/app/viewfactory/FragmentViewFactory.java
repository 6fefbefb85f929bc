/*
 * Creates list row holders from layout type ids and turns layout type names into those ids. A name
 * taken from data goes through getIdByName to get an id, and getViewHolder then turns that id into
 * a holder. Every holder except the prompt holder is given the owning fragment.
 */
package app.viewfactory;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.view.ViewResolver;

import layout.FragmentLayoutIds;

import obnorio.TuneInActionHolder;
import obnorio.TuneInExpandableHolder;
import obnorio.TuneInHeaderHolder;
import obnorio.TuneInRevealHolder;
import obnorio.TuneInTrackHolder;

import ui.playlist.PlayMusicViewHolder;

public class FragmentViewFactory implements ViewResolver {
    private Fragment fragment;

    public FragmentViewFactory(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public PlayMusicViewHolder getViewHolder(View parent, int viewType) {
        if (viewType == FragmentLayoutIds.ACTION) {
            return new TuneInActionHolder(this.fragment, parent);
        } else if (viewType == FragmentLayoutIds.PROMPT) {
            return new TuneInHeaderHolder(parent);
        } else {
            if (viewType == FragmentLayoutIds.GALLERY) {
                return new TuneInTrackHolder(this.fragment, parent);
            }
            if (viewType == FragmentLayoutIds.ON_DEMAND_TILE) {
                return new TuneInExpandableHolder(this.fragment, parent);
            }
            if (viewType == FragmentLayoutIds.MIXED_VIEW) {
                return new TuneInRevealHolder(this.fragment, parent);
            }
            // Any id not listed above returns null, so callers must handle an unknown view type.
            return null;
        }
    }

    @Override
    public int getIdByName(String name) {
        // Names are matched ignoring case. A null or unmatched name falls back to ACTION, so each
        // id this method returns has a holder in getViewHolder.
        if ("MixedView".equalsIgnoreCase(name)) {
            return FragmentLayoutIds.MIXED_VIEW;
        }
        if ("Prompt".equalsIgnoreCase(name)) {
            return FragmentLayoutIds.PROMPT;
        }
        if ("Gallery".equalsIgnoreCase(name)) {
            return FragmentLayoutIds.GALLERY;
        }
        if ("OnDemandTile".equalsIgnoreCase(name)) {
            return FragmentLayoutIds.ON_DEMAND_TILE;
        }
        return FragmentLayoutIds.ACTION;
    }
}
