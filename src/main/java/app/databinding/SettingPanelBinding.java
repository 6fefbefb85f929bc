/*
 * Binds a settings panel's action button and arrow image to a WarningDialog. ClickHandler number 1
 * on the arrow calls onPositiveClick, and number 2 on the action button calls onNegativeClick;
 * each reads the current setting when clicked. No data is observed, so a binding pass only
 * attaches these listeners on a full refresh (bit 0x2).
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
import com.quavorio.product.setting.WarningDialog;
import com.galsaza.view.component.ComponentButton;

public class SettingPanelBinding extends SettingItemBinding5 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Title, detail text and icon are found by id in slots 3 to 5 and only passed to the
        // superclass.
        sViewsWithIds.put(ResourceIds.title, 3);
        sViewsWithIds.put(ResourceIds.detailText, 4);
        sViewsWithIds.put(ResourceIds.icon, 5);
    }

    // listeners
    private final View.OnClickListener mListenerOne;
    private final View.OnClickListener mListenerTwo;
    /**
     * 0x1 marks a new setting and 0x2 a full refresh; after construction both change under
     * synchronized (this).
     */
    private long mDirtyFlags;
    // views
    private final ConstraintLayout rootLayout;

    public SettingPanelBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: root 0, arrow 1, action button 2, id-only views 3 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private SettingPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, so no field change ever needs handling.
        super(bindingComponent, root, 0, (ComponentButton) bindings[2], (ImageView) bindings[5], (ImageView) bindings[1], (TextView) bindings[4], (TextView) bindings[3]);
        this.mDirtyFlags = -1L;
        this.actionButton.setTag(null);
        this.arrowImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mListenerOne = new ClickHandler(this, 1);
        mListenerTwo = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone selects all the work executeBindings does.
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
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // With no setting stored, either click does nothing.
        switch (sourceId) {
            case 1: {
                // setting
                WarningDialog setting = this.setting;
                // setting != null
                boolean settingJavaLangObjectNull = false;

                // setting != null
                settingJavaLangObjectNull = (setting) != (null);
                if (settingJavaLangObjectNull) {

                    setting.onPositiveClick();
                }
                break;
            }
            case 2: {
                // setting
                WarningDialog setting = this.setting;
                // setting != null
                boolean settingJavaLangObjectNull = false;

                // setting != null
                settingJavaLangObjectNull = (setting) != (null);
                if (settingJavaLangObjectNull) {

                    setting.onNegativeClick();
                }
                break;
            }
        }
    }

    @Override
    public void setSetting(WarningDialog Setting) {
        this.setting = Setting;
        synchronized (this) {
            // executeBindings does not test 0x1, because the listeners read setting at click
            // time.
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
        // 0x2 is set only by the constructor and invalidateAll, so the listeners are attached then
        // and left in place after that.
        if ((dirtyFlags & 0x2L) != 0) {

            this.actionButton.setOnClickListener(mListenerTwo);
            this.arrowImage.setOnClickListener(mListenerOne);
        }
    }

}
