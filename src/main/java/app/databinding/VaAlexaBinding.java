/*
 * Abstract data-binding base for the VA layout. It holds eighteen view references (header icons,
 * rows, switches, texts, a Lottie loading animation and a scroll container) and two bindable
 * variables, a view model and a fragment. A concrete subclass implements the two setters, the
 * getters return the stored fields, and the static inflate methods create the binding from the
 * layout resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.va.refactor.VAAlexaFragment;
import com.quavorio.va.refactor.VAViewModel;

import app.ids.ResourceIds2;

abstract public class VaAlexaBinding extends ViewDataBinding {
    // views
    public final ImageView backIcon;
    public final ImageView micIcon;
    public final ImageView helpIcon;
    public final RelativeLayout headerRow;
    public final LinearLayout bodyLayout;
    public final LinearLayout footerLayout;
    public final RelativeLayout toggleRow;
    public final RelativeLayout accountRow;
    public final LinearLayout deviceList;
    public final ConstraintLayout rootLayout;
    public final com.airbnb.lottie.LottieAnimationView loadingAnimation;
    public final NestedScrollView scrollContainer;
    public final Switch voiceSwitch;
    public final Switch notifySwitch;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView statusText;
    public final TextView footerText;
    // variables
    @Bindable
    protected VAViewModel vaViewModel;
    @Bindable
    protected VAAlexaFragment alexaFragment;

    protected VaAlexaBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView BackIcon
            , ImageView MicIcon
            , ImageView HelpIcon
            , RelativeLayout HeaderRow
            , LinearLayout BodyLayout
            , LinearLayout FooterLayout
            , RelativeLayout ToggleRow
            , RelativeLayout AccountRow
            , LinearLayout DeviceList
            , ConstraintLayout RootLayout
            , LottieAnimationView LoadingAnimation
            , NestedScrollView ScrollContainer
            , Switch VoiceSwitch
            , Switch NotifySwitch
            , TextView TitleText
            , TextView SubtitleText
            , TextView StatusText
            , TextView FooterText
    ) {
        // The subclass must pass the eighteen views in this exact order. Several share a type
        // (three RelativeLayouts, three LinearLayouts, three ImageViews, two Switches, four
        // TextViews), so a misordered argument would compile but bind the wrong view.
        super(_bindingComponent, _root, _localFieldCount);
        this.backIcon = BackIcon;
        this.micIcon = MicIcon;
        this.helpIcon = HelpIcon;
        this.headerRow = HeaderRow;
        this.bodyLayout = BodyLayout;
        this.footerLayout = FooterLayout;
        this.toggleRow = ToggleRow;
        this.accountRow = AccountRow;
        this.deviceList = DeviceList;
        this.rootLayout = RootLayout;
        this.loadingAnimation = LoadingAnimation;
        this.scrollContainer = ScrollContainer;
        this.voiceSwitch = VoiceSwitch;
        this.notifySwitch = NotifySwitch;
        this.titleText = TitleText;
        this.subtitleText = SubtitleText;
        this.statusText = StatusText;
        this.footerText = FooterText;
    }

    public abstract void setViewModel(@Nullable VAViewModel VaViewModel);
    public abstract void setFragment(@Nullable VAAlexaFragment AlexaFragment);

    /**
     * Returns null until the subclass's setViewModel has stored a value.
     */
    @Nullable
    public VAViewModel getViewModel() {
        return vaViewModel;
    }

    @Nullable
    public VAAlexaFragment getFragment() {
        // Returns null until setFragment has stored a value.
        return alexaFragment;
    }

    @NonNull
    public static VaAlexaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the default binding component; only the deprecated overload lets a caller pass
        // another one.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VaAlexaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // With attachToParent true the inflated root is added to parent; with false, a non-null
        // parent only supplies layout parameters. The cast assumes the resource is bound to a
        // subclass of this type.
        return (VaAlexaBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.va_alexa, parent, attachToParent, bindingComponent);
    }
}
