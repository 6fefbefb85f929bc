/*
 * Shows one toggle row whose icon and label follow isPidSupported on a PidDialog, and whose action
 * button calls back into that dialog. No LiveData is observed, so setSetting and invalidateAll are
 * the only triggers; each sets a bit and requests a rebind. executeBindings then picks the on or
 * off drawable and string and applies them to the icon and title views.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.DrawableRes;
import app.ids.ResourceIds;
import app.ids.ResourceIds3;
import androidx.core.content.ContextCompat;
import com.quavorio.product.setting.PidDialog;
import com.galsaza.view.component.ComponentButton;

public class ToggleButtonBinding extends SettingBinding implements ClickHandler.Listener {
    /**
     * Bit 1 means the setting changed and bit 2 means a full rebind; accessed only inside
     * synchronized(this).
     */
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;
    /**
     * The only listener, a ClickHandler with source id 1, placed on actionButton during a full
     * rebind.
     */
    private final View.OnClickListener clickListener;

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * titleText at index 4 has an id but no binding expression.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.titleText, 4);
    }

    public ToggleButtonBinding(DataBindingComponent bindingComponent, View view) {
        // 5 is the length of the bindings array, with index 0 as the root.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 passes both masks tested in executeBindings, so the listener, icon and label
            // are all set.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: the superclass was given 0 LiveData slots, so no field change can need a
        // rebind.
        return false;
    }

    @Override // app.callback.ClickHandler.Listener
    public final void onClick(int sourceId, View view) {
        // The source id is ignored because only one ClickHandler exists; a click before setSetting
        // does nothing.
        PidDialog pidDialog = this.setting;
        if (pidDialog != null) {
            pidDialog.onConfirm();
        }
    }

    @Override // app.databinding.SettingBinding
    public void setSetting(PidDialog pidDialog) {
        this.setting = pidDialog;
        synchronized (this) {
            // Bit 1 is in mask 3, so a new setting picks the icon and label again on the next
            // pass.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    private ToggleButtonBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 0 LiveData slots; the indices give the action button at 3, icon at 2, title view at 1
        // and the id-only title text at 4.
        super(bindingComponent, view, 0, (ComponentButton) bindings[3], (ImageView) bindings[2], (TextView) bindings[1], (TextView) bindings[4]);
        this.dirtyFlags = -1L;
        this.actionButton.setTag(null);
        this.iconView.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        this.titleView.setTag(null);
        setRootTag(view);
        // Built before invalidateAll so that the first pass has a listener to attach.
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long flags;
        Drawable drawable;
        String str;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PidDialog pidDialog = this.setting;
        // settingFlags is nonzero when bit 1 (setting changed) or bit 2 (full rebind) is set.
        long settingFlags = flags & 3;
        if (settingFlags != 0) {
            // A null setting counts as unsupported. Example: isPidSupported() true gives
            // toggleOnIcon and toggleOnLabel, and a null setting gives toggleOffIcon and
            // toggleOffLabel.
            boolean pidSupported = pidDialog != null ? pidDialog.isPidSupported() : false;
            if (settingFlags != 0) {
                flags |= pidSupported ? 40L : 20L;
            }
            // The drawable is loaded through the icon view's own context and the string through
            // the title view's resources.
            drawable = ContextCompat.getDrawable(this.iconView.getContext(), pidSupported ? DrawableRes.toggleOnIcon : DrawableRes.toggleOffIcon);
            str = pidSupported ? this.titleView.getResources().getString(ResourceIds3.toggleOnLabel) : this.titleView.getResources().getString(ResourceIds3.toggleOffLabel);
        } else {
            drawable = null;
            str = null;
        }
        // Bit 2 only: the listener is attached just on a full rebind.
        if ((flags & 2) != 0) {
            this.actionButton.setOnClickListener(this.clickListener);
        }
        // Same test as settingFlags, so the drawable and string computed above are the ones
        // applied.
        if ((flags & 3) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, drawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, str);
        }
    }
}
