/*
 * Runs a foreground service whose ongoing notification mirrors the current device's track and
 * offers previous, play/pause, next and hide buttons in collapsed and expanded custom layouts.
 * onCreate builds the notification, starts the foreground state with id 1001, observes
 * PlayStatusNotifier and registers a receiver for the button broadcasts. A tap comes back as a
 * broadcast that the receiver turns into a playback call, a stop or an app launch, while each
 * play-status event is posted to the main thread to refresh art, text and icons and re-post the
 * notification under the same id. Every step reads ZentaliaApplication.instance.currentDevice, and
 * the destroyed flag keeps late callbacks from posting after onDestroy.
 */
package com.galsaza.service;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import app.async.BaseResultListener;
import app.image.ImageLoader;
import androidx.core.app.NotificationCompat;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.util.DrawableTextUtils;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import playstatus.AlarmEvent;
import playstatus.PlayStatusNotifier;

public class MusicControlService extends Service implements Observer {

    /**
     * Computed when the class loads, so ZentaliaApplication.instance must already be set the first
     * time this class is used.
     */
    private static final String CHANNEL_ID = ZentaliaApplication.instance.getPackageName() + ":music";
    /**
     * Set in createNotification and used by updateNotification, so createNotification must run
     * before any refresh posts.
     */
    private NotificationManager notificationManager;

    /**
     * Kept as fields so refreshes edit the same views the builder was given; its null check in
     * onStartCommand also tells whether createNotification has run.
     */
    private RemoteViews collapsedViews;

    private RemoteViews expandedViews;
    private BroadcastReceiver actionReceiver;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Observer callbacks can arrive on any thread, so update posts its view edits and notify calls
     * here to run them on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in onDestroy; updateNotification checks it so an image load or posted event that
     * finishes after destruction does not post the notification again.
     */
    private boolean destroyed = false;
    /**
     * Static, so it outlives this instance: reset to false on every onCreate and set to true only
     * by the hide button before stopSelf.
     */
    public static boolean hideRequested=false;
    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; returning null means no client can bind.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        hideRequested=false;
        createNotification();
        // startForeground needs the built notification, so createNotification must come first; id
        // 1001 is reused by updateNotification, which therefore replaces this notification instead
        // of adding one.
        startForeground(1001, notificationBuilder.build());
        // Also adds this service as a PlayStatusNotifier observer, matching the deleteObserver in
        // onDestroy.
        registerActionReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start request after creation refreshes everything from the current device; the
        // result of super decides the restart mode.
        if(collapsedViews != null) {
            refreshAll();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        stopForeground(true);
        unregisterReceiver(actionReceiver);
        // Stops new events, but runnables already posted to mainHandler may still run, which is
        // why updateNotification checks destroyed.
        PlayStatusNotifier.getInstance().deleteObserver(this);
    }

    /**
     * Static so the receiver can call it; it does nothing when there is no current device or its
     * device info is missing.
     */
    public static void playNextTrack() {
        ZentaliaApplication app = ZentaliaApplication.instance;
        DeviceItem device = app.currentDevice;
        if (device == null || device.devInfoExt == null) {
            return;
        }
        app.getServiceProvider().next();
    }

