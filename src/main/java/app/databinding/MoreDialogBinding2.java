/*
 * Connects a MoreDialog to a menu-style layout: fifteen LiveData values from the dialog drive the
 * visibility, text and images of the header and item rows, and seven item views send clicks back
 * to dialog methods. Observer callbacks and setMoreDialog only set bits in mDirtyFlags under the
 * instance lock. executeBindings later takes and clears those bits in one step and rereads only
 * the LiveData whose own bit, or the dialog bit or the full-rebind bit, is set. Clicks go through
 * ClickHandler objects that carry a fixed source id, and onClick maps that id to a dialog method
 * using whatever moreDialog holds at click time. With no dialog set, a pass binds null to every
 * bound view and clicks do nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.music.more.MoreDialog;
import com.quavorio.music.service.EnumMusicServiceSource;
import com.galsaza.model.DeviceItem;
import com.galsaza.view.component.ComponentButton;
import res.Ids;

/**
 * Binds MoreDialog's observable values to views. Bits 0x1 to 0x4000 stand for local fields 0 to 14
 * (field n is bit 1 << n), 0x8000 for moreDialog itself and 0x10000 for a full rebind, 17 bits in
 * total.
 */
public class MoreDialogBinding2 extends MoreDialogBinding implements ClickHandler.Listener {

    /**
     * No included layouts are mapped, so only this layout's own views end up in the bindings
     * array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression; each id gets a slot after the fifteen
     * expression-bound views (15 to 19), which is why mapBindings is asked for 20 slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(Ids.itemListLayout, 15);
        sViewsWithIds.put(Ids.headerLayout, 16);
        sViewsWithIds.put(Ids.headerIcon, 17);
        sViewsWithIds.put(Ids.itemRowFirst, 18);
        sViewsWithIds.put(Ids.itemRowSecond, 19);
    }

    /**
     * Expression-bound views that the base class does not expose as named fields; each is taken
     * from its slot in the bindings array in the constructor.
     */
    private final LinearLayout mboundView0;
    private final FrameLayout mboundView1;
    private final TextView mboundView10;
    private final ImageView mboundView6;
    private final TextView mboundView7;
    /**
     * Seven click listeners, created once in the constructor and attached only on a full rebind;
     * the source id passed to each ClickHandler, not the number in the field name, decides which
     * dialog method onClick runs.
     */
    private final View.OnClickListener mCallback66;
    private final View.OnClickListener mCallback67;
    private final View.OnClickListener mCallback68;
    private final View.OnClickListener mCallback69;
    private final View.OnClickListener mCallback70;
    private final View.OnClickListener mCallback71;
    private final View.OnClickListener mCallback72;
    /**
     * Starts with every bit set so a binding is pending from construction on; the constructor's
     * call to invalidateAll then narrows it to the full-rebind bit 0x10000, which every read mask
     * in executeBindings includes.
     */
    private long mDirtyFlags = -1L;

