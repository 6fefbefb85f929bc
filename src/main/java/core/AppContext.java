package core;

import android.content.Context;
import android.content.res.Resources;

/**
 * The music-service pages' view of the app: its context and resources, the service callback that
 * plays and manages lists for them, and the playback state that the app reports to them. Set up
 * once, by {@link #init(Context, MusicServiceCallback)}, as the app starts.
 */
public final class AppContext {

    /** The application context. */
    public static Context context;
    public static Context appContext;
    public static Context instance;
    public static Context current;

    /** The application's resources. */
    public static Resources resources;
    public static Resources AppContextHolder;
    public static Resources appContextHolder;
    public static Resources skinResources;
    public static Resources sharedResources;
    public static Resources sResources;
    public static Resources appResources;

    /** The callback that plays, opens and manages lists for the pages. */
    public static MusicServiceCallback PlayerManager;
    public static MusicServiceCallback playerManager;
    public static MusicServiceCallback player;
    public static MusicServiceCallback playHandler;
    public static MusicServiceCallback musicService;

    public static boolean enabled;
    public static boolean debugMode;
    public static boolean debug;
    public static boolean isDebug;

    /** What the selected device plays: its source, track, track id and play status. */
    public static String currentUuid;
    public static String currentSource;
    public static String currentTrackName;
    public static String highlightTrackName;
    public static String currentTrackId;
    public static String playerState;
    public static String currentState;

    public static boolean useSelectedDevice;
    public static boolean useAlternateDevice;
    public static boolean useServiceCallback;
    public static boolean useExternalPlayer;
    public static boolean serviceFlag;
    public static boolean serviceAvailable;
    public static boolean playerActive;
    public static boolean playBlocked;
    public static boolean tuneInPlaying;
    public static boolean loginEnabled;
    public static boolean loginPending;
    public static boolean loadingCancelled;
    public static boolean isConnected;
    public static boolean isSecondary;
    public static boolean isSecondaryFlag;
    public static boolean isUSBAudio;
    public static boolean isTablet;
    public static boolean isPortalAsTidal2;
    public static boolean isVeltabexDisabled;
    public static boolean vendorApp;
    public static boolean selectionMode;
    public static boolean songsOnlyFastPlay;
    public static boolean premiumPromptEnabled;
    public static boolean hideMenuOne;
    public static boolean hideMenuTwo;
    public static boolean hideTracksHead;
    public static boolean keepViewPadding;
    public static boolean immersiveMode;
    public static boolean fitSystemWindows;

    private AppContext() {
    }

    public static void init(Context app, MusicServiceCallback callback) {
        Context ctx = app.getApplicationContext() != null ? app.getApplicationContext() : app;
        context = ctx;
        appContext = ctx;
        instance = ctx;
        current = ctx;
        Resources res = ctx.getResources();
        resources = res;
        AppContextHolder = res;
        appContextHolder = res;
        skinResources = res;
        sharedResources = res;
        sResources = res;
        appResources = res;
        PlayerManager = callback;
        playerManager = callback;
        player = callback;
        playHandler = callback;
        musicService = callback;
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static String getResString(int resId) {
        return context.getString(resId);
    }

    public static void setCurrentUuid(String uuid) {
        currentUuid = uuid;
    }

    /** The source (service) that the selected device plays from, as it reports it. */
    public static void setCurrentTrackSource(String source) {
        currentSource = source;
    }

    /** The source whose page is opened for a search result. */
    public static void openSource(String source) {
        currentSource = source;
    }

    /** The name of the list or station that was sent to play, which the pages mark as playing. */
    public static void setCurrentSource(String name) {
        currentTrackName = name;
        highlightTrackName = name;
    }

    public static void setCurrentSongId(String songId) {
        currentTrackId = songId;
    }

    public static void setLastPlayStatus(String status) {
        playerState = status;
        currentState = status;
    }
}
