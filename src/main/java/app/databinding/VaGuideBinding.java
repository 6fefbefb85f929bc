/*
 * Binds a guide dialog layout to a VAGuideDialog. The dialog's selection LiveData decides which of
 * three option layouts gets drawable d6 instead of e6, and five views send clicks back to the
 * dialog. setDevice raises bit 0x2, invalidateAll raises 0x4, and a selection change raises 0x1.
 * All three lie inside mask 0x7, so any of them recomputes every background, while only 0x4
 * attaches the listeners again. Clicking an option calls setSelection on the dialog, and a change
 * then reported by the observed LiveData returns through onFieldChange to repaint the backgrounds.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.DrawableRes;
import com.quavorio.va.EnumVAGuideSelection;
import com.quavorio.va.VAGuideDialog;

public class VaGuideBinding extends ComponentButtonBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No views are found by plain id; all six slots come from tagged views, and slot 5 is the
        // button passed to the superclass.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.ImageView logoImage;
    @NonNull
    private final android.widget.LinearLayout optionAlexaLayout;
    @NonNull
    private final android.widget.LinearLayout optionGoogleLayout;
    @NonNull
    private final android.widget.LinearLayout optionBothLayout;
    // listeners
    private final android.view.View.OnClickListener clickListener4;
    private final android.view.View.OnClickListener clickListener2;
    private final android.view.View.OnClickListener clickListener3;
    private final android.view.View.OnClickListener clickListener1;
    private final android.view.View.OnClickListener clickListener5;

    public VaGuideBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VaGuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observable slot, slot 0, which holds the dialog's
        // selection LiveData.
        super(bindingComponent, root, 1
            , (com.galsaza.view.component.ComponentButton) bindings[5]
            );
        this.button.setTag(null);
        // Slots 0 to 4 hold the root, the logo and the three option layouts, kept in this class,
        // and each tag is cleared once its view is taken.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.logoImage = (android.widget.ImageView) bindings[1];
        this.logoImage.setTag(null);
        this.optionAlexaLayout = (android.widget.LinearLayout) bindings[2];
        this.optionAlexaLayout.setTag(null);
        this.optionGoogleLayout = (android.widget.LinearLayout) bindings[3];
        this.optionGoogleLayout.setTag(null);
        this.optionBothLayout = (android.widget.LinearLayout) bindings[4];
        this.optionBothLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickListener4 = new ClickHandler(this, 4);
        clickListener2 = new ClickHandler(this, 2);
        clickListener3 = new ClickHandler(this, 3);
        clickListener1 = new ClickHandler(this, 1);
        clickListener5 = new ClickHandler(this, 5);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs; 0x4 lies inside 0x7, so the first bind sets the
                // backgrounds as well as the listeners.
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
    public void setDevice(@Nullable VAGuideDialog device) {
        this.mDevice = device;
        synchronized(this) {
            // Bit 0x2 re-reads the selection and the backgrounds on the next bind without
            // attaching the listeners again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Any other slot id returns false and requests no rebind.
                return onChangeVaGuideLiveData((androidx.lifecycle.LiveData<com.quavorio.va.EnumVAGuideSelection>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVaGuideLiveData(androidx.lifecycle.LiveData<com.quavorio.va.EnumVAGuideSelection> VaGuideLiveData, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets bit 0x1; returning true lets the framework schedule the rebind.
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared under the lock, so bits raised during this bind wait
            // for the next pass.
            mDirtyFlags = 0;
        }
        boolean diviceSelectionBOTH = false;
        boolean diviceSelectionGOOGLEVA = false;
        com.quavorio.va.EnumVAGuideSelection androidxLifecycleLiveDataValueVaGuide8 = null;
        boolean diviceSelectionALEXA = false;
        androidx.lifecycle.LiveData<com.quavorio.va.EnumVAGuideSelection> vaGuide = null;

        android.graphics.drawable.Drawable androidxCoreContentResResourceCompatGetDrawableOptionLayoutContextIconUnselected = null;
        android.graphics.drawable.Drawable androidxCoreContentResResourceCompatGetDrawableOptionLayoutContextIconUnselected1 = null;
        android.graphics.drawable.Drawable androidxCoreContentResResourceCompatGetDrawableOptionLayoutContextIconUnselected2 = null;
        com.quavorio.va.VAGuideDialog device = this.mDevice;

        if ((dirtyFlags & 0x7L) != 0) {
                if (device != null) {
                    // read device.selection
                    vaGuide = device.getSelection();
                }
                // Registering again on each pass follows the current dialog's LiveData; with no
                // dialog the slot is given null.
                updateLiveDataRegistration(0, vaGuide);

                if (vaGuide != null) {
                    // read device.selection.value
                    androidxLifecycleLiveDataValueVaGuide8 = vaGuide.getValue();
                }


                // read ((device.selection) == (EnumVAGuideSelection.BOTH))
                diviceSelectionBOTH = (androidxLifecycleLiveDataValueVaGuide8) == (EnumVAGuideSelection.BOTH);
                // read ((device.selection) == (EnumVAGuideSelection.GOOGLE_VA))
                diviceSelectionGOOGLEVA = (androidxLifecycleLiveDataValueVaGuide8) == (EnumVAGuideSelection.GOOGLE_VA);
                // read ((device.selection) == (EnumVAGuideSelection.ALEXA))
                diviceSelectionALEXA = (androidxLifecycleLiveDataValueVaGuide8) == (EnumVAGuideSelection.ALEXA);
            if((dirtyFlags & 0x7L) != 0) {
                if(diviceSelectionBOTH) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(diviceSelectionGOOGLEVA) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(diviceSelectionALEXA) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

                // Each layout's background follows the selection that its own click sets.
                // optionAlexaLayout calls setSelection(BOTH) and gets d6 when the value is BOTH;
                // optionGoogleLayout is paired with ALEXA and optionBothLayout with GOOGLE_VA.
                if((dirtyFlags & 0x7L) != 0) {
                    if(diviceSelectionBOTH) {
                            // Drawables are resolved through AppCompatResources with the layout's
                            // own context, so they follow that view's theme.
                            androidxCoreContentResResourceCompatGetDrawableOptionLayoutContextIconUnselected = androidx.appcompat.content.res.AppCompatResources.getDrawable(optionAlexaLayout.getContext(), (DrawableRes.d6));
                    }
                    else {
                            androidxCoreContentResResourceCompatGetDrawableOptionLayoutContextIconUnselected = androidx.appcompat.content.res.AppCompatResources.getDrawable(optionAlexaLayout.getContext(), (DrawableRes.e6));
                    }
                }
                if ((dirtyFlags & 0x7L) != 0) {
                    if (diviceSelectionGOOGLEVA) {
                        androidxCoreContentResResourceCompatGetDrawableOptionLayoutContextIconUnselected2 = androidx.appcompat.content.res.AppCompatResources.getDrawable(optionBothLayout.getContext(), (DrawableRes.d6));
                    } else {
                        androidxCoreContentResResourceCompatGetDrawableOptionLayoutContextIconUnselected2 = androidx.appcompat.content.res.AppCompatResources.getDrawable(optionBothLayout.getContext(), (DrawableRes.e6));
                    }
                }
                if ((dirtyFlags & 0x7L) != 0) {
                    if (diviceSelectionALEXA) {
                        // For example, with selection ALEXA only diviceSelectionALEXA is true, so
                        // optionGoogleLayout gets d6 while optionAlexaLayout and optionBothLayout
                        // get e6.
                        androidxCoreContentResResourceCompatGetDrawableOptionLayoutContextIconUnselected1 = androidx.appcompat.content.res.AppCompatResources.getDrawable(optionGoogleLayout.getContext(), (DrawableRes.d6));
                    } else {
                        androidxCoreContentResResourceCompatGetDrawableOptionLayoutContextIconUnselected1 = androidx.appcompat.content.res.AppCompatResources.getDrawable(optionGoogleLayout.getContext(), (DrawableRes.e6));
                    }
                }
        }
        // Listeners are attached only on a full bind; they read mDevice when a click arrives, so a
        // later setDevice needs no new listeners.
        if ((dirtyFlags & 0x4L) != 0) {

            this.button.setOnClickListener(this.clickListener5);
            this.logoImage.setOnClickListener(this.clickListener1);
            this.optionAlexaLayout.setOnClickListener(this.clickListener2);
            this.optionGoogleLayout.setOnClickListener(this.clickListener3);
            this.optionBothLayout.setOnClickListener(this.clickListener4);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // This runs for bit 0x1, 0x2 or 0x4, so all three backgrounds are set together on
            // every such pass.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.optionAlexaLayout, androidxCoreContentResResourceCompatGetDrawableOptionLayoutContextIconUnselected);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.optionGoogleLayout, androidxCoreContentResResourceCompatGetDrawableOptionLayoutContextIconUnselected1);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.optionBothLayout, androidxCoreContentResResourceCompatGetDrawableOptionLayoutContextIconUnselected2);
        }
    }
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Each case reads mDevice at click time and does nothing while it is null. Case 1 goes
            // to goToFirstPage, case 5 to onContinueClick, and cases 2 to 4 to setSelection.
            case 1: {
                // device
                com.quavorio.va.VAGuideDialog device = this.mDevice;
                // device != null
                boolean deviceJavaLangObjectNull = false;
                // device
                deviceJavaLangObjectNull = (device) != (null);
                if (deviceJavaLangObjectNull) {



                    device.goToFirstPage();
                }
                break;
            }
            case 2: {
                // device
                com.quavorio.va.VAGuideDialog device1 = this.mDevice;
                // device != null
                boolean deviceJavaLangObjectNull1 = false;
                // device
                deviceJavaLangObjectNull1 = (device1) != (null);
                if (deviceJavaLangObjectNull1) {



                    // The binding repaints only once the observed selection LiveData reports a
                    // change, not directly from this call.
                    device1.setSelection(EnumVAGuideSelection.BOTH);
                }
                break;
            }
            case 3: {
                // device
                com.quavorio.va.VAGuideDialog device2 = this.mDevice;
                // device != null
                boolean deviceJavaLangObjectNull2 = false;
                // device
                deviceJavaLangObjectNull2 = (device2) != (null);
                if (deviceJavaLangObjectNull2) {



                    device2.setSelection(EnumVAGuideSelection.ALEXA);
                }
                break;
            }
            case 4: {
                // device
                com.quavorio.va.VAGuideDialog device3 = this.mDevice;
                // device != null
                boolean deviceJavaLangObjectNull3 = false;
                // device
                deviceJavaLangObjectNull3 = (device3) != (null);
                if (deviceJavaLangObjectNull3) {



                    device3.setSelection(EnumVAGuideSelection.GOOGLE_VA);
                }
                break;
            }
            case 5: {
                // device
                com.quavorio.va.VAGuideDialog device4 = this.mDevice;
                // device != null
                boolean deviceJavaLangObjectNull4 = false;
                // device
                deviceJavaLangObjectNull4 = (device4) != (null);
                if (deviceJavaLangObjectNull4) {



                    device4.onContinueClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
