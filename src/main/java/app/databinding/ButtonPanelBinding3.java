/*
 * Binds a button panel to a ButtonPanelViewModel through click forwarding only. The primary
 * button, secondary button and image each get a ClickHandler whose number selects a case in
 * onClick, and that case calls the view model read at that moment. No data is observed, so the
 * only binding work is attaching the three listeners on a full refresh (bit 0x2).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;
import app.callback.ClickHandler;
import com.galsaza.view.component.ComponentButton;
import app.panel.ButtonPanelViewModel;

public class ButtonPanelBinding3 extends ButtonPanelBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // panelText sits in slot 4 and is only passed to the superclass as its TextView.
        sViewsWithIds.put(ResourceIds.panelText, 4);
    }

    // listeners
    private final View.OnClickListener mListenerOne;
    private final View.OnClickListener mListenerTwo;
    private final View.OnClickListener mListenerThree;
    /**
     * 0x1 is set by setViewModel and 0x2 by invalidateAll; after construction both change under
     * synchronized (this).
     */
    private long mDirtyFlags;

    // views
    private final ConstraintLayout rootLayout;

    public ButtonPanelBinding3(DataBindingComponent bindingComponent, View root) {
        // Five view slots: root 0, image 1, primary button 2, secondary button 3, panelText 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ButtonPanelBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0, (ComponentButton) bindings[2], (ComponentButton) bindings[3], (ImageView) bindings[1], (TextView) bindings[4]);
        this.mDirtyFlags = -1L;
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.imageView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mListenerOne = new ClickHandler(this, 3);
        mListenerTwo = new ClickHandler(this, 2);
        mListenerThree = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment replaces a pending 0x1, which executeBindings would not act on anyway.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so nothing here can become dirty.
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Each case reads viewModel when clicked; a null view model makes the click a no-op.
        switch (sourceId) {
            case 1: {
                // viewModel
                ButtonPanelViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Case 1 comes from the image view, so tapping the image acts like the primary
                    // button.
                    viewModel.onPrimaryClick();
                }
                break;
            }
            case 2: {
                // viewModel
                ButtonPanelViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onPrimaryClick();
                }
                break;
            }
            case 3: {
                // viewModel
                ButtonPanelViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onSecondaryClick();
                }
                break;
            }
        }
    }

    @Override
    public void setViewModel(ButtonPanelViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Only 0x1 is set, and executeBindings ignores it. The listeners look up viewModel at
            // click time, so nothing needs rebinding.
            mDirtyFlags |= 0x1L;
        }
        // Property-change listeners are told before the pass is queued.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listeners are attached once on a full refresh and stay in place across view model
        // changes.
        if ((dirtyFlags & 0x2L) != 0) {

            this.primaryButton.setOnClickListener(mListenerTwo);
            this.secondaryButton.setOnClickListener(mListenerOne);
            this.imageView.setOnClickListener(mListenerThree);
        }
    }

}
