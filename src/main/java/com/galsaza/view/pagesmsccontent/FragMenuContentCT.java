/*
 * Hosts the content page that carries a sliding-up play-control panel, a loading layer and two
 * overlays, and picks which play-control fragment fills the panel from the current device's play
 * source. The root view, most views and the chosen play-control fragment live in static fields, so
 * the static helpers work from anywhere, but only after onCreateView has run initView on the
 * shared root view. onCreate registers observers, a broadcast receiver and the memory-check
 * thread; onDestroy removes the observers and the receiver. Observer updates post their view work
 * to mainHandler instead of touching views on the calling thread.
 */
package com.galsaza.view.pagesmsccontent;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.config2.ThemeColors;
import app.ids.DrawableRes;
import appres.ResourceIds;
import app.ids.ResourceIds2;

import com.views.view.slideuplayout.SlidingUpPanelLayout;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.CusDialogProgItem;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.menuslide.MenuSlideManager;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.utils.FuzzyBackground;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.pagesmsccenter.AlexaPlayControlFragment;
import com.galsaza.view.pagesmsccenter.JalsaLinPlayViewFragment;
import com.galsaza.view.pagesmsccenter.LPRPlayControlFragment;
import com.galsaza.view.pagesmsccenter.NewPlayControlFragment;
import com.galsaza.view.pagesmsccenter.SpotifyPlayControlFragment;
import com.galsaza.view.pagesmsccenter.TuneInPlayControlFragment;

import java.util.Observable;

import cover.CoverPlaceholder;

import playstatus.PlayStatusNotifier;

import logging.AppLogger;

import app.upnp.DeviceManager;

