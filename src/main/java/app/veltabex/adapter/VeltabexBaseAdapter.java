/*
 * Base for the Veltabex list adapters: subclasses call loadIcon from getView to fill cover images,
 * and isCurrentTrack compares a row's item with the song the current device is playing, read from
 * the shared application instance each time it is called.
 */
package app.veltabex.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.image.ImageLoader;
import app.menuslide.AbstractListAdapter;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.purchases.VeltabexPurchasesTrackItem;
import com.galsaza.model.veltabex.search.SearchTracksItem;

/**
 * Shared base for the Veltabex list adapters: cover loading and current-track matching.
 */
public abstract class VeltabexBaseAdapter extends AbstractListAdapter {


    /**
     * Loads the URL into the view, with VeltabexBaseItem.defaultIconID passed as the default icon.
     */
    protected void loadIcon(Fragment fragment, ImageView imageView, String url) {
        ImageLoader.loadImage(imageView, url, VeltabexBaseItem.defaultIconID);
    }

    /**
     * Walks device, devInfoExt and albumInfo with null checks to get the real song id. If any link
     * is missing, id keeps its initial value. The result is true only when that id equals the
     * item's id.
     */
    protected boolean isCurrentTrack(VeltabexBaseItem item) {
        String id = "";
        DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
        DeviceInfoExt devInfoExt;
        AlbumInfo albumInfo;
        if (deviceItem != null && (devInfoExt = deviceItem.devInfoExt) != null && (albumInfo = devInfoExt.albumInfo) != null) {
            id = albumInfo.getRealSongId();
        }
        // Only SearchTracksItem and VeltabexPurchasesTrackItem carry an id compared here; every
        // other item type yields false.
        if (item instanceof SearchTracksItem) {
            return TextUtils.equals(id, ((SearchTracksItem) item).id);
        }
        if (item instanceof VeltabexPurchasesTrackItem) {
            return TextUtils.equals(id, ((VeltabexPurchasesTrackItem) item).id);
        }
        return false;
    }

}
