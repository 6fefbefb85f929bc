/*
 * Binds the stereo pair rename screen to a BTStereoPairRenameFragment and a BTStereoPairViewModel.
 * For the name field, the fragment supplies the editor-action handler, the focus listener and a
 * LiveData of the cursor drawable. The done button calls the fragment's onDoneClick. The view
 * model decides whether the name field and title are shown. Dirty bits are 0x1 for the drawable
 * LiveData, 0x2 for the fragment, 0x4 for the view model and 0x8 for a full invalidate. The
 * LiveData is observed, so a new drawable rebinds only the cursor.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.btstereopair.BTStereoPairRenameFragment;
import com.quavorio.btstereopair.BTStereoPairViewModel;
import com.galsaza.view.component.ComponentButton;
import app.ids.ResourceIds;

public class StereoPairRenameBinding extends BTStereoPairRenameBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.renameLayout, 4);
        sViewsWithIds.put(ResourceIds.renameImage, 5);
    }

    // views
    private final TextView titleView;
    private final FrameLayout rootLayout;
    private final View.OnClickListener clickListener;
    // variables
    private RenameEditorActionListener editorListener;
    // Stateful
    private long dirtyFlags = -1L;

    public StereoPairRenameBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private StereoPairRenameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the fragment's focus-drawable LiveData at local field 0.
        super(bindingComponent, root, 1
                , (ComponentButton) bindings[3]
                , (EditText) bindings[2]
                , (ImageView) bindings[5]
                , (LinearLayout) bindings[4]
        );
        this.mButton.setTag(null);
        this.mNameText.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    private boolean onDrawableChanged(LiveData<Drawable> drawableLiveData, int fieldId) {
        // Only field id 0 raises the LiveData bit and returns true to schedule a rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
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
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onDrawableChanged((LiveData<Drawable>) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // A click before setFragment does nothing.
        BTStereoPairRenameFragment vm = mRenameFragment;
        if (vm != null) {
            vm.onDoneClick();
        }
    }

    @Override
    public void setFragment(BTStereoPairRenameFragment fragment) {
        this.mRenameFragment = fragment;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setViewModel(BTStereoPairViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BTStereoPairRenameFragment vm = mRenameFragment;
        BTStereoPairViewModel viewModel = mViewModel;
        RenameEditorActionListener vmActionDoneV4ImeOptionsNeedsAccentInitManageSoftKeyboardOnEditTextAndroidTextViewOnEditorAction = null;
        LiveData<Drawable> vmGetFocusDrawableLiveData = null;
        int viewModelIsSelectedPortableV5View8View0 = 0;
        boolean viewModelIsSelectedPortableV5 = false;
        View.OnFocusChangeListener vmGetFocusListener1 = null;
        Drawable vmFocusDrawable = null;

        // Mask 0xb covers the LiveData, the fragment or an invalidate. The inner 0xa narrows this
        // to the fragment or an invalidate, so a drawable change alone skips the listener lookups.
        if ((dirtyFlags & 0xbL) != 0) {
            // With no fragment both listeners stay null, and the setters below clear them from the
            // name field.
            if ((dirtyFlags & 0xaL) != 0 && vm != null) {
                if (this.editorListener == null) {
                    this.editorListener = new RenameEditorActionListener();
                }
                // withFragment returns the listener itself here, since vm is known to be non-null.
                vmActionDoneV4ImeOptionsNeedsAccentInitManageSoftKeyboardOnEditTextAndroidTextViewOnEditorAction = this.editorListener.withFragment(vm);
                vmGetFocusListener1 = vm.getFocusListener();
            }

            vmGetFocusDrawableLiveData = (vm != null) ? vm.getFocusDrawableLiveData() : null;
            // Points local field 0 at the fragment's current LiveData, or drops the observation
            // when there is no fragment.
            updateLiveDataRegistration(0, vmGetFocusDrawableLiveData);
            vmFocusDrawable = (vmGetFocusDrawableLiveData != null) ? vmGetFocusDrawableLiveData.getValue() : null;
        }
        if ((dirtyFlags & 0xcL) != 0) {

            viewModelIsSelectedPortableV5 = (viewModel != null) ? viewModel.isSelectedPortableV5() : false;
            if ((dirtyFlags & 0xcL) != 0) {
                if (viewModelIsSelectedPortableV5) {
                    dirtyFlags |= 0x20;
                } else {
                    dirtyFlags |= 0x10;
                }
            }

            // Example: a selected portable V5 gives GONE and hides the name field and title; any
            // other case gives VISIBLE, including when no view model is set.
            viewModelIsSelectedPortableV5View8View0 = (viewModelIsSelectedPortableV5) ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x8L) != 0) {
            mButton.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.mNameText.setVisibility(viewModelIsSelectedPortableV5View8View0);
            this.titleView.setVisibility(viewModelIsSelectedPortableV5View8View0);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.mNameText.setOnEditorActionListener(vmActionDoneV4ImeOptionsNeedsAccentInitManageSoftKeyboardOnEditTextAndroidTextViewOnEditorAction);
            BindingAdapters.setFocusChangeListener(this.mNameText, vmGetFocusListener1);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // setTextCursorDrawable needs API 29
            if (getBuildSdkInt() >= 29) {
                mNameText.setTextCursorDrawable(vmFocusDrawable);
            }
        }
    }

    /**
     * Editor-action listener that forwards to whichever fragment was last passed to withFragment.
     */
    public static class RenameEditorActionListener implements TextView.OnEditorActionListener {
        private BTStereoPairRenameFragment fragment;

        public RenameEditorActionListener withFragment(BTStereoPairRenameFragment vm) {
            this.fragment = vm;
            // Returns null for a null fragment, so the caller installs no listener.
            return (vm == null) ? null : this;
        }

        @Override
        public boolean onEditorAction(TextView view, int event, KeyEvent keyevent) {
            // The fragment's onEditorAction supplies the return value, which tells the TextView
            // whether the action was handled.
            return fragment.onEditorAction(view, event, keyevent);
        }
    }
}
