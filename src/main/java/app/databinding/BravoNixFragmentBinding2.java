/*
 * Abstract data-binding base for the onboarding pager layout, exposing its button, pager indicator
 * and ViewPager2, and one bindable OnboardingDialog variable. inflate always inflates with no
 * parent and without attaching, so the caller must add getRoot() to a hierarchy itself. The
 * concrete subclass returned by inflateInternal implements setFragment.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.ids.ResourceIds2;

import com.quavorio.bravonix.fragment.OnboardingDialog;
import com.quavorio.hkone.HMPagerIndicator;
import com.galsaza.view.component.ComponentButton;

public abstract class BravoNixFragmentBinding2 extends ViewDataBinding {

    @NonNull
    public final ComponentButton button;

    @NonNull
    public final HMPagerIndicator pagerIndicator;

    @NonNull
    public final ViewPager2 pager;

    @Bindable
    protected OnboardingDialog fragment;

    /**
     * bindingFlags is passed to ViewDataBinding as its local field count; the three views come
     * from the subclass's mapped view array.
     */
    protected BravoNixFragmentBinding2(Object obj, View root, int bindingFlags, ComponentButton button, HMPagerIndicator pagerIndicator, ViewPager2 pager) {
        super(obj, root, bindingFlags);
        this.button = button;
        this.pagerIndicator = pagerIndicator;
        this.pager = pager;
    }

    public abstract void setFragment(@Nullable OnboardingDialog aFragment);

    @NonNull
    public static BravoNixFragmentBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BravoNixFragmentBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, ResourceIds2.bravoNixFragment, null, false, component);
    }

    /**
     * Reads the protected field that the subclass's setter fills; it is null until then.
     */
    public OnboardingDialog getFragment() {
        return fragment;
    }
}
