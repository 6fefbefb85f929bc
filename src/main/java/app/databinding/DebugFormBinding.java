/*
 * Two-way binds three text inputs to a ConfigFetchTestDialog: input1 to getFilePath, input2 to
 * getMimeType, input3 to getProductId. executeBindings registers getMimeType, getFilePath and
 * getProductId as local fields 0, 1 and 2, so their emissions set bits 0x1, 0x2 and 0x4. It then
 * writes their values into the matching inputs. setDebugPanel sets 0x8, and a full refresh sets
 * 0x10. In the other direction, text watchers push each edit back into the matching LiveData, so
 * the view and the value stay in step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.ids.ResourceIds;
import com.galsaza.app.debug.ConfigFetchTestDialog;

public class DebugFormBinding extends DebugBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The two buttons are found by id in slots 4 and 5 and only passed to the superclass.
        sViewsWithIds.put(ResourceIds.firstButton, 4);
        sViewsWithIds.put(ResourceIds.secondButton, 5);
    }

    // views
    private final LinearLayout rootLayout;
    /**
     * Bits: 0x1 for a mime type emission, 0x2 for file path, 0x4 for product id, 0x8 for a
     * replaced panel, 0x10 for a full refresh.
     */
    private long mDirtyFlags;

    public DebugFormBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: root 0, the three inputs 1 to 3, the buttons 4 and 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DebugFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, one per LiveData the inputs follow.
        super(bindingComponent, root, 3, (Button) bindings[4], (Button) bindings[5], (EditText) bindings[2], (EditText) bindings[3], (EditText) bindings[1]);
        this.mDirtyFlags = -1L;
        this.input1.setTag(null);
        this.input2.setTag(null);
        this.input3.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 alone meets every mask executeBindings checks, so one full pass reads all three
            // values and attaches the watchers.
            mDirtyFlags = 0x10L;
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
        // The handler for local field n sets bit 1 << n, matching the updateLiveDataRegistration
        // slots: 0 mime type, 1 file path, 2 product id.
        switch (localFieldId) {
            case 0: {
                return onFirstValueChanged((MutableLiveData<String>) object, fieldId);
            }
            case 1: {
                return onSecondValueChanged((MutableLiveData<String>) object, fieldId);
            }
            case 2: {
                return onThirdValueChanged((MutableLiveData<String>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onSecondValueChanged(MutableLiveData<String> SecondValue, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onFirstValueChanged(MutableLiveData<String> FirstValue, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onThirdValueChanged(MutableLiveData<String> ThirdValue, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setDebugPanel(ConfigFetchTestDialog DebugPanel) {
        this.debugPanel = DebugPanel;
        synchronized (this) {
            // 0x8 is in all three masks, so a new panel re-reads and re-registers all three
            // LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // These stay null when the panel, its LiveData or the value is missing, and the input then
        // shows empty text.
        String debugPanelMimeTypeGetValue = null;
        String debugPanelFilePathGetValue = null;
        String debugPanelProductIdGetValue = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock lets changes made during this pass set new bits
            // for a later pass.
            mDirtyFlags = 0;
        }
        // debugPanel
        ConfigFetchTestDialog debugPanel = this.debugPanel;
        // debugPanel != null
        boolean debugPanelJavaLangObjectNull = false;
        // debugPanel.getMimeType()
        androidx.lifecycle.MutableLiveData<String> debugPanelMimeType = null;
        // debugPanel.getProductId()
        androidx.lifecycle.MutableLiveData<String> debugPanelProductId = null;
        // debugPanel.getFilePath()
        androidx.lifecycle.MutableLiveData<String> debugPanelFilePath = null;
        // debugPanel.getMimeType().getValue()
        String debugPanelMimeTypeGetValueAndroidxLifecycleLiveDataGetValue = null;
        // debugPanel.getFilePath().getValue()
        String debugPanelFilePathGetValueAndroidxLifecycleLiveDataGetValue = null;
        // debugPanel.getProductId().getValue()
        String debugPanelProductIdGetValueAndroidxLifecycleLiveDataGetValue = null;

        if ((dirtyFlags & 0x1fL) != 0) {

            {
                // debugPanel == null
                debugPanelJavaLangObjectNull = (debugPanel) == (null);
                // debugPanel != null
                debugPanelJavaLangObjectNull = !debugPanelJavaLangObjectNull;
            }
        }
        if ((dirtyFlags & 0x1fL) != 0) {
            // Each mask is one LiveData bit plus 0x8 and 0x10. For example, a mime type emission
            // sets only 0x1: 0x19 matches, 0x1a and 0x1c do not, so only input2 is rewritten.
            if ((dirtyFlags & 0x19L) != 0) {
                if (debugPanelJavaLangObjectNull) {
                    // read debugPanel.getMimeType()
                    debugPanelMimeType = debugPanel.getMimeType();
                }
                // Re-registering slot 0 tracks the current panel's LiveData; passing null when
                // there is no panel removes the old observation.
                updateLiveDataRegistration(0, debugPanelMimeType);
                if (debugPanelJavaLangObjectNull) {

                    if (debugPanelMimeType != null) {
                        // read debugPanel.getMimeType().getValue()
                        debugPanelMimeTypeGetValueAndroidxLifecycleLiveDataGetValue = debugPanelMimeType.getValue();
                    }
                }
                // read debugPanel.getMimeType().getValue()
                debugPanelMimeTypeGetValue = debugPanelMimeTypeGetValueAndroidxLifecycleLiveDataGetValue;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (debugPanelJavaLangObjectNull) {
                    // read debugPanel.getFilePath()
                    debugPanelFilePath = debugPanel.getFilePath();
                }
                updateLiveDataRegistration(1, debugPanelFilePath);
                if (debugPanelJavaLangObjectNull) {

                    if (debugPanelFilePath != null) {
                        // read debugPanel.getFilePath().getValue()
                        debugPanelFilePathGetValueAndroidxLifecycleLiveDataGetValue = debugPanelFilePath.getValue();
                    }
                }
                // read debugPanel.getFilePath().getValue()
                debugPanelFilePathGetValue = debugPanelFilePathGetValueAndroidxLifecycleLiveDataGetValue;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (debugPanelJavaLangObjectNull) {
                    // read debugPanel.getProductId()
                    debugPanelProductId = debugPanel.getProductId();
                }
                updateLiveDataRegistration(2, debugPanelProductId);
                if (debugPanelJavaLangObjectNull) {

                    if (debugPanelProductId != null) {
                        // read debugPanel.getProductId().getValue()
                        debugPanelProductIdGetValueAndroidxLifecycleLiveDataGetValue = debugPanelProductId.getValue();
                    }
                }
                // read debugPanel.getProductId().getValue()
                debugPanelProductIdGetValue = debugPanelProductIdGetValueAndroidxLifecycleLiveDataGetValue;
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so
            // a value a watcher just wrote does not reset the input or fire the watcher again.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.input1, debugPanelFilePathGetValue);
        }
        // The watchers read debugPanel when the text changes, so they are attached once and still
        // work after the panel is replaced.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.input1, null, null, null, mFirstTextWatcher);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.input2, null, null, null, mSecondTextWatcher);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.input3, null, null, null, mThirdTextWatcher);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.input2, debugPanelMimeTypeGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.input3, debugPanelProductIdGetValue);
        }
    }

    /**
     * Each watcher copies the input's current text into the LiveData of the panel held at that
     * moment. With no panel or no LiveData, the edit stays only in the view. These are field
     * initializers, so they run before the constructor body and exist when the first pass attaches
     * them. LiveData.setValue needs the main thread, where text-change callbacks run.
     */
    private InverseBindingListener mFirstTextWatcher = new InverseBindingListener() {

        @Override
        public void onChange() {
            String t = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(input1);
            ConfigFetchTestDialog v = debugPanel;
            if (v != null) {
                MutableLiveData<String> x = v.getFilePath();
                if (x != null) {
                    x.setValue(t);
                }
            }
        }
    };
    /**
     * Feeds input2 into getMimeType, the value executeBindings writes into input2.
     */
    private InverseBindingListener mSecondTextWatcher = new InverseBindingListener() {

        @Override
        public void onChange() {
            String t = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(input2);
            ConfigFetchTestDialog v = debugPanel;
            if (v != null) {
                MutableLiveData<String> x = v.getMimeType();
                if (x != null) {
                    x.setValue(t);
                }
            }
        }
    };
    /**
     * Feeds input3 into getProductId, the value executeBindings writes into input3.
     */
    private InverseBindingListener mThirdTextWatcher = new InverseBindingListener() {

        @Override
        public void onChange() {
            String t = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(input3);
            ConfigFetchTestDialog v = debugPanel;
            if (v != null) {
                MutableLiveData<String> x = v.getProductId();
                if (x != null) {
                    x.setValue(t);
                }
            }
        }
    };
}
