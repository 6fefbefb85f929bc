/*
 * Base for the image adapters: it supplies default item lookups, a process-wide source flag and
 * two image helpers that hand a view and a URL to ImageLoader.
 */
package app.rhapsody.adapter;

import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.image.ImageLoader;
import app.rhapsody.RhapsodyApiUrls;

public abstract class BaseImageAdapter extends BaseAdapter {

    /**
     * Static, so one value is shared by every adapter in the process; it starts true.
     */
    private static boolean rhapsodyMode = true;

    public static boolean isRhapsody() {
        return rhapsodyMode;
    }

    public static void setRhapsody(boolean rhapsody) {
        rhapsodyMode = rhapsody;
    }

    /**
     * Picks one of two fixed source names from the shared flag.
     */
    protected String getSourceName() {
        if (BaseImageAdapter.isRhapsody()) {
            return "Rhapsody";
        } else {
            return "AldiLife";
        }
    }

    public BaseImageAdapter() {
        super();
    }

    /**
     * Subclasses that defer here get a null item and id 0 for every position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The two helpers differ only in the constant passed as the loader's third argument.
     */
    protected void loadCoverImage(Fragment fragment, String url, ImageView imageView) {
        ImageLoader.loadImage(imageView, url, RhapsodyApiUrls.defaultOffset);
    }

    protected void loadRoundImage(Fragment fragment, String url, ImageView imageView) {
        ImageLoader.loadImage(imageView, url, RhapsodyApiUrls.defaultLimit);
    }

}
