/*
 * Concrete binding for a dialog with an editable name field bound two ways to the dialog's
 * inputText MutableLiveData, plus three clickable views routed to the dialog. executeBindings
 * pushes the LiveData value into the EditText. A text watcher, installed on a full rebind, writes
 * each edit back through dialogTextCallback. Click source ids are fixed to views: 1 is the content
 * layout, 2 the button layout and 3 the title text, mapping to cancel, hideKeyboard and confirm.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.callback.ClickHandler;

import com.quavorio.CustomSetDeviceInfoDialog;

public class SetDeviceInfoDialogBinding extends CustomSetDeviceInfoDialogBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = null;
    private final android.view.View.OnClickListener firstClickListener;
    private final android.view.View.OnClickListener thirdClickListener;
    private final android.view.View.OnClickListener secondClickListener;
    @NonNull
    private InverseBindingListener dialogTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nameEdit);
            CustomSetDeviceInfoDialog dialogGetInputText = dialog;
            if (dialogGetInputText != null) {
                MutableLiveData<String> dialogInputText = dialogGetInputText.getInputText();
                if (dialogInputText != null) {
                    // setValue wakes the observer in slot 0, which marks bit 0x1 and triggers a
                    // rebind. TextViewBindingAdapter.setText then skips the write when the text is
                    // unchanged, which ends the round trip.
                    dialogInputText.setValue(text);
                }
            }
        }
    };

    public SetDeviceInfoDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }

    private SetDeviceInfoDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used for the inputText LiveData.
        super(bindingComponent, root, 1
                , (TextView) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (EditText) bindings[2]
                , (LinearLayout) bindings[1]
        );
        this.titleText.setTag(null);
        this.contentLayout.setTag(null);
        this.nameEdit.setTag(null);
        this.buttonLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.firstClickListener = new app.callback.ClickHandler(this, 1);
        this.thirdClickListener = new app.callback.ClickHandler(this, 3);
        this.secondClickListener = new app.callback.ClickHandler(this, 2);
        invalidateAll();
    }

    // bit 0x1: dialog.inputText, bit 0x2: dialog, bit 0x4: full rebind
    private long dirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone forces every block, since both masks used, 0x7 and 0x4, include it.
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
    public void setDialog(@Nullable CustomSetDeviceInfoDialog Dialog) {
        this.dialog = Dialog;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDialogText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDialogText(androidx.lifecycle.MutableLiveData<java.lang.String> DialogText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String dialogTextDialogGetInputTextGetValue = null;
        com.quavorio.CustomSetDeviceInfoDialog dialog = this.dialog;
        androidx.lifecycle.MutableLiveData<java.lang.String> dialogInputText = null;

        // 0x7 covers the value bit, the dialog bit and full rebind. Any change re-fetches the
        // LiveData, re-registers it in slot 0 and rereads its value.
        if ((dirtyFlags & 0x7L) != 0) {
            // read dialog.inputText
            if (dialog != null) {
                // read dialog.getInputText()
                dialogInputText = dialog.getInputText();
            }
            // A new dialog swaps the observed LiveData. A null dialog or LiveData unregisters slot
            // 0, and the field is then given null.
            updateLiveDataRegistration(0, dialogInputText);


            if (dialogInputText != null) {
                // read dialog.inputText.getValue()
                dialogTextDialogGetInputTextGetValue = dialogInputText.getValue();
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.titleText.setOnClickListener(thirdClickListener);
            this.contentLayout.setOnClickListener(firstClickListener);
            // No before, on or after text hooks are passed, only the inverse listener, which fires
            // on each text change.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameEdit, null, null, null, dialogTextCallback);
            this.buttonLayout.setOnClickListener(secondClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // On a full rebind the watcher is already installed, so this write may also fire
            // dialogTextCallback. The next pass stops there because setText finds the text
            // unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameEdit, dialogTextDialogGetInputTextGetValue);
        }
    }

    @Override
    public final void onClick(int sourceId, android.view.View view) {
        // Each case reads this.dialog once; with no dialog set, the click does nothing.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // dialog
                com.quavorio.CustomSetDeviceInfoDialog dialog = this.dialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;


                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {


                    dialog.cancel();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // dialog
                com.quavorio.CustomSetDeviceInfoDialog dialog = this.dialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;


                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {


                    dialog.hideKeyboard();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // dialog
                com.quavorio.CustomSetDeviceInfoDialog dialog = this.dialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;


                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {


                    dialog.confirm();
                }
                break;
            }
        }
    }
}
