/*
 * Each setter marks its dirty bit and requests a rebind. executeBindings then takes and clears the
 * bits under the lock and reruns only the branches whose mask overlaps them. Every mask contains
 * 0x8, so a full invalidate reruns everything, while a change in the cursor LiveData reaches
 * executeBindings through onFieldChange as bit 0x1 alone.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.multichannel.MultichannelRenameFragment;
import com.quavorio.multichannel.MultichannelViewModel;

/**
 * The binding of layout fragment_multichannel_rename: its views are found by tag (binding_1 to binding_4) and handed to
 * MultichannelRenameBinding. The name field starts with the group's name and takes the fragment's filters, focus
 * listener, name watcher, cursor and Done action; the Done button (binding_4) calls the fragment's onDoneClick.
 * Dirty bits: 0x1 the cursor drawable LiveData, 0x2 the fragment, 0x4 the view model, 0x8 a full invalidate.
 */
public class MultichannelRenameBinding2 extends MultichannelRenameBinding implements ClickHandler.Listener {

    private final TextView doneButton;
    private final View.OnClickListener doneClick;
    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces the value with
     * 0x8.
     */
    private long mDirtyFlags = -1L;

    public MultichannelRenameBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private MultichannelRenameBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, slot 0, is reserved for the fragment's cursor drawable LiveData.
        super(bindingComponent, root, 1, (EditText) bindings[1], (ImageView) bindings[2], (LinearLayout) bindings[3]);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        this.etName.setTag(null);
        this.imageView.setTag(null);
        this.container.setTag(null);
        this.doneButton = (TextView) bindings[4];
        this.doneButton.setTag(null);
        setRootTag(root);
        // Built once with source id 1, and attached to the Done button only on a full invalidate.
        doneClick = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void setFragment(MultichannelRenameFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void setViewModel(MultichannelViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops any pending 0x1, 0x2 or 0x4. Nothing is lost,
            // because 0x8 alone enters every branch of executeBindings.
            mDirtyFlags = 0x8L;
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
        // Slot 0 is the fragment's cursor drawable.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // The fragment is read at click time, so a click after setFragment(null) does nothing.
        // Neither sourceId nor view is used.
        MultichannelRenameFragment fragment = this.fragment;
        if (fragment != null) {
            fragment.onDoneClick();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MultichannelRenameFragment fragment = this.fragment;
        MultichannelViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 0x8L) != 0) {
            this.doneButton.setOnClickListener(doneClick);
        }
        // Mask 0xa means the fragment bit (0x2) or a full invalidate (0x8). When the fragment is
        // null the branch is skipped, so the name field keeps whatever listeners it already had.
        if ((dirtyFlags & 0xaL) != 0 && fragment != null) {
            BindingAdapters.setInputFilters(this.etName, fragment.getInputFilters());
            BindingAdapters.setFocusChangeListener(this.etName, fragment.getFocusListener());
            BindingAdapters.addTextWatcher(this.etName, fragment.getNameWatcher());
            this.etName.setOnEditorActionListener(fragment::onEditorAction);
        }
        // Mask 0xb adds the LiveData bit, so a new cursor value reruns only this branch. With bits
        // 0x1, 0xb & 0x1 is nonzero while 0xa & 0x1 and 0xc & 0x1 are zero.
        if ((dirtyFlags & 0xbL) != 0) {
            LiveData<Drawable> cursor = fragment != null ? fragment.getCursorDrawable() : null;
            // Registering slot 0 again makes the binding observe the current fragment's LiveData.
            // A null fragment gives a null cursor, which leaves nothing observed in that slot and
            // a null drawable.
            updateLiveDataRegistration(0, cursor);
            Drawable drawable = cursor != null ? cursor.getValue() : null;
            // setTextCursorDrawable needs API 29; older devices keep the default cursor.
            if (getBuildSdkInt() >= 29) {
                this.etName.setTextCursorDrawable(drawable);
            }
        }
        // Mask 0xc means the view model bit (0x4) or a full invalidate. The text is reset from
        // getGroupName only in those cases, not on a cursor or fragment change.
        if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
            this.etName.setText(viewModel.getGroupName());
        }
    }
}
