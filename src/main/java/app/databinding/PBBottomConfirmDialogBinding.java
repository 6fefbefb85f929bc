/*
 * Binds a confirm dialog layout. The title and message texts follow two LiveData values taken from
 * the dialog, and three views forward clicks to the dialog's confirm, cancel and alternate
 * handlers. The LiveData observers and setDialog only set bits in mDirtyFlags. executeBindings
 * snapshots those bits and redoes only the title, the message or the listeners, as the bits
 * require. Bit 0x1 is the title, 0x2 the message, 0x4 the dialog and 0x8 a full invalidation.
 */
package app.databinding;

import android.view.View;

public class PBBottomConfirmDialogBinding extends ProductConfirmDialogBinding implements app.callback.ClickHandler.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // No id map is needed: all six views are found through layout tags, in slots 0 to 5.
        sViewsWithIds = null;
    }

    // views
    private final android.widget.LinearLayout rootLayout;
    /**
     * Each listener carries the source id that handleClick switches on: 1 confirm, 2 cancel, 3
     * alternate.
     */
    private final android.view.View.OnClickListener listener1;
    private final android.view.View.OnClickListener listener3;
    private final android.view.View.OnClickListener listener2;

    // bit set of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    public PBBottomConfirmDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6,
                sIncludes, sViewsWithIds));
    }

    private PBBottomConfirmDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (com.galsaza.view.component.ComponentButton) bindings[5]
                , (com.galsaza.view.component.ComponentButton) bindings[4]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
        );
        this.cancelButton.setTag(null);
        this.btnPositive.setTag(null);
        this.iconImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // listeners
        this.listener1 = new app.callback.ClickHandler(this, 1);
        this.listener3 = new app.callback.ClickHandler(this, 3);
        this.listener2 = new app.callback.ClickHandler(this, 2);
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
                // 0x8 is in every mask tested in executeBindings, so this one assignment rebinds
                // all views.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    private boolean onChangeTitle(androidx.lifecycle.LiveData<java.lang.CharSequence> title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessage(androidx.lifecycle.LiveData<java.lang.String> message, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((androidx.lifecycle.LiveData<java.lang.CharSequence>) object, fieldId);
            case 1 :
                return onChangeMessage((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.CharSequence> dialogMessage = null;
        androidx.lifecycle.LiveData<java.lang.String> dialogTitle = null;
        java.lang.CharSequence titleValue = null;
        java.lang.CharSequence messageValue = null;
        com.quavorio.product.list.PBBottomConfirmDialog dialog = mDialog;

        // 0xf is the union of the title mask 0xd and the message mask 0xe.
        if ((dirtyFlags & 0xfL) != 0) {


            // For example, if only the message LiveData emits, the bits are 0x2: the title is
            // neither read nor reset and the listeners are not attached again. The 0x4 bit from
            // setDialog refreshes both texts.
            if ((dirtyFlags & 0xdL) != 0) {


                    if (dialog != null) {
                        dialogTitle = dialog.getTitleText();
                    }
                // Registering again in slot 0 on each pass moves the observer to whatever LiveData
                // the current dialog returns.
                updateLiveDataRegistration(0, dialogTitle);


                if (dialogTitle != null) {
                    // A null dialog or a LiveData without a value leaves titleValue null, and that
                    // null is passed to setText.
                    titleValue = dialogTitle.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {



                    if (dialog != null) {
                        dialogMessage = dialog.getMessageText();
                    }
                updateLiveDataRegistration(1, dialogMessage);


                if (dialogMessage != null) {
                    messageValue = dialogMessage.getValue();
                }
            }
        }

        // The listeners depend on no variable, because mDialog is read at click time, so they are
        // set once per full invalidation.
        if ((dirtyFlags & 0x8L) != 0) {
            // By source id, the cancel button reaches onAlternateClick, the positive button
            // onCancelClick and the icon onConfirmClick through handleClick.
            this.cancelButton.setOnClickListener(listener3);
            this.btnPositive.setOnClickListener(listener2);
            this.iconImage.setOnClickListener(listener1);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, messageValue);
        }
    }
    // callback impls
    @Override
    public final void handleClick(int sourceId, android.view.View view) {
        // localize variables for thread safety
        com.quavorio.product.list.PBBottomConfirmDialog dialog = null;
        // mDialog is read again on every click, so a click before setDialog, or after the dialog
        // is cleared, does nothing; an unknown source id matches no case.
        switch(sourceId) {
            case 1: {
                dialog = mDialog;
                boolean hasDialog = false;



                hasDialog = (dialog) != (null);
                if (hasDialog) {


                    dialog.onConfirmClick();
                }
                break;
            }
            case 2: {
                dialog = mDialog;
                boolean hasDialog = false;



                hasDialog = (dialog) != (null);
                if (hasDialog) {


                    dialog.onCancelClick();
                }
                break;
            }
            case 3: {
                dialog = mDialog;
                boolean hasDialog = false;



                hasDialog = (dialog) != (null);
                if (hasDialog) {


                    dialog.onAlternateClick();
                }
                break;
            }
        }
    }
    @Override
    public void setDialog(com.quavorio.product.list.PBBottomConfirmDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies property id 12; bit 0x4 makes the next pass read both texts from the new
        // dialog.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
}
