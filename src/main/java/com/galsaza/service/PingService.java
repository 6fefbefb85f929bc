/*
 * Keeps a foreground service alive with one custom notification, id 3, that shows the current
 * title and artist and carries play, previous, next and close buttons. onCreate adds the service
 * as a PlayStatusNotifier observer, creates a thread pool, registers a NotificationReceiver for
 * five broadcast actions and shows a no-song notification, which also starts the foreground state.
 * An AlarmEvent of type TYPE_UPDATE_ALBUMINFO then makes refreshTrackInfo read the current
 * device's album info and pass it to showNotification, which reuses cached intents, views and
 * notification. onDestroy undoes the receiver, the notifications and the observer.
 */
package com.galsaza.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.util.DrawableTextUtils;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.albuminfo.MessageAlbumType;
import com.galsaza.service.notify.NotificationReceiver;
import com.galsaza.utils.LocaleUtils;
import com.galsaza.utils.ApiLevelUtils;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import source.SourceTypeChecker;

import playstatus.AlarmEvent;
import playstatus.PlayStatusNotifier;

public class PingService extends Service implements Observer {
    private ExecutorService executorService;
    /**
     * The pool in onCreate gets poolSize + 2, that is 3 + 2 = 5 threads.
     */
    private final int poolSize = 3;
    private Timer timer = null;
    private MediaPlayer mediaPlayer = null;
    /**
     * Picks between notify and startForeground at the end of showNotification; while false, each
     * call goes through startForeground with id 3.
     */
    private boolean isForeground = false;

    private NotificationManager notificationManager;

    private static final String CHANNEL_ID = "MUSIC_CHANNEL";
    /**
     * Pairs registration in onCreate with unregistration in onDestroy, so the receiver is
     * unregistered only if it was registered.
     */
    boolean receiverRegistered = false;

