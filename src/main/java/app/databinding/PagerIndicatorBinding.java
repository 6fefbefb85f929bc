package app.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.viewbinding.RootBinding;
import com.quavorio.hkone.HMPagerIndicator;
import com.galsaza.view.component.ComponentButton;

/**
 * Plain holder of views with public, mutable fields. It has no binding logic and no dirty
 * tracking.
 */
public final class PagerIndicatorBinding implements RootBinding {
    public ComponentButton button;
    public HMPagerIndicator indicator;
    private ConstraintLayout mRoot;
    public ViewPager2 pager;
    public TextView title;

    @Override
    public ConstraintLayout getRoot() {
        return mRoot;
    }
}
