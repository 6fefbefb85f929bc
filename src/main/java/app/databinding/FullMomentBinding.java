/*
 * Binds a full-screen player layout to a fragment: ten LiveData values read from the fragment set
 * texts, images and visibility, and five views send clicks back to fragment methods. mDirtyFlags
 * is the shared state: onFieldChange, setFragment and invalidateAll set bits in it, and
 * requestRebind leads to executeBindings. executeBindings copies the bits and clears them under
 * the lock. It then re-reads and re-registers only the LiveData whose bit, the fragment bit or the
 * full-rebind bit is set, and updates only the views that depend on them. Clicks arrive as numeric
 * source ids in _internalCallbackOnClick, which looks up the current fragment at the moment of the
 * click.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavorio.BindingAdapters;
import app.ids.ResourceIds;

/**
 * The constructor passes this binding, together with a source id, to every ClickHandler it
 * creates.
 */
public class FullMomentBinding extends FullMomentFragmentBinding implements app.callback.ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers must agree with the bindings[...] indexes cast in the private constructor, for
     * example momentSeekBar goes to slot 16, which is cast to SeekBar.
     */
    private static final SparseIntArray sViewIds = new SparseIntArray();
    static {
        sViewIds.put(ResourceIds.momentFirstConstraintLayout, 12);
        sViewIds.put(ResourceIds.momentLinearLayout, 13);
        sViewIds.put(ResourceIds.momentSecondConstraintLayout, 14);
        sViewIds.put(ResourceIds.momentImage, 15);
        sViewIds.put(ResourceIds.momentSeekBar, 16);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * mboundView9 is kept locally because it is not among the views handed to the superclass;
     * executeBindings writes the title into it.
     */
    private final android.widget.TextView mboundView9;
    /**
     * Each callback is created once in the constructor and attached only during a full rebind.
     */
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback1;

    public FullMomentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array must be built inside the this(...) argument because Java requires the super
        // call to come first, and the private constructor needs the array to pass views to super;
        // 17 covers slots 0 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewIds));
    }
    private FullMomentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the number of LiveData slots, ids 0 to 9, used by updateLiveDataRegistration
        // and onFieldChange. The casts are positional for the superclass constructor, so
        // reordering an index hands the wrong view to a field.
        super(bindingComponent, root, 10
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.SeekBar) bindings[16]
            , (com.galsaza.view.custom_view.MarqueeTextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (com.galsaza.view.custom_view.MarqueeTextView) bindings[4]
            );
        // Tags are cleared once mapBindings has built the array.
        this.previousButton.setTag(null);
        this.playButton.setTag(null);
        this.nextButton.setTag(null);
        this.repeatButton.setTag(null);
        this.shuffleButton.setTag(null);
        this.moreButton.setTag(null);
        this.coverImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.titleMarquee.setTag(null);
        this.timeText.setTag(null);
        this.artistMarquee.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback4 = new app.callback.ClickHandler(this, 4);
        this.mCallback2 = new app.callback.ClickHandler(this, 2);
        this.mCallback3 = new app.callback.ClickHandler(this, 3);
        this.mCallback5 = new app.callback.ClickHandler(this, 5);
        this.mCallback1 = new app.callback.ClickHandler(this, 1);
        // This sets only bit 0x800, but every read and update mask in executeBindings includes
        // 0x800, so the first pass reads all ten LiveData and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: any pending single-field bits are dropped
                // because the full-rebind bit already covers them.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, even if only one LiveData changed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, so slot 6, the icon
        // resource, maps to bit 0x40. A true result tells the base class the binding is dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeFragmentTickerTextLiveData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeFragmentTickerVisibleLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeFragmentMomentLabelLiveData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeFragmentPlaylistSelectedLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeFragmentMomentNameLiveData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeFragmentNotPlaylistLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeFragmentIconResLiveData((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeFragmentTitleLiveData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeFragmentSubtitleLiveData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeFragmentMomentEnabledLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        // Ids outside 0 to 9 are not registered by this class and leave the flags unchanged.
        return false;
    }
    /**
     * Each helper marks its bit only when fieldId is 0. Any other fieldId returns false, and no
     * rebind follows.
     */
    private boolean onChangeFragmentTickerTextLiveData(androidx.lifecycle.LiveData<java.lang.String> FragmentTickerTextLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentTickerVisibleLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> FragmentTickerVisibleLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentMomentLabelLiveData(androidx.lifecycle.LiveData<java.lang.String> FragmentMomentLabelLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentPlaylistSelectedLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> FragmentPlaylistSelectedLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentMomentNameLiveData(androidx.lifecycle.LiveData<java.lang.String> FragmentMomentNameLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentNotPlaylistLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> FragmentNotPlaylistLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentIconResLiveData(androidx.lifecycle.LiveData<java.lang.Integer> FragmentIconResLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentTitleLiveData(androidx.lifecycle.LiveData<java.lang.String> FragmentTitleLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentSubtitleLiveData(androidx.lifecycle.LiveData<java.lang.String> FragmentSubtitleLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentMomentEnabledLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> FragmentMomentEnabledLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setFragment(com.quavorio.music.player.FullMomentFragment Fragment) {
        // The fragment is stored before the bit is set, so a rebind triggered from here already
        // sees the new fragment.
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 0x400 is in every read mask, so a new fragment causes all ten LiveData to be
            // fetched from it and re-registered.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(19);
        // Unlike the LiveData helpers, this setter requests the rebind itself rather than
        // returning true to a caller.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear happen together under the lock, so a change that arrives while views
            // are being set raises a new bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each view update uses the same mask as the read that fills its value, so a value is null
        // here only when the fragment, its LiveData or the LiveData value is null.
        java.lang.Integer fragmentIconResLiveDataGetValue = null;
        java.lang.String fragmentMomentNameLiveDataGetValue = null;
        java.lang.String fragmentTickerTextLiveDataGetValue = null;
        java.lang.String fragmentSubtitleLiveDataGetValue = null;
        java.lang.Boolean fragmentMomentEnabledLiveDataGetValue = null;
        java.lang.String fragmentTitleLiveDataGetValue = null;
        java.lang.Boolean fragmentPlaylistSelectedLiveDataGetValue = null;
        java.lang.Boolean fragmentNotPlaylistLiveDataGetValue = null;
        java.lang.Boolean fragmentTickerVisibleLiveDataGetValue = null;
        java.lang.String fragmentMomentLabelLiveDataGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> FragmentIconResLiveData = null;
        androidx.lifecycle.LiveData<java.lang.String> FragmentMomentNameLiveData = null;
        // The fragment is read once, so all reads in this pass use the same instance even if
        // setFragment runs meanwhile.
        com.quavorio.music.player.FullMomentFragment fragment = this.fragment;
        androidx.lifecycle.LiveData<java.lang.String> FragmentTickerTextLiveData = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> FragmentTickerVisibleLiveData = null;
        androidx.lifecycle.LiveData<java.lang.String> FragmentSubtitleLiveData = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> FragmentMomentEnabledLiveData = null;
        androidx.lifecycle.LiveData<java.lang.String> FragmentTitleLiveData = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> FragmentPlaylistSelectedLiveData = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> FragmentNotPlaylistLiveData = null;
        androidx.lifecycle.LiveData<java.lang.String> FragmentMomentLabelLiveData = null;

        // 0xfff covers bits 0 through 11, so this is true for any bit in the flag mapping.
        if ((dirtyFlags & 0xfffL) != 0) {

            // 0xc01 is 0x800 | 0x400 | 0x1: a full rebind, a new fragment, or a change in the
            // ticker text.
            if ((dirtyFlags & 0xc01L) != 0) {
                if (fragment != null) {
                    // read fragment.tickerTextLiveData
                    FragmentTickerTextLiveData = fragment.getTickerTextLiveData();
                }
                // Registration runs even when the LiveData is null, so a fragment change from one
                // that had it to null stops observing the old one.
                updateLiveDataRegistration(0, FragmentTickerTextLiveData);


                if (FragmentTickerTextLiveData != null) {
                    // read fragment.tickerTextLiveData.getValue()
                    fragmentTickerTextLiveDataGetValue = FragmentTickerTextLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                if (fragment != null) {
                    // read fragment.tickerVisibleLiveData
                    FragmentTickerVisibleLiveData = fragment.getTickerVisibleLiveData();
                }
                updateLiveDataRegistration(1, FragmentTickerVisibleLiveData);


                if (FragmentTickerVisibleLiveData != null) {
                    // read fragment.tickerVisibleLiveData.getValue()
                    fragmentTickerVisibleLiveDataGetValue = FragmentTickerVisibleLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0xc04L) != 0) {
                if (fragment != null) {
                    // read fragment.momentLabelLiveData
                    FragmentMomentLabelLiveData = fragment.getMomentSubtitleLiveData();
                }
                updateLiveDataRegistration(2, FragmentMomentLabelLiveData);


                if (FragmentMomentLabelLiveData != null) {
                    // read fragment.momentLabelLiveData.getValue()
                    fragmentMomentLabelLiveDataGetValue = FragmentMomentLabelLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                if (fragment != null) {
                    // read fragment.playlistSelectedLiveData
                    FragmentPlaylistSelectedLiveData = fragment.getPlaylistSelectedLiveData();
                }
                updateLiveDataRegistration(3, FragmentPlaylistSelectedLiveData);


                if (FragmentPlaylistSelectedLiveData != null) {
                    // read fragment.playlistSelectedLiveData.getValue()
                    fragmentPlaylistSelectedLiveDataGetValue = FragmentPlaylistSelectedLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                if (fragment != null) {
                    // read fragment.momentNameLiveData
                    FragmentMomentNameLiveData = fragment.getMomentNameLiveData();
                }
                updateLiveDataRegistration(4, FragmentMomentNameLiveData);


                if (FragmentMomentNameLiveData != null) {
                    // read fragment.momentNameLiveData.getValue()
                    fragmentMomentNameLiveDataGetValue = FragmentMomentNameLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                if (fragment != null) {
                    // read fragment.notPlaylistLiveData
                    FragmentNotPlaylistLiveData = fragment.getNotPlaylistLiveData();
                }
                updateLiveDataRegistration(5, FragmentNotPlaylistLiveData);


                if (FragmentNotPlaylistLiveData != null) {
                    // read fragment.notPlaylistLiveData.getValue()
                    fragmentNotPlaylistLiveDataGetValue = FragmentNotPlaylistLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                if (fragment != null) {
                    // read fragment.iconResLiveData
                    FragmentIconResLiveData = fragment.getIconResLiveData();
                }
                updateLiveDataRegistration(6, FragmentIconResLiveData);


                if (FragmentIconResLiveData != null) {
                    // read fragment.iconResLiveData.getValue()
                    fragmentIconResLiveDataGetValue = FragmentIconResLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                if (fragment != null) {
                    // read fragment.titleLiveData
                    FragmentTitleLiveData = fragment.getTitleLiveData();
                }
                updateLiveDataRegistration(7, FragmentTitleLiveData);


                if (FragmentTitleLiveData != null) {
                    // read fragment.titleLiveData.getValue()
                    fragmentTitleLiveDataGetValue = FragmentTitleLiveData.getValue();
                }
            }
            // 0xd00 is 0x800 | 0x400 | 0x100, the subtitle bit with the two global bits.
            if ((dirtyFlags & 0xd00L) != 0) {
                if (fragment != null) {
                    // read fragment.subtitleLiveData
                    FragmentSubtitleLiveData = fragment.getSubtitleLiveData();
                }
                updateLiveDataRegistration(8, FragmentSubtitleLiveData);


                if (FragmentSubtitleLiveData != null) {
                    // read fragment.subtitleLiveData.getValue()
                    fragmentSubtitleLiveDataGetValue = FragmentSubtitleLiveData.getValue();
                }
            }
            // 0xe00 is 0x800 | 0x400 | 0x200, the moment-enabled bit with the two global bits.
            if ((dirtyFlags & 0xe00L) != 0) {
                if (fragment != null) {
                    // read fragment.momentEnabledLiveData
                    FragmentMomentEnabledLiveData = fragment.getMomentEnabledLiveData();
                }
                updateLiveDataRegistration(9, FragmentMomentEnabledLiveData);


                if (FragmentMomentEnabledLiveData != null) {
                    // read fragment.momentEnabledLiveData.getValue()
                    fragmentMomentEnabledLiveDataGetValue = FragmentMomentEnabledLiveData.getValue();
                }
            }
        }
        // View updates start only after every needed value has been read.
        if ((dirtyFlags & 0xc20L) != 0) {

            // previousButton takes its visibility from bit 5 and its image from bit 6. Either one
            // can update without the other.
            BindingAdapters.setVisibleIfTrue(this.previousButton, fragmentNotPlaylistLiveDataGetValue);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            BindingAdapters.setImageResOrClear(this.previousButton, fragmentIconResLiveDataGetValue);
        }
        // Listeners are attached only on a full rebind. A new fragment does not need them
        // reattached because each click reads this.fragment when it happens.
        if ((dirtyFlags & 0x800L) != 0) {

            // playButton sends id 5 (onMomentCancelClick), nextButton 4 (onResumeClick),
            // repeatButton 3 (closeFragment), shuffleButton 2 (showAutoMomentOffDialog) and
            // coverImage 1 (onCountdownClick); previousButton and moreButton get no listener here.
            this.playButton.setOnClickListener(mCallback5);
            this.nextButton.setOnClickListener(mCallback4);
            this.repeatButton.setOnClickListener(mCallback3);
            this.shuffleButton.setOnClickListener(mCallback2);
            this.coverImage.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            // Both buttons share bit 3, so they always show or hide together.
            BindingAdapters.setVisibleIfTrue(this.playButton, fragmentPlaylistSelectedLiveDataGetValue);
            BindingAdapters.setVisibleIfTrue(this.nextButton, fragmentPlaylistSelectedLiveDataGetValue);
        }
        if ((dirtyFlags & 0xe00L) != 0) {

            // moreButton has two separate updates: visibility from bit 9 and the remote image
            // from bit 8.
            BindingAdapters.setVisibleIfTrue(this.moreButton, fragmentMomentEnabledLiveDataGetValue);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            // The subtitle string is what this adapter is given for moreButton's image.
            BindingAdapters.loadRemoteImage(this.moreButton, fragmentSubtitleLiveDataGetValue);
        }
        if ((dirtyFlags & 0xc80L) != 0) {

            // The title is shown in mboundView9, while artistMarquee below shows the moment name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, fragmentTitleLiveDataGetValue);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            // titleMarquee shows slot 2's value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleMarquee, fragmentMomentLabelLiveDataGetValue);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            // timeText takes its text from bit 0 and, just below, its visibility from bit 1, and
            // the two update independently.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, fragmentTickerTextLiveDataGetValue);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            BindingAdapters.setVisibleIfTrue(this.timeText, fragmentTickerVisibleLiveDataGetValue);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.artistMarquee, fragmentMomentNameLiveDataGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.quavorio.music.player.FullMomentFragment fragment = this.fragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        // Each copy of fragment is read before the switch, so a case uses one reference
        // throughout. A null fragment makes the click do nothing.
        com.quavorio.music.player.FullMomentFragment fragment1 = fragment;
        // fragment != null
        boolean fragment1JavaLangObjectNull = false;
        com.quavorio.music.player.FullMomentFragment fragment2 = fragment;
        // fragment != null
        boolean fragment2JavaLangObjectNull = false;
        com.quavorio.music.player.FullMomentFragment fragment3 = fragment;
        // fragment != null
        boolean fragment3JavaLangObjectNull = false;
        com.quavorio.music.player.FullMomentFragment fragment4 = fragment;
        // fragment != null
        boolean fragment4JavaLangObjectNull = false;



        // Each case checks its own copy for null before calling. An id with no case does nothing.
        switch(sourceId) {
            case 5: {
                // fragment != null
                fragment2JavaLangObjectNull = (fragment2) != (null);
                if (fragment2JavaLangObjectNull) {
                    // fragment.onMomentCancelClick()
                    fragment2.onMomentCancelClick();
                }
                break;
            }
            case 2: {
                // fragment != null
                fragment3JavaLangObjectNull = (fragment3) != (null);
                if (fragment3JavaLangObjectNull) {
                    // fragment.showAutoMomentOffDialog()
                    fragment3.showAutoMomentOffDialog();
                }
                break;
            }
            case 3: {
                // fragment != null
                fragment4JavaLangObjectNull = (fragment4) != (null);
                if (fragment4JavaLangObjectNull) {
                    // fragment.closeFragment()
                    fragment4.closeFragment();
                }
                break;
            }
            case 4: {
                // fragment != null
                fragment1JavaLangObjectNull = (fragment1) != (null);
                if (fragment1JavaLangObjectNull) {
                    // fragment.onResumeClick()
                    fragment1.onResumeClick();
                }
                break;
            }
            case 1: {
                // fragment != null
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    // fragment.onCountdownClick()
                    fragment.onCountdownClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): fragment.tickerTextLiveData
        flag 1 (0x2L): fragment.tickerVisibleLiveData
        flag 2 (0x4L): fragment.momentLabelLiveData
        flag 3 (0x8L): fragment.playlistSelectedLiveData
        flag 4 (0x10L): fragment.momentNameLiveData
        flag 5 (0x20L): fragment.notPlaylistLiveData
        flag 6 (0x40L): fragment.iconResLiveData
        flag 7 (0x80L): fragment.titleLiveData
        flag 8 (0x100L): fragment.subtitleLiveData
        flag 9 (0x200L): fragment.momentEnabledLiveData
        flag 10 (0x400L): fragment
        flag 11 (0x800L): full rebind
    flag mapping end*/
}
