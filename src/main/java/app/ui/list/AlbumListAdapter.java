/*
 * Reuses every binding rule of BaseNodeAdapter and only selects the album list item layout for its
 * rows.
 */
package app.ui.list;

import android.content.Context;

import app.res.LayoutIds;

public class AlbumListAdapter extends BaseNodeAdapter {

    public AlbumListAdapter(Context context) {
        super(context);

    }

    @Override
    public int getLayoutId() {
        return LayoutIds.albumListItem;
    }

}
