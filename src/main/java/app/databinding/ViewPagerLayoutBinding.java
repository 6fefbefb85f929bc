/*
 * Binds a layout built around a ViewPager2 with side bars, icons, panels, labels and a page
 * indicator, exposing 23 child views and the root as final fields. inflate never lets the inflater
 * attach the tree and passes it to bind. bind looks up every child by ID in a fixed order inside a
 * labeled block and casts each to its declared type. A missing view breaks out of the block and
 * ends in a NullPointerException naming that ID, so no partly filled binding is returned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.R;

import com.quavorio.hkone.HMPagerIndicator;
import com.quavorio.multiroom.NestedScrollableHost;

public final class ViewPagerLayoutBinding implements androidx.viewbinding.ViewBinding {

    private final ConstraintLayout rootView;
    /**
     * This field is filled from the view with ID title_text, and clGoogleCast from top_layout; the
     * field names do not follow the IDs.
     */
    public final TextView btnEnableGoogleCast;
    public final ConstraintLayout clGoogleCast;
    public final ConstraintLayout bottomLayout;
    public final ImageView topIcon;
    /**
     * bind casts the found views to HMPagerIndicator and NestedScrollableHost, so the layout must
     * declare those exact types.
     */
    public final HMPagerIndicator pagerIndicator;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final ImageView closeIcon;
    public final ImageView menuIcon;
    public final LinearLayout leftBar;
    public final LinearLayout rightBar;
    public final ConstraintLayout firstPanel;
    public final ConstraintLayout secondPanel;
    public final ConstraintLayout thirdPanel;
    public final NestedScrollableHost nestedHost;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final TextView fourthLabel;
    public final TextView fifthLabel;
    public final TextView sixthLabel;
    public final TextView seventhLabel;
    /**
     * Found under view_pager and checked last, so it is reported only when every other view is
     * present.
     */
    public final ViewPager2 viewPager;

    /**
     * Private, so bind is its only caller; it stores the views exactly as bind found them.
     */
    private ViewPagerLayoutBinding(ConstraintLayout rootView, TextView btnEnableGoogleCast,
                                   ConstraintLayout clGoogleCast, ConstraintLayout bottomLayout,
                                   ImageView topIcon, HMPagerIndicator pagerIndicator,
                                   ImageView leftIcon, ImageView rightIcon, ImageView closeIcon,
                                   ImageView menuIcon, LinearLayout leftBar, LinearLayout rightBar,
                                   ConstraintLayout firstPanel, ConstraintLayout secondPanel,
                                   ConstraintLayout thirdPanel, NestedScrollableHost nestedHost,
                                   TextView firstLabel, TextView secondLabel, TextView thirdLabel,
                                   TextView fourthLabel, TextView fifthLabel, TextView sixthLabel,
                                   TextView seventhLabel, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.btnEnableGoogleCast = btnEnableGoogleCast;
        this.clGoogleCast = clGoogleCast;
        this.bottomLayout = bottomLayout;
        this.topIcon = topIcon;
        this.pagerIndicator = pagerIndicator;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.closeIcon = closeIcon;
        this.menuIcon = menuIcon;
        this.leftBar = leftBar;
        this.rightBar = rightBar;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.thirdPanel = thirdPanel;
        this.nestedHost = nestedHost;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
        this.sixthLabel = sixthLabel;
        this.seventhLabel = seventhLabel;
        this.viewPager = viewPager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ViewPagerLayoutBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    public static ViewPagerLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater gets false and addView attaches afterwards, so bind receives the inflated
        // root. A true flag with a null parent throws at addView.
        View root = inflater.inflate(R.layout.view_pager_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewPagerLayoutBinding bind(View rootView) {
        // id is overwritten before every lookup, so when the block is left early it holds the
        // first missing ID, and the views after it are never looked up.
        int id;
        missingId: {
            id = R.id.title_text;
            // findChildViewById searches the views inside rootView. A view of another type under
            // title_text makes the cast throw ClassCastException instead of reaching the null
            // check.
            TextView btnEnableGoogleCast = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnEnableGoogleCast == null) {
                break missingId;
            }

            id = R.id.top_layout;
            ConstraintLayout clGoogleCast = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (clGoogleCast == null) {
                break missingId;
            }

            id = R.id.bottom_layout;
            ConstraintLayout bottomLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.top_icon;
            ImageView topIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (topIcon == null) {
                break missingId;
            }

            id = R.id.pager_indicator;
            HMPagerIndicator pagerIndicator = (HMPagerIndicator) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (pagerIndicator == null) {
                break missingId;
            }

            id = R.id.left_icon;
            ImageView leftIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.right_icon;
            ImageView rightIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.close_icon;
            ImageView closeIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.menu_icon;
            ImageView menuIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (menuIcon == null) {
                break missingId;
            }

            id = R.id.left_bar;
            // The side bars are LinearLayouts; a view of another type under left_bar or right_bar
            // throws ClassCastException rather than the missing-view error.
            LinearLayout leftBar = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (leftBar == null) {
                break missingId;
            }

            id = R.id.right_bar;
            LinearLayout rightBar = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rightBar == null) {
                break missingId;
            }

            id = R.id.first_panel;
            // The panels are looked up first, second, third, so a layout lacking several panels
            // reports only the earliest missing one.
            ConstraintLayout firstPanel = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (firstPanel == null) {
                break missingId;
            }

            id = R.id.second_panel;
            ConstraintLayout secondPanel = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondPanel == null) {
                break missingId;
            }

            id = R.id.third_panel;
            ConstraintLayout thirdPanel = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (thirdPanel == null) {
                break missingId;
            }

            id = R.id.nested_host;
            NestedScrollableHost nestedHost = (NestedScrollableHost) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (nestedHost == null) {
                break missingId;
            }

            id = R.id.first_label;
            // Labels first to sixth come from first_label to sixth_label; the seventh breaks this
            // naming pattern.
            TextView firstLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = R.id.second_label;
            TextView secondLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = R.id.third_label;
            TextView thirdLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (thirdLabel == null) {
                break missingId;
            }

            id = R.id.fourth_label;
            TextView fourthLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fourthLabel == null) {
                break missingId;
            }

            id = R.id.fifth_label;
            TextView fifthLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fifthLabel == null) {
                break missingId;
            }

            id = R.id.sixth_label;
            TextView sixthLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (sixthLabel == null) {
                break missingId;
            }

            id = R.id.label_text;
            // seventhLabel is filled from label_text, the same ID that GroupRenameBindingImpl maps
            // to slot 5 of its bindings.
            TextView seventhLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (seventhLabel == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = (ViewPager2) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when all 23 lookups succeeded. The root is cast to ConstraintLayout
            // here, so a root of another type fails only after every child was found.
            return new ViewPagerLayoutBinding((ConstraintLayout) rootView, btnEnableGoogleCast, clGoogleCast,
                    bottomLayout, topIcon, pagerIndicator, leftIcon, rightIcon, closeIcon,
                    menuIcon, leftBar, rightBar, firstPanel, secondPanel, thirdPanel,
                    nestedHost, firstLabel, secondLabel, thirdLabel, fourthLabel, fifthLabel,
                    sixthLabel, seventhLabel, viewPager);
        }
        // Builds the message from the resource name of the ID left in id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
