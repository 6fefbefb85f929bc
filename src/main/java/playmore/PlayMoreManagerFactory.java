/*
 * Chooses which play-more manager serves the menu, preferring the connected device's track source
 * over the source argument. An empty source, or the "TIDAL_CONNECT" play medium, yields the
 * default manager. Album menus use the device manager, and otherwise substrings of the source
 * decide. Each branch returns that class's getInstance result.
 */
package playmore;

import android.text.TextUtils;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;

public class PlayMoreManagerFactory {
    public  static PlayMoreManager  resolveManager(String source,boolean isAlbum){
        String dlnaTrackSource=source;
        String dlnaPlayMedium="";
        // With a connected device that has device info, its source replaces the argument even when
        // that source is empty. The argument counts only when no device or no device info is
        // present.
        DeviceItem connectedDevice = ZentaliaApplication.instance.currentDevice;
        if (null != connectedDevice && connectedDevice.devInfoExt!=null) {
            dlnaTrackSource = connectedDevice.devInfoExt.getDlnaTrackSource();
            dlnaPlayMedium = connectedDevice.devInfoExt.getDlnaPlayMedium();
        }
        if(TextUtils.isEmpty(dlnaTrackSource)||"TIDAL_CONNECT".equals(dlnaPlayMedium)){
            return DefaultPlayMoreManager.getInstance();
        }
        // Album menus skip the source match, but only after the empty-source and medium checks
        // above have passed.
        if(isAlbum){
            return DevicePlayMoreManager.getInstance();
        }
        // Sources are matched by case-sensitive substring in this order, and the first match wins.
        // For example, a source containing both "Veltabex" and "Rhapsody" resolves to Veltabex.
        if (dlnaTrackSource.contains("Tidal")) {
            return  TidalPlayMoreManager.getInstance();
        }else if(dlnaTrackSource.contains("Veltabex")){
            return VeltabexPlayMoreManager.getInstance();
        }else if(dlnaTrackSource.contains("Rhapsody")){
            return TorrariaPlayMoreManager.getInstance();
        }
        else if(dlnaTrackSource.contains("_RemoteLocal")||dlnaTrackSource.contains("UPnPServer")){
            return LocalPlayMoreManager.getInstance();
        }
        else if(dlnaTrackSource.contains("jalsaLin")){
            return JalsaLinPlayMoreManager.getInstance();
        }
        else if(dlnaTrackSource.contains("Prime")){
            return BelreNoPlayMoreManager.getInstance();
        }
        else if(dlnaTrackSource.contains("ElmeTec")){
            return ElmeTecPlayMoreManager.getInstance();
        }else{
            return DefaultPlayMoreManager.getInstance();
        }
    }
}
