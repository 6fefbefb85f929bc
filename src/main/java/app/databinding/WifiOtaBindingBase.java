/*
 * Base for a Wi-Fi OTA setup screen binding that keeps a pager indicator, a progress bar, two
 * texts and a ViewPager2 as public final fields. It also holds four @Bindable variables that a
 * subclass fills through the abstract setters. The constructor passes the binding component, the
 * root and the observable slot count to ViewDataBinding, then stores the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.quavorio.hkone.HMPagerIndicator;

public abstract class WifiOtaBindingBase extends ViewDataBinding {

    @NonNull
    public final HMPagerIndicator pagerIndicator;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final ViewPager2 vpViewpager;

    @Bindable
    protected com.quavorio.oobe.wifi.ImageTextAdapter mSetupState;

    @Bindable
    protected android.app.Dialog mDialog;

    @Bindable
    protected com.quavorio.oobe.wifi.OOBEOtaPageChangeCallback mPageCallback;

    @Bindable
    protected Integer mPage;

    protected WifiOtaBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , HMPagerIndicator pagerIndicator
        , ProgressBar progressBar
        , TextView titleView
        , TextView subtitleView
        , ViewPager2 vpViewpager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pagerIndicator = pagerIndicator;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.vpViewpager = vpViewpager;
    }

    public abstract void setSetupState(@Nullable com.quavorio.oobe.wifi.ImageTextAdapter SetupState);

    public abstract void setDialog(@Nullable android.app.Dialog Dialog);

    public abstract void setPageCallback(@Nullable com.quavorio.oobe.wifi.OOBEOtaPageChangeCallback PageCallback);

    public abstract void setPage(@Nullable java.lang.Integer Page);

    /**
     * Returns whatever mDialog holds, which is null if no dialog was ever assigned.
     */
    public android.app.Dialog getDialog() {
        return mDialog;
    }
}