    public MoreDialogBinding2(DataBindingComponent bindingComponent, View root) {
        // Slot count 20 covers the fifteen expression-bound views in slots 0 to 14 and the five
        // id-only views in slots 15 to 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds
        ));
    }

    private MoreDialogBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 15 is the local field count, one slot per observed LiveData, matching localFieldId 0
        // to 14 in onFieldChange; each view argument is picked out of the slot array by the index
        // the layout gave it.
        super(bindingComponent, root, 15
                , (ComponentButton) bindings[14]
                , (ImageView) bindings[17]
                , (ImageView) bindings[2]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[8]
                , (ConstraintLayout) bindings[16]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[18]
                , (LinearLayout) bindings[19]
                , (LinearLayout) bindings[13]
                , (LinearLayout) bindings[15]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[11]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        // Clears the layout tags that mapBindings read to place each view, so they are not matched
        // again; setRootTag then marks the root so the binding can be found from the root view.
        this.cancelButton.setTag(null);
        this.iconSecond.setTag(null);
        this.itemFavorite.setTag(null);
        this.itemAddPlaylist.setTag(null);
        this.itemShare.setTag(null);
        this.itemDetails.setTag(null);
        this.itemHide.setTag(null);
        this.itemMove.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback66 = new ClickHandler(this, 6);
        // Each ClickHandler calls onClick back with its fixed source id: 6 runs onToggleAlternate,
        // 1 onShareAlternate, 7 onCancelClick, 3 onFavouriteClick, 2 onRemoveClick, 4
        // onDeleteClick and 5 onShareClick.
        mCallback67 = new ClickHandler(this, 1);
        mCallback68 = new ClickHandler(this, 7);
        mCallback69 = new ClickHandler(this, 3);
        mCallback70 = new ClickHandler(this, 2);
        mCallback71 = new ClickHandler(this, 4);
        mCallback72 = new ClickHandler(this, 5);
        // Schedules the first pass; without it no view would get a value or a click listener until
        // some field changed.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit counts, including the dialog bit 0x8000 and the full-rebind bit, so this
        // stays true from a setter or observer callback until the next executeBindings clears the
        // flags.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because the full-rebind bit on its own already matches
            // every mask, so other pending bits would add nothing.
            mDirtyFlags = 0x10000L;
        }
        // The views change later, when the base class runs executeBindings, not during this call.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called by the base class when a registered LiveData changes. localFieldId is the slot
        // that executeBindings passed to updateLiveDataRegistration, so slot n sets bit 1 << n;
        // for example slot 4, the header, sets 0x10. Returning true asks for a rebind, and an id
        // outside 0 to 14 returns false without marking anything.
        switch (localFieldId) {
            case 0:
                return onChangeMoreDialogFlagTwoEnabled((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeMoreDialogHasTrack((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeMoreDialogAlbumEnabled((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeMoreDialogDeviceNameField((androidx.lifecycle.LiveData<String>) object, fieldId);
            case 4:
                return onChangeMoreDialogHeader((androidx.lifecycle.LiveData<String>) object, fieldId);
            case 5:
                return onChangeMoreDialogImageRes((androidx.lifecycle.LiveData<Integer>) object, fieldId);
            case 6:
                return onChangeMoreDialogFlagOneEnabled((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 7:
                return onChangeMoreDialogDeviceItem((androidx.lifecycle.LiveData<DeviceItem>) object, fieldId);
            case 8:
                return onChangeMoreDialogLabel((androidx.lifecycle.LiveData<String>) object, fieldId);
            case 9:
                return onChangeMoreDialogImageUrl((androidx.lifecycle.LiveData<String>) object, fieldId);
            case 10:
                return onChangeMoreDialogMusicSource((androidx.lifecycle.LiveData<EnumMusicServiceSource>) object, fieldId);
            case 11:
                return onChangeMoreDialogFlagFiveEnabled((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 12:
                return onChangeMoreDialogToggleText((androidx.lifecycle.LiveData<String>) object, fieldId);
            case 13:
                return onChangeMoreDialogPlayable((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 14:
                return onChangeMoreDialogArtistEnabled((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    // fieldId 0 means the whole observed value changed
    private boolean onChangeMoreDialogFlagTwoEnabled(androidx.lifecycle.LiveData<Boolean> MoreDialogFlagTwoEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            // True tells the base class that this change needs a new executeBindings pass; every
            // handler below follows the same pattern with its own bit.
            return true;
        }
        return false;
    }

    private boolean onChangeMoreDialogHasTrack(androidx.lifecycle.LiveData<Boolean> MoreDialogHasTrack, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMoreDialogAlbumEnabled(androidx.lifecycle.LiveData<Boolean> MoreDialogAlbumEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMoreDialogDeviceNameField(androidx.lifecycle.LiveData<String> MoreDialogDeviceNameField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMoreDialogHeader(androidx.lifecycle.LiveData<String> MoreDialogHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMoreDialogImageRes(androidx.lifecycle.LiveData<Integer> MoreDialogImageRes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMoreDialogFlagOneEnabled(androidx.lifecycle.LiveData<Boolean> MoreDialogFlagOneEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMoreDialogDeviceItem(androidx.lifecycle.LiveData<DeviceItem> MoreDialogDeviceItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMoreDialogLabel(androidx.lifecycle.LiveData<String> MoreDialogLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMoreDialogImageUrl(androidx.lifecycle.LiveData<String> MoreDialogImageUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMoreDialogMusicSource(androidx.lifecycle.LiveData<EnumMusicServiceSource> MoreDialogMusicSource, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMoreDialogFlagFiveEnabled(androidx.lifecycle.LiveData<Boolean> MoreDialogFlagFiveEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMoreDialogToggleText(androidx.lifecycle.LiveData<String> MoreDialogToggleText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMoreDialogPlayable(androidx.lifecycle.LiveData<Boolean> MoreDialogPlayable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMoreDialogArtistEnabled(androidx.lifecycle.LiveData<Boolean> MoreDialogArtistEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // sourceId is the fixed number each ClickHandler was built with; any id outside 1 to 7
        // matches no case and does nothing.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // moreDialog
                MoreDialog moreDialog = this.moreDialog;
                // moreDialog != null
                boolean moreDialogJavaLangObjectNull = false;


                // moreDialog != null
                moreDialogJavaLangObjectNull = (moreDialog) != (null);
                // A click that arrives before setMoreDialog, or after the dialog was set to null,
                // is dropped without effect; every case below follows the same check.
                if (moreDialogJavaLangObjectNull) {



                    moreDialog.onShareAlternate();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // moreDialog
                MoreDialog moreDialog = this.moreDialog;
                // moreDialog != null
                boolean moreDialogJavaLangObjectNull = false;


                // moreDialog != null
                moreDialogJavaLangObjectNull = (moreDialog) != (null);
                if (moreDialogJavaLangObjectNull) {



                    moreDialog.onRemoveClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // moreDialog
                MoreDialog moreDialog = this.moreDialog;
                // moreDialog != null
                boolean moreDialogJavaLangObjectNull = false;


                // moreDialog != null
                moreDialogJavaLangObjectNull = (moreDialog) != (null);
                if (moreDialogJavaLangObjectNull) {



                    moreDialog.onFavouriteClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // moreDialog
                MoreDialog moreDialog = this.moreDialog;
                // moreDialog != null
                boolean moreDialogJavaLangObjectNull = false;


                // moreDialog != null
                moreDialogJavaLangObjectNull = (moreDialog) != (null);
                if (moreDialogJavaLangObjectNull) {



                    moreDialog.onDeleteClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // moreDialog
                MoreDialog moreDialog = this.moreDialog;
                // moreDialog != null
                boolean moreDialogJavaLangObjectNull = false;


                // moreDialog != null
                moreDialogJavaLangObjectNull = (moreDialog) != (null);
                if (moreDialogJavaLangObjectNull) {



                    moreDialog.onShareClick();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // moreDialog
                MoreDialog moreDialog = this.moreDialog;
                // moreDialog != null
                boolean moreDialogJavaLangObjectNull = false;


                // moreDialog != null
                moreDialogJavaLangObjectNull = (moreDialog) != (null);
                if (moreDialogJavaLangObjectNull) {



                    moreDialog.onToggleAlternate();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // moreDialog
                MoreDialog moreDialog = this.moreDialog;
                // moreDialog != null
                boolean moreDialogJavaLangObjectNull = false;


                // moreDialog != null
                moreDialogJavaLangObjectNull = (moreDialog) != (null);
                if (moreDialogJavaLangObjectNull) {



                    moreDialog.onCancelClick();
                }
                break;
            }
        }
    }

    @Override
    public void setMoreDialog(MoreDialog MoreDialog) {
        // Written outside the lock; executeBindings and onClick each copy this field into a local
        // before using it, so one pass or one click sees a single dialog.
        this.moreDialog = MoreDialog;
        synchronized (this) {
            // 0x8000 is in every read mask, so a new dialog rereads all 15 observables and moves
            // each registration to the new dialog's values. Listeners are not reattached, because
            // they read moreDialog at click time.
            mDirtyFlags |= 0x8000L;
        }
        // Notifies property observers of this binding with id 12 before the rebind is requested.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The pending bits are taken and cleared in one locked step, so an observer that fires
        // while this pass runs sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // moreDialog
        MoreDialog moreDialog = this.moreDialog;
        // !safeUnbox(MoreDialog.hasTrack.getValue())
        boolean moreDialogHasTrackNot = false;
        // Each value stays null unless its block below runs and finds a LiveData; every view write
        // further down uses the same mask as the read that fills its value, so a null left here
        // never reaches a view whose block did not run. moreDialog was copied just above, so all
        // lookups in this pass use one dialog even if setMoreDialog runs meanwhile.
        Boolean moreDialogFlagTwoEnabledValue = null;
        Boolean moreDialogHasTrackValue = null;
        Boolean moreDialogAlbumEnabledValue = null;
        String moreDialogDeviceNameFieldValue = null;
        DeviceItem moreDialogDeviceItemValue = null;
        EnumMusicServiceSource moreDialogMusicSourceValue = null;
        String moreDialogHeaderValue = null;
        Integer moreDialogImageResValue = null;
        Boolean moreDialogFlagOneEnabledValue = null;
        String moreDialogLabelValue = null;
        String moreDialogImageUrlValue = null;
        Boolean moreDialogFlagFiveEnabledValue = null;
        String moreDialogToggleTextValue = null;
        Boolean moreDialogPlayableValue = null;
        Boolean moreDialogArtistEnabledValue = null;

        // 0x1ffff is all 17 bits, so this is true whenever the pass was requested for any reason.
        if ((dirtyFlags & 0x1ffffL) != 0) {
            // Every read mask is 0x18000 plus the bits of the fields it reads, so a new dialog or
            // a full rebind rereads all of them, while one LiveData change rereads only its own
            // block: a header change sets 0x10, and 0x18010 is the only read mask that shares that
            // bit.
            if ((dirtyFlags & 0x18001L) != 0) {
                androidx.lifecycle.LiveData<Boolean> moreDialogFlagTwoEnabled = null;
                if (moreDialog != null) {
                    // read MoreDialog.flagTwoEnabled
                    moreDialogFlagTwoEnabled = moreDialog.getFlagTwoEnabled();
                }
                // Registering again each time the block runs moves the observer to the dialog's
                // current LiveData; with no dialog the LiveData is null and the slot is left
                // observing nothing.
                updateLiveDataRegistration(0, moreDialogFlagTwoEnabled);
                if (moreDialogFlagTwoEnabled != null) {
                    // LiveData.getValue returns null until a value has been set, so an unset value
                    // reaches its view as null.
                    moreDialogFlagTwoEnabledValue = moreDialogFlagTwoEnabled.getValue();
                }
            }
            if ((dirtyFlags & 0x18002L) != 0) {
                androidx.lifecycle.LiveData<Boolean> moreDialogHasTrack = null;
                if (moreDialog != null) {
                    // read MoreDialog.hasTrack
                    moreDialogHasTrack = moreDialog.getHasTrack();
                }
                updateLiveDataRegistration(1, moreDialogHasTrack);
                if (moreDialogHasTrack != null) {
                    moreDialogHasTrackValue = moreDialogHasTrack.getValue();
                }
                // safeUnbox turns a null Boolean into false, so when hasTrack is unset or no
                // dialog is bound this is true; it is computed only in this block and used only
                // under the same mask.
                moreDialogHasTrackNot = !ViewDataBinding.safeUnbox(moreDialogHasTrackValue);
            }
            if ((dirtyFlags & 0x18004L) != 0) {
                androidx.lifecycle.LiveData<Boolean> moreDialogAlbumEnabled = null;
                if (moreDialog != null) {
                    // read MoreDialog.albumEnabled
                    moreDialogAlbumEnabled = moreDialog.getAlbumEnabled();
                }
                updateLiveDataRegistration(2, moreDialogAlbumEnabled);
                if (moreDialogAlbumEnabled != null) {
                    moreDialogAlbumEnabledValue = moreDialogAlbumEnabled.getValue();
                }
            }
            // 0x18488 joins fields 3 (0x8), 7 (0x80) and 10 (0x400): a change to any of
            // deviceNameField, deviceItem or musicSource rereads all three, because the album
            // cover below takes them together.
            if ((dirtyFlags & 0x18488L) != 0) {
                androidx.lifecycle.LiveData<String> moreDialogDeviceNameField = null;
                androidx.lifecycle.LiveData<DeviceItem> moreDialogDeviceItem = null;
                androidx.lifecycle.LiveData<EnumMusicServiceSource> moreDialogMusicSource = null;
                if (moreDialog != null) {
                    // read MoreDialog.deviceNameField
                    moreDialogDeviceNameField = moreDialog.getDeviceNameField();
                    // read MoreDialog.deviceItem
                    moreDialogDeviceItem = moreDialog.getDeviceItem();
                    // read MoreDialog.musicSource
                    moreDialogMusicSource = moreDialog.getMusicSource();
                }
                // All three slots are registered again even when only one changed, which keeps
                // each slot observing the dialog's current LiveData.
                updateLiveDataRegistration(3, moreDialogDeviceNameField);
                updateLiveDataRegistration(7, moreDialogDeviceItem);
                updateLiveDataRegistration(10, moreDialogMusicSource);
                if (moreDialogDeviceNameField != null) {
                    moreDialogDeviceNameFieldValue = moreDialogDeviceNameField.getValue();
                }
                if (moreDialogDeviceItem != null) {
                    moreDialogDeviceItemValue = moreDialogDeviceItem.getValue();
                }
                if (moreDialogMusicSource != null) {
                    moreDialogMusicSourceValue = moreDialogMusicSource.getValue();
                }
            }
            if ((dirtyFlags & 0x18010L) != 0) {
                androidx.lifecycle.LiveData<String> moreDialogHeader = null;
                if (moreDialog != null) {
                    // read MoreDialog.header
                    moreDialogHeader = moreDialog.getHeaderTextField();
                }
                updateLiveDataRegistration(4, moreDialogHeader);
                if (moreDialogHeader != null) {
                    moreDialogHeaderValue = moreDialogHeader.getValue();
                }
            }
            if ((dirtyFlags & 0x18020L) != 0) {
                androidx.lifecycle.LiveData<Integer> moreDialogImageRes = null;
                if (moreDialog != null) {
                    // read MoreDialog.imageRes
                    moreDialogImageRes = moreDialog.getIconResId();
                }
                updateLiveDataRegistration(5, moreDialogImageRes);
                if (moreDialogImageRes != null) {
                    moreDialogImageResValue = moreDialogImageRes.getValue();
                }
            }
            if ((dirtyFlags & 0x18040L) != 0) {
                androidx.lifecycle.LiveData<Boolean> moreDialogFlagOneEnabled = null;
                if (moreDialog != null) {
                    // read MoreDialog.flagOneEnabled
                    moreDialogFlagOneEnabled = moreDialog.getFlagOneEnabled();
                }
                updateLiveDataRegistration(6, moreDialogFlagOneEnabled);
                if (moreDialogFlagOneEnabled != null) {
                    moreDialogFlagOneEnabledValue = moreDialogFlagOneEnabled.getValue();
                }
            }
            if ((dirtyFlags & 0x18100L) != 0) {
                androidx.lifecycle.LiveData<String> moreDialogLabel = null;
                if (moreDialog != null) {
                    // read MoreDialog.label
                    moreDialogLabel = moreDialog.getSubtitleField();
                }
                updateLiveDataRegistration(8, moreDialogLabel);
                if (moreDialogLabel != null) {
                    moreDialogLabelValue = moreDialogLabel.getValue();
                }
            }
            if ((dirtyFlags & 0x18200L) != 0) {
                androidx.lifecycle.LiveData<String> moreDialogImageUrl = null;
                if (moreDialog != null) {
                    // read MoreDialog.imageUrl
                    moreDialogImageUrl = moreDialog.getDeviceLogo();
                }
                updateLiveDataRegistration(9, moreDialogImageUrl);
                if (moreDialogImageUrl != null) {
                    moreDialogImageUrlValue = moreDialogImageUrl.getValue();
                }
            }
            if ((dirtyFlags & 0x18800L) != 0) {
                androidx.lifecycle.LiveData<Boolean> moreDialogFlagFiveEnabled = null;
                if (moreDialog != null) {
                    // read MoreDialog.flagFiveEnabled
                    moreDialogFlagFiveEnabled = moreDialog.getFlagFiveEnabled();
                }
                updateLiveDataRegistration(11, moreDialogFlagFiveEnabled);
                if (moreDialogFlagFiveEnabled != null) {
                    moreDialogFlagFiveEnabledValue = moreDialogFlagFiveEnabled.getValue();
                }
            }
            // For fields 12 to 14 the field bit adds into the same hex digit as 0x8000, giving
            // 0x19000, 0x1a000 and 0x1c000 for toggleText, playable and artistEnabled.
            if ((dirtyFlags & 0x19000L) != 0) {
                androidx.lifecycle.LiveData<String> moreDialogToggleText = null;
                if (moreDialog != null) {
                    // read MoreDialog.toggleText
                    moreDialogToggleText = moreDialog.getToggleText();
                }
                updateLiveDataRegistration(12, moreDialogToggleText);
                if (moreDialogToggleText != null) {
                    moreDialogToggleTextValue = moreDialogToggleText.getValue();
                }
            }
            if ((dirtyFlags & 0x1a000L) != 0) {
                androidx.lifecycle.LiveData<Boolean> moreDialogPlayable = null;
                if (moreDialog != null) {
                    // read MoreDialog.playable
                    moreDialogPlayable = moreDialog.getPlayable();
                }
                updateLiveDataRegistration(13, moreDialogPlayable);
                if (moreDialogPlayable != null) {
                    moreDialogPlayableValue = moreDialogPlayable.getValue();
                }
            }
            if ((dirtyFlags & 0x1c000L) != 0) {
                androidx.lifecycle.LiveData<Boolean> moreDialogArtistEnabled = null;
                if (moreDialog != null) {
                    // read MoreDialog.artistEnabled
                    moreDialogArtistEnabled = moreDialog.getArtistEnabled();
                }
                updateLiveDataRegistration(14, moreDialogArtistEnabled);
                if (moreDialogArtistEnabled != null) {
                    moreDialogArtistEnabledValue = moreDialogArtistEnabled.getValue();
                }
            }
        }
        // Listeners are attached only for the full-rebind bit; the ClickHandler objects never
        // change, so later passes have nothing to redo here.
        if ((dirtyFlags & 0x10000L) != 0) {
            this.cancelButton.setOnClickListener(mCallback68);
            this.itemFavorite.setOnClickListener(mCallback69);
            this.itemAddPlaylist.setOnClickListener(mCallback70);
            this.itemShare.setOnClickListener(mCallback67);
            this.itemDetails.setOnClickListener(mCallback66);
            this.itemHide.setOnClickListener(mCallback72);
            this.itemMove.setOnClickListener(mCallback71);
        }
        // iconSecond and mboundView1 get opposite visibility from the same hasTrack value.
        if ((dirtyFlags & 0x18002L) != 0) {
            BindingAdapters.setVisible(this.iconSecond, moreDialogHasTrackValue);
            BindingAdapters.setVisible(this.mboundView1, moreDialogHasTrackNot);
        }
        if ((dirtyFlags & 0x18488L) != 0) {
            // Also writes iconSecond, after the visibility set above when both masks match in the
            // same pass.
            BindingAdapters.loadAlbumCover(this.iconSecond, moreDialogDeviceNameFieldValue, moreDialogMusicSourceValue, moreDialogDeviceItemValue, 75, 75);
        }
        // Each item row below is shown or hidden by its own Boolean, while its click listener was
        // attached above whatever its visibility.
        if ((dirtyFlags & 0x18001L) != 0) {
            BindingAdapters.setVisible(this.itemFavorite, moreDialogFlagTwoEnabledValue);
        }
        if ((dirtyFlags & 0x18040L) != 0) {
            BindingAdapters.setVisible(this.itemAddPlaylist, moreDialogFlagOneEnabledValue);
        }
        // itemShare follows playable (field 13), and its listener is the one with source id 1,
        // which runs onShareAlternate.
        if ((dirtyFlags & 0x1a000L) != 0) {
            BindingAdapters.setVisible(this.itemShare, moreDialogPlayableValue);
        }
        if ((dirtyFlags & 0x18800L) != 0) {
            BindingAdapters.setVisible(this.itemDetails, moreDialogFlagFiveEnabledValue);
        }
        // itemHide follows albumEnabled (field 2), and its listener has source id 5, which runs
        // onShareClick.
        if ((dirtyFlags & 0x18004L) != 0) {
            BindingAdapters.setVisible(this.itemHide, moreDialogAlbumEnabledValue);
        }
        // itemMove follows artistEnabled (field 14), and its listener has source id 4, which runs
        // onDeleteClick.
        if ((dirtyFlags & 0x1c000L) != 0) {
            BindingAdapters.setVisible(this.itemMove, moreDialogArtistEnabledValue);
        }
        // TextViewBindingAdapter.setText leaves the view alone when the new text equals the
        // current text, so rereads of an unchanged value cost no relayout.
        if ((dirtyFlags & 0x19000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, moreDialogToggleTextValue);
        }
        if ((dirtyFlags & 0x18020L) != 0) {
            // mboundView6 gets the Integer read through getIconResId, which is null when it is
            // unset or no dialog is bound.
            BindingAdapters.setImageResOrClear(this.mboundView6, moreDialogImageResValue);
        }
        if ((dirtyFlags & 0x18010L) != 0) {
            // mboundView7 shows the string read through getHeaderTextField (field 4).
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, moreDialogHeaderValue);
        }
        if ((dirtyFlags & 0x18200L) != 0) {
            // titleText shows the string read through getDeviceLogo (field 9), and subtitleText
            // below shows the one read through getSubtitleField (field 8).
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, moreDialogImageUrlValue);
        }
        if ((dirtyFlags & 0x18100L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, moreDialogLabelValue);
        }
    }
}
