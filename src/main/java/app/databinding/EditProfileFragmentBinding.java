/*
 * Holds the views of the edit-profile layout as public final fields and inflates that layout
 * through ViewDataBinding. A subclass implements setFragment and the binding logic, so this class
 * only carries references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.galsaza.view.account.CustomTextInputLayout;
import com.galsaza.view.account.EditProfileFragment;
import com.galsaza.view.component.ComponentButton;

public abstract class EditProfileFragmentBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor from the views the subclass maps, and never reassigned.
     */
    public final Button submitButton;
    public final ComponentButton actionButton;
    public final ImageView avatarImage;
    public final CustomTextInputLayout emailInput;
    public final CustomTextInputLayout nameInput;
    public final ConstraintLayout headerLayout;
    public final CustomTextInputLayout phoneInput;
    public final ConstraintLayout contentLayout;
    public final Group progressGroup;
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * Null until a subclass's setFragment stores a value; getFragment returns whatever is stored.
     */
    protected EditProfileFragment fragment;

    protected EditProfileFragmentBinding(Object obj, View view, int localFieldCount, Button button, ComponentButton componentButton, ImageView imageView, CustomTextInputLayout customTextInputLayout, CustomTextInputLayout customTextInputLayout2, ConstraintLayout constraintLayout, CustomTextInputLayout customTextInputLayout3, ConstraintLayout constraintLayout2, Group group, TextView textView, TextView textView2) {
        // localFieldCount is the number of observable slots the subclass uses, passed unchanged to
        // the base class.
        super(obj, view, localFieldCount);
        this.submitButton = button;
        this.actionButton = componentButton;
        this.avatarImage = imageView;
        this.emailInput = customTextInputLayout;
        this.nameInput = customTextInputLayout2;
        this.headerLayout = constraintLayout;
        this.phoneInput = customTextInputLayout3;
        this.contentLayout = constraintLayout2;
        this.progressGroup = group;
        this.titleText = textView;
        this.subtitleText = textView2;
    }

    public static EditProfileFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, which is null unless one was installed
        // with DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EditProfileFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates the editProfileFragment layout; with attachToRoot true the result is added to
        // root, as in LayoutInflater.inflate, and the cast assumes that layout's binding is this
        // type.
        return (EditProfileFragmentBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.editProfileFragment, root, attachToRoot, component);
    }

    /**
     * Implemented by the subclass, which stores the fragment in the protected field.
     */
    public abstract void setFragment(EditProfileFragment fragment);

    public EditProfileFragment getFragment() {
        return fragment;
    }
}
