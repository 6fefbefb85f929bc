/*
 * Base fragment for pages built around a pull-to-refresh box. Subclasses call initPTRBox with
 * their inflated root to look up the refresh layout and its scrolling child, tune list scrolling
 * and paint each found container with the theme background. Handler posts to the main looper let
 * callers finish a load-more or hide the loading dialog from any thread. Static helpers add
 * fragments to an activity and find an image view near a tagged view.
 */
package com.galsaza.view.pagesmsccontent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.pulltolist.pulltorefresh.PullToRefreshLayout;
import com.pulltolist.pulltorefresh.pullableview.PullableGridView;
import com.pulltolist.pulltorefresh.pullableview.PullableListView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.CusDialogProgItem;

import java.util.Observable;
import java.util.Observer;

import logging.AppLogger;
import app.res.AttrIds;
import res.ResourceIds;
import app.config2.ThemeColors;

public class FragTabPTRBase extends Fragment implements Observer {
    /**
     * Shared by all instances: when changeLayoutId is true and layoutId is not -1, addFrag puts
     * every new fragment into this container instead of the one the caller passed.
     */
    public static int layoutId = -1;
    public static boolean changeLayoutId = false;

    protected PullToRefreshLayout vptrBox = null;
    protected PullableListView vptrList = null;
    protected PullableGridView vptrGrid = null;
    protected View vptrView = null;
    private RelativeLayout vlistview_layout, vgridview_layout;
    /**
     * Bound to the main looper, so runnables posted from worker threads touch views on the UI
     * thread.
     */
    private Handler vptrHd = new Handler(Looper.getMainLooper());
    FrameLayout vprt_list_box;

    /**
     * Adds destFragment without removing what is already in the container, so earlier pages stay
     * underneath. The queueId override happens before the null check, and a null host makes the
     * call do nothing. commitAllowingStateLoss lets the add proceed even after the activity has
     * saved its state, but then the add is not part of any restored state.
     */
    public static void addFrag(FragmentActivity host, int queueId, Fragment destFragment, boolean addToBackStack) {
        if (layoutId != -1 && changeLayoutId) {
            queueId = layoutId;
        }
        if (host == null) {
            return;
        }
        FragmentTransaction ft = host.getSupportFragmentManager().beginTransaction();
        ft.add(queueId, destFragment);
        ft.setCustomAnimations(AttrIds.enterAnim, AttrIds.exitAnim);
        if (addToBackStack) ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Left empty so subclasses only override it when they observe an Observable.
     */
    @Override
    public void update(Observable observable, Object data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.d("UI", "page=" + getClass().getSimpleName() + ":onCreate");

    }

    /**
     * Each lookup returns null when the layout lacks that id, so every use below is guarded. The
     * type of vptrView decides which of vptrList or vptrGrid is set; for example, a
     * PullableGridView leaves vptrList null.
     */
    protected void initPTRBox(View v) {
        vptrBox = (PullToRefreshLayout) v.findViewById(ResourceIds.ptrBox);
        vptrView = v.findViewById(ResourceIds.ptrView);
        vlistview_layout = (RelativeLayout) v.findViewById(ResourceIds.listviewLayout);
        vgridview_layout = (RelativeLayout) v.findViewById(ResourceIds.gridviewLayout);
        vprt_list_box = (FrameLayout) v.findViewById(ResourceIds.prtListBox);

        PageNavigator.detachView(v);
        // Scrolling cache and smooth scrollbar apply to any AbsListView, list or grid alike.
        if (vptrView != null && vptrView instanceof AbsListView) {
            AbsListView listView = (AbsListView) vptrView;
            listView.setScrollingCacheEnabled(true);
            listView.setSmoothScrollbarEnabled(true);
        }
        vptrList = getPullableListView();
        vptrGrid = getPullableGridView();

        if (vptrBox != null) vptrBox.setBackgroundColor(ThemeColors.backgroundColor);
        if (null != vptrList) {
            vptrList.setBackgroundColor(ThemeColors.backgroundColor);
        }
        if (null != vptrGrid) {
            vptrGrid.setBackgroundColor(ThemeColors.backgroundColor);
        }
        if (vlistview_layout != null) vlistview_layout.setBackgroundColor(ThemeColors.backgroundColor);
        if (vgridview_layout != null) vgridview_layout.setBackgroundColor(ThemeColors.backgroundColor);
        if (vprt_list_box != null) vprt_list_box.setBackgroundColor(ThemeColors.backgroundColor);
    }

    /**
     * Returns null rather than throwing when vptrView is absent or of another type.
     */
    private PullableListView getPullableListView() {
        if (vptrView instanceof PullableListView) {
            return (PullableListView) vptrView;
        }
        return null;
    }

    private PullableGridView getPullableGridView() {
        if (vptrView instanceof PullableGridView) {
            return (PullableGridView) vptrView;
        }
        return null;
    }

    /**
     * Posted rather than called directly, so a load that finishes on a worker thread still reaches
     * the refresh box on the UI thread; a null box is skipped.
     */
    protected void loadmoreCompleted() {
        vptrHd.post(new Runnable() {
            @Override
            public void run() {
                if (null != vptrBox) {
                    vptrBox.loadmoreCompleted();
                }
            }
        });
    }

    /**
     * Waits 1000 ms before asking the application to hide its loading dialog for this fragment's
     * activity.
     */
    protected void hideDialogDelayed() {
        vptrHd.postDelayed(new Runnable() {
            @Override
            public void run() {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }
        }, 1000);
    }

    /**
     * Finds the view carrying tag anywhere under host, then searches that view's direct parent for
     * id, so the image must sit under the same parent. Returns null when host or tag is null, when
     * no view has the tag, or when the match is not an ImageView.
     */
    public static ImageView getDestImageView(View host, Object tag, int id) {


        if (host != null && tag != null) {
            View vchild = host.findViewWithTag(tag);
            if (null == vchild) return null;
            View v = (ViewGroup) vchild.getParent();
            if (null != v) {
                View img = v.findViewById(id);
                if (img instanceof ImageView) {
                    return (ImageView) img;
                }
            }
        }

        return null;
    }

    public void showMusicSourceSpecialLoadingDialog(CusDialogProgItem item) {


    }

    public void dismissMusicSourceSpecialDialog() {


    }

    /**
     * Simple class name followed by one space, e.g. "LoadingFragment " for that subclass.
     */
    public String getClassName() {
        return this.getClass().getSimpleName() + " ";
    }
}
