/*
 * Declares the binding contract for the check-your-inbox layout: six non-null views and one
 * nullable fragment variable. The inflate overloads pass the layout id to
 * ViewDataBinding.inflateInternal, which creates the concrete subclass. Callers then supply the
 * fragment through setFragment, and getFragment returns it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.galsaza.view.account.CheckYourInboxFragment;
import com.galsaza.view.component.ComponentButton;

@SuppressWarnings("unchecked")
public abstract class CheckYourInboxBinding extends ViewDataBinding {

    @NonNull
    public final ComponentButton actionButton;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView logoView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView messageView;

    @Nullable
    protected CheckYourInboxFragment mFragment;

    /**
     * Invoked by the concrete subclass after it has found the views. The view parameters must
     * arrive in this order: two ImageViews and two TextViews share a type, so a swap would still
     * compile but bind the wrong views.
     */
    protected CheckYourInboxBinding(@Nullable final Object bindingComponent, @NonNull final View view, final int localFieldCount,
                                    @NonNull final ComponentButton actionButton, @NonNull final ConstraintLayout rootLayout,
                                    @NonNull final ImageView iconView, @NonNull final ImageView logoView, @NonNull final TextView titleView,
                                    @NonNull final TextView messageView) {
        super(bindingComponent, view, localFieldCount);
        this.actionButton = actionButton;
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.logoView = logoView;
        this.titleView = titleView;
        this.messageView = messageView;
    }

    /**
     * Uses the library's default binding component.
     */
    @NonNull
    public static CheckYourInboxBinding inflate(@NonNull final LayoutInflater layoutInflater,
                                                @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * attachToParent goes to the inflater unchanged. True adds the root to viewGroup; false only
     * borrows its layout parameters, and then viewGroup may be null.
     */
    @Deprecated
    @NonNull
    public static CheckYourInboxBinding inflate(@NonNull final LayoutInflater layoutInflater,
                                                @Nullable final ViewGroup viewGroup, final boolean attachToParent, @Nullable final Object component) {
        return ViewDataBinding.<CheckYourInboxBinding>inflateInternal(layoutInflater, ResourceIds2.layoutCheckYourInbox, viewGroup,
                attachToParent, component);
    }

    public abstract void setFragment(@Nullable final CheckYourInboxFragment fragment);

    /**
     * Returns the field, which stays null until a fragment is stored in it.
     */
    public CheckYourInboxFragment getFragment() {
        return mFragment;
    }
}
