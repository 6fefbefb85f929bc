/*
 * Declares the typed binding for the vaGoogle layout, with fifteen views and one fragment
 * variable. The views are three icons, header, footer and empty sections, list and action
 * containers, a content container, a Lottie animation, a scroll view and four text views.
 * Subclasses implement setFragment and store into mFragment, which getFragment returns. Callers
 * get an instance from either inflate overload.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.va.refactor.VAGoogleFragment;

public abstract class VAGoogleBinding extends ViewDataBinding {

    // views
    public final LottieAnimationView animationView;
    public final LinearLayout actionsLayout;
    public final ConstraintLayout contentContainer;
    public final RelativeLayout emptyLayout;
    public final RelativeLayout footerLayout;
    public final RelativeLayout headerLayout;
    public final ImageView iconBack;
    public final ImageView iconSettings;
    public final ImageView iconShare;
    public final LinearLayout listLayout;
    public final NestedScrollView scrollView;
    public final TextView actionText;
    public final TextView descriptionText;
    public final TextView subtitleText;
    public final TextView titleText;
    // variables
    protected VAGoogleFragment mFragment;

    /**
     * Each argument is stored in the field of the same name. Subclasses must pass views in this
     * parameter order, whatever order the fields are declared in.
     */
    protected VAGoogleBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView iconBack
        , ImageView iconShare
        , ImageView iconSettings
        , RelativeLayout headerLayout
        , LinearLayout listLayout
        , LinearLayout actionsLayout
        , RelativeLayout footerLayout
        , RelativeLayout emptyLayout
        , ConstraintLayout contentContainer
        , LottieAnimationView animationView
        , NestedScrollView scrollView
        , TextView titleText
        , TextView subtitleText
        , TextView descriptionText
        , TextView actionText
    ) {
        // ViewDataBinding uses localFieldCount to size the set of observable fields a subclass may
        // register.
        super(bindingComponent, root, localFieldCount);
        this.iconBack = iconBack;
        this.iconShare = iconShare;
        this.iconSettings = iconSettings;
        this.headerLayout = headerLayout;
        this.listLayout = listLayout;
        this.actionsLayout = actionsLayout;
        this.footerLayout = footerLayout;
        this.emptyLayout = emptyLayout;
        this.contentContainer = contentContainer;
        this.animationView = animationView;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.actionText = actionText;
    }
    public static VAGoogleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static VAGoogleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates vaGoogle and adds it to root only when attachToRoot is true.
        // Either way, it returns the binding for the layout's own root.
        return ViewDataBinding.inflateInternal(inflater, ResourceIds2.vaGoogle, root, attachToRoot, component);
    }

    public abstract void setFragment(VAGoogleFragment Fragment);

    public VAGoogleFragment getFragment() {
        return mFragment;
    }
}
