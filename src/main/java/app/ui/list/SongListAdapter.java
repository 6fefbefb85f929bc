/*
 * Reuses BaseNodeAdapter's binding and click handling, with rows inflated from the song list item
 * layout.
 */
package app.ui.list;

import android.content.Context;

import app.res.LayoutIds;

public class SongListAdapter extends BaseNodeAdapter{


    public SongListAdapter(Context context) {
        super(context);
    }



    @Override
    public int getLayoutId() {
        return LayoutIds.songListItem;
    }

}
