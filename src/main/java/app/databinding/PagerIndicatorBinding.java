package app.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import com.quavorio.hkone.HMPagerIndicator;
import com.galsaza.view.component.ComponentButton;

/**
 * Plain holder of views with public, mutable fields. It has no binding logic and no dirty
 * tracking.
 */
public final class PagerIndicatorBinding implements ViewBinding {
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
