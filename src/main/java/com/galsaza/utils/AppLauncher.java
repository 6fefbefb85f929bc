/*
 * Starts other apps or web pages through ACTION_VIEW and launch intents. When the package manager
 * gives no launch intent for a package id, it falls back to the Play Store details page for that
 * id. openApp and openAppOrUrl catch and log any exception from the launch, while openUrl lets it
 * reach the caller.
 */
package com.galsaza.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

/**
 * 打开APP或浏览器
 */
public class AppLauncher {
    /**
     * A null launch intent means the package has no launchable activity on this device, so the
     * store page for that package id is opened instead.
     */
    public static void openApp(Context context, String app) {
        PackageManager packageManager = context.getPackageManager();
        try {

            Intent i = packageManager.getLaunchIntentForPackage(app);

            Log.d("UIUtils", "open app:"+app);

            if (i != null) {
                context.startActivity(i);
            } else {
                i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id="+app));
                context.startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("UIUtils", "open app:"+e);
        }
    }

    public static void openAppOrUrl(Context context, String app, String url) {
        PackageManager packageManager = context.getPackageManager();
        try {

            Intent i = packageManager.getLaunchIntentForPackage(app);
            Log.d("UIUtils", "open app:"+app+" url:"+url);
            // An installed app only decides the branch: the intent is rebuilt as a view of url,
            // and NEW_TASK lets a non-Activity context start it.
            if (i != null) {
                i = new Intent(Intent.ACTION_VIEW);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setData(Uri.parse(url));
                context.startActivity(i);
            } else {
                // Unlike the url branch, this store intent carries no NEW_TASK flag.
                i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + app));
                context.startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("UIUtils", "open app page:"+e.toString());
        }
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Log.d("UIUtils", "open web url: "+ url);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
}