    /**
     * Created only when absent; low importance and no badge keep it quiet. showNotification calls
     * it before building, as a channel is needed on Android 8 and later.
     */
    private void createNotificationChannel() {
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Music notifications",
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.setDescription("Channel ID for galsaza");
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Built on the first showNotification and reused; each is bound to this package so only this
     * app's receiver gets the broadcast.
     */
    Intent nextIntent;
    Intent previousIntent;
    Intent playIntent;
    Intent closeIntent;
    Intent backupAppIntent;
    RemoteViews notificationViews;
    NotificationReceiver notificationReceiver;
    Notification notification;

    private void showNotification(String title, String subtitle) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (backupAppIntent == null) {
            // The fallback target for a tap on the body when the package has no launch intent.
            backupAppIntent = new Intent("com.galsaza.service.ACTION_BACKUP_APP");
            backupAppIntent.setPackage(getPackageName());
        }

        int flags;
        // Immutable on Android 12 and later, otherwise FLAG_UPDATE_CURRENT. Every request
        // uses code 0; the distinct actions keep the PendingIntents apart.
        if (ApiLevelUtils.INSTANCE.isAndroid12OrLater()) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        // A tap on the body starts the app's launch activity directly, since Android 12 and later
        // block an activity start from the receiver that a notification broadcast reaches.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent pendingIntent;
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, flags);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, 0, backupAppIntent, flags);
        }

        // Created once; each call overwrites its title and subtitle and rebinds the four buttons.
        if (notificationViews == null) {
            notificationViews = new RemoteViews(getPackageName(), ResourceIdsMain.layoutNotification);
        }

        notificationViews.setTextViewText(ResourceIds.notificationTitle, title);

        notificationViews.setTextViewText(ResourceIds.notificationSubtitle, subtitle);

        if (playIntent == null) {
            playIntent = new Intent("com.galsaza.service.ACTION_PLAY_BUTTON");
            playIntent.setPackage(getPackageName());
        }
        PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(this, 0, playIntent, flags);
        notificationViews.setOnClickPendingIntent(ResourceIds.notificationPlay, pendingPlayIntent);

        if (previousIntent == null) {
            previousIntent = new Intent("com.galsaza.service.ACTION_PLAY_PREVIOUS");
            previousIntent.setPackage(getPackageName());
        }
        PendingIntent pendingPreviousIntent = PendingIntent.getBroadcast(this, 0, previousIntent, flags);
        notificationViews.setOnClickPendingIntent(ResourceIds.notificationPrevious, pendingPreviousIntent);

        if (nextIntent == null) {
            nextIntent = new Intent("com.galsaza.service.ACTION_PLAY_NEXT");
            nextIntent.setPackage(getPackageName());
        }
        PendingIntent pendingNextIntent = PendingIntent.getBroadcast(this, 0, nextIntent, flags);
        notificationViews.setOnClickPendingIntent(ResourceIds.notificationNext, pendingNextIntent);

        if (closeIntent == null) {
            closeIntent = new Intent("com.galsaza.service.ACTION_CLOSE_APP");
            closeIntent.setPackage(getPackageName());
        }
        PendingIntent pendingCloseIntent = PendingIntent.getBroadcast(this, 0, closeIntent, flags);
        notificationViews.setOnClickPendingIntent(ResourceIds.notificationClose, pendingCloseIntent);
        createNotificationChannel();
        // Built only on the first call; later calls reuse it, so its content intent and custom
        // view are those chosen then.
        if (notification == null) {
            notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle(DrawableTextUtils.getDisplayString("app_title"))
                    .setContentText(DrawableTextUtils.getDisplayString("Do not stop the service and may interrupt music playback on this device."))
                    .setSmallIcon(DrawableIds.iconApp)
                    .setContentIntent(pendingIntent)
                    .setCustomContentView(notificationViews)
                    .setOngoing(true)
                    .build();
        }
        // Both branches use id 3, so a repeat call replaces the same notification rather than
        // adding another.
        if (isForeground) {
            notificationManager.notify(3, notification);
        } else {
            startForeground(3, notification);
        }
    }

    /**
     * Cancels id 3 and leaves the foreground state, removing the notification.
     */
    private void hideNotification() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(3);
        stopForeground(true);
    }

    /**
     * The title falls back to the "mymusic_No_song" text when null or empty, and with no current
     * device the artist stays empty. A TuneIn source under a simplified Chinese locale shows the
     * "content_TuneIn" text as artist. When a device exists, its devInfoExt and albumInfo are read
     * without null checks, so both must be set.
     */
    private void refreshTrackInfo() {
        final DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
        String title = "";
        String artist = "";
        if (currentDevice != null) {
            DeviceInfoExt devInfoExt = currentDevice.devInfoExt;
            title = devInfoExt.albumInfo.title;
            if (title == null) {
                title = "";
            }
            String trackSource = devInfoExt.getDlnaTrackSource();
            // The artist may stay null here; it is passed on as is.
            artist = devInfoExt.albumInfo.artist;

            if (SourceTypeChecker.isTuneIn(trackSource) && LocaleUtils.isSimplifiedChinese()) {
                artist = DrawableTextUtils.getDisplayString("content_TuneIn");
            }
        }

        if (TextUtils.isEmpty(title)) {
            title = DrawableTextUtils.getDisplayString("mymusic_No_song");
        }
        showNotification(title, artist);
    }

    /**
     * Android creates services through a public no-argument constructor.
     */
    public PingService() {

    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PlayStatusNotifier.getInstance().addObserver(this);
        executorService = Executors.newFixedThreadPool(poolSize + 2);
        if (!receiverRegistered) {
            receiverRegistered = true;
            notificationReceiver = new NotificationReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.galsaza.service.ACTION_BACKUP_APP");
            filter.addAction("com.galsaza.service.ACTION_PLAY_BUTTON");
            filter.addAction("com.galsaza.service.ACTION_PLAY_PREVIOUS");
            filter.addAction("com.galsaza.service.ACTION_PLAY_NEXT");
            filter.addAction("com.galsaza.service.ACTION_CLOSE_APP");
            // Not exported, so only this app's package-bound intents reach the receiver.
            registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Shows a placeholder right away, which puts the service in the foreground before any
        // album event arrives.
        showNotification(DrawableTextUtils.getDisplayString("mymusic_No_song"), "");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            receiverRegistered = false;
            unregisterReceiver(notificationReceiver);
        }
        if (notificationManager != null) {
            // cancelAll removes every notification this app has posted, not only id 3.
            notificationManager.cancelAll();
        }
        PlayStatusNotifier.getInstance().deleteObserver(this);
        hideNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky: if the system kills the process, the service is not recreated until it is
        // started again.
        return START_NOT_STICKY;
    }

    /*
     * 收接AlbumInfo的变化
     * (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable observable, Object data) {

        // Only album-info events refresh the notification; other event types and other argument
        // types are ignored, and refreshTrackInfo runs on whatever thread called notifyObservers.
        if (data != null && data instanceof AlarmEvent) {
            MessageAlbumType strCosnt = ((AlarmEvent) data).getType();
            if (strCosnt.equals(MessageAlbumType.TYPE_UPDATE_ALBUMINFO)) {
                refreshTrackInfo();
            }
        }
    }
}
