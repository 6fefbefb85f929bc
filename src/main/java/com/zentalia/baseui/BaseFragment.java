/*
 * Abstract fragment base that inflates a subclass layout once and reuses it, and follows device,
 * account and app notifications for the fragment's life. After the activity is created it
 * registers with both observer hubs, calls findViews and then setListeners, and posts loadData 400
 * ms later on the main thread. An optional retry view runs loadData again when tapped. The view is
 * padded below the status bar on phones and consumes touches. When a global player manager exists,
 * it is given this fragment's manager in onCreate and again in onDestroy.
 */
package com.zentalia.baseui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zentalia.lpmdpkit.observer.LPDeviceAccountStatusObservable;
import com.zentalia.lpmdpkit.observer.LPDeviceMediaInfoObservable;
import com.zentalia.lpmdpkit.observer.LPDeviceObserverManager;
import com.zentalia.lpmdpkit.observer.LPNotification;
import com.zentalia.lpmsrecyclerview.RecyclerDrawables;
import com.zentalia.observer.LPMSNotification;
import com.zentalia.observer.NotificationCenter;
import com.zentalia.observer.NotificationObserver;
import com.zentalia.utils.UiUtils;

import core.AppContext;
import app.ui.nav.FragmentNavigator;

/**
 * Retry, loading and observer hooks all feed the same subclass loadData, so loadData can run
 * several times and must tolerate repeated calls.
 */
public abstract class BaseFragment extends LoadingBaseFragment implements LPDeviceMediaInfoObservable, LPDeviceAccountStatusObservable, View.OnTouchListener, NotificationObserver {
    /**
     * FragmentManager used to manage fragments
     */
    private FragmentManager fragmentManager;
    /**
     * Root view of the fragment
     */
    protected View rootView;

    /**
     * Retry view to display when data failed be loaded, when it's null no retry view will be displayed
     */
    private TextView retryView;

    /**
     * Setup the retry view of the fragment
     */
    public void setRetryView(TextView retryView) {
        // Passing null turns retry display off, and showRetryView then does nothing.
        this.retryView = retryView;
        if (this.retryView != null) {
            //Setup OnClickListener of the retry view
            this.retryView.setOnClickListener(new View.OnClickListener() {
                // The view hides itself before reloading, so a later failure must call
                // showRetryView with true to show it again.
                @Override
                public void onClick(View v) {
                    //Hide retry view when retry button in the view be clicked
                    showRetryView(false, "");
                    //Load data again
                    loadData();
                }
            });
        }
    }

    /**
     * Show/hide retry view
     *
     * @param show    show view or not
     * @param message message to display in the retry view
     */
    public void showRetryView(boolean show, String message) {
        if (retryView != null) {
            if (show) {
                retryView.setVisibility(View.VISIBLE);
                // A null or empty message keeps whatever text the view already has.
                if (!TextUtils.isEmpty(message)) {
                    //Set customized message
                    retryView.setText(message);
                }
            } else {
                retryView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister and removeObserver calls in onDestroy; the callback bodies
        // below are empty, so subclasses override the ones they need.
        LPDeviceObserverManager.getInstance().register(BaseFragment.this);
        NotificationCenter.getInstance().addObserver(this);
        // findViews comes first because subclasses attach their listeners to the views it finds.
        findViews();
        setListeners();

        //Delay about 400ms to call loadData
        UiUtils.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted rather than called directly, so loadData never runs inside
                // onActivityCreated and starts only after findViews and setListeners.
                loadData();
            }
        }, 400L);
    }

    /**
     * Called 400 ms after onActivityCreated and again on every retry tap.
     */
    protected abstract void loadData();

    /**
     * Runs right after findViews, so fields set there are available.
     */
    protected abstract void setListeners();

    /**
     * Runs after onCreateView has set rootView, so lookups can use it.
     */
    protected abstract void findViews();

    /**
     * Inflated only on the first onCreateView; later calls reuse rootView.
     */
    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when there is no global player manager; the manager found here is handed over
        // again in onDestroy.
        if (AppContext.PlayerManager != null) {
            fragmentManager = FragmentNavigator.findFragmentManager(this);
            AppContext.PlayerManager.setFragmentManager(fragmentManager);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view outlives view recreation: on later calls, for example when returning from the
        // back stack, the same views and their state are reused instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            // A LinearLayout root is wrapped in a full-size FrameLayout with the list background,
            // so rootView then points at the wrapper; findViewById on it still reaches the
            // inflated children.
            if (rootView instanceof LinearLayout) {
                FrameLayout layout = new FrameLayout(AppContext.appContext);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layout.setLayoutParams(params);
                layout.setBackgroundResource(RecyclerDrawables.background);
                layout.addView(rootView);
                rootView = layout;
            }
        } else {
            // A view may have only one parent, so it is detached from the old container before
            // being returned; adding it elsewhere while attached would throw
            // IllegalStateException.
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        LPDeviceObserverManager.getInstance().unregister(BaseFragment.this);
        NotificationCenter.getInstance().removeObserver(this);
        // Hands the player manager the fragment manager captured in onCreate.
        if (AppContext.PlayerManager != null) {
            AppContext.PlayerManager.setFragmentManager(fragmentManager);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //Disable touch event for the fragment
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the root, so touches do not pass through to views
        // beneath this fragment.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //Leave room for the status bar
        if (!AppContext.isTablet) {
            // This replaces any padding from the layout with a top inset equal to the status bar
            // height; tablets keep the layout's own padding.
            view.setPadding(0, UiUtils.getStatusBarHeight(), 0, 0);
        }
        super.onViewCreated(view, savedInstanceState);
        view.requestLayout();
        //Disable touch event for the fragment
        view.setOnTouchListener(this);
    }

    /**
     * Empty defaults for the observer interfaces; subclasses override them to react.
     */
    @Override
    public void onNotification(LPMSNotification notification) {

    }

    @Override
    public synchronized void updateAccountStatus(LPNotification notification) {

    }

    @Override
    public void updateMediaInfo(LPNotification notification) {

    }
}
