/*
 * Base fragment for playback views that reads the current device from the application singleton
 * and keeps the playback cover images in static fields, so every subclass instance sees the same
 * last cover, drawable and blur image. Device lookups all go through getCurrentDeviceItem, and
 * each accessor built on it returns null or false when no device is selected. setCoverBitmap and
 * setBlurBitmap store the new image before notifying PlayStatusNotifier, so a listener that reads
 * the static fields during the notification sees the new value.
 */
package com.galsaza.view.pagesmsccenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.DeviceProperty;

import playstatus.PlayStatusNotifier;

public class BasePlayView extends Fragment {
    /**
     * Static, so it holds the class name of whichever subclass instance ran onCreate most
     * recently.
     */
    protected static String viewClassName = "";
    /**
     * Static and shared by all instances; it starts as "" so the comparison below has a non-null
     * receiver until it is set, and a null argument then just gives false.
     */
    protected static String currentDeviceUuid = "";
    public static Bitmap lastCoverBitmap = null;
    public static BitmapDrawable lastCoverDrawable = null;
    public static Bitmap lastBlurBitmap = null;
    protected String placeholderImageName = "unkown_image";
    protected boolean coverLoaded = false;

    protected void setCurrentDeviceUuid(String uuid) {
        currentDeviceUuid = uuid;
    }

    protected boolean isCurrentDeviceUuid(String findDeviceUuid) {
        return currentDeviceUuid.equals(findDeviceUuid);
    }

    protected boolean isCurrentDevice(DeviceInfoExt item) {
        // item must not be null; the result is the same as isCurrentDeviceUuid on its UUID.
        if (!isCurrentDeviceUuid(item.getDeviceUUID())) {
            return false;
        }
        return true;
    }

    protected DeviceItem getCurrentDeviceItem() {
        return ZentaliaApplication.instance.currentDevice;
    }

    protected DeviceInfoExt getDeviceInfoExt() {
        DeviceItem deviceItem = getCurrentDeviceItem();
        if (deviceItem != null) {
            return deviceItem.devInfoExt;
        }
        return null;
    }

    protected DeviceProperty getDeviceProperty() {
        DeviceItem deviceItem = getCurrentDeviceItem();
        if (deviceItem != null) {
            return deviceItem.devStatus;
        }
        return null;
    }

    protected boolean isSpotifyPlay() {
        DeviceInfoExt infoExt = getDeviceInfoExt();
        if (infoExt != null) {
            return infoExt.isSpotifyPlay();
        }
        return false;
    }

    protected boolean isSpotifyShowOrEpisode() {
        DeviceInfoExt infoExt = getDeviceInfoExt();
        String trackSource;
        // trackSource is assigned inside the condition; a null or empty source gives false before
        // any prefix test.
        if (infoExt != null && !TextUtils.isEmpty(trackSource = infoExt.getDlnaTrackSource())) {
            // Both sides are trimmed and upper-cased, so the match ignores case and leading
            // spaces: " Spotify:Episode:x" matches, "spotify:track:x" does not, and neither prefix
            // counts unless isSpotifyPlay is also true.
            if (infoExt.isSpotifyPlay() && (trackSource.trim().toUpperCase().startsWith("spotify:show".toUpperCase()) || trackSource.trim().toUpperCase().startsWith("spotify:episode".toUpperCase()))) {
                return true;
            }

        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewClassName = this.getClass().getName();
    }


    protected void setCoverBitmap(Bitmap coverBitmap) {
        lastCoverBitmap = coverBitmap;

        // A null cover clears the drawable too, keeping lastCoverDrawable in step with
        // lastCoverBitmap.
        if (coverBitmap == null) {
            lastCoverDrawable = null;
        } else {
            lastCoverDrawable = new BitmapDrawable(coverBitmap);
        }

        // The bitmap, possibly null, is passed as the single element of the argument array.
        PlayStatusNotifier.getInstance().notifyCoverChanged(new Object[]{coverBitmap});
    }

    protected void setBlurBitmap(Bitmap blurBitmap) {
        lastBlurBitmap = blurBitmap;

        // The notification carries null, so listeners get the new image only by reading
        // lastBlurBitmap.
        PlayStatusNotifier.getInstance().notifyBlurChanged(null);
    }
}
