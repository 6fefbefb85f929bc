/*
 * Abstract data-binding base for a privacy details page with a back icon, header and content
 * layouts, a NestedScrollView, and title and body text views. Its variable is a
 * FragPrivacyDetailsTxT. Subclasses implement setFragment, and no getter is declared. The inflate
 * methods take a parent and an attach flag and pass both to the data binding library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.zentalia.privacy.FragPrivacyDetailsTxT;

public abstract class PrivacyDetailsBinding3 extends ViewDataBinding {
    public final ImageView backIcon;
    public final ConstraintLayout headerLayout;
    public final ConstraintLayout contentLayout;
    public final NestedScrollView scrollView;
    public final TextView titleText;
    public final TextView bodyText;
    /**
     * Field for the fragment variable; since setFragment is abstract, subclasses decide how it is
     * filled.
     */
    protected FragPrivacyDetailsTxT presenter;

    protected PrivacyDetailsBinding3(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView backIcon, ConstraintLayout headerLayout, ConstraintLayout contentLayout,
            NestedScrollView scrollView, TextView titleText, TextView bodyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIcon = backIcon;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.bodyText = bodyText;
    }

    public abstract void setFragment(FragPrivacyDetailsTxT fragment);

    /**
     * Passes the parent through so layout params are resolved against root. With attachToRoot
     * true, the view is added to root as well.
     */
    public static PrivacyDetailsBinding3 inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PrivacyDetailsBinding3 inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        return (PrivacyDetailsBinding3) ViewDataBinding.inflateInternal(inflater, ResourceIds2.privacyDetails, root, attachToRoot, component);
    }
}
