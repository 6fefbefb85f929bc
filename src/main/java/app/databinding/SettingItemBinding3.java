/*
 * Concrete binding for a setting item with a message text and two buttons whose clicks go to a
 * bound SimpleDialog. No data is observed, so onFieldChange always returns false; setSettings only
 * sets bit 1, and invalidateAll sets bit 2. executeBindings attaches the two fixed listeners when
 * bit 2 is present. onClick reads the settings field at click time, so binding a new dialog needs
 * no view update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickListener;
import app.ids.ResourceIds;

import com.galsaza.view.component.ComponentButton;

public class SettingItemBinding3 extends SettingButtonBinding2 implements ClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 3 takes the message text; slots 0 to 2 hold the root container and the two buttons.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.settingMessageText, 3);
    }

    @NonNull
    private final ConstraintLayout container;
    @NonNull
    private final ComponentButton actionButton;
    @NonNull
    private final View.OnClickListener startListener;
    @NonNull
    private final View.OnClickListener stopListener;
    private long mDirtyFlags;

    public SettingItemBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SettingItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed. Slot 1 becomes the superclass's
        // buttonAction and slot 2 this class's private actionButton.
        super(bindingComponent, root, 0, (ComponentButton) bindings[1], (TextView) bindings[3]);
        this.mDirtyFlags = -1;
        buttonAction.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.actionButton = (ComponentButton) bindings[2];
        this.actionButton.setTag(null);
        setRootTag(root);
        // Source id 1 leads to onNegativeClick and 2 to onPositiveClick.
        this.startListener = new ClickListener(this, 1);
        this.stopListener = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Full-refresh bit, which is the only bit that executeBindings tests.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                com.quavorio.product.setting.SimpleDialog settingsPanelOnClickListener = this.settings;
                // With no dialog bound, the click is ignored.
                if (settingsPanelOnClickListener != null) {
                    settingsPanelOnClickListener.onNegativeClick();
                }
                break;
            }
            case 2: {
                com.quavorio.product.setting.SimpleDialog settingsPanelOnClickListener = this.settings;
                if (settingsPanelOnClickListener != null) {
                    settingsPanelOnClickListener.onPositiveClick();
                }
                break;
            }
        }
    }

    @Override
    public void setSettings(@Nullable com.quavorio.product.setting.SimpleDialog settings) {
        this.settings = settings;
        synchronized (this) {
            // Bit 1 is not tested in executeBindings; the new dialog takes effect through onClick.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copied and cleared under the lock so that a concurrent setter's bit is kept for the
            // next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 2) != 0) {
            // buttonAction gets source id 1 and so the negative action; actionButton gets id 2 and
            // so the positive action.
            this.buttonAction.setOnClickListener(this.startListener);
            this.actionButton.setOnClickListener(this.stopListener);
        }
    }
}
