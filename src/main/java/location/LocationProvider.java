/*
 * Serves the phone's last known position as text through one process-wide instance, which must get
 * a context from init first. Until then every read gives false or an empty string, and
 * setLocationEnabled does nothing. The on/off switch sits in a private preferences file and reads
 * as on until it is set. getLatitude and getLongitude each run their own lookup, so the two values
 * can come from different fixes if a newer fix lands between the calls.
 */
package location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * The phone's last known position, which TuneIn uses to pick local stations. The user may turn
 * this off in the TuneIn settings; then, or without a permission or a fix, no position is given.
 */
public class LocationProvider {
    private static final String PREFS = "LP_TuneIn_Location";
    private static final String KEY_ENABLED = "location_enabled";

    /**
     * Only the application context is stored, through init, so this static field does not hold on
     * to an activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile LocationProvider instance;

    private Context context;

    private LocationProvider() {
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance is set. The inner
     * test stops two threads that both saw null from each building an instance, and volatile
     * publishes the finished object.
     */
    public static LocationProvider getInstance() {
        if (instance == null) {
            synchronized (LocationProvider.class) {
                if (instance == null) {
                    instance = new LocationProvider();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isLocationEnabled() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(KEY_ENABLED, true);
    }

    public void setLocationEnabled(boolean enabled) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply changes the in-memory value at once and writes to disk in the background, so
            // the next isLocationEnabled already sees the new value.
            prefs.edit().putBoolean(KEY_ENABLED, enabled).apply();
        }
    }

    /**
     * The latitude of the last known position, or "" without one.
     */
    public String getLatitude() {
        Location location = lastKnownLocation();
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    /**
     * The longitude of the last known position, or "" without one.
     */
    public String getLongitude() {
        Location location = lastKnownLocation();
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    @SuppressLint("MissingPermission")
    private Location lastKnownLocation() {
        if (context == null || !isLocationEnabled()) {
            return null;
        }
        // Either permission is enough to go on.
        boolean fine = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        // getProviders(true) lists only enabled providers, and the fix with the newest getTime
        // wins. A GPS fix at 1000 loses to a network fix at 2000, whatever their accuracy.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
