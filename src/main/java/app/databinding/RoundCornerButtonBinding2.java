/*
 * Binds a layout holding an image and a RoundCornerButton. A click on the image goes to
 * onCancelClick and a click on the button goes to onConfirmClick of the current
 * MultichannelInfoDialog. No value is bound to a view and nothing is observed. executeBindings
 * only attaches the two listeners when a full invalidation (bit 0x2) is pending, and handleClick
 * reads the dialog at click time.
 */
package app.databinding;

import android.view.View;

public class RoundCornerButtonBinding2 extends MultichannelBinding10 implements app.callback.ClickHandler.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        android.util.SparseIntArray sparse = new android.util.SparseIntArray();
        sViewsWithIds = sparse;
        // This id fills slot 3 of the four-slot bindings array; slots 0 to 2 hold the root, the
        // image and the button, all found by layout tag.
        sparse.put(app.ids.ResourceIds.info_message_text, 3);
    }

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private final com.quavorio.widget.RoundCornerButton button;
    private final android.view.View.OnClickListener listener2;
    private final android.view.View.OnClickListener listener1;

    // bit set of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    public RoundCornerButtonBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds));
    }

    private RoundCornerButtonBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class receives the image (slot 1) and the message text (slot 3); the root and
        // the button are kept here as private fields.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[3]
        );
        this.imageView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.button = (com.quavorio.widget.RoundCornerButton) bindings[2];
        this.button.setTag(null);
        setRootTag(root);
        // listeners
        this.listener2 = new app.callback.ClickHandler(this, 2);
        this.listener1 = new app.callback.ClickHandler(this, 1);
        // invalidate all
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit executeBindings tests, so this assignment is what attaches
                // the listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x2L) != 0) {
            this.imageView.setOnClickListener(listener1);
            this.button.setOnClickListener(listener2);
        }
    }
    // callback impls
    @Override
    public final void handleClick(int sourceId, android.view.View view) {
        // localize variables for thread safety
        com.quavorio.multichannel.MultichannelInfoDialog multichannelModel = null;
        // A null dialog or an unknown source id makes the click do nothing.
        switch(sourceId) {
            case 1: {
                multichannelModel = mMultichannelModel;
                boolean hasModel = false;



                hasModel = (multichannelModel) != (null);
                if (hasModel) {


                    multichannelModel.onCancelClick();
                }
                break;
            }
            case 2: {
                multichannelModel = mMultichannelModel;
                boolean hasModel = false;



                hasModel = (multichannelModel) != (null);
                if (hasModel) {


                    multichannelModel.onConfirmClick();
                }
                break;
            }
        }
    }
    @Override
    public void setMultichannelModel(com.quavorio.multichannel.MultichannelInfoDialog MultichannelModel) {
        this.mMultichannelModel = MultichannelModel;
        synchronized(this) {
            // Bit 0x1 is not tested by executeBindings; the new dialog is used because handleClick
            // reads mMultichannelModel on each click.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property id 12 for this variable.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
}
