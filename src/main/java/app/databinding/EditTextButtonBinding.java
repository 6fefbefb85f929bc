/*
 * Binds an input dialog layout to an InputDialog view model. The edit field shows the model's
 * inputText LiveData and writes user edits back into it, two buttons route taps to cancel or
 * confirm, and the model's input filters are applied to the field. Dirty bits track which source
 * changed: 0x1 for inputText, 0x2 for the model, 0x4 for a full refresh. executeBindings redoes
 * only the work those bits call for. onFieldChange and the text watcher feed changes in from
 * either side, and each change ends in a rebind.
 */
package app.databinding;

import android.text.InputFilter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import app.callback.ClickHandler;
import app.dialog3.InputDialog;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.galsaza.view.component.ComponentButton;

public class EditTextButtonBinding extends ButtonPanelBinding5 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The title and input layout get slots 4 and 5 through these ids. The bound views use
        // slots 1 to 3, and the root uses slot 0.
        sViewsWithIds.put(ResourceIds.text_input_title, 4);
        sViewsWithIds.put(ResourceIds.layout_input, 5);
    }
    // views
    private final FrameLayout frameRoot;
    // listeners
    private final View.OnClickListener mCallback1;
    /**
     * mCallback1 goes to button1 and mCallback2 goes to button2; their source ids 1 and 2 select
     * the branch in onClick.
     */
    private final View.OnClickListener mCallback2;
    // Inverse Binding Event Handlers
    private InverseBindingListener textWatcher = new InverseBindingListener() {

        // Runs on each edit of inputField. It copies the field's current text into
        // viewModel.inputText, which in turn sets dirty bit 0x1 through onTextChanged and
        // schedules a rebind.
        @Override
        public void onChange() {
            // Inverse of viewModel.inputText.getValue()
            //         is viewModel.inputText.setValue((java.lang.String) callbackArg_0)
            MutableLiveData<String> inputTextLiveData = null;
            // TextViewBindingAdapter.getTextString(inputField)
            String callbackArg0 = TextViewBindingAdapter.getTextString(inputField);
            // viewModel
            InputDialog viewModel = EditTextButtonBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            // viewModel != null ? viewModel.inputText : null

            if (viewModelJavaLangObjectNull) {


                    // read viewModel.inputText
                    inputTextLiveData = viewModel.getInputText();
            }
            // With no model, or a model whose inputText is null, the edit is dropped and the field
            // keeps its text.
            if (inputTextLiveData != null) {
                // read viewModel.inputText.setValue((java.lang.String) callbackArg_0)
                inputTextLiveData.setValue(callbackArg0);
            }
    }
    };

    public EditTextButtonBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private EditTextButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 1 reserves local field slot 0, which updateLiveDataRegistration uses for
        // inputText.
        super(bindingComponent, root, 1
            , (ComponentButton) bindings[2]
            , (ComponentButton) bindings[3]
            , (EditText) bindings[1]
            , (ConstraintLayout) bindings[5]
            , (TextView) bindings[4]
            );
        this.button1.setTag(null);
        this.button2.setTag(null);
        this.inputField.setTag(null);
        this.frameRoot = (FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        mCallback2 = new ClickHandler(this, 2);
        // Sets mDirtyFlags to 0x4. That bit lies inside both the 0x7 and 0x6 masks, so the first
        // pass reads filters and text and attaches the listeners and the watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any bits already pending. 0x4 alone is enough, because every block in
                // executeBindings runs for it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the inputText LiveData registered in executeBindings. A notification from any
        // other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onTextChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // viewModel
                InputDialog viewModel = this.viewModel;

                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // A tap with no model set does nothing.
                if (viewModelJavaLangObjectNull) {


                    viewModel.onCancelClicked();
                }
                break;
            }
            case 2: {
                // viewModel
                InputDialog viewModel = this.viewModel;

                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onConfirmClicked();
                }
                break;
            }
        }
    }
    private boolean onTextChanged(MutableLiveData<String> Text, int fieldId) {
        // Only field id 0, which is the whole LiveData value, marks the text dirty. Other ids
        // return false and cause no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(InputDialog ViewModel) {
        this.viewModel = ViewModel;
        // Bit 0x2 makes the next pass read both the filters and inputText from the new model.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel
        InputDialog viewModel = this.viewModel;
        // These locals stay null when no model is set, so the field gets null text and null
        // filters.
        MutableLiveData<String> inputTextLiveData = null;
        String inputTextLiveDataGetValue = null;
        InputFilter[] viewModelGetInputFilters = null;


        // Any of the three bits requires reading inputText again, because the model or the text
        // itself may have changed.
        if ((dirtyFlags & 0x7L) != 0) {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);

                // Filters are read again only for a model change or a full refresh. For example, a
                // text-only change gives dirtyFlags 0x1; 0x1 & 0x6 is 0, so the filters are left
                // as they were.
                if ((dirtyFlags & 0x6L) != 0) {
                    if (viewModelJavaLangObjectNull) {
                        // read viewModel.getInputFilters()
                        viewModelGetInputFilters = viewModel.getInputFilters();
                    }
                }

                if (viewModelJavaLangObjectNull) {
                    // read viewModel.inputText
                    inputTextLiveData = viewModel.getInputText();
                }
            // Moves slot 0's observer to the current inputText, or removes it when that is null,
            // so later changes to its value call onFieldChange.
            updateLiveDataRegistration(0, inputTextLiveData);


                if (inputTextLiveData != null) {
                    // read viewModel.inputText.getValue()
                    inputTextLiveDataGetValue = inputTextLiveData.getValue();
                }
        }
        // Listeners and the text watcher are attached only on the initial pass or after
        // invalidateAll. A later model or text change reuses them.
        if ((dirtyFlags & 0x4L) != 0) {

            this.button1.setOnClickListener(mCallback1);
            this.button2.setOnClickListener(mCallback2);
            TextViewBindingAdapter.setTextWatcher(this.inputField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, textWatcher);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.inputField, inputTextLiveDataGetValue);
        }
        // This uses the same 0x6 condition as the read above, so it never applies filters that
        // were not just read.
        if ((dirtyFlags & 0x6L) != 0) {

            BindingAdapters.setInputFilters(this.inputField, viewModelGetInputFilters);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.inputText
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
