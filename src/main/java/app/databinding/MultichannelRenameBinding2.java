package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.ids.ResourceIds2;
import com.quavorio.multichannel.MultichannelRenameFragment;
import com.quavorio.multichannel.MultichannelViewModel;

/**
 * The binding of layout fragment_multichannel_rename: its views are found by tag (binding_1 to binding_3) and handed to
 * MultichannelRenameBinding; the variables are kept for the screen that sets them.
 */
public class MultichannelRenameBinding2 extends MultichannelRenameBinding {

    private long mDirtyFlags = -1L;

    public MultichannelRenameBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private MultichannelRenameBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (EditText) bindings[1], (ImageView) bindings[2], (LinearLayout) bindings[3]);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        this.etName.setTag(null);
        this.imageView.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setFragment(MultichannelRenameFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public void setViewModel(MultichannelViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout binds no expressions: a pass only clears the pending flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