    public static void togglePlayPause() {
        DeviceItem device = ZentaliaApplication.instance.currentDevice;
        if (device == null || device.devInfoExt == null) {
            return;
        }
        DeviceInfoExt devInfoExt = device.devInfoExt;
        devInfoExt.mPausePlayDelayedTimer.updateStartTime();
        String status= devInfoExt.getDlnaPlayStatus();
        String source= devInfoExt.getDlnaTrackSource();
        // Chooses the command from the cached status, which must be non-null here (source too, in
        // the paused branch): STOPPED plays and predicts PLAYING; PLAYING pauses and predicts
        // PAUSED_PLAYBACK; PAUSED_PLAYBACK plays and predicts PLAYING unless the source is
        // "Prime", where it keeps PAUSED_PLAYBACK; any other status sends nothing and writes the
        // same value back.
        if(status.equals("STOPPED")) {
            ZentaliaApplication.instance.getServiceProvider().play();
            status = "PLAYING";
        }else if(status.equals("PLAYING")) {
            ZentaliaApplication.instance.getServiceProvider().pause();
            status = "PAUSED_PLAYBACK";
        }else if(status.equals("PAUSED_PLAYBACK")) {
            ZentaliaApplication.instance.getServiceProvider().play();
            if(!source.equals("Prime")) {
                status = "PLAYING";
            }
        }
        // Writes the predicted status into the device info right away instead of waiting for the
        // device to report it.
        devInfoExt.setDlnaPlayStatusByLocal(status);
    }

    public static void playPreviousTrack() {
        DeviceItem device = ZentaliaApplication.instance.currentDevice;
        if (device == null || device.devInfoExt == null) {
            return;
        }
        DeviceInfoExt devInfoExt = device.devInfoExt;
        // While mPreviousDelayedTimer.isValidate() is false a press is dropped; the timer is
        // restarted only when a previous command is actually sent.
        if (!devInfoExt.mPreviousDelayedTimer.isValidate()) {
            return;
        }
        devInfoExt.mPreviousDelayedTimer.updateStartTime();
        ZentaliaApplication.instance.getServiceProvider().previous();
    }

    /**
     * Returns true when text and art cannot be filled, with a side effect per case: no current
     * device stops the whole service, while missing device info or album info puts placeholder
     * text into both layouts. Every caller returns early on true, so none dereferences albumInfo
     * when it is null.
     */
    private boolean isPlaybackInfoMissing() {
        DeviceItem device = ZentaliaApplication.instance.currentDevice;
        if (device == null) {
            stopSelf();
            return true;
        }
        DeviceInfoExt devInfoExt = device.devInfoExt;
        if (devInfoExt == null) {
            showNoPlayingInfo();
            return true;
        }
        if (devInfoExt.albumInfo == null) {
            showNoPlayingInfo();
            return true;
        }
        return false;
    }


    /**
     * The layouts and their button intents are made only when missing, so a repeated call keeps
     * the edited views; the builder itself is rebuilt each time with the current device name as
     * sub text.
     */
    private void createNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        createNotificationChannel();

        if (collapsedViews == null) {
            collapsedViews = new RemoteViews(getPackageName(), ResourceIdsMain.layoutCollapsed);
            bindButtonIntents(collapsedViews);
        }

        if (expandedViews == null) {
            expandedViews = new RemoteViews(getPackageName(), ResourceIdsMain.layoutExpanded);
            bindButtonIntents(expandedViews);
        }

