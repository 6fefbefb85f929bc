/*
 * Abstract binding for the reset-password layout, holding the reset button, input layout, image
 * and two text views handed in by a concrete subclass, plus a bindable fragment. Callers get an
 * instance from inflate, which inflates ResourceIds2.reset_password_fragment with the default
 * binding component and casts the result. setFragment is left to subclasses.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.galsaza.view.account.CustomTextInputLayout;
import com.galsaza.view.account.ResetPasswordFragment;
import com.galsaza.view.component.ComponentButton;

public abstract class ResetPasswordBinding2 extends ViewDataBinding {

    @Bindable
    protected ResetPasswordFragment mFragment;
    @NonNull
    public final ComponentButton btnReset;
    @NonNull
    public final ConstraintLayout layout;
    @NonNull
    public final CustomTextInputLayout etPassword;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView tvHelpText;
    @NonNull
    public final TextView hintText;

    protected ResetPasswordBinding2(@NonNull final Object bindingComponent, @NonNull final View root
        , final int localFieldCount
        , @NonNull final ComponentButton btnReset
        , @NonNull final ConstraintLayout layout
        , @NonNull final CustomTextInputLayout etPassword
        , @NonNull final ImageView imageView
        , @NonNull final TextView tvHelpText
        , @NonNull final TextView hintText
    ) {
        // localFieldCount sets how many observable slots the base binding reserves for subclass
        // expressions.
        super(bindingComponent, root, localFieldCount);
        this.btnReset = btnReset;
        this.layout = layout;
        this.etPassword = etPassword;
        this.imageView = imageView;
        this.tvHelpText = tvHelpText;
        this.hintText = hintText;
    }

    @NonNull
    public static ResetPasswordBinding2 inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        // Same as inflateWithComponent, using DataBindingUtil's default component, which is null
        // unless the app has set one.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ResetPasswordBinding2 inflateWithComponent(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final Object bindingComponent) {
        // The cast throws ClassCastException if the inflated layout maps to a different binding
        // class.
        return (ResetPasswordBinding2)inflateInternal(inflater, ResourceIds2.reset_password_fragment, root, attachToRoot, bindingComponent);
    }


    public abstract void setFragment(@Nullable final ResetPasswordFragment Fragment);

    public ResetPasswordFragment getFragment() {
        // Reads the protected field directly; it stays null until a subclass stores a fragment.
        return mFragment;
    }
}
