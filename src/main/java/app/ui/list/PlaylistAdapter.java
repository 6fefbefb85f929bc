/*
 * Reuses BaseNodeAdapter's binding and click handling, with rows inflated from the playlist item
 * layout.
 */
package app.ui.list;

import android.content.Context;

import app.res.LayoutIds;

public class PlaylistAdapter extends BaseNodeAdapter{
	
	
	public PlaylistAdapter(Context context){
		super(context);

	}

	
	@Override
	public int getLayoutId() {
		return LayoutIds.playlistItem;
	}

}
