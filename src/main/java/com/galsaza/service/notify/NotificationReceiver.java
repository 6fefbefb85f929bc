/*
 * Handles the button broadcasts from the playback notification, choosing by action string. The
 * return-to-app action reopens the app's task, the play/pause, previous and next actions call
 * static MusicControlService methods, and the close action shuts the app down.
 */
package com.galsaza.service.notify;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.service.MusicControlService;

import java.util.List;

import device2.AppSessionManager;

import logging.AppLogger;

/**
 * 专门用于响应通知的广播接收器
 *
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.galsaza.service.ACTION_BACKUP_APP")) {//点击返回应用
            AppLogger.d("MUZO-UI", "点击了返回应用");
            //无论如何都要打开App,有3种情况,
            //1:App本身在前台
            //2:App在后台
            //3:App被销毁,只剩一个Notification
            //跳转并展示Activity
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            //得到一个正在运行的应用表列
            List<ActivityManager.RunningTaskInfo> runningTasksList = mActivityManager.getRunningTasks(100);
            if (runningTasksList != null) {
                for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasksList) {
                    //用以判断当前App是否在运行中
                    if (runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                        try {
                            //拿到栈顶的Activity,返回到栈顶的Activity
                            Intent mIntent = new Intent(context, Class.forName(runningTaskInfo.topActivity.getClassName()));
                            //设置为启动模式即可
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(mIntent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Stops after the first matching task even when the class could not be
                        // loaded, so the fallback below does not run in that case.
                        return;
                    }

                }
                //不存在的话,重新打开App
                ZentaliaApplication mApplication = ZentaliaApplication.instance;
                mApplication.mediaBridge.initFragments(context);
            }
        } else if (action.equals("com.galsaza.service.ACTION_PLAY_BUTTON")) {//点击了播放暂停
            AppLogger.d("MUZO-UI", "点击了播放暂停");
            MusicControlService.togglePlayPause();
        } else if (action.equals("com.galsaza.service.ACTION_PLAY_PREVIOUS")) {//点击了上一曲
            AppLogger.d("MUZO-UI", "点击了上一曲");
            MusicControlService.playPreviousTrack();
        } else if (action.equals("com.galsaza.service.ACTION_PLAY_NEXT")) {//点击了下一曲
            AppLogger.d("MUZO-UI", "点击了下一曲");
            MusicControlService.playNextTrack();
        } else if (action.equals("com.galsaza.service.ACTION_CLOSE_APP")) {//点击了关闭App
            // Releases the session first, then puts the application into its idle state, and only
            // then exits.
            AppSessionManager.getInstance().release();
            ZentaliaApplication mApplication = ZentaliaApplication.instance;
            mApplication.onIdle();
            mApplication.exitApp();
        }
    }
}
