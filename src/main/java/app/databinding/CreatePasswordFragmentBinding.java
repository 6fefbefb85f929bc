/*
 * Abstract base binding for the create-password layout. It holds the nine views as public final
 * fields along with the fragment reference, and its static inflate methods build the concrete
 * binding for that layout. Subclasses supply setFragment; getFragment only returns mFragment as it
 * stands.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds2;
import com.galsaza.view.account.CreatePasswordFragment;
import com.galsaza.view.account.CustomTextInputLayout;
import com.galsaza.view.component.ComponentButton;

/**
 ******************************************************************************
 * @file CreatePasswordFragmentBinding.java
 * @brief generated class for CreatePasswordFragment layout
 ******************************************************************************
 */ 
public abstract class CreatePasswordFragmentBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final ComponentButton button;
    @NonNull
    public final ConstraintLayout layout;
    @NonNull
    public final CustomTextInputLayout inputLayout;
    @NonNull
    public final android.widget.ImageView imageView1;
    @NonNull
    public final android.widget.ImageView imageView2;
    @NonNull
    public final android.widget.ImageView imageView3;
    @NonNull
    public final android.widget.TextView textView1;
    @NonNull
    public final android.widget.TextView textView2;
    @NonNull
    public final android.widget.TextView textView3;

    /**
     * Starts null and is returned unchanged by getFragment.
     */
    @Nullable
    protected CreatePasswordFragment mFragment;

    protected CreatePasswordFragmentBinding(Object bindingComponent, View root, int localFieldCount
        , ComponentButton button
        , ConstraintLayout layout
        , CustomTextInputLayout inputLayout
        , android.widget.ImageView imageView1
        , android.widget.ImageView imageView2
        , android.widget.ImageView imageView3
        , android.widget.TextView textView1
        , android.widget.TextView textView2
        , android.widget.TextView textView3
    ) {
        // The subclass's localFieldCount sets how many observable slots the base binding tracks.
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.layout = layout;
        this.inputLayout = inputLayout;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }
    public static CreatePasswordFragmentBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup container, boolean attachToParent) {
        // Uses the default DataBindingComponent, which stays null unless one was installed through
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, container, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CreatePasswordFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // inflateInternal inflates ResourceIds2.fragmentCreatePassword and returns the binding
        // made for it; with attachToRoot true the root view is added to root. The cast succeeds
        // only if that layout's binding is this class or a subclass.
        return (CreatePasswordFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, ResourceIds2.fragmentCreatePassword, root, attachToRoot, bindingComponent);
    }
    public abstract void setFragment(@Nullable CreatePasswordFragment fragment);

    public CreatePasswordFragment getFragment() {
        return mFragment;
    }
}
