package remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's remote configuration (Firebase Remote Config): fetched and activated on request; each
 * outcome goes to the listener of that fetch and to every listener added.
 */
public class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();

    private final List<RemoteConfigListener> listeners = new CopyOnWriteArrayList<>();

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public void addListener(RemoteConfigListener listener) {
        listeners.add(listener);
    }

    public void fetch(RemoteConfigListener listener) {
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(task -> {
            boolean success = task.isSuccessful();
            notify(listener, success);
            for (RemoteConfigListener l : listeners) {
                notify(l, success);
            }
        });
    }

    private static void notify(RemoteConfigListener listener, boolean success) {
        if (listener == null) {
            return;
        }
        if (success) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    /** The value of a key; "" when the configuration has none. */
    public String getValue(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }
}
