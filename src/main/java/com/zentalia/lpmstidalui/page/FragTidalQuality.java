/*
 * Lets the user pick a TIDAL streaming quality from four rows and keeps a check mark on the level
 * that TidalManager reports. A tap maps the row to a level from 0 to 3, stores it through
 * TidalManager and sends a local broadcast. The receiver registered in findViews reads the level
 * back and redraws the marks, so the screen shows what the manager holds rather than what was
 * tapped. loadData runs again on every onResume; it sets the title, reveals the upgrade view and
 * Max row when the account has hi-res, and draws the current mark. The receiver is removed in
 * onDestroy.
 */
package com.zentalia.lpmstidalui.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zentalia.lpmstidal.TidalManager;

import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import core.AppContext;

import app.ui.nav.FragmentNavigator;

public class FragTidalQuality extends FragTidalBase implements View.OnClickListener{

    private View backButton;
    private TextView titleText;
    private TextView lowTextView;
    private TextView mediumTextView;
    private TextView highTextView;
    private TextView maxTextView;
    private View upgradeView;
    private View emptyView;
    /**
     * Level whose check mark was last drawn, from 0 to 3, or -1 until the first updateSelection
     * runnable has run. onClick compares against it to ignore taps on the level that is already
     * marked.
     */
    private int selectedQuality = -1;
    /**
     * Main-thread handler, so that updateSelection can be called from the broadcast receiver or
     * from loadData and still touch views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created and registered in findViews and unregistered in onDestroy, both through the
     * LocalBroadcastManager instance for AppContext.context.
     */
    private QualityChangeReceiver qualityReceiver;

    @Override
    protected void setListeners() {
        // The back button only pops this fragment; it does not change the quality.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.popBackStack(FragTidalQuality.this);
            }
        });

        // All four rows share this fragment's onClick, which tells them apart by view id.
        lowTextView.setOnClickListener(this);
        mediumTextView.setOnClickListener(this);
        highTextView.setOnClickListener(this);
        maxTextView.setOnClickListener(this);
    }

    /**
     * Announces a change with an intent that carries only the action. Each QualityChangeReceiver
     * registered for it, this fragment's own included, reacts by rereading
     * TidalManager.getQuality.
     */
    private void notifyQualityChanged() {
        Intent intent = new Intent();
        intent.setAction("com.zentalia.lpmstidalui.page.QualityChangeNotify");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(AppContext.context);
        broadcastManager.sendBroadcast(intent);
    }

    @Override
    protected void findViews() {
        this.backButton = rootView.findViewById(ViewIds.back);
        this.titleText = rootView.findViewById(ViewIds.title);
        this.lowTextView = rootView.findViewById(ViewIds.qualityLow);
        this.mediumTextView = rootView.findViewById(ViewIds.qualityMedium);
        this.highTextView = rootView.findViewById(ViewIds.qualityHigh);
        this.maxTextView = rootView.findViewById(ViewIds.qualityMax);
        this.emptyView = rootView.findViewById(ViewIds.qualityEmptyView);
        this.upgradeView = rootView.findViewById(ViewIds.qualityUpgradeView);

        // The action string must stay identical to the one in notifyQualityChanged and the one
        // checked in QualityChangeReceiver, or marks stop following changes.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zentalia.lpmstidalui.page.QualityChangeNotify");
        filter.setPriority(Integer.MAX_VALUE);
        qualityReceiver = new QualityChangeReceiver();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(AppContext.context);
        broadcastManager.registerReceiver(qualityReceiver, filter);

        // Row labels are set as literal text here, unlike the title, which loadData takes from
        // StringIds.
        lowTextView.setText("Low (96 kbps)");
        mediumTextView.setText("Low (320 kbps)");
        highTextView.setText("High");
        maxTextView.setText("Max");
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragTidalQuality;
    }

    @Override
    protected void loadData() {
        titleText.setText(AppContext.getString(StringIds.audioQuality));

        // This only ever makes the upgrade view and Max row visible; when hasHiRes is false their
        // visibility is left as it was.
        if(TidalManager.getInstance().hasHiRes()){
            upgradeView.setVisibility(View.VISIBLE);
            maxTextView.setVisibility(View.VISIBLE);
        }
        updateSelection(TidalManager.getInstance().getQuality());
    }

    /**
     * Marks one level. All four right-hand drawables are cleared first so that at most one row
     * carries the check mark, then the row for quality gets it. Values outside 0 to 3, such as -1,
     * leave every row unmarked. The work is posted to the main handler, so selectedQuality changes
     * only when the runnable runs.
     */
    private void updateSelection(int quality){
        handler.post(new Runnable() {
            @Override
            public void run() {
                selectedQuality = quality;

                lowTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mediumTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                highTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                maxTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                switch (quality){
                    case 0:
                        lowTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                AppContext.resources.getDrawable(DrawableIds.checkMark), null);
                        break;
                    case 1:
                        mediumTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                AppContext.resources.getDrawable(DrawableIds.checkMark), null);
                        break;
                    case 2:
                        highTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                AppContext.resources.getDrawable(DrawableIds.checkMark), null);
                        break;
                    case 3:
                        maxTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(DrawableIds.checkMark), null);
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped view to a level: medium 1, high 2, max 3, and any other id, the low row
        // included, 0.
        int quality;
        int viewId = v.getId();
        if(viewId == ViewIds.qualityMedium){
            quality = 1;
        }else if(viewId == ViewIds.qualityHigh){
            quality = 2;
        }else if(viewId == ViewIds.qualityMax){
            quality = 3;
        }else {
            quality = 0;
        }
        // Example: with Max marked (3), tapping Max returns here without calling TidalManager or
        // broadcasting.
        if(selectedQuality == quality){
            return;
        }
        // The check mark is not moved here. It moves when the broadcast arrives and
        // updateSelection rereads the manager's value.
        TidalManager.getInstance().setQuality(quality);
        notifyQualityChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(AppContext.context);
        // Pairs with the registration in findViews, so the receiver stops updating views after
        // this fragment is destroyed.
        broadcastManager.unregisterReceiver(qualityReceiver);
    }

    private class QualityChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards on the action even though the filter already selects it.
            if("com.zentalia.lpmstidalui.page.QualityChangeNotify".equals(intent.getAction())){
                updateSelection(TidalManager.getInstance().getQuality());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reruns loadData on every resume so the marks and hi-res rows follow changes made while
        // the screen was away.
        loadData();
    }
}
