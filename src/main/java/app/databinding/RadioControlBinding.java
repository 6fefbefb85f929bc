/*
 * Shows a FrequencyDialog's frequency text and routes three clicks to it. Setting the view model,
 * or an emission from its getFrequencyData LiveData, sets a dirty bit and schedules
 * executeBindings. That pass re-registers the observer on slot 0 and copies the current value into
 * textTitle. A full invalidation also attaches the three listeners, and clicks come back through
 * _internalCallbackOnClick, which calls the view model held at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.quavorio.radio.FrequencyDialog;
import com.quavorio.radio.LoopScaleView;
import com.galsaza.view.component.ComponentButton;

import app.R;
import app.callback.ClickHandler;

public class RadioControlBinding extends LoopScaleBinding3 implements ClickHandler.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * The root ConstraintLayout from slot 0, held only so its tag can be cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Source ids: Stop 3 calls closeDialog, Prev 2 calls stepUp and Play 1 calls stepDown.
     * executeBindings attaches Stop to button, Play to imageLeft and Prev to imageRight, so
     * imageLeft steps down and imageRight steps up.
     */
    private final View.OnClickListener mClickHandlerStop;

    private final View.OnClickListener mClickHandlerPrev;

    private final View.OnClickListener mClickHandlerPlay;

    static {
        // seekView is the only view found by id, in slot 5, the last of the six slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.seekView, 5);
    }

    public RadioControlBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 6 slots; slot 0 is the root and slots 1 to 4 are tagged views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private RadioControlBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 1 is the single LiveData slot, matching the single case in onFieldChange.
        super(bindingComponent, root, 1, (ComponentButton) bindings[4]
            , (ImageView) bindings[1]
            , (ImageView) bindings[3]
            , (LoopScaleView) bindings[5]
            , (TextView) bindings[2]
            );
        this.button.setTag(null);
        this.imageLeft.setTag(null);
        this.imageRight.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textTitle.setTag(null);
        setRootTag(root);
        // listeners
        mClickHandlerStop = new ClickHandler(this, 3);
        mClickHandlerPrev = new ClickHandler(this, 2);
        mClickHandlerPlay = new ClickHandler(this, 1);
        // Runs the first full pass, which attaches the listeners and reads the text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so 0x4 marks a full rebind and overwrites the
                // all-ones initial value.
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
    public void setViewModel(@Nullable FrequencyDialog ViewModel) {
        // Bit 0x2 makes the next pass drop the old model's LiveData registration and observe the
        // new model's instead.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is only ever registered with getFrequencyData's result, which is what the
                // cast relies on.
                return onChangeViewModelText(((LiveData<String>) object), fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelText(LiveData<String> ViewModelText, int fieldId) {
        // field id 0 stands for a change of the whole value
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class the binding is dirty, so it schedules a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means an emission during the pass sets a fresh
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<String> viewModelText = null;
        FrequencyDialog viewModel = mViewModel;
        String viewModelTextGetValue = null;

        // Bit key: 0x1 means the text emitted, 0x2 means the view model was set and 0x4 means a
        // full invalidation. Any of these re-reads the text. For example, an emission sets 0x1,
        // which passes 0x7, but 0x1 & 0x4 is zero, so the listeners are left alone.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    viewModelText = viewModel.getFrequencyData();
                }
                // A null view model passes null, which leaves slot 0 unobserved.
                updateLiveDataRegistration(0, viewModelText);

                // The value can be null before the first emission; it is passed on as is, giving
                // textTitle null text.
                if (viewModelText != null) {
                    viewModelTextGetValue = viewModelText.getValue();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // These listeners never change, so they are attached only on a full invalidation.
            this.button.setOnClickListener(mClickHandlerStop);
            this.imageLeft.setOnClickListener(mClickHandlerPlay);
            this.imageRight.setOnClickListener(mClickHandlerPrev);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.textTitle, viewModelTextGetValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // The field is read once into a local so the null check and the call see the same
                // model; with no model set, the click does nothing.
                FrequencyDialog viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.stepDown();
                }
                break;
            }
            case 2: {
                FrequencyDialog viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.stepUp();
                }
                break;
            }
            case 3: {
                FrequencyDialog viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.closeDialog();
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
