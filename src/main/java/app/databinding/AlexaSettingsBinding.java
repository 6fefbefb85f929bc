/*
 * Holds typed references to the views of a settings layout, including a collapsing toolbar, two
 * switches and an animation view, together with the activity variable that the layout's
 * expressions read. The static inflate methods build the layout through the data binding runtime
 * and return the resulting binding cast to this abstract type. setActivity is abstract and left to
 * a subclass, and getActivity only reads the protected field, so it returns null until a subclass
 * assigns it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.LayoutIds;
import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.va.VAAlexaActivity;
import com.quavorio.widget.CollapsingToolBar;

public abstract class AlexaSettingsBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final LinearLayout accountLayout;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final Switch autoLoginSwitch;

    @NonNull
    public final CollapsingToolBar collapsingToolbar;

    /**
     * The activity that the layout expressions bind to. It is protected so that a subclass
     * implementing setActivity can write it, and it holds null until then.
     */
    protected VAAlexaActivity activity;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final LinearLayout deviceLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final RelativeLayout languageLayout;

    @NonNull
    public final LinearLayout notifyLayout;

    @NonNull
    public final Switch notifySwitch;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RelativeLayout volumeLayout;

    /**
     * Stores each view that the binding runtime located in the inflated root. localFieldCount is
     * passed to ViewDataBinding, which uses it to size its table of observed fields.
     */
    protected AlexaSettingsBinding(Object bindingComponent, View root, int localFieldCount, CollapsingToolBar collapsingToolbar, ImageView backImage,
            ImageView avatarImage, ImageView closeImage, RelativeLayout headerLayout, LinearLayout deviceLayout, LinearLayout accountLayout,
            RelativeLayout volumeLayout, RelativeLayout languageLayout, LinearLayout notifyLayout, LottieAnimationView animationView,
            CoordinatorLayout coordinator, NestedScrollView scrollView, Switch autoLoginSwitch, Switch notifySwitch, TextView titleText,
            TextView subtitleText, TextView footerText) {
        super(bindingComponent, root, localFieldCount);
        this.collapsingToolbar = collapsingToolbar;
        this.backImage = backImage;
        this.avatarImage = avatarImage;
        this.closeImage = closeImage;
        this.headerLayout = headerLayout;
        this.deviceLayout = deviceLayout;
        this.accountLayout = accountLayout;
        this.volumeLayout = volumeLayout;
        this.languageLayout = languageLayout;
        this.notifyLayout = notifyLayout;
        this.animationView = animationView;
        this.coordinator = coordinator;
        this.scrollView = scrollView;
        this.autoLoginSwitch = autoLoginSwitch;
        this.notifySwitch = notifySwitch;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    @NonNull
    public static AlexaSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the process-wide default DataBindingComponent, which is null unless one was
        // installed through DataBindingUtil.setDefaultComponent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AlexaSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // to a hierarchy itself. The cast succeeds only when the layout resource is a data binding
        // layout whose generated class extends this one.
        return (AlexaSettingsBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.alexaSettings, null, false, component);
    }

    public abstract void setActivity(@Nullable VAAlexaActivity activity);

    public VAAlexaActivity getActivity() {
        return activity;
    }
}