public class FragMenuContentCT extends FragMenuContentCTBottom {
    /**
     * Shared by every instance: onCreateView reuses it while the inflater's context is the same,
     * and the static helpers look views up through it.
     */
    public static View rootView;
    public static RelativeLayout contentLayout;
    /**
     * Restored from saved state in onCreate and written back in onSaveInstanceState; expand and
     * collapse requests consult it, so a panel already in the requested state is left alone.
     */
    public static boolean isPanelCollapsed = true;
    /**
     * Set just before startTrimThread is called and never cleared in this class.
     */
    public static boolean threadStarted = false;
    static boolean menuShowing = false;
    public static SlidingUpPanelLayout slidingPanel;
    /**
     * Bound to the main looper, so observer callbacks and setSecondaryOverlayVisible can reach
     * views from any thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The fragment last placed in the play-control container, or null after resetPlayFragment;
     * showPlayControl compares its class to decide whether a replacement is needed.
     */
    private static Fragment playControlFragment = null;
    private static RelativeLayout loadingLayer;
    private static View overlayView;
    static RelativeLayout secondaryOverlay;
    /**
     * Per instance, so onCreate registers panelReceiver at most once and onDestroy unregisters it
     * only when it was registered.
     */
    boolean isReceiverRegistered = false;
    /**
     * Handles three action strings: expand the panel, scroll the media bridge to the current item
     * and expand, or refresh the header alias; any other action is ignored.
     */
    BroadcastReceiver panelReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("expand slide")) {
                if (isPanelCollapsed && slidingPanel != null) {
                    slidingPanel.expandPanel();
                }

            } else if (action.equals("expand slide and navigate middle")) {
                // Scrolls only when the media bridge allows the menu for this activity; the panel
                // is expanded either way.
                if (ZentaliaApplication.instance.mediaBridge.canShowMenu(getActivity())) {
                    ZentaliaApplication.instance.mediaBridge.scrollToCurrent(getActivity(), true);
                }

                if (isPanelCollapsed && slidingPanel != null) {
                    slidingPanel.expandPanel();
                }
            } else if (action.equals("ct header alias")) {
                updateHeaderAlias();
            }
        }
    };
    ImageView leftButton;
    ImageView rightButton;
    TextView deviceNameText;
    private ImageView headerIcon;

    public FragMenuContentCT() {
    }

    /**
     * The first matching source wins: jalsaLin, then Alexa/Pandora, then Spotify, TuneIn,
     * Zentalia radio, and finally the generic control. Nothing happens without an activity or a
     * container. deviceObject must be non-null once the container exists.
     */
    public static void showPlayControl(final FragmentActivity act, final DeviceInfoExt deviceObject) {
        if (act != null) {
            FrameLayout rlPlayControlSlideUp = act.findViewById(ResourceIds.playControlContainer);
            if (rlPlayControlSlideUp != null) {
                FragmentManager fm = act.getSupportFragmentManager();
                Fragment newFragment = null;
                if (deviceObject.isNewJalsaLin()) {
                    if (playControlFragment == null || !(playControlFragment instanceof JalsaLinPlayViewFragment)) {
                        newFragment = new JalsaLinPlayViewFragment();
                    }
                } else {
                    if (!deviceObject.isAlexaOrPandora()) {
                        if (deviceObject.isSpotifyPlay()) {
                            if (playControlFragment == null || !(playControlFragment instanceof SpotifyPlayControlFragment)) {
                                newFragment = new SpotifyPlayControlFragment();
                            }
                        } else if (deviceObject.isTuneInPlay()) {
                            if (playControlFragment == null || !(playControlFragment instanceof TuneInPlayControlFragment)) {
                                newFragment = new TuneInPlayControlFragment();
                            }
                        } else if (deviceObject.isZentaliaRadioPlay()) {
                            if (playControlFragment == null || !(playControlFragment instanceof LPRPlayControlFragment)) {
                                newFragment = new LPRPlayControlFragment();
                            }
                        } else if (playControlFragment == null || !(playControlFragment instanceof NewPlayControlFragment)) {
                            newFragment = new NewPlayControlFragment();
                        }
                    } else if (playControlFragment == null || !(playControlFragment instanceof AlexaPlayControlFragment)) {
                        newFragment = new AlexaPlayControlFragment();
                    }
                }

                // newFragment stays null when the tracked fragment already has the wanted class,
                // so repeated calls for the same source leave the panel untouched. The tag
                // "sliding up" is the key that refreshPlayControl and setPlayControlUserVisible
                // use to find it again, and commitAllowingStateLoss lets the swap run even after
                // the activity has saved its state.
                if (newFragment != null) {
                    fm.beginTransaction().replace(ResourceIds.playControlContainer, newFragment, "sliding up").commitAllowingStateLoss();
                    playControlFragment = newFragment;
                }
            }
        }
    }

    /**
     * Only a NewPlayControlFragment is refreshed; the other play-control types are left as they
     * are.
     */
    public static void refreshPlayControl(FragmentActivity activity) {
        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag("sliding up");
            if (fragment != null && fragment instanceof NewPlayControlFragment) {
                ((NewPlayControlFragment)fragment).refreshView();
            }

        }
    }

    /**
     * Lets the runnable posted in update reach the private instance method through the given
     * owner.
     */
    static void setOverlayVisibleFromOuter(FragMenuContentCT onwer, boolean visible) {
        onwer.setOverlayVisible(visible);
    }

    /**
     * The change is posted to the main thread, so callers on any thread may use this; nothing
     * happens if initView has not yet found the view.
     */
    public static void setSecondaryOverlayVisible(final boolean visible) {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    if (secondaryOverlay != null) {
                        secondaryOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }

                }
            });
        }
    }

    /**
     * A null item or an unbound loading layer makes this a no-op. rootView is non-null here
     * because loadingLayer is only found through it. While shown, the text takes the item's
     * message and the theme text colour, and RUDY_ViewPagerCompat.bScrollLeftRight stays false
     * until an item asks to hide the layer.
     */
    public static void showLoadingOverlay(CusDialogProgItem progItem) {
        if (progItem != null && loadingLayer != null) {
            if (progItem.visible) {
                TextView tv = rootView.findViewById(ResourceIds.loadingText);
                if (tv != null) {
                    tv.setText(progItem.message);
                    tv.setTextColor(ThemeColors.textColor);
                }

                RUDY_ViewPagerCompat.bScrollLeftRight = false;
                loadingLayer.setVisibility(View.VISIBLE);
            } else {
                loadingLayer.setVisibility(View.GONE);
                RUDY_ViewPagerCompat.bScrollLeftRight = true;
            }
        }

    }

    private void setOverlayVisible(boolean visible) {
        if (overlayView != null) {
            overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    static View getOverlayView() {
        return overlayView;
    }

    /**
     * Only a NewPlayControlFragment found under the "sliding up" tag receives the hint.
     */
    public static void setPlayControlUserVisible(final FragmentActivity activity, boolean visible) {
        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag("sliding up");
            if (fragment != null && fragment instanceof NewPlayControlFragment) {
                ((NewPlayControlFragment)fragment).setUserVisibleHint(visible);
            }

        }
    }

    /**
     * Expands only from the collapsed state and collapses only from the expanded one, as tracked
     * by isPanelCollapsed; the play control's visibility hint follows the requested state even
     * when the panel did not move.
     */
    public static void setPanelExpanded(final FragmentActivity activity, boolean expedned) {
        if (activity != null) {
            if (expedned) {
                if (isPanelCollapsed && slidingPanel != null) {
                    slidingPanel.expandPanel();
                }
            } else if (!isPanelCollapsed && slidingPanel != null) {
                slidingPanel.collapsePanel();
            }

            setPlayControlUserVisible(activity, expedned);
        }
    }

    /**
     * Only sets the tracked reference and commits no transaction, so a later showPlayControl for
     * TuneIn play finds a TuneIn instance and places nothing.
     */
    public static void ensureTuneInFragment(FragmentActivity activity) {
        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            if (playControlFragment == null || !(playControlFragment instanceof TuneInPlayControlFragment)) {
                playControlFragment = new TuneInPlayControlFragment();
            }

        }
    }

    /**
     * Records whether the side menu shows; nothing reads it.
     */
    public static void setMenuShowing(boolean showing) {
        menuShowing = showing;
    }

    /**
     * Records the step in the log and does nothing else.
     */
    public static void updateMenu(FragmentActivity activity, boolean refresh) {
        AppLogger.d("UI", "FragMenuContentCT:updateMenu refresh=" + refresh);
    }

    /**
     * Called before the fragment is placed. It records the step in the log and does nothing else.
     */
    public void setup() {
        AppLogger.d("UI", "page=" + this.getClass().getSimpleName() + ":setup");
    }

    /**
     * Called when the activity is created and on each resume. It records the step in the log and
     * does nothing else.
     */
    private void refreshUi() {
        AppLogger.d("UI", "page=" + this.getClass().getSimpleName() + ":refreshUi");
    }

    /**
     * Adds a NewPlayControlFragment only if the container holds none yet, as on first creation;
     * after a configuration change the fragment manager may already have restored one. The panel
     * is then given zero height, disabled and expanded programmatically.
     */
    private void setupPanel() {
        FragmentManager fm = this.getActivity().getSupportFragmentManager();
        Fragment freg = fm.findFragmentById(ResourceIds.playControlContainer);
        Fragment otherFrag = fm.findFragmentById(baseres.ResourceIds.container);
        if (freg == null) {
            NewPlayControlFragment playControlFragment = new NewPlayControlFragment();
            fm.beginTransaction().replace(ResourceIds.playControlContainer, playControlFragment, "sliding up").commitAllowingStateLoss();
            FragMenuContentCT.playControlFragment = playControlFragment;
        }

        // Relies on rootView being inflated, which holds because initView runs only from
        // onCreateView after rootView is set.
        slidingPanel = rootView.findViewById(ResourceIds.slidingLayout);
        slidingPanel.setPanelHeight(0);
        slidingPanel.setEnabled(false);
        // The same call also gives a NewPlayControlFragment under the "sliding up" tag a visible
        // hint, if one is found.
        setPanelExpanded(this.getActivity(), true);
    }

    // Every 20 s the memory check runs while at least one device is known. The loop never
    // ends, and an interrupt is only printed. The thread keeps no reference to any instance.
    private static void startTrimThread() {
        (new Thread() {
            @SuppressLint({"NewApi"})
            public void run() {
                while(true) {
                    try {
                        Thread.sleep(20000L);
                    } catch (InterruptedException innE) {
                        innE.printStackTrace();
                    }

                    // A null manager or a null device list skips the check for this round instead
                    // of throwing.
                    if (DeviceManager.getInstance() != null && DeviceManager.getInstance().getDevices() != null && DeviceManager.getInstance().getDevices().size() > 0) {
                        trimMemory();
                    }
                }
            }
        }).start();
    }

    // Requests a GC once the Dalvik private dirty memory exceeds 85 MB.
    private static void trimMemory() {
        ActivityManager am = (ActivityManager)ZentaliaApplication.instance.getSystemService("activity");
        if (am != null) {
            int[] __pid = new int[]{Process.myPid()};
            Debug.MemoryInfo[] myMemory = am.getProcessMemoryInfo(__pid);
            // dalvikPrivateDirty is in kilobytes and the integer division truncates to whole
            // megabytes: 88,064 kB gives 86 and requests a GC, while 88,063 kB gives 85 and does
            // not.
            int memSize = myMemory[0].dalvikPrivateDirty / 1024;
            if (memSize > 85) {
                System.gc();
            }

        }
    }

    /**
     * Shows the current device's Name, or an empty string when there is no device or the name is
     * empty; returns early if initView has not bound the text view.
     */
    private void updateHeaderAlias() {
        if (this.deviceNameText == null) {
            return;
        }

        DeviceItem device = ZentaliaApplication.instance.currentDevice;
        String alias = "";
        if (device == null) {
            this.deviceNameText.setText("");
            return;
        }

        if (!StringUtils.isEmpty(device.Name)) {
            String name = ZentaliaApplication.instance.currentDevice.Name;
            if (StringUtils.isEmpty(name)) {
                name = ZentaliaApplication.instance.currentDevice.ssidName;
                if (!StringUtils.isEmpty(name)) {
                    alias = name;
                }
            } else {
                alias = name;
            }
        }

        this.deviceNameText.setText(alias);
    }

    /**
     * Wires the two header buttons, the base class tab callback and the overlay. overlayView must
     * already be set, which holds because onCreateView calls initView before this.
     */
    public void bindSlots() {
        if (this.leftButton != null) {
            this.leftButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Left scrolls to the current item and right to the bottom, each only when the
                    // media bridge permits the menu.
                    if (ZentaliaApplication.instance.mediaBridge.canShowMenu(getActivity())) {
                        ZentaliaApplication.instance.mediaBridge.scrollToCurrent(getActivity(), true);
                    }

                }
            });
        }

        if (this.rightButton != null) {
            this.rightButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (ZentaliaApplication.instance.mediaBridge.canShowMenu(getActivity())) {
                        ZentaliaApplication.instance.mediaBridge.scrollToBottom(getActivity(), true);
                    }

                }
            });
        }

        this.setClickCallback(new ClickListener() {
            public void onTabSelected(View view) {
            }

            public void onTabClick(View view) {
                if (slidingPanel != null) {
                    slidingPanel.expandPanel();
                }

            }
        });
        overlayView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The overlay reacts only at menu position 0: it scrolls to the current item if
                // allowed, then hides itself whether or not the scroll ran.
                if (ZentaliaApplication.menuPosition == 0) {
                    if (ZentaliaApplication.instance.mediaBridge.canShowMenu(getActivity())) {
                        ZentaliaApplication.instance.mediaBridge.scrollToCurrent(getActivity(), true);
                    }

                    getOverlayView().setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Finds the views through the shared rootView, storing most of them in static fields so the
     * static helpers can reach them, then builds the panel.
     */
    public void initView() {
        contentLayout = rootView.findViewById(ResourceIds.contentLayout);
        overlayView = rootView.findViewById(ResourceIds.overlayView);
        this.headerIcon = rootView.findViewById(ResourceIds.headerIcon);
        secondaryOverlay = rootView.findViewById(ResourceIds.secondaryOverlay);
        this.leftButton = rootView.findViewById(ResourceIds.leftButton);
        this.deviceNameText = rootView.findViewById(ResourceIds.deviceNameText);
        this.rightButton = rootView.findViewById(ResourceIds.rightButton);
        loadingLayer = rootView.findViewById(ResourceIds.loadingLayer);
        rootView.setBackgroundColor(ThemeColors.backgroundColor);
        this.setupPanel();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.refreshUi();
    }

    /**
     * The restored flag overwrites the static value, which otherwise keeps whatever an earlier
     * instance left.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isPanelCollapsed = savedInstanceState.getBoolean("isSlidingUpPanelCollapsed");
        }

        AppLogger.d("UI", "page=" + this.getClass().getSimpleName() + ":onCreate");
        MenuSlideManager.getInstance().addObserver(this);
        PlayStatusNotifier.getInstance().addObserver(this);
        // The receiver is registered on the host activity, so getActivity must be non-null here
        // and onDestroy unregisters from that same activity.
        if (!this.isReceiverRegistered) {
            this.isReceiverRegistered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("expand slide");
            intentFilter.addAction("expand slide and navigate middle");
            intentFilter.addAction("ct header alias");
            // From API 33 a receiver must declare whether it is exported. As
            // not exported, only this app's broadcasts are delivered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.getActivity().registerReceiver(this.panelReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.getActivity().registerReceiver(this.panelReceiver, intentFilter);
            }
        }

        // The memory-check thread is started once per process by startTrimThread.
        if (!threadStarted) {
            threadStarted = true;
            startTrimThread();
        }

    }

    /**
     * rootView is inflated again only when missing or made for another context; otherwise the
     * cached view is detached from its old parent, because a view can have only one parent.
     * initView must run before bindSlots, since it finds the views that bindSlots wires.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null || rootView.getContext() != inflater.getContext()) {
            rootView = inflater.inflate(ResourceIds2.fragMenuContentCt, null);
        } else if (rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

        this.bindViews(rootView);
        this.initView();
        this.bindSlots();
        return rootView;
    }

    /**
     * java.util.Observable ignores deleting an observer it does not hold, so all three removals
     * are harmless. The receiver flag is cleared as the receiver is unregistered, so it is never
     * unregistered twice.
     */
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver2();
        FuzzyBackground.getInstance().deleteObserver(this);
        MenuSlideManager.getInstance().deleteObserver(this);
        PlayStatusNotifier.getInstance().deleteObserver(this);
        if (this.isReceiverRegistered) {
            this.isReceiverRegistered = false;
            if (this.panelReceiver != null) {
                this.getActivity().unregisterReceiver(this.panelReceiver);
            }
        }

    }

    public void onResume() {
        super.onResume();
        this.refreshUi();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isSlidingUpPanelCollapsed", isPanelCollapsed);
    }

    /**
     * With no tracked fragment, the next showPlayControl replaces the panel content whatever
     * source is playing.
     */
    public void resetPlayFragment() {
        playControlFragment = null;
    }

    /**
     * Passes the visibility hint on to the fragment in the base container, if there is one.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getActivity() != null) {
            FragmentManager fm = this.getActivity().getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(baseres.ResourceIds.container);
            if (fragment != null) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }

        }
    }

    /**
     * Synchronized, so concurrent notifications run one at a time, and view work is posted to
     * mainHandler. A TYPE_CT_TMPTY_CHANGED message carries the overlay state as a boolean. A
     * FULL_BACKGROUD update sets the header icon, falling back to the default cover when the
     * bitmap is null. Other messages and background types reach only the base class.
     */
    public synchronized void update(Observable observable, Object data) {
        super.update(observable, data);
        if (data instanceof MessageMenuObject && ((MessageMenuObject)data).getType().equals(MessageMenuType.TYPE_CT_TMPTY_CHANGED)) {
            final boolean enabled = (boolean)((MessageMenuObject)data).getMessage();
            mainHandler.post(new Runnable() {
                public void run() {
                    setOverlayVisibleFromOuter(FragMenuContentCT.this, enabled);
                }
            });
        } else if (data instanceof FuzzyBackground.FuzzyBackgroundData) {
            final FuzzyBackground.FuzzyBackgroundData bgData = (FuzzyBackground.FuzzyBackgroundData)data;
            switch (bgData.type) {
                case FULL_BACKGROUD:
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (bgData.bitmap == null) {
                                CoverPlaceholder.show(headerIcon, getActivity(), DrawableRes.defaultCover);
                            } else {
                                headerIcon.setImageBitmap(bgData.bitmap);
                            }

                        }
                    });
            }
        }

    }

}
