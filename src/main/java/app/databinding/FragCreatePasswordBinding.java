/*
 * Builds the create-password screen's binding: mapBindings collects the root and nine tagged
 * views, and the constructor hands those nine to the base class and clears their tags. setFragment
 * and invalidateAll both set the single dirty bit and request a rebind. The next executeBindings
 * clears that bit and wires the button, so the button has no listener until the first pass has
 * run.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.ids.ResourceIds2;
import com.galsaza.view.account.CreatePasswordFragment;
import com.galsaza.view.account.CustomTextInputLayout;
import com.galsaza.view.component.ComponentButton;

/**
 * The binding of layout frag_create_password: its views are found by tag (binding_1 to binding_9) and handed to
 * CreatePasswordFragmentBinding; the variables are kept for the screen that sets them.
 */
public class FragCreatePasswordBinding extends CreatePasswordFragmentBinding {

    /**
     * -1 keeps hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public FragCreatePasswordBinding(DataBindingComponent bindingComponent, View root) {
        // Both the include table and the id table are null, so every view is found by its tag; 10
        // is the root plus nine tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, null));
    }

    private FragCreatePasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ComponentButton) bindings[1], (ConstraintLayout) bindings[2], (CustomTextInputLayout) bindings[3], (android.widget.ImageView) bindings[4], (android.widget.ImageView) bindings[5], (android.widget.ImageView) bindings[6], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[9]);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        // The tags were needed only to locate the views, so they are cleared once the views sit in
        // fields.
        this.button.setTag(null);
        this.layout.setTag(null);
        this.inputLayout.setTag(null);
        this.imageView1.setTag(null);
        this.imageView2.setTag(null);
        this.imageView3.setTag(null);
        this.textView1.setTag(null);
        this.textView2.setTag(null);
        this.textView3.setTag(null);
        // Stores this binding on the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setFragment(CreatePasswordFragment fragment) {
        // The field is written before the rebind is requested, so the pass that follows, and any
        // later tap, sees this fragment.
        this.mFragment = fragment;
        synchronized (this) {
            // Bit 1 is the only bit in use, and invalidateAll sets the same bit.
            mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit counts as pending.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers 0 observed fields, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout binds no expressions: a pass clears the pending flags and hands the button's
        // tap to the fragment that is set when it comes.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Each pass installs a new lambda that replaces the previous listener; a tap while
        // mFragment is null does nothing.
        this.button.setOnClickListener(v -> { if (mFragment != null) mFragment.onContinue(); });
    }
}
