/*
 * Connects a streaming detail layout to a WiFiStreamingDetailActivity: fourteen LiveData values
 * from the activity set view visibility, an icon resource and a top margin, and ten click
 * listeners call activity methods. Each LiveData slot n owns bit 1 << n of mDirtyFlags, bit 14
 * marks a new activity and bit 15 a full invalidation, and every slot's mask includes bits 14 and
 * 15. Change callbacks only set bits under the object lock and ask for a rebind; executeBindings
 * takes and clears the bits, re-reads and re-registers dirty slots, then writes to views. The
 * constructor ends with invalidateAll, which schedules the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

public class StreamingDetailBindingImpl extends WiFiStreamingDetailBinding implements ClickHandler.Listener {

    /**
     * With no included layouts, mapBindings builds no nested child bindings for this root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each listed view id to its index in the array that mapBindings fills, covering indices
     * 20 to 61. The private constructor reads the views back by the same indices, so an index
     * changed here must also change there.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.imageView20, 20);
        sViewsWithIds.put(ResourceIds.textView21, 21);
        sViewsWithIds.put(ResourceIds.textView22, 22);
        sViewsWithIds.put(ResourceIds.textView23, 23);
        sViewsWithIds.put(ResourceIds.imageView24, 24);
        sViewsWithIds.put(ResourceIds.textView25, 25);
        sViewsWithIds.put(ResourceIds.imageView26, 26);
        sViewsWithIds.put(ResourceIds.imageView27, 27);
        sViewsWithIds.put(ResourceIds.imageView28, 28);
        sViewsWithIds.put(ResourceIds.textView29, 29);
        sViewsWithIds.put(ResourceIds.textView30, 30);
        // The constructor casts index 31 to Barrier, so the view with this id must be a Barrier.
        sViewsWithIds.put(ResourceIds.barrier, 31);
        sViewsWithIds.put(ResourceIds.textView32, 32);
        sViewsWithIds.put(ResourceIds.textView33, 33);
        sViewsWithIds.put(ResourceIds.imageView34, 34);
        sViewsWithIds.put(ResourceIds.imageView35, 35);
        sViewsWithIds.put(ResourceIds.textView36, 36);
        sViewsWithIds.put(ResourceIds.textView37, 37);
        sViewsWithIds.put(ResourceIds.imageView38, 38);
        sViewsWithIds.put(ResourceIds.imageView39, 39);
        sViewsWithIds.put(ResourceIds.textView40, 40);
        sViewsWithIds.put(ResourceIds.textView41, 41);
        sViewsWithIds.put(ResourceIds.imageView42, 42);
        sViewsWithIds.put(ResourceIds.imageView43, 43);
        sViewsWithIds.put(ResourceIds.textView44, 44);
        sViewsWithIds.put(ResourceIds.textView45, 45);
        sViewsWithIds.put(ResourceIds.imageView46, 46);
        sViewsWithIds.put(ResourceIds.imageView47, 47);
        sViewsWithIds.put(ResourceIds.textView48, 48);
        sViewsWithIds.put(ResourceIds.textView49, 49);
        sViewsWithIds.put(ResourceIds.imageView50, 50);
        sViewsWithIds.put(ResourceIds.textView51, 51);
        sViewsWithIds.put(ResourceIds.textView52, 52);
        sViewsWithIds.put(ResourceIds.imageView53, 53);
        sViewsWithIds.put(ResourceIds.imageView54, 54);
        sViewsWithIds.put(ResourceIds.textView55, 55);
        sViewsWithIds.put(ResourceIds.textView56, 56);
        sViewsWithIds.put(ResourceIds.imageView57, 57);
        sViewsWithIds.put(ResourceIds.textView58, 58);
        sViewsWithIds.put(ResourceIds.textView59, 59);
        sViewsWithIds.put(ResourceIds.imageView60, 60);
        // Index 61 is the highest in the array and is cast to ComponentSmallButton; the array size
        // of 62 passed to mapBindings must stay above it.
        sViewsWithIds.put(ResourceIds.smallButton, 61);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * These views come from fixed indices of the bindings array: headerLayout at 1, itemLayout1 at
     * 2, itemLayout2 to itemLayout5 at 4 to 7, actionLayout1 to actionLayout6 at 11 to 16, and
     * actionLayout7 at 19.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout headerLayout;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout actionLayout1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout actionLayout2;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout actionLayout3;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout actionLayout4;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout actionLayout5;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout actionLayout6;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout actionLayout7;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout itemLayout1;
    /**
     * Shown or hidden together with itemLayout1, itemLayout2 and itemLayout3, since all four
     * follow slot 7.
     */
    @NonNull
    private final android.widget.TextView itemText;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout itemLayout2;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout itemLayout3;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout itemLayout4;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout itemLayout5;
    // listeners

    private final android.view.View.OnClickListener clickListener6;
    /**
     * Each listener is a ClickHandler created once in the constructor with this binding as its
     * callback target and a source number from 1 to 10. The number in the field name matches that
     * source number, which _internalCallbackOnClick switches on.
     */
    private final android.view.View.OnClickListener clickListener1;

    private final android.view.View.OnClickListener clickListener10;

    private final android.view.View.OnClickListener clickListener7;
    private final android.view.View.OnClickListener clickListener2;
    private final android.view.View.OnClickListener clickListener8;
    private final android.view.View.OnClickListener clickListener4;
    private final android.view.View.OnClickListener clickListener3;
    private final android.view.View.OnClickListener clickListener9;

    private final android.view.View.OnClickListener clickListener5;
    // property
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root's view tree once and fills an array of 62 slots, indices 0 to 61,
     * which the private constructor unpacks by position.
     */
    public StreamingDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 62, sIncludes, sViewsWithIds));
    }

    private StreamingDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 14 is the count of observable local fields, one for each LiveData slot 0 to 13 used by
        // updateLiveDataRegistration and onFieldChange. The remaining arguments go by position to
        // the superclass constructor, so each index and cast must match the view at that index; a
        // view of another type throws ClassCastException here.
        super(bindingComponent, root, 14
            , (androidx.constraintlayout.widget.Barrier) bindings[31]
            , (android.widget.TextView) bindings[9]
            , (com.quavorio.widget.ComponentSmallButton) bindings[61]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[60]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.ImageView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[25]
            );
        // titleView, iconCheck, iconBack, iconInfo and contentLayout are inherited fields read
        // after the super call. Each tag is cleared once its view has been taken from the bindings
        // array, so the tag no longer carries the marker mapBindings used to place it.
        this.titleView.setTag(null);
        this.iconCheck.setTag(null);
        this.iconBack.setTag(null);
        this.iconInfo.setTag(null);
        this.contentLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.headerLayout.setTag(null);
        this.actionLayout1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[11];
        this.actionLayout1.setTag(null);
        this.actionLayout2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[12];
        this.actionLayout2.setTag(null);
        this.actionLayout3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[13];
        this.actionLayout3.setTag(null);
        this.actionLayout4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[14];
        this.actionLayout4.setTag(null);
        this.actionLayout5 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[15];
        this.actionLayout5.setTag(null);
        this.actionLayout6 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[16];
        this.actionLayout6.setTag(null);
        this.actionLayout7 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[19];
        this.actionLayout7.setTag(null);
        this.itemLayout1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.itemLayout1.setTag(null);
        this.itemText = (android.widget.TextView) bindings[3];
        this.itemText.setTag(null);
        this.itemLayout2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
        this.itemLayout2.setTag(null);
        this.itemLayout3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.itemLayout3.setTag(null);
        this.itemLayout4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[6];
        this.itemLayout4.setTag(null);
        this.itemLayout5 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[7];
        this.itemLayout5.setTag(null);
        // Stores this binding on the root view, so the binding can later be found from its root.
        setRootTag(root);
        // listeners
        clickListener6 = new app.callback.ClickHandler(this, 6);
        // All ten listeners are assigned before invalidateAll below, so they are already set when
        // the pass it requests attaches them.
        clickListener1 = new app.callback.ClickHandler(this, 1);
        clickListener10 = new app.callback.ClickHandler(this, 10);
        clickListener7 = new app.callback.ClickHandler(this, 7);
        clickListener2 = new app.callback.ClickHandler(this, 2);
        clickListener8 = new app.callback.ClickHandler(this, 8);
        clickListener4 = new app.callback.ClickHandler(this, 4);
        clickListener3 = new app.callback.ClickHandler(this, 3);
        clickListener9 = new app.callback.ClickHandler(this, 9);
        clickListener5 = new app.callback.ClickHandler(this, 5);
        // Replaces the initial -1L with 0x8000 and requests the first rebind. Because every slot
        // mask contains bit 15, that pass reads all 14 slots and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 15 alone already selects every branch of
                // executeBindings: each slot mask from 0xc001 to 0xe000 contains it. For example,
                // 0x8000 & 0xc800 = 0x8000, which is not zero, so slot 11 is read again.
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, that is from a change callback until executeBindings
            // takes the bits; with no included bindings, there are no child bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable id 1 is the activity variable
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for variable id 1. Its value is cast to WiFiStreamingDetailActivity,
        // so another type throws ClassCastException, while null is accepted and clears the
        // activity. Every other id leaves the binding unchanged and returns false.
        boolean variableSet = true;
        if (1 == variableId) {
            setActivity((com.quavorio.streaming.WiFiStreamingDetailActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 14 only. Each slot mask includes 0x4000, so the next pass re-reads all 14 LiveData
     * from the new activity and moves the observers onto them, while bit 15 stays clear and the
     * listeners are not attached again. For example, 0x4000 & 0xc080 = 0x4000, so slot 7 is read
     * again.
     */
    @Override
    public void setActivity(@Nullable com.quavorio.streaming.WiFiStreamingDetailActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        // Property id 1 is the same id that setVariable accepts for the activity.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Called when an observed LiveData in slot localFieldId changes, and slot n sets bit 1 << n;
     * for example, slot 11 sets 0x800 = 2048. Slots 8 and 11 are cast to Integer and the rest to
     * Boolean, matching what executeBindings registers in each slot. A slot outside 0 to 13
     * returns false, so no bit is set.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFlag1((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeFlag2((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeFlag4((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeFlag8((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeFlag16((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeFlag32((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeFlag64((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeFlag128((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeFlag256((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangeFlag512((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeFlag1024((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeFlag2048((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 12 :
                return onChangeFlag4096((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 13 :
                return onChangeFlag8192((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the id for a change of the whole object, marks the slot and returns true,
     * telling the base class the binding is dirty. Any other field id sets nothing and returns
     * false. Each handler below follows the same shape with its own bit.
     */
    private boolean onChangeFlag1(androidx.lifecycle.LiveData<java.lang.Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag2(androidx.lifecycle.LiveData<java.lang.Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag4(androidx.lifecycle.LiveData<java.lang.Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag8(androidx.lifecycle.LiveData<java.lang.Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag16(androidx.lifecycle.LiveData<java.lang.Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag32(androidx.lifecycle.LiveData<java.lang.Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag64(androidx.lifecycle.LiveData<java.lang.Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag128(androidx.lifecycle.LiveData<java.lang.Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 sets 0x100; its Integer value drives the icon resource of iconCheck.
     */
    private boolean onChangeFlag256(androidx.lifecycle.LiveData<java.lang.Integer> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag512(androidx.lifecycle.LiveData<java.lang.Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag1024(androidx.lifecycle.LiveData<java.lang.Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 sets 0x800; its Integer value drives contentLayout's top margin.
     */
    private boolean onChangeFlag2048(androidx.lifecycle.LiveData<java.lang.Integer> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag4096(androidx.lifecycle.LiveData<java.lang.Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 sets 0x2000, which only the 0xe000 mask tests, so on its own it updates iconBack and
     * nothing else.
     */
    private boolean onChangeFlag8192(androidx.lifecycle.LiveData<java.lang.Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A change reported while views are being
        // written then sets fresh bits for another pass instead of being wiped when this pass
        // ends.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null. When activity is null, a LiveData and its value stay null
        // and are passed on as null; a slot that is not dirty is never used below.
        androidx.lifecycle.LiveData<java.lang.Boolean> activityGoogleCastEnabled = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> activityAlexaVisible = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> activityGoogleCastEntranceVisible = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> activitySpotifyVisible = null;
        java.lang.Integer activityTitleResourceValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> activityLastEventCode = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> activityTidalVisible = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> activityCnVisible = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> activityAirPlayVisible = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> activityRoonVisible = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> activityVeltabexVisible = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> activityHiPlayVisible = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> activityGoogleCastDisabled = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> activityNotCnRegion = null;
        java.lang.Integer activityLastEventCodeJavaLangIntegerValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> activityTitleResource = null;
        // Read once into a local, so every slot in this pass comes from the same activity even if
        // setActivity runs meanwhile.
        com.quavorio.streaming.WiFiStreamingDetailActivity activity = this.activity;
        java.lang.Boolean activityGoogleCastEntranceVisibleJavaLangBooleanFalse = null;
        java.lang.Boolean activityAlexaVisibleJavaLangBooleanFalse = null;
        java.lang.Boolean activityHiPlayVisibleJavaLangBooleanFalse = null;
        java.lang.Boolean activityNotCnRegionValueJavaLangBooleanFalse = null;
        int activityLastEventCodeJavaLangIntegerValueInt0 = 0;
        java.lang.Boolean activitySpotifyVisibleJavaLangBooleanFalse = null;
        java.lang.Boolean activityAirPlayVisibleJavaLangBooleanFalse = null;
        java.lang.Boolean activityGoogleCastDisabledJavaLangBooleanFalse = null;
        java.lang.Boolean activityVeltabexVisibleJavaLangBooleanFalse = null;
        java.lang.Boolean activityRoonVisibleJavaLangBooleanFalse = null;
        java.lang.Boolean activityGoogleCastEnabledJavaLangBooleanFalse = null;
        java.lang.Boolean activityTidalVisibleJavaLangBooleanFalse = null;
        java.lang.Boolean activityCnVisibleJavaLangBooleanFalse = null;

        // 0xffff covers bits 0 to 15, so any dirty bit enters this read phase; the apply phase
        // below tests each mask again on its own.
        if ((dirtyFlags & 0xffffL) != 0) {


            // Mask 0xc001 is bit 0 plus bits 14 and 15, so slot 0 is read again when its own
            // LiveData changed, when the activity was replaced, or on invalidateAll. With
            // dirtyFlags 0x4000, 0x4000 & 0xc001 = 0x4000, so this block runs.
            if ((dirtyFlags & 0xc001L) != 0) {

                    if (activity != null) {
                        // read activity.getHiPlayVisible()
                        activityHiPlayVisible = activity.getHiPlayVisible();
                    }
                    // Observes this LiveData in slot 0 and drops the observer on whatever the slot
                    // held before. With no activity, null is passed and slot 0 is left unobserved.
                    updateLiveDataRegistration(0, activityHiPlayVisible);


                    // getValue returns null before the LiveData has a value, and that null Boolean
                    // reaches setVisibleIfTrue unchanged.
                    if (activityHiPlayVisible != null) {
                        // read activity.getHiPlayVisible().getValue()
                        activityHiPlayVisibleJavaLangBooleanFalse = activityHiPlayVisible.getValue();
                    }
            }
            if ((dirtyFlags & 0xc002L) != 0) {

                    if (activity != null) {
                        // read activity.getAirPlayVisible()
                        activityAirPlayVisible = activity.getAirPlayVisible();
                    }
                    updateLiveDataRegistration(1, activityAirPlayVisible);


                    if (activityAirPlayVisible != null) {
                        // read activity.getAirPlayVisible().getValue()
                        activityAirPlayVisibleJavaLangBooleanFalse = activityAirPlayVisible.getValue();
                    }
            }
            if ((dirtyFlags & 0xc004L) != 0) {

                    if (activity != null) {
                        // read activity.getSpotifyVisible()
                        activitySpotifyVisible = activity.getSpotifyVisible();
                    }
                    updateLiveDataRegistration(2, activitySpotifyVisible);


                    if (activitySpotifyVisible != null) {
                        // read activity.getSpotifyVisible().getValue()
                        activitySpotifyVisibleJavaLangBooleanFalse = activitySpotifyVisible.getValue();
                    }
            }
            if ((dirtyFlags & 0xc008L) != 0) {

                    if (activity != null) {
                        // read activity.getAlexaVisible()
                        activityAlexaVisible = activity.getAlexaVisible();
                    }
                    updateLiveDataRegistration(3, activityAlexaVisible);


                    if (activityAlexaVisible != null) {
                        // read activity.getAlexaVisible().getValue()
                        activityAlexaVisibleJavaLangBooleanFalse = activityAlexaVisible.getValue();
                    }
            }
            if ((dirtyFlags & 0xc010L) != 0) {

                    if (activity != null) {
                        // read activity.getVeltabexVisible()
                        activityVeltabexVisible = activity.getVeltabexVisible();
                    }
                    updateLiveDataRegistration(4, activityVeltabexVisible);


                    if (activityVeltabexVisible != null) {
                        // read activity.getVeltabexVisible().getValue()
                        activityVeltabexVisibleJavaLangBooleanFalse = activityVeltabexVisible.getValue();
                    }
            }
            if ((dirtyFlags & 0xc020L) != 0) {

                    if (activity != null) {
                        // read activity.getRoonVisible()
                        activityRoonVisible = activity.getRoonVisible();
                    }
                    updateLiveDataRegistration(5, activityRoonVisible);


                    if (activityRoonVisible != null) {
                        // read activity.getRoonVisible().getValue()
                        activityRoonVisibleJavaLangBooleanFalse = activityRoonVisible.getValue();
                    }
            }
            if ((dirtyFlags & 0xc040L) != 0) {

                    if (activity != null) {
                        // read activity.getGoogleCastDisabled()
                        activityGoogleCastDisabled = activity.getGoogleCastDisabled();
                    }
                    updateLiveDataRegistration(6, activityGoogleCastDisabled);


                    if (activityGoogleCastDisabled != null) {
                        // read activity.getGoogleCastDisabled().getValue()
                        activityGoogleCastDisabledJavaLangBooleanFalse = activityGoogleCastDisabled.getValue();
                    }
            }
            if ((dirtyFlags & 0xc080L) != 0) {

                    if (activity != null) {
                        // read activity.getNotCnRegion()
                        activityNotCnRegion = activity.getNotCnRegion();
                    }
                    updateLiveDataRegistration(7, activityNotCnRegion);


                    if (activityNotCnRegion != null) {
                        // read activity.getNotCnRegion().getValue()
                        activityNotCnRegionValueJavaLangBooleanFalse = activityNotCnRegion.getValue();
                    }
            }
            // Slot 8 yields a boxed Integer, which stays boxed for setIconResource.
            if ((dirtyFlags & 0xc100L) != 0) {

                    if (activity != null) {
                        // read activity.getTitleResource()
                        activityTitleResource = activity.getTitleResource();
                    }
                    updateLiveDataRegistration(8, activityTitleResource);


                    if (activityTitleResource != null) {
                        // read activity.getTitleResource().getValue()
                        activityTitleResourceValue = activityTitleResource.getValue();
                    }
            }
            if ((dirtyFlags & 0xc200L) != 0) {

                    if (activity != null) {
                        // read activity.getTidalVisible()
                        activityTidalVisible = activity.getTidalVisible();
                    }
                    updateLiveDataRegistration(9, activityTidalVisible);


                    if (activityTidalVisible != null) {
                        // read activity.getTidalVisible().getValue()
                        activityTidalVisibleJavaLangBooleanFalse = activityTidalVisible.getValue();
                    }
            }
            if ((dirtyFlags & 0xc400L) != 0) {

                    if (activity != null) {
                        // read activity.getCnVisible()
                        activityCnVisible = activity.getCnVisible();
                    }
                    updateLiveDataRegistration(10, activityCnVisible);


                    if (activityCnVisible != null) {
                        // read activity.getCnVisible().getValue()
                        activityCnVisibleJavaLangBooleanFalse = activityCnVisible.getValue();
                    }
            }
            if ((dirtyFlags & 0xc800L) != 0) {

                    if (activity != null) {
                        // read activity.getLastEventCode()
                        activityLastEventCode = activity.getLastEventCode();
                    }
                    updateLiveDataRegistration(11, activityLastEventCode);


                    if (activityLastEventCode != null) {
                        // read activity.getLastEventCode().getValue()
                        activityLastEventCodeJavaLangIntegerValue = activityLastEventCode.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(activity.getLastEventCode().getValue())
                    activityLastEventCodeJavaLangIntegerValueInt0 = androidx.databinding.ViewDataBinding.safeUnbox(activityLastEventCodeJavaLangIntegerValue);
            }
            // Mask 0xd000 is bit 12 (0x1000) with bits 14 and 15. Bit 13 is not in it, so a change
            // to GoogleCastEnabled alone leaves this slot unread.
            if ((dirtyFlags & 0xd000L) != 0) {

                    if (activity != null) {
                        // read activity.getGoogleCastEntranceVisible()
                        activityGoogleCastEntranceVisible = activity.getGoogleCastEntranceVisible();
                    }
                    updateLiveDataRegistration(12, activityGoogleCastEntranceVisible);


                    if (activityGoogleCastEntranceVisible != null) {
                        // read activity.getGoogleCastEntranceVisible().getValue()
                        activityGoogleCastEntranceVisibleJavaLangBooleanFalse = activityGoogleCastEntranceVisible.getValue();
                    }
            }
            // Mask 0xe000 = 0x2000 | 0x4000 | 0x8000 covers slot 13, the highest LiveData bit.
            if ((dirtyFlags & 0xe000L) != 0) {

                    if (activity != null) {
                        // read activity.getGoogleCastEnabled()
                        activityGoogleCastEnabled = activity.getGoogleCastEnabled();
                    }
                    updateLiveDataRegistration(13, activityGoogleCastEnabled);


                    if (activityGoogleCastEnabled != null) {
                        // read activity.getGoogleCastEnabled().getValue()
                        activityGoogleCastEnabledJavaLangBooleanFalse = activityGoogleCastEnabled.getValue();
                    }
            }
        }
        // Only invalidateAll sets bit 15, so listeners are attached once after construction rather
        // than on each activity change. They read activity at click time, so a later setActivity
        // still reaches the new activity without re-attaching them.
        if ((dirtyFlags & 0x8000L) != 0) {

            // Sources 4 and 10 go to titleView and iconInfo, sources 5 to 9 to actionLayout1 to
            // actionLayout5 in order, and sources 1 to 3 to itemLayout3 to itemLayout5.
            this.titleView.setOnClickListener(clickListener4);
            this.iconInfo.setOnClickListener(clickListener10);
            this.actionLayout1.setOnClickListener(clickListener5);
            this.actionLayout2.setOnClickListener(clickListener6);
            this.actionLayout3.setOnClickListener(clickListener7);
            this.actionLayout4.setOnClickListener(clickListener8);
            this.actionLayout5.setOnClickListener(clickListener9);
            this.itemLayout3.setOnClickListener(clickListener1);
            this.itemLayout4.setOnClickListener(clickListener2);
            this.itemLayout5.setOnClickListener(clickListener3);
        }
        // In the apply phase, each view is written only under the same mask that read its value
        // above, so no view is ever set from a slot that this pass skipped.
        if ((dirtyFlags & 0xc040L) != 0) {

            com.quavorio.BindingAdapters.setVisibleIfTrue(this.titleView, activityGoogleCastDisabledJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0xc100L) != 0) {

            // iconCheck follows slot 8 and gets the Integer value, which may be null.
            com.quavorio.BindingAdapters.setIconResource(this.iconCheck, activityTitleResourceValue);
        }
        if ((dirtyFlags & 0xe000L) != 0) {

            // iconBack follows slot 13 only.
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.iconBack, activityGoogleCastEnabledJavaLangBooleanFalse);
        }
        // contentLayout follows slot 11 and receives the boxed Integer, which may be null.
        if ((dirtyFlags & 0xc800L) != 0) {

            // The value is the status bar's height: it moves the content below the status bar,
            // and the header keeps its own background.
            com.quavorio.BindingAdapters.setTopMarginValue(this.contentLayout, activityLastEventCodeJavaLangIntegerValue);
        }
        // actionLayout1 to actionLayout7 each follow one slot, in order 4, 5, 2, 9, 0, 10 and 12.
        if ((dirtyFlags & 0xc010L) != 0) {

            com.quavorio.BindingAdapters.setVisibleIfTrue(this.actionLayout1, activityVeltabexVisibleJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0xc020L) != 0) {

            com.quavorio.BindingAdapters.setVisibleIfTrue(this.actionLayout2, activityRoonVisibleJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0xc004L) != 0) {

            com.quavorio.BindingAdapters.setVisibleIfTrue(this.actionLayout3, activitySpotifyVisibleJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0xc200L) != 0) {

            com.quavorio.BindingAdapters.setVisibleIfTrue(this.actionLayout4, activityTidalVisibleJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0xc001L) != 0) {

            com.quavorio.BindingAdapters.setVisibleIfTrue(this.actionLayout5, activityHiPlayVisibleJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0xc400L) != 0) {

            com.quavorio.BindingAdapters.setVisibleIfTrue(this.actionLayout6, activityCnVisibleJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0xd000L) != 0) {

            com.quavorio.BindingAdapters.setVisibleIfTrue(this.actionLayout7, activityGoogleCastEntranceVisibleJavaLangBooleanFalse);
        }
        // Slot 7 drives four views at once, so itemLayout1, itemText, itemLayout2 and itemLayout3
        // always change visibility together.
        if ((dirtyFlags & 0xc080L) != 0) {

            com.quavorio.BindingAdapters.setVisibleIfTrue(this.itemLayout1, activityNotCnRegionValueJavaLangBooleanFalse);
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.itemText, activityNotCnRegionValueJavaLangBooleanFalse);
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.itemLayout2, activityNotCnRegionValueJavaLangBooleanFalse);
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.itemLayout3, activityNotCnRegionValueJavaLangBooleanFalse);
        }
        // itemLayout4 follows slot 1 and itemLayout5 follows slot 3, the last two slots applied.
        if ((dirtyFlags & 0xc002L) != 0) {

            com.quavorio.BindingAdapters.setVisibleIfTrue(this.itemLayout4, activityAirPlayVisibleJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0xc008L) != 0) {

            com.quavorio.BindingAdapters.setVisibleIfTrue(this.itemLayout5, activityAlexaVisibleJavaLangBooleanFalse);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // Each case reads activity when the click happens and does nothing if it is null. Clicks
        // before setActivity, or after setActivity(null), are therefore dropped. A sourceId
        // outside 1 to 10 matches no case and is ignored.
        switch(sourceId) {
            // Source 6 comes from clickListener6, which is attached to actionLayout2.
            case 6: {
                // Copied into a local so the null test and the call use the same reference even if
                // the field changes in between.
                com.quavorio.streaming.WiFiStreamingDetailActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {

                    activity.openVeltabexConnect();
                }
                break;
            }
            // Source 1 comes from clickListener1, which is attached to itemLayout3.
            case 1: {
                com.quavorio.streaming.WiFiStreamingDetailActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {

                    activity.openGoogleCastSupport();
                }
                break;
            }
            // Source 10 comes from clickListener10, which is attached to iconInfo.
            case 10: {
                com.quavorio.streaming.WiFiStreamingDetailActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {

                    activity.closeActivity();
                }
                break;
            }
            // Source 7 comes from clickListener7, which is attached to actionLayout3.
            case 7: {
                com.quavorio.streaming.WiFiStreamingDetailActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {

                    activity.openSpotifyConnect();
                }
                break;
            }
            // Source 2 comes from clickListener2, which is attached to itemLayout4.
            case 2: {
                com.quavorio.streaming.WiFiStreamingDetailActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {

                    activity.openAppleSupport();
                }
                break;
            }
            // Source 8 comes from clickListener8, which is attached to actionLayout4.
            case 8: {
                com.quavorio.streaming.WiFiStreamingDetailActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {

                    activity.openTidalConnect();
                }
                break;
            }
            // Source 4 comes from clickListener4, which is attached to titleView.
            case 4: {
                com.quavorio.streaming.WiFiStreamingDetailActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {

                    activity.openSetup();
                }
                break;
            }
            // Source 3 comes from clickListener3, which is attached to itemLayout5.
            case 3: {
                com.quavorio.streaming.WiFiStreamingDetailActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {

                    activity.openBelreNo();
                }
                break;
            }
            // Source 9 comes from clickListener9, which is attached to actionLayout5.
            case 9: {
                com.quavorio.streaming.WiFiStreamingDetailActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {

                    activity.openHiPlaySupport();
                }
                break;
            }
            // Source 5 comes from clickListener5, which is attached to actionLayout1.
            case 5: {
                com.quavorio.streaming.WiFiStreamingDetailActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {

                    activity.openRoon();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): activity.HiPlayVisible
        flag 1 (0x2L): activity.AirPlayVisible
        flag 2 (0x4L): activity.SpotifyVisible
        flag 3 (0x8L): activity.AlexaVisible
        flag 4 (0x10L): activity.VeltabexVisible
        flag 5 (0x20L): activity.RoonVisible
        flag 6 (0x40L): activity.GoogleCastDisabled
        flag 7 (0x80L): activity.NotCnRegion
        flag 8 (0x100L): activity.TitleResource
        flag 9 (0x200L): activity.TidalVisible
        flag 10 (0x400L): activity.CnVisible
        flag 11 (0x800L): activity.LastEventCode
        flag 12 (0x1000L): activity.GoogleCastEntranceVisible
        flag 13 (0x2000L): activity.GoogleCastEnabled
        flag 14 (0x4000L): activity
        flag 15 (0x8000L): null
    flag mapping end*/
}