        // DecoratedCustomViewStyle wraps the two custom layouts in the system header, and priority
        // 0 is the default level.
        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(DrawableTextUtils.getDisplayString("app_title"))
                .setSubText(ZentaliaApplication.instance.currentDevice == null ? "" : ZentaliaApplication.instance.currentDevice.Name)
                .setSmallIcon(DrawableIds.iconApp)
                .setCustomContentView(collapsedViews)
                .setCustomBigContentView(expandedViews)
                .setContentIntent(createOpenAppIntent())
                .setPriority(0)
                .setCategory("service")
                .setOngoing(true)
                .setShowWhen(false)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle());
    }

    /**
     * Created only when absent, so a later call never recreates it; low importance shows it
     * without sound.
     */
    private void createNotificationChannel() {
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL_ID, "music control",
                    NotificationManager.IMPORTANCE_LOW
            );
            notificationChannel.setDescription("music control");
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * All actions share request code 0; the PendingIntents stay distinct because their Intent
     * actions differ. setPackage restricts the broadcast to this app, matching the not-exported
     * receiver.
     */
    private PendingIntent createActionIntent(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Opens the launcher activity directly; an app without one falls back to the "action open
     * application" broadcast, which the receiver routes to openApp.
     */
    private PendingIntent createOpenAppIntent() {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch == null) {
            return createActionIntent("action open application");
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Applied to both layouts so the buttons work whether the notification is collapsed or
     * expanded.
     */
    private void bindButtonIntents(RemoteViews layout) {
        layout.setOnClickPendingIntent(ResourceIds.btnPrevious, createActionIntent("action previous"));
        layout.setOnClickPendingIntent(ResourceIds.btnPlayPause, createActionIntent("action play_pause"));
        layout.setOnClickPendingIntent(ResourceIds.btnNext, createActionIntent("action next"));
        layout.setOnClickPendingIntent(ResourceIds.btnHideNotification, createActionIntent("action hide notification"));
    }


    /**
     * Looks through up to 100 running tasks for the first whose top activity belongs to this
     * package and starts that activity class again with SINGLE_TOP, so an instance already on top
     * is reused; recent Android versions list only the caller's own tasks here. With no matching
     * task it asks mediaBridge to initialize fragments.
     */
    private void openApp(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks == null) {
            return;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.topActivity.getPackageName().equals(context.getPackageName())) {
                try {
                    // Create an intent to start the activity
                    Intent intent = new Intent(context, Class.forName(task.topActivity.getClassName()));

                    // Set the intent flags to start the activity
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // Start the activity
                    context.startActivity(intent);
                    return;

                } catch (ClassNotFoundException e) {
                    // A class lookup failure ends the method without the mediaBridge fallback.
                    e.printStackTrace();
                    return;
                }
            }
        }

        ZentaliaApplication.instance.mediaBridge.initFragments(context);
    }

    private void registerActionReceiver() {
        PlayStatusNotifier.getInstance().addObserver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action previous");
        filter.addAction("action play_pause");
        filter.addAction("action next");
        filter.addAction("action hide notification");
        filter.addAction("action open application");
        // Registered without a Handler, so onReceive runs on the main thread, like the posted
        // observer work.
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("MusicControlService", "onReceive: " + intent.getAction());
                if (intent.getAction() == null) {
                    return;
                }
                switch (intent.getAction()) {
                    case "action previous":
                        playPreviousTrack();
                        break;
                    case "action play_pause":
                        togglePlayPause();
                        break;
                    case "action next":
                        playNextTrack();
                        break;
                    case "action hide notification":
                        // Set before stopSelf, so it already reads true when onDestroy runs.
                        hideRequested=true;
                        MusicControlService.this.stopSelf();
                        break;
                    case "action open application":
                        openApp(context);
                        break;
                    default:
                        break;
                }
            }
        };
        // Not exported: only broadcasts from this app, such as the package-bound button intents,
        // reach the receiver.
        registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Loads the cover asynchronously; on success both layouts get the bitmap, on failure each gets
     * its placeholder (small for collapsed, large for expanded), and either way updateNotification
     * posts the result unless destroyed is set.
     */
    private void refreshAlbumArt() {
        if (isPlaybackInfoMissing()) {
            return;
        }
        String coverUri = ZentaliaApplication.instance.currentDevice.devInfoExt.albumInfo.albumArtURI;
        ImageLoader.loadBitmapWithDefaultRetry(coverUri, new BaseResultListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap data) {
                Log.e("MusicControlService", "onResourceReady: success");
                collapsedViews.setImageViewBitmap(ResourceIds.imgAlbumCover, data);
                expandedViews.setImageViewBitmap(ResourceIds.imgAlbumCover, data);
                updateNotification();
            }

            @Override
            public void onFailure(Throwable throwable) {
                collapsedViews.setImageViewResource(ResourceIds.imgAlbumCover, DrawableIds.placeholderArt);
                expandedViews.setImageViewResource(ResourceIds.imgAlbumCover, DrawableIds.placeholderArtLarge);
                updateNotification();
            }
        });
    }

    private void refreshAll() {
        // The art request only starts here and posts its own update later; text and icons are set
        // synchronously and shown by the updateNotification below.
        refreshAlbumArt();
        updateTrackText(collapsedViews);
        updateTrackText(expandedViews);
        updatePlayStatusIcons();
        updateNotification();
    }

    /**
     * Fills title and artist from the current album info; when info is missing, the placeholder
     * text set by isPlaybackInfoMissing stays.
     */
    private void updateTrackText(RemoteViews view) {
        if (isPlaybackInfoMissing()) {
            return;
        }
        AlbumInfo playingInfo = ZentaliaApplication.instance.currentDevice.devInfoExt.albumInfo;
        view.setTextViewText(ResourceIds.txtTitle, playingInfo.title);
        view.setTextViewText(ResourceIds.txtArtist, playingInfo.artist);
    }

    /**
     * Only edits the views; a later updateNotification call is needed for the change to appear.
     */
    private void showNoPlayingInfo() {
        collapsedViews.setTextViewText(ResourceIds.txtTitle, "No playing information");
        collapsedViews.setTextViewText(ResourceIds.txtArtist, "");

        expandedViews.setTextViewText(ResourceIds.txtTitle, "No playing information");
        expandedViews.setTextViewText(ResourceIds.txtArtist, "");
    }

    private void updateNotification() {
        if (destroyed) {
            return;
        }
        // The sub text is read again on each post so a change of current device shows up; id 1001
        // replaces the foreground notification.
        notificationBuilder.setSubText(ZentaliaApplication.instance.currentDevice == null ? "" : ZentaliaApplication.instance.currentDevice.Name);
        notificationManager.notify(1001, notificationBuilder.build());
    }

    private void updatePlayStatusIcons() {
        if (isPlaybackInfoMissing()) {
            return;
        }
        DeviceInfoExt devInfoExt = ZentaliaApplication.instance.currentDevice.devInfoExt;
        Log.e("MusicControlService", "updatePlayStatus: " + devInfoExt.getDlnaPlayStatus());
        String playStatus = devInfoExt.getDlnaPlayStatus();
        // STOPPED and PAUSED_PLAYBACK show the play icon, PLAYING shows the pause icon,
        // NO_MEDIA_PRESENT swaps in placeholder text, and any other status leaves the views
        // unchanged; the status must be non-null for the switch.
        switch (playStatus) {
            case "STOPPED":
            case "PAUSED_PLAYBACK":
                expandedViews.setImageViewResource(ResourceIds.btnPlayPause, DrawableIds.iconPlay);
                collapsedViews.setImageViewResource(ResourceIds.btnPlayPause, DrawableIds.iconPlay);
                break;
            case "PLAYING":
                expandedViews.setImageViewResource(ResourceIds.btnPlayPause, DrawableIds.iconPause);
                collapsedViews.setImageViewResource(ResourceIds.btnPlayPause, DrawableIds.iconPause);
                break;
            case "NO_MEDIA_PRESENT":
                showNoPlayingInfo();
                break;
        }
    }

    @Override
    public void update(Observable o, final Object arg) {
        // Every argument from PlayStatusNotifier must be an AlarmEvent; any other type throws
        // here, before anything is posted.
        AlarmEvent event = (AlarmEvent) arg;
        mainHandler.post(() -> {
            switch (event.getType()) {
                // A cover event only reloads the art, which posts its own notification; a
                // play-status event also refreshes the icons and posts without touching the text;
                // every other type refreshes everything.
                case TYPE_UPDATE_COVER:
                    refreshAlbumArt();
                    break;
                case TYPE_UPDATE_PLAYSTATUS: {
                    refreshAlbumArt();
                    updatePlayStatusIcons();
                    updateNotification();
                    break;
                }
                default:
                    refreshAll();
                    break;
            }
        });
    }
}
