/*
 * Holds typed references to the views of the signed-in account layout and to the fragment bound to
 * it. A concrete subclass supplies the views through the protected constructor and implements
 * setFragment. The static inflate methods create that subclass by inflating the layout resource
 * through ViewDataBinding.inflateInternal. The fragment is the only mutable state, and every view
 * field is final.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.galsaza.view.account.AccountSignedInFragment;
import com.galsaza.view.component.ComponentButton;

public abstract class AccountSignedInBinding extends ViewDataBinding {
    public final ComponentButton actionButton;
    public final Button backButton;
    public final ImageView backIcon;
    public final ConstraintLayout footer;
    public final TextView footnoteText;
    public final ConstraintLayout header;
    public final TextView hintText;
    public final ImageView helpIcon;
    public final TextView messageText;
    /**
     * The constructor does not set this, so it stays null until a subclass stores a fragment;
     * getFragment returns it as is.
     */
    protected AccountSignedInFragment fragment;
    public final ImageView closeIcon;
    public final Button secondaryButton;
    public final TextView statusText;
    public final TextView subtitleText;
    public final TextView titleText;

    public abstract void setFragment(AccountSignedInFragment accountSignedInFragment);

    /**
     * The view arguments come in a different order from the field declarations, and each is stored
     * in the field of the same name, so callers must follow this parameter order rather than the
     * field order.
     */
    protected AccountSignedInBinding(Object _bindingComponent, View _root, int _localFieldCount, Button backButton, ComponentButton actionButton, Button secondaryButton, ImageView backIcon, ImageView closeIcon, ImageView helpIcon, ConstraintLayout header, ConstraintLayout footer, TextView titleText, TextView subtitleText, TextView statusText, TextView messageText, TextView hintText, TextView footnoteText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.actionButton = actionButton;
        this.secondaryButton = secondaryButton;
        this.backIcon = backIcon;
        this.closeIcon = closeIcon;
        this.helpIcon = helpIcon;
        this.header = header;
        this.footer = footer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.messageText = messageText;
        this.hintText = hintText;
        this.footnoteText = footnoteText;
    }

    /**
     * Forwards to the four-argument overload with DataBindingUtil's default component, so the
     * caller does not have to pass one.
     */
    public static AccountSignedInBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AccountSignedInBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast fails with a ClassCastException if the inflated layout produces a binding that
        // is not an AccountSignedInBinding.
        return (AccountSignedInBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.accountSignedInFragment, root, attachToRoot, component);
    }

    public AccountSignedInFragment getFragment() {
        return fragment;
    }
}
