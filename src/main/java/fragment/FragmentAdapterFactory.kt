/*
 * Maps a view-type name to a view-type id and builds the matching list view holder bound to the
 * given fragment. Only the exact name "Normal List" selects the normal-list type; any other name,
 * null included, falls back to the default type.
 */
package fragment

import android.view.View
import androidx.fragment.app.Fragment
import app.res.ResourceIdsMain
import app.view.ViewResolver
import holder.DefaultListViewHolder
import holder.NormalListViewHolder
import ui.playlist.PlayMusicViewHolder

class FragmentAdapterFactory(private val fragment: Fragment?) : ViewResolver {

    override fun getIdByName(type: String?): Int =
        if (type == "Normal List") ResourceIdsMain.normalListViewType else ResourceIdsMain.defaultViewType

    /**
     * Any viewType other than normalListViewType, not only defaultViewType, gets a
     * DefaultListViewHolder.
     */
    override fun getViewHolder(itemView: View, viewType: Int): PlayMusicViewHolder =
        if (viewType == ResourceIdsMain.normalListViewType) {
            NormalListViewHolder(fragment, itemView)
        } else {
            DefaultListViewHolder(fragment, itemView)
        }

    companion object
}
