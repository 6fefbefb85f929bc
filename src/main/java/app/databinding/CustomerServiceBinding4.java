/*
 * Concrete binding for a single clickable text view. setText and setService store their values in
 * the inherited fields, set a dirty bit and request a rebind, and executeBindings later copies the
 * text into the view. A ClickHandler with source id 1 routes taps to onClick, which passes the
 * current text to the service's selectNumber. The dirtyFlags field is shared state between the
 * setters and executeBindings, and every access to it is guarded by synchronizing on this.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;

import com.quavorio.customer.service.PhoneNumberDialog;

public class CustomerServiceBinding4 extends ServiceTextBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = null;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private final android.view.View.OnClickListener clickListener;
    // bit 0x1: text, 0x2: service, 0x4: full rebind
    private long dirtyFlags = -1L;

    public CustomerServiceBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings resolves the root's tagged views into a 2-slot array. The private
        // constructor casts slot 0 as the root constraint layout and slot 1 as the text view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIds));
    }

    private CustomerServiceBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Tags are cleared once the views are resolved, and setRootTag then marks the root as
        // belonging to this binding.
        this.rootLayout.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new app.callback.ClickHandler(this, 1);
        // Starts with only the full-rebind bit set, so the first executeBindings installs the
        // click listener and writes the text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setText(@Nullable java.lang.String Text) {
        this.mText = Text;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public void setService(@Nullable PhoneNumberDialog Service) {
        this.mService = Service;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This binding registers no observed fields (local field count 0), so it returns false for
        // any call.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String text = this.mText;
        if ((dirtyFlags & 0x4L) != 0) {

            this.textView.setOnClickListener(clickListener);
        }
        // Mask 0x5 is the text bit 0x1 plus the full-rebind bit 0x4. The text is written on a text
        // change or a full rebind; a service change alone (0x2) writes nothing to the view.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, text);
        }
    }

    @Override
    public final void onClick(int sourceId, android.view.View view) {
        // localize variables for thread safety
        // text
        java.lang.String text = this.mText;
        // service
        PhoneNumberDialog service = this.mService;
        // service != null
        boolean serviceJavaLangObjectNull = false;


        // If no service is set, the tap does nothing. The text passed along is null if setText was
        // never called or was given null.
        serviceJavaLangObjectNull = (service) != (null);
        if (serviceJavaLangObjectNull) {


            service.selectNumber(text);
        }
    }
}
