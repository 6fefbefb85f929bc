package adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.veltabex.adapter.NewReleasesAdapter;

/** Release cells in a grid, capped at a maximum count. */
public class AlbumGridAdapter extends NewReleasesAdapter {

    /**
     * Zero or a negative value means no cap.
     */
    private int maxCount = 0;

    public AlbumGridAdapter(Context context, Fragment fragment) {
        super(context, fragment);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        return maxCount > 0 && count > maxCount ? maxCount : count;
    }
}
