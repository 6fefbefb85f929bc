/*
 * Binds a shortcut row made of an icon, a title and a toggle. The toggle's visibility follows
 * shortcutEnabled, and the icon is shown when shortcutEnabled is false or null. Each input has its
 * own bit next to 0x40 for full refresh. executeBindings tests masks that combine them: 0x41 icon,
 * 0x44 checked, 0x48 shortcutEnabled, 0x50 title, 0x62 shortcut with handler. Tapping the
 * container passes the current shortcut to the handler.
 */
package app.databinding;

import android.view.View;

import app.callback.ClickHandler;

public class ShortcutItemBinding extends ShortcutBinding implements ClickHandler.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds = null;

    // views
    private final android.widget.LinearLayout container;
    private final android.view.View.OnClickListener clickListener;

    private long dirtyFlags = -1L;

    public ShortcutItemBinding(
     androidx.databinding.DataBindingComponent bindingComponent, View root) {

        // Four slots: container 0, icon 1, toggle 2, title 3.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private ShortcutItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ToggleButton) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.imageView.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.toggleButton.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        // invalidate target instances
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
                if (dirtyFlags == 0) {
                    return false;
                }
            }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x40 alone overlaps every mask in executeBindings. One pass therefore sets the
                // icon, the visibility, the listener, the checked state, the switch binding and
                // the title.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void setShortcutHandler(com.quavorio.shortcut.ShortcutSwitchListener ShortcutHandler) {
        this.mShortcutHandler = ShortcutHandler;
        synchronized(this) {
                dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    /**
     * Stores into shortcutEnabled under bit 0x8, which drives the icon and toggle visibility
     * through mask 0x48.
     */
    @Override
    public void setIsFpiChecked(java.lang.Boolean ShortcutEnabled) {
        this.shortcutEnabled = ShortcutEnabled;
        synchronized(this) {
                dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    /**
     * Bit 0x20 joins the handler bit 0x2 in mask 0x62, so a change to either rebinds the switch
     * with both current values.
     */
    @Override
    public void setShortcut(com.quavorio.shortcut.EnumShortcut Shortcut) {
        this.mShortcut = Shortcut;
        synchronized(this) {
                dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }


    /**
     * A null handler drops the tap; the shortcut is passed on even when it is null.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        com.quavorio.shortcut.ShortcutSwitchListener handler = this.mShortcutHandler;
        // shortcut
        com.quavorio.shortcut.EnumShortcut shortcut = this.mShortcut;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            handler.onShortcutTapped(shortcut);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field declarations
        final android.graphics.drawable.Drawable icon = this.mIcon;
        final com.quavorio.shortcut.ShortcutSwitchListener handler = this.mShortcutHandler;
        final java.lang.Boolean checked = this.mChecked;
        final java.lang.Boolean shortcutEnabled = this.shortcutEnabled;
        final java.lang.String title = this.mTitle;
        final com.quavorio.shortcut.EnumShortcut shortcut = this.mShortcut;
        /* declared local variables */
        // read safeUnbox(checked)
        final boolean checkedBaseObservableSafeUnbox = ((dirtyFlags & 0x44L) != 0) ? androidx.databinding.ViewDataBinding.safeUnbox(checked) : false;
        // read !safeUnbox(shortcutEnabled)
        boolean shortcutEnabledNotChecked = false;


        // safeUnbox treats null as false, so a null shortcutEnabled shows the icon. Example: true
        // becomes false here, so the icon gets false, while the toggle below receives true.
        if ((dirtyFlags & 0x48L) != 0) {
                // read !safeUnbox(shortcutEnabled)
                shortcutEnabledNotChecked = !androidx.databinding.ViewDataBinding.safeUnbox(shortcutEnabled);
        }

        if ((dirtyFlags & 0x41L) != 0) {

                androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageView, icon);
        }
        if ((dirtyFlags & 0x48L) != 0) {

                com.quavorio.BindingAdapters.setVisibleIfTrue(this.imageView, shortcutEnabledNotChecked);

                // Receives the Boolean itself, possibly null, not the unboxed value used for the
                // icon.
                com.quavorio.BindingAdapters.setVisibleIfTrue(this.toggleButton, shortcutEnabled);
        }
        if ((dirtyFlags & 0x40L) != 0) {

                this.container.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x44L) != 0) {

                // checked is unboxed only when this mask matches, so a null mChecked leaves the
                // toggle unchecked.
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleButton, checkedBaseObservableSafeUnbox);
        }
        if ((dirtyFlags & 0x62L) != 0) {

                com.quavorio.BindingAdapters.bindShortcutSwitch(this.toggleButton, shortcut, handler);
        }
        // The title is refreshed on its own bit 0x10 or on full refresh.
        if ((dirtyFlags & 0x50L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
    }
}
