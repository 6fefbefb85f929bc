/*
 * Declares the views of the activity_moment layout as public final fields, which a subclass
 * constructor fills, plus the activity and view model that the layout's expressions use. A
 * subclass stores those two objects through the abstract setters, and the getters only read them
 * back. inflate builds the layout through ViewDataBinding.inflateInternal, so callers get the
 * concrete subclass typed as this class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.hkone.HMPagerIndicator;
import com.quavorio.moment.MomentActivity;
import com.quavorio.moment.MomentViewModel;


public abstract class MomentBinding2 extends ViewDataBinding {

    public final LottieAnimationView lottieView;
    public final ImageView logoView;
    public final HMPagerIndicator pageIndicator;
    public final ImageView backIcon;
    public final ImageView closeIcon;
    public final ImageView helpIcon;
    public final LinearLayout contentLayout;
    public final ImageView nextIcon;
    public final ConstraintLayout headerLayout;
    public final ConstraintLayout footerLayout;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ViewPager2 pager;

    /**
     * These stay null until a subclass's setActivity or setViewModel stores a value; the getters
     * below return whatever is held, including null.
     */
    protected MomentActivity activity;
    protected MomentViewModel viewModel;

    protected MomentBinding2(Object bindingComponent, View root, int localFieldCount
                                  , LottieAnimationView lottieView, ImageView logoView, HMPagerIndicator pageIndicator, ImageView backIcon, ImageView closeIcon, ImageView helpIcon, LinearLayout contentLayout, ImageView nextIcon, ConstraintLayout headerLayout, ConstraintLayout footerLayout, TextView titleView, TextView subtitleView, ViewPager2 pager) {
        super(bindingComponent, root, localFieldCount);
        this.lottieView = lottieView;
        this.logoView = logoView;
        this.pageIndicator = pageIndicator;
        this.backIcon = backIcon;
        this.closeIcon = closeIcon;
        this.helpIcon = helpIcon;
        this.contentLayout = contentLayout;
        this.nextIcon = nextIcon;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.pager = pager;
    }

    /**
     * Kept apart from activity: setActivityHost writes only this field and setActivity does not
     * touch it, so the two can hold different objects.
     */
    protected MomentActivity mActivityHost;

    public void setActivityHost(MomentActivity activityHost) {
        this.mActivityHost = activityHost;
    }

    public MomentActivity getActivityHost() {
        return mActivityHost;
    }

    public abstract void setActivity(@Nullable MomentActivity activity);

    public abstract void setViewModel(@Nullable MomentViewModel viewModel);

    /**
     * Uses the default binding component from DataBindingUtil, which is null unless one has been
     * set.
     */
    @NonNull
    public static MomentBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MomentBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with a null parent and attachToParent false, so the returned root is detached
        // and the caller must add it to a window or container itself, for example through
        // setContentView.
        return ViewDataBinding.inflateInternal(inflater, app.ids.ResourceIds2.activity_moment, null, false, bindingComponent);
    }

    public MomentActivity getActivity() {
        return activity;
    }

    public MomentViewModel getViewModel() {
        return viewModel;
    }
}
