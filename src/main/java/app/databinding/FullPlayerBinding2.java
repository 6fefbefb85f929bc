/*
 * Binds a full-screen player layout to a FullPlayerFragment, pushing the values of thirty-one
 * fragment LiveData objects into image views, text views, seek bars, visibility and enabled
 * states. Each LiveData is registered in its own local field slot. A change to it lands in
 * onFieldChange, which sets that slot's bit in mDirtyFlags and asks for a rebind. setFragment
 * marks the fragment bit and invalidateAll the full-rebind bit. executeBindings later takes and
 * clears the flags under the object lock, re-reads only the LiveData whose masks match, and runs
 * only the matching view setters. Clicks travel through ClickHandler listeners into
 * onCallbackClick, which forwards each id to a fragment method.
 */
package app.databinding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import app.res.DrawableIds;
import com.quavorio.BindingAdapters;
import com.quavorio.music.player.FullPlayerFragment;
import com.galsaza.view.custom_view.MarqueeTextView;

/**
 * Concrete binding on top of FullPlayerBinding, whose inherited fields hold the views used below;
 * it also serves as the listener target for its own ClickHandler instances.
 */
public class FullPlayerBinding2 extends app.databinding.FullPlayerBinding implements ClickHandler.Listener {

    /**
     * The layout has no included sub-layouts, so mapBindings receives null for the include table.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    // views that carry an id but no binding expression, mapped to their index in the bindings array
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These id-only views take indices 23 to 29, after the expression-bound views 0 to 22,
        // which fills the 30-entry array requested in the public constructor.
        sViewsWithIds.put(ResourceIds.contentLayout, 23);
        sViewsWithIds.put(ResourceIds.timeRow, 24);
        sViewsWithIds.put(ResourceIds.controlsLayout, 25);
        sViewsWithIds.put(ResourceIds.backgroundImage, 26);
        sViewsWithIds.put(ResourceIds.volumeSeekBar, 27);
        sViewsWithIds.put(ResourceIds.topContainer, 28);
        sViewsWithIds.put(ResourceIds.bottomContainer, 29);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Index 19 of the bindings array, held only here; it shows the artist name from slot 15.
     */
    @NonNull
    private final android.widget.TextView mboundView19;
    /**
     * Index 8 of the bindings array, held only here; its image resource comes from slot 17.
     */
    @NonNull
    private final android.widget.ImageView mboundView8;
    /**
     * One listener per click id 1 to 10. They are built once in the constructor and attached only
     * on full rebinds, because each reads the fragment at click time rather than at bind time.
     */
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback10;

    // bits 0-30: observed LiveData of the fragment, bit 31: the fragment itself, bit 32: full rebind
    private long mDirtyFlags = -1;

    /**
     * mapBindings walks the root view and fills a 30-entry array, indices 0 to 29, from the
     * layout's binding tags and from sViewsWithIds, then passes it to the private constructor.
     */
    public FullPlayerBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }

    private FullPlayerBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 31 is the number of observable local field slots, matching ids 0 to 30 in onFieldChange.
        // The view casts are positional and must follow the superclass constructor's parameter
        // order exactly, or a view lands in the wrong field or fails its cast.
        super(bindingComponent, root, 31
                , (ImageView) bindings[21]
                , (ImageView) bindings[22]
                , (ImageView) bindings[17]
                , (ImageView) bindings[15]
                , (ImageView) bindings[16]
                , (ImageView) bindings[18]
                , (ImageView) bindings[2]
                , (ImageView) bindings[26]
                , (ImageView) bindings[20]
                , (ImageView) bindings[1]
                , (ImageView) bindings[6]
                , (ImageView) bindings[9]
                , (ImageView) bindings[4]
                , (LinearLayout) bindings[24]
                , (ConstraintLayout) bindings[23]
                , (LinearLayout) bindings[5]
                , (ConstraintLayout) bindings[25]
                , (FrameLayout) bindings[29]
                , (SeekBar) bindings[27]
                , (SeekBar) bindings[12]
                , (TextView) bindings[13]
                , (TextView) bindings[14]
                , (TextView) bindings[7]
                , (MarqueeTextView) bindings[11]
                , (TextView) bindings[3]
                , (MarqueeTextView) bindings[10]
                , (FrameLayout) bindings[28]
        );
        // Clears the tags mapBindings read to place each view, so the views keep no binding
        // markers once they are held in fields.
        this.shuffleButton.setTag(null);
        this.repeatButton.setTag(null);
        this.nextButton.setTag(null);
        this.previousButton.setTag(null);
        this.playButton.setTag(null);
        this.favoriteButton.setTag(null);
        this.menuButton.setTag(null);
        this.shareButton.setTag(null);
        this.volumeIcon.setTag(null);
        this.castIcon.setTag(null);
        this.queueIcon.setTag(null);
        this.lyricsIcon.setTag(null);
        this.progressRow.setTag(null);
        // Index 0 is the root ConstraintLayout; it is tag-cleared like the rest.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.volumeBar.setTag(null);
        this.titleText.setTag(null);
        this.artistText.setTag(null);
        this.albumText.setTag(null);
        this.scrollingTitle.setTag(null);
        this.timeText.setTag(null);
        this.scrollingArtist.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        mCallback3 = new ClickHandler(this, 3);
        // Each id given here is the sourceId that onCallbackClick switches on; which view each
        // listener lands on is decided in executeBindings under the full-rebind bit.
        mCallback7 = new ClickHandler(this, 7);
        mCallback8 = new ClickHandler(this, 8);
        mCallback1 = new ClickHandler(this, 1);
        mCallback5 = new ClickHandler(this, 5);
        mCallback2 = new ClickHandler(this, 2);
        mCallback6 = new ClickHandler(this, 6);
        mCallback4 = new ClickHandler(this, 4);
        mCallback9 = new ClickHandler(this, 9);
        mCallback10 = new ClickHandler(this, 10);
        // Ends construction with only the full-rebind bit set, so the first executeBindings
        // registers every LiveData slot and sets every view.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs bit 32. No pending slot bit is lost, because each per-slot mask in
     * executeBindings contains bit 32; for example 0x100000000 & 0x180000001 is non-zero, so slot
     * 0 is re-read anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x100000000L;
        }
        // requestRebind schedules executeBindings for later instead of running it inside this
        // call.
        requestRebind();
    }

    /**
     * True while any bit is set. Because the constructor ends with invalidateAll, this reports
     * pending work until the first executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Setting bit 31 alone refreshes the whole screen: every per-slot mask includes it, so
     * executeBindings re-fetches all 31 LiveData objects from the new fragment and moves each
     * registration over. A null fragment unregisters every slot and passes defaults to the views.
     */
    @Override
    public void setFragment(@Nullable FullPlayerFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x80000000L;
        }
        // Observers of this binding's properties hear of the swap under property id 19 before the
        // rebind is queued; that id numbers separately from the local field slots.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    /**
     * Each case copies the fragment into a local before the null check, so the check and the call
     * use the same reference even if setFragment runs meanwhile. With no fragment set, any click
     * does nothing, and ids outside 1 to 10 fall to default and are ignored.
     */
    @Override
    public final void onCallbackClick(int sourceId, View callbackArg) {
        switch (sourceId) {
            // Id 1 is closeButton's listener.
            case 1: {
                FullPlayerFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.finishActivity();
                }
                return;
            }
            // Id 2 is playButton's listener.
            case 2: {
                FullPlayerFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.onPlayPauseClick();
                }
                return;
            }
            // Id 3 is progressRow's listener; that view is a row rather than a button.
            case 3: {
                FullPlayerFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.showDeviceSettingsDialog();
                }
                return;
            }
            // Id 4 is queueIcon's listener.
            case 4: {
                FullPlayerFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.showQueueDialog();
                }
                return;
            }
            // Id 5 is shuffleButton's listener; the log line runs only when a fragment is set.
            case 5: {
                FullPlayerFragment fragment = this.fragment;
                if (fragment != null) {
                    android.util.Log.d("FullPlayerBinding2", "onModeClick: play mode not toggled"); // no fragment handler toggles the play mode
                }
                return;
            }
            // Id 6 is repeatButton's listener.
            case 6: {
                FullPlayerFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.onRepeatClick();
                }
                return;
            }
            // Id 7 is nextButton's listener.
            case 7: {
                FullPlayerFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.onNextClick();
                }
                return;
            }
            // Id 8 is menuButton's listener.
            case 8: {
                FullPlayerFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.showMoreDialog();
                }
                return;
            }
            // Id 9 is coverFrame's listener.
            case 9: {
                FullPlayerFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.onAlbumCoverClick();
                }
                return;
            }
            // Id 10 is previousButton's listener.
            case 10: {
                FullPlayerFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.onPreviousClick();
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Called when a registered LiveData in slot localFieldId changes. The cast in each case must
     * match the LiveData type registered for that slot in executeBindings. A true result asks for
     * a rebind. Slot ids outside 0 to 30 return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFragmentRepeatEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeFragmentVolumeEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2:
                return onChangeFragmentHasQueueItems((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3:
                // Bit 3 is also part of the cover-visibility mask 0x180001008, so a new bitmap
                // reruns that visibility pass as well.
                return onChangeFragmentCoverBitmap((androidx.lifecycle.LiveData<android.graphics.Bitmap>) object, fieldId);
            case 4:
                return onChangeFragmentShuffleEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5:
                return onChangeFragmentNextEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6:
                // Slot 6 holds the LiveData obtained from getMoodSoundIcon.
                return onChangeFragmentCoverImageState((androidx.lifecycle.LiveData<android.graphics.Bitmap>) object, fieldId);
            case 7:
                return onChangeFragmentTimeText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8:
                return onChangeFragmentProgress((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 9:
                return onChangeFragmentSubtitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 10:
                return onChangeFragmentMomentBannerBgRes((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 11:
                return onChangeFragmentTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 12:
                // Slot 12 sets bit 12 (0x1000); with bit 3 and the shared bits it makes up the
                // cover-visibility mask.
                return onChangeFragmentCoverHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 13:
                return onChangeFragmentMomentBannerTxtRes((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 14:
                return onChangeFragmentMomentMix((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 15:
                return onChangeFragmentArtistName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 16:
                return onChangeFragmentSourceSupported((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 17:
                return onChangeFragmentQualityIcon((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 18:
                return onChangeFragmentSeekAvailable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 19:
                // Slots 19 and 1 both feed setModeIcon through mask 0x180080002, so either change
                // redraws previousButton's mode icon.
                return onChangeFragmentModeIcon((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 20:
                return onChangeFragmentMomentEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 21:
                return onChangeFragmentSongListNetwork((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 22:
                return onChangeFragmentPlaylistNetwork((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 23:
                return onChangeFragmentInputSourceRes((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 24:
                return onChangeFragmentElapsedText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 25:
                return onChangeFragmentMomentBannerImgRes((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 26:
                return onChangeFragmentShowCover((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 27:
                return onChangeFragmentPlaying((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 28:
                return onChangeFragmentRemainingText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 29:
                return onChangeFragmentServiceNameRes((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 30:
                return onChangeFragmentSeekEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * A LiveData change is reported with field id 0, so only that id marks the slot. Any other id
     * leaves the flags untouched and returns false, and no rebind is asked for. Slot 0 maps to bit
     * 0 (0x1), which drives repeatButton's visibility.
     */
    private boolean onChangeFragmentRepeatEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> FragmentRepeatEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // OR keeps the bits that other slots set and that have not yet been consumed by
                // executeBindings.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1, bit 1 (0x2). This bit sits in the mode-icon mask, so a volume change re-reads slot
     * 19 too.
     */
    private boolean onChangeFragmentVolumeEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> FragmentVolumeEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2, bit 2 (0x4): timeText's visibility.
     */
    private boolean onChangeFragmentHasQueueItems(androidx.lifecycle.LiveData<java.lang.Boolean> FragmentHasQueueItems, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3, bit 3 (0x8): castIcon's bitmap, plus the shuffleButton and castIcon visibility
     * decision.
     */
    private boolean onChangeFragmentCoverBitmap(androidx.lifecycle.LiveData<android.graphics.Bitmap> FragmentCoverBitmap, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4, bit 4 (0x10): enabled state of nextButton and repeatButton together.
     */
    private boolean onChangeFragmentShuffleEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> FragmentShuffleEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5, bit 5 (0x20): nextButton's visibility.
     */
    private boolean onChangeFragmentNextEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> FragmentNextEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6, bit 6 (0x40): shareButton's bitmap.
     */
    private boolean onChangeFragmentCoverImageState(androidx.lifecycle.LiveData<android.graphics.Bitmap> FragmentCoverImageState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7, bit 7 (0x80): timeText's text.
     */
    private boolean onChangeFragmentTimeText(androidx.lifecycle.LiveData<java.lang.String> FragmentTimeText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8, bit 8 (0x100): playerSeek's progress.
     */
    private boolean onChangeFragmentProgress(androidx.lifecycle.LiveData<java.lang.Integer> FragmentProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9, bit 9 (0x200): scrollingTitle's text.
     */
    private boolean onChangeFragmentSubtitle(androidx.lifecycle.LiveData<java.lang.String> FragmentSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 10, bit 10 (0x400): progressRow's background resource.
     */
    private boolean onChangeFragmentMomentBannerBgRes(androidx.lifecycle.LiveData<java.lang.Integer> FragmentMomentBannerBgRes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 11, bit 11 (0x800): titleText's text.
     */
    private boolean onChangeFragmentTitle(androidx.lifecycle.LiveData<java.lang.String> FragmentTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 12, bit 12 (0x1000): reruns the cover visibility pass, which re-reads slot 3 itself.
     */
    private boolean onChangeFragmentCoverHidden(androidx.lifecycle.LiveData<java.lang.Boolean> FragmentCoverHidden, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 13, bit 13 (0x2000): albumText's text resource.
     */
    private boolean onChangeFragmentMomentBannerTxtRes(androidx.lifecycle.LiveData<java.lang.Integer> FragmentMomentBannerTxtRes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 14, bit 14 (0x4000): lyricsIcon's visibility.
     */
    private boolean onChangeFragmentMomentMix(androidx.lifecycle.LiveData<java.lang.Boolean> FragmentMomentMix, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 15, bit 15 (0x8000): text of the view at index 19.
     */
    private boolean onChangeFragmentArtistName(androidx.lifecycle.LiveData<java.lang.String> FragmentArtistName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 16, bit 16 (0x10000): previousButton's enabled state.
     */
    private boolean onChangeFragmentSourceSupported(androidx.lifecycle.LiveData<java.lang.Boolean> FragmentSourceSupported, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 17, bit 17 (0x20000): image of the view at index 8.
     */
    private boolean onChangeFragmentQualityIcon(androidx.lifecycle.LiveData<java.lang.Integer> FragmentQualityIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 18, bit 18 (0x40000): shown state of scrollingArtist and visibility of artistText.
     */
    private boolean onChangeFragmentSeekAvailable(androidx.lifecycle.LiveData<java.lang.Boolean> FragmentSeekAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 19, bit 19 (0x80000): shares the mode-icon mask with slot 1.
     */
    private boolean onChangeFragmentModeIcon(androidx.lifecycle.LiveData<java.lang.Integer> FragmentModeIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 20, bit 20 (0x100000): progressRow's visibility.
     */
    private boolean onChangeFragmentMomentEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> FragmentMomentEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 21, bit 21 (0x200000): queueIcon's visibility.
     */
    private boolean onChangeFragmentSongListNetwork(androidx.lifecycle.LiveData<java.lang.Boolean> FragmentSongListNetwork, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 22, bit 22 (0x400000): favoriteButton's visibility.
     */
    private boolean onChangeFragmentPlaylistNetwork(androidx.lifecycle.LiveData<java.lang.Boolean> FragmentPlaylistNetwork, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 23, bit 23 (0x800000): shuffleButton's image resource.
     */
    private boolean onChangeFragmentInputSourceRes(androidx.lifecycle.LiveData<java.lang.Integer> FragmentInputSourceRes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 24, bit 24 (0x1000000): scrollingArtist's text.
     */
    private boolean onChangeFragmentElapsedText(androidx.lifecycle.LiveData<java.lang.String> FragmentElapsedText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 25, bit 25 (0x2000000): castIcon's image resource.
     */
    private boolean onChangeFragmentMomentBannerImgRes(androidx.lifecycle.LiveData<java.lang.Integer> FragmentMomentBannerImgRes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 26, bit 26 (0x4000000): shareButton's visibility.
     */
    private boolean onChangeFragmentShowCover(androidx.lifecycle.LiveData<java.lang.Boolean> FragmentShowCover, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 27, bit 27 (0x8000000): menuButton's visibility.
     */
    private boolean onChangeFragmentPlaying(androidx.lifecycle.LiveData<java.lang.Boolean> FragmentPlaying, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 28, bit 28 (0x10000000): artistText's text.
     */
    private boolean onChangeFragmentRemainingText(androidx.lifecycle.LiveData<java.lang.String> FragmentRemainingText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 29, bit 29 (0x20000000): lyricsIcon's image resource.
     */
    private boolean onChangeFragmentServiceNameRes(androidx.lifecycle.LiveData<java.lang.Integer> FragmentServiceNameRes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 30, bit 30 (0x40000000), the highest slot; the next bit up is the fragment bit. It
     * drives playerSeek's enabled state.
     */
    private boolean onChangeFragmentSeekEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> FragmentSeekEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in two phases: first each dirty LiveData is re-read and
     * re-registered, then each view setter runs under the same mask as the value it consumes. A
     * null fragment or null LiveData leaves the value null, false or 0, and that default is passed
     * to the setter as is.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Zeroing inside the same lock means a change arriving mid-pass sets a fresh bit and
            // triggers another pass instead of being swallowed.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read once so the whole pass works against a single fragment, even if setFragment runs
        // concurrently.
        FullPlayerFragment fragment = this.fragment;
        // Bits 1 and 19 plus the shared bits. Volume-enabled and mode-icon are read together
        // because setModeIcon takes both.
        long modeIconDirtyFlags = dirtyFlags & 0x180080002L;
        int playStateRes;
        if (modeIconDirtyFlags != 0L) {
            // playStateRes is consumed only by setModeIcon under this same mask, so the 0 in the
            // else branch never reaches a view.
            playStateRes = DrawableIds.playStateRes;
        } else {
            playStateRes = 0;
        }
        // Declared outside the slot blocks because the cover-visibility pass below falls back to
        // it.
        androidx.lifecycle.LiveData<Bitmap> fragmentCoverBitmap = null;
        Boolean fragmentRepeatEnabledValue;
        Boolean fragmentVolumeEnabledValue;
        Integer fragmentModeIconValue;
        Boolean fragmentShuffleEnabledValue;
        Boolean fragmentNextEnabledValue;
        Boolean fragmentHasQueueItemsValue;
        Bitmap fragmentCoverImageStateValue;
        String fragmentTimeTextValue;
        String fragmentSubtitleValue;
        Integer fragmentMomentBannerBgResValue;
        String fragmentTitleValue;
        boolean fragmentCoverHiddenValue;
        Integer fragmentMomentBannerTxtResValue;
        String fragmentArtistNameValue;
        Boolean fragmentSourceSupportedValue;
        Integer fragmentQualityIconValue;
        Boolean fragmentMomentEnabledValue;
        Boolean fragmentPlaylistNetworkValue;
        String fragmentElapsedTextValue;
        Boolean fragmentShowCoverValue;
        Boolean fragmentPlayingValue;
        String fragmentRemainingTextValue;
        int fragmentProgressValue;
        Boolean fragmentSongListNetworkValue;
        Integer fragmentInputSourceResValue;
        boolean fragmentSeekEnabledValue;
        Integer fragmentMomentBannerImgResValue;
        Integer fragmentServiceNameResValue;
        Boolean fragmentMomentMixValue;
        Bitmap fragmentCoverBitmapValue;
        Boolean fragmentSeekAvailableValue;
        // 0x1ffffffff covers bits 0 to 32. If none is set, the else branch gives every value its
        // default.
        if ((0x1ffffffffL & dirtyFlags) != 0L) {
            // 0x180000001 is bit 0 for slot 0 plus the shared bits 0x180000000. Every block below
            // follows this pattern with its own slot bit, up to 0x1c0000000 (0x40000000 +
            // 0x180000000) for slot 30.
            if ((dirtyFlags & 0x180000001L) != 0L) {
                androidx.lifecycle.LiveData<Boolean> fragmentRepeatEnabled;
                if (fragment != null) {
                    fragmentRepeatEnabled = fragment.getRepeatEnabled();
                } else {
                    fragmentRepeatEnabled = null;
                }
                // Moves slot 0's observer onto this LiveData, or drops it when null, so later
                // value changes come back through onFieldChange as slot 0.
                updateLiveDataRegistration(0, fragmentRepeatEnabled);
                if (fragmentRepeatEnabled != null) {
                    // getValue gives the current value, which is null while the LiveData has never
                    // been set.
                    fragmentRepeatEnabledValue = fragmentRepeatEnabled.getValue();
                } else {
                    fragmentRepeatEnabledValue = null;
                }
            } else {
                fragmentRepeatEnabledValue = null;
            }
            if (modeIconDirtyFlags != 0L) {
                androidx.lifecycle.LiveData<Boolean> fragmentVolumeEnabled;
                androidx.lifecycle.LiveData<Integer> fragmentModeIcon;
                if (fragment != null) {
                    fragmentVolumeEnabled = fragment.getVolumeEnabled();
                    fragmentModeIcon = fragment.getModeIconRes();
                } else {
                    fragmentModeIcon = null;
                    fragmentVolumeEnabled = null;
                }
                // Both slots are registered together because a change in either one brings both
                // reads here.
                updateLiveDataRegistration(1, fragmentVolumeEnabled);
                updateLiveDataRegistration(19, fragmentModeIcon);
                fragmentVolumeEnabledValue = fragmentVolumeEnabled != null ? fragmentVolumeEnabled.getValue() : null;
                fragmentModeIconValue = fragmentModeIcon != null ? fragmentModeIcon.getValue() : null;
            } else {
                fragmentModeIconValue = null;
                fragmentVolumeEnabledValue = null;
            }
            if ((dirtyFlags & 0x180000004L) != 0L) {
                androidx.lifecycle.LiveData<Boolean> fragmentHasQueueItems;
                if (fragment != null) {
                    fragmentHasQueueItems = fragment.getHasQueueItems();
                } else {
                    fragmentHasQueueItems = null;
                }
                updateLiveDataRegistration(2, fragmentHasQueueItems);
                if (fragmentHasQueueItems != null) {
                    fragmentHasQueueItemsValue = fragmentHasQueueItems.getValue();
                } else {
                    fragmentHasQueueItemsValue = null;
                }
            } else {
                fragmentHasQueueItemsValue = null;
            }
            if ((dirtyFlags & 0x180000008L) != 0L) {
                if (fragment != null) {
                    fragmentCoverBitmap = fragment.getCoverBitmap();
                } else {
                    fragmentCoverBitmap = null;
                }
                updateLiveDataRegistration(3, fragmentCoverBitmap);
                if (fragmentCoverBitmap != null) {
                    fragmentCoverBitmapValue = fragmentCoverBitmap.getValue();
                } else {
                    fragmentCoverBitmapValue = null;
                }
            } else {
                fragmentCoverBitmap = null;
                fragmentCoverBitmapValue = null;
            }
            if ((dirtyFlags & 0x180000010L) != 0L) {
                androidx.lifecycle.LiveData<Boolean> fragmentShuffleEnabled;
                if (fragment != null) {
                    fragmentShuffleEnabled = fragment.getShuffleEnabled();
                } else {
                    fragmentShuffleEnabled = null;
                }
                updateLiveDataRegistration(4, fragmentShuffleEnabled);
                if (fragmentShuffleEnabled != null) {
                    fragmentShuffleEnabledValue = fragmentShuffleEnabled.getValue();
                } else {
                    fragmentShuffleEnabledValue = null;
                }
            } else {
                fragmentShuffleEnabledValue = null;
            }
            if ((dirtyFlags & 0x180000020L) != 0L) {
                androidx.lifecycle.LiveData<Boolean> fragmentNextEnabled;
                if (fragment != null) {
                    fragmentNextEnabled = fragment.getNextEnabled();
                } else {
                    fragmentNextEnabled = null;
                }
                updateLiveDataRegistration(5, fragmentNextEnabled);
                if (fragmentNextEnabled != null) {
                    fragmentNextEnabledValue = fragmentNextEnabled.getValue();
                } else {
                    fragmentNextEnabledValue = null;
                }
            } else {
                fragmentNextEnabledValue = null;
            }
            if ((dirtyFlags & 0x180000040L) != 0L) {
                androidx.lifecycle.LiveData<Bitmap> fragmentCoverImageState;
                if (fragment != null) {
                    fragmentCoverImageState = fragment.getMoodSoundIcon();
                } else {
                    fragmentCoverImageState = null;
                }
                updateLiveDataRegistration(6, fragmentCoverImageState);
                if (fragmentCoverImageState != null) {
                    fragmentCoverImageStateValue = fragmentCoverImageState.getValue();
                } else {
                    fragmentCoverImageStateValue = null;
                }
            } else {
                fragmentCoverImageStateValue = null;
            }
            if ((dirtyFlags & 0x180000080L) != 0L) {
                androidx.lifecycle.LiveData<String> fragmentTimeText;
                if (fragment != null) {
                    fragmentTimeText = fragment.getTimeText();
                } else {
                    fragmentTimeText = null;
                }
                updateLiveDataRegistration(7, fragmentTimeText);
                if (fragmentTimeText != null) {
                    fragmentTimeTextValue = fragmentTimeText.getValue();
                } else {
                    fragmentTimeTextValue = null;
                }
            } else {
                fragmentTimeTextValue = null;
            }
            if ((dirtyFlags & 0x180000100L) != 0L) {
                androidx.lifecycle.LiveData<Integer> fragmentProgress;
                if (fragment != null) {
                    fragmentProgress = fragment.getProgressValue();
                } else {
                    fragmentProgress = null;
                }
                updateLiveDataRegistration(8, fragmentProgress);
                // safeUnbox turns a null progress into 0, so a missing fragment or unset LiveData
                // puts the seek bar at 0.
                fragmentProgressValue = androidx.databinding.ViewDataBinding.safeUnbox(fragmentProgress != null ? fragmentProgress.getValue() : null);
            } else {
                fragmentProgressValue = 0;
            }
            if ((dirtyFlags & 0x180000200L) != 0L) {
                androidx.lifecycle.LiveData<String> fragmentSubtitle;
                if (fragment != null) {
                    fragmentSubtitle = fragment.getSubtitle();
                } else {
                    fragmentSubtitle = null;
                }
                updateLiveDataRegistration(9, fragmentSubtitle);
                if (fragmentSubtitle != null) {
                    fragmentSubtitleValue = fragmentSubtitle.getValue();
                } else {
                    fragmentSubtitleValue = null;
                }
            } else {
                fragmentSubtitleValue = null;
            }
            if ((dirtyFlags & 0x180000400L) != 0L) {
                androidx.lifecycle.LiveData<Integer> fragmentMomentBannerBgRes;
                if (fragment != null) {
                    fragmentMomentBannerBgRes = fragment.getMomentBannerBgRes();
                } else {
                    fragmentMomentBannerBgRes = null;
                }
                updateLiveDataRegistration(10, fragmentMomentBannerBgRes);
                if (fragmentMomentBannerBgRes != null) {
                    fragmentMomentBannerBgResValue = fragmentMomentBannerBgRes.getValue();
                } else {
                    fragmentMomentBannerBgResValue = null;
                }
            } else {
                fragmentMomentBannerBgResValue = null;
            }
            if ((dirtyFlags & 0x180000800L) != 0L) {
                androidx.lifecycle.LiveData<String> fragmentTitle;
                if (fragment != null) {
                    fragmentTitle = fragment.getTitle();
                } else {
                    fragmentTitle = null;
                }
                updateLiveDataRegistration(11, fragmentTitle);
                if (fragmentTitle != null) {
                    fragmentTitleValue = fragmentTitle.getValue();
                } else {
                    fragmentTitleValue = null;
                }
            } else {
                fragmentTitleValue = null;
            }
            // Bits 3 and 12 plus the shared bits. A change to either the cover bitmap or the
            // hidden flag re-decides the two cover visibilities further down.
            long coverHiddenDirtyFlags = dirtyFlags & 0x180001008L;
            if (coverHiddenDirtyFlags != 0L) {
                androidx.lifecycle.LiveData<Boolean> fragmentCoverHidden;
                if (fragment != null) {
                    fragmentCoverHidden = fragment.getCoverHidden();
                } else {
                    fragmentCoverHidden = null;
                }
                updateLiveDataRegistration(12, fragmentCoverHidden);
                // safeUnbox maps null to false, so an unset value counts as not hidden.
                fragmentCoverHiddenValue = androidx.databinding.ViewDataBinding.safeUnbox(fragmentCoverHidden != null ? fragmentCoverHidden.getValue() : null);
                if (coverHiddenDirtyFlags != 0L) {
                    // bits 34 and 36 select the cover-hidden branches, bits 33 and 35 the others
                    if (fragmentCoverHiddenValue) {
                        // Bits above 32 go only into the local dirtyFlags copy. They steer the
                        // rest of this pass and never persist into mDirtyFlags.
                        dirtyFlags |= 0x1400000000L;
                    } else {
                        dirtyFlags |= 0xa00000000L;
                    }
                }
            } else {
                fragmentCoverHiddenValue = false;
            }
            if ((dirtyFlags & 0x180002000L) != 0L) {
                androidx.lifecycle.LiveData<Integer> fragmentMomentBannerTxtRes;
                if (fragment != null) {
                    fragmentMomentBannerTxtRes = fragment.getMomentBannerTxtRes();
                } else {
                    fragmentMomentBannerTxtRes = null;
                }
                updateLiveDataRegistration(13, fragmentMomentBannerTxtRes);
                if (fragmentMomentBannerTxtRes != null) {
                    fragmentMomentBannerTxtResValue = fragmentMomentBannerTxtRes.getValue();
                } else {
                    fragmentMomentBannerTxtResValue = null;
                }
            } else {
                fragmentMomentBannerTxtResValue = null;
            }
            if ((dirtyFlags & 0x180004000L) != 0L) {
                androidx.lifecycle.LiveData<Boolean> fragmentMomentMix;
                if (fragment != null) {
                    fragmentMomentMix = fragment.getMomentMixActive();
                } else {
                    fragmentMomentMix = null;
                }
                updateLiveDataRegistration(14, fragmentMomentMix);
                if (fragmentMomentMix != null) {
                    fragmentMomentMixValue = fragmentMomentMix.getValue();
                } else {
                    fragmentMomentMixValue = null;
                }
            } else {
                fragmentMomentMixValue = null;
            }
            if ((dirtyFlags & 0x180008000L) != 0L) {
                androidx.lifecycle.LiveData<String> fragmentArtistName;
                if (fragment != null) {
                    fragmentArtistName = fragment.getArtistName();
                } else {
                    fragmentArtistName = null;
                }
                updateLiveDataRegistration(15, fragmentArtistName);
                if (fragmentArtistName != null) {
                    fragmentArtistNameValue = fragmentArtistName.getValue();
                } else {
                    fragmentArtistNameValue = null;
                }
            } else {
                fragmentArtistNameValue = null;
            }
            if ((dirtyFlags & 0x180010000L) != 0L) {
                androidx.lifecycle.LiveData<Boolean> fragmentSourceSupported;
                if (fragment != null) {
                    fragmentSourceSupported = fragment.getSourceSupported();
                } else {
                    fragmentSourceSupported = null;
                }
                updateLiveDataRegistration(16, fragmentSourceSupported);
                if (fragmentSourceSupported != null) {
                    fragmentSourceSupportedValue = fragmentSourceSupported.getValue();
                } else {
                    fragmentSourceSupportedValue = null;
                }
            } else {
                fragmentSourceSupportedValue = null;
            }
            if ((dirtyFlags & 0x180020000L) != 0L) {
                androidx.lifecycle.LiveData<Integer> fragmentQualityIcon;
                if (fragment != null) {
                    fragmentQualityIcon = fragment.getQualityIconRes();
                } else {
                    fragmentQualityIcon = null;
                }
                updateLiveDataRegistration(17, fragmentQualityIcon);
                if (fragmentQualityIcon != null) {
                    fragmentQualityIconValue = fragmentQualityIcon.getValue();
                } else {
                    fragmentQualityIconValue = null;
                }
            } else {
                fragmentQualityIconValue = null;
            }
            if ((dirtyFlags & 0x180040000L) != 0L) {
                androidx.lifecycle.LiveData<Boolean> fragmentSeekAvailable;
                if (fragment != null) {
                    fragmentSeekAvailable = fragment.getSeekAvailable();
                } else {
                    fragmentSeekAvailable = null;
                }
                updateLiveDataRegistration(18, fragmentSeekAvailable);
                if (fragmentSeekAvailable != null) {
                    fragmentSeekAvailableValue = fragmentSeekAvailable.getValue();
                } else {
                    fragmentSeekAvailableValue = null;
                }
            } else {
                fragmentSeekAvailableValue = null;
            }
            if ((dirtyFlags & 0x180100000L) != 0L) {
                androidx.lifecycle.LiveData<Boolean> fragmentMomentEnabled;
                if (fragment != null) {
                    fragmentMomentEnabled = fragment.getMomentEnabled();
                } else {
                    fragmentMomentEnabled = null;
                }
                updateLiveDataRegistration(20, fragmentMomentEnabled);
                if (fragmentMomentEnabled != null) {
                    fragmentMomentEnabledValue = fragmentMomentEnabled.getValue();
                } else {
                    fragmentMomentEnabledValue = null;
                }
            } else {
                fragmentMomentEnabledValue = null;
            }
            if ((dirtyFlags & 0x180200000L) != 0L) {
                androidx.lifecycle.LiveData<Boolean> fragmentSongListNetwork;
                if (fragment != null) {
                    fragmentSongListNetwork = fragment.getSongListNetwork();
                } else {
                    fragmentSongListNetwork = null;
                }
                updateLiveDataRegistration(21, fragmentSongListNetwork);
                if (fragmentSongListNetwork != null) {
                    fragmentSongListNetworkValue = fragmentSongListNetwork.getValue();
                } else {
                    fragmentSongListNetworkValue = null;
                }
            } else {
                fragmentSongListNetworkValue = null;
            }
            if ((dirtyFlags & 0x180400000L) != 0L) {
                androidx.lifecycle.LiveData<Boolean> fragmentPlaylistNetwork;
                if (fragment != null) {
                    fragmentPlaylistNetwork = fragment.getPlaylistNetwork();
                } else {
                    fragmentPlaylistNetwork = null;
                }
                updateLiveDataRegistration(22, fragmentPlaylistNetwork);
                if (fragmentPlaylistNetwork != null) {
                    fragmentPlaylistNetworkValue = fragmentPlaylistNetwork.getValue();
                } else {
                    fragmentPlaylistNetworkValue = null;
                }
            } else {
                fragmentPlaylistNetworkValue = null;
            }
            if ((dirtyFlags & 0x180800000L) != 0L) {
                androidx.lifecycle.LiveData<Integer> fragmentInputSourceRes;
                if (fragment != null) {
                    fragmentInputSourceRes = fragment.getInputSourceRes();
                } else {
                    fragmentInputSourceRes = null;
                }
                updateLiveDataRegistration(23, fragmentInputSourceRes);
                if (fragmentInputSourceRes != null) {
                    fragmentInputSourceResValue = fragmentInputSourceRes.getValue();
                } else {
                    fragmentInputSourceResValue = null;
                }
            } else {
                fragmentInputSourceResValue = null;
            }
            if ((dirtyFlags & 0x181000000L) != 0L) {
                androidx.lifecycle.LiveData<String> fragmentElapsedText;
                if (fragment != null) {
                    fragmentElapsedText = fragment.getElapsedText();
                } else {
                    fragmentElapsedText = null;
                }
                updateLiveDataRegistration(24, fragmentElapsedText);
                if (fragmentElapsedText != null) {
                    fragmentElapsedTextValue = fragmentElapsedText.getValue();
                } else {
                    fragmentElapsedTextValue = null;
                }
            } else {
                fragmentElapsedTextValue = null;
            }
            if ((dirtyFlags & 0x182000000L) != 0L) {
                androidx.lifecycle.LiveData<Integer> fragmentMomentBannerImgRes;
                if (fragment != null) {
                    fragmentMomentBannerImgRes = fragment.getMomentBannerImgRes();
                } else {
                    fragmentMomentBannerImgRes = null;
                }
                updateLiveDataRegistration(25, fragmentMomentBannerImgRes);
                if (fragmentMomentBannerImgRes != null) {
                    fragmentMomentBannerImgResValue = fragmentMomentBannerImgRes.getValue();
                } else {
                    fragmentMomentBannerImgResValue = null;
                }
            } else {
                fragmentMomentBannerImgResValue = null;
            }
            if ((dirtyFlags & 0x184000000L) != 0L) {
                androidx.lifecycle.LiveData<Boolean> fragmentShowCover;
                if (fragment != null) {
                    fragmentShowCover = fragment.getShowAlbumCover();
                } else {
                    fragmentShowCover = null;
                }
                updateLiveDataRegistration(26, fragmentShowCover);
                if (fragmentShowCover != null) {
                    fragmentShowCoverValue = fragmentShowCover.getValue();
                } else {
                    fragmentShowCoverValue = null;
                }
            } else {
                fragmentShowCoverValue = null;
            }
            if ((dirtyFlags & 0x188000000L) != 0L) {
                androidx.lifecycle.LiveData<Boolean> fragmentPlaying;
                if (fragment != null) {
                    fragmentPlaying = fragment.getPlaying();
                } else {
                    fragmentPlaying = null;
                }
                updateLiveDataRegistration(27, fragmentPlaying);
                if (fragmentPlaying != null) {
                    fragmentPlayingValue = fragmentPlaying.getValue();
                } else {
                    fragmentPlayingValue = null;
                }
            } else {
                fragmentPlayingValue = null;
            }
            if ((dirtyFlags & 0x190000000L) != 0L) {
                androidx.lifecycle.LiveData<String> fragmentRemainingText;
                if (fragment != null) {
                    fragmentRemainingText = fragment.getRemainingText();
                } else {
                    fragmentRemainingText = null;
                }
                updateLiveDataRegistration(28, fragmentRemainingText);
                if (fragmentRemainingText != null) {
                    fragmentRemainingTextValue = fragmentRemainingText.getValue();
                } else {
                    fragmentRemainingTextValue = null;
                }
            } else {
                fragmentRemainingTextValue = null;
            }
            if ((dirtyFlags & 0x1a0000000L) != 0L) {
                androidx.lifecycle.LiveData<Integer> fragmentServiceNameRes;
                if (fragment != null) {
                    fragmentServiceNameRes = fragment.getServiceNameRes();
                } else {
                    fragmentServiceNameRes = null;
                }
                updateLiveDataRegistration(29, fragmentServiceNameRes);
                if (fragmentServiceNameRes != null) {
                    fragmentServiceNameResValue = fragmentServiceNameRes.getValue();
                } else {
                    fragmentServiceNameResValue = null;
                }
            } else {
                fragmentServiceNameResValue = null;
            }
            // 0x1c0000000 is bit 30 (0x40000000) plus the shared bits 0x180000000.
            if ((dirtyFlags & 0x1c0000000L) != 0L) {
                androidx.lifecycle.LiveData<Boolean> fragmentSeekEnabled;
                if (fragment != null) {
                    fragmentSeekEnabled = fragment.getSeekEnabled();
                } else {
                    fragmentSeekEnabled = null;
                }
                updateLiveDataRegistration(30, fragmentSeekEnabled);
                // A null or unset value unboxes to false, which disables the seek bar.
                fragmentSeekEnabledValue = androidx.databinding.ViewDataBinding.safeUnbox(fragmentSeekEnabled != null ? fragmentSeekEnabled.getValue() : null);
            } else {
                fragmentSeekEnabledValue = false;
            }
        } else {
            // Reached only when no bit 0 to 32 is set. Every value takes its default, and since
            // every setter mask below also includes one of those bits, no view setter runs.
            fragmentMomentBannerImgResValue = null;
            fragmentServiceNameResValue = null;
            fragmentInputSourceResValue = null;
            fragmentMomentMixValue = null;
            fragmentSourceSupportedValue = null;
            fragmentModeIconValue = null;
            fragmentVolumeEnabledValue = null;
            fragmentPlaylistNetworkValue = null;
            fragmentShuffleEnabledValue = null;
            fragmentSongListNetworkValue = null;
            fragmentRepeatEnabledValue = null;
            fragmentNextEnabledValue = null;
            fragmentPlayingValue = null;
            fragmentShowCoverValue = null;
            fragmentCoverImageStateValue = null;
            fragmentCoverBitmapValue = null;
            fragmentMomentEnabledValue = null;
            fragmentMomentBannerBgResValue = null;
            fragmentArtistNameValue = null;
            fragmentQualityIconValue = null;
            fragmentElapsedTextValue = null;
            fragmentSeekAvailableValue = null;
            fragmentRemainingTextValue = null;
            fragmentMomentBannerTxtResValue = null;
            fragmentSubtitleValue = null;
            fragmentTimeTextValue = null;
            fragmentHasQueueItemsValue = null;
            fragmentTitleValue = null;
            fragmentCoverHiddenValue = false;
            fragmentProgressValue = 0;
            fragmentSeekEnabledValue = false;
        }
        // with the cover hidden, the input source icon shows without a cover bitmap and the cover image with one
        boolean coverImageVisible;
        boolean inputSourceImageVisible;
        if ((dirtyFlags & 0x1400000000L) != 0L) {
            // A change to slot 12 alone skips the block that fetched the bitmap, so it is read
            // again here; without this, hiding the cover would judge visibility against a null
            // bitmap. With no fragment the fallback is the earlier local, which is null in that
            // case.
            androidx.lifecycle.LiveData<Bitmap> coverBitmapData = fragment != null ? fragment.getCoverBitmap() : fragmentCoverBitmap;
            // Registering the same LiveData again leaves the existing observer for slot 3 in
            // place.
            updateLiveDataRegistration(3, coverBitmapData);
            if (coverBitmapData != null) {
                fragmentCoverBitmapValue = coverBitmapData.getValue();
            }
            // Bits 34 and 36 are only ever set as a pair, so these two tests both follow the
            // hidden flag; only the bitmap's presence tells them apart.
            if ((dirtyFlags & 0x400000000L) != 0L && fragmentCoverBitmapValue == null) {
                inputSourceImageVisible = true;
            } else {
                inputSourceImageVisible = false;
            }
            if ((dirtyFlags & 0x1000000000L) != 0L) {
                coverImageVisible = fragmentCoverBitmapValue != null;
            } else {
                coverImageVisible = false;
            }
        } else {
            inputSourceImageVisible = false;
            coverImageVisible = false;
        }
        // Recomputed because the earlier variable was scoped to the LiveData block. Bits 33 to 36
        // added since then fall outside this mask.
        long coverHiddenDirtyFlags = dirtyFlags & 0x180001008L;
        if (coverHiddenDirtyFlags != 0L) {
            // When the cover is not hidden, both flags end false, so shuffleButton and castIcon
            // are both passed false below.
            if (!fragmentCoverHiddenValue) {
                inputSourceImageVisible = false;
            }
            if (!fragmentCoverHiddenValue) {
                coverImageVisible = false;
            }
        } else {
            inputSourceImageVisible = false;
            coverImageVisible = false;
        }
        // shuffleButton takes an image resource from slot 23 here and its visibility from the
        // cover pass just below.
        if ((dirtyFlags & 0x180800000L) != 0L) {
            BindingAdapters.setImageRes(this.shuffleButton, fragmentInputSourceResValue);
        }
        if (coverHiddenDirtyFlags != 0L) {
            BindingAdapters.setVisible(this.shuffleButton, inputSourceImageVisible);
            BindingAdapters.setVisible(this.castIcon, coverImageVisible);
        }
        // castIcon also receives an image resource from slot 25 further down. On a full rebind
        // both calls run, and the resource call comes second.
        if ((dirtyFlags & 0x180000008L) != 0L) {
            BindingAdapters.setBitmap(this.castIcon, fragmentCoverBitmapValue);
        }
        // Attached only on full rebinds. A new fragment needs no re-attach because every callback
        // reads the fragment when clicked.
        if ((dirtyFlags & 0x100000000L) != 0L) {
            this.nextButton.setOnClickListener(mCallback7);
            this.previousButton.setOnClickListener(mCallback10);
            this.shuffleButton.setOnClickListener(mCallback5);
            this.repeatButton.setOnClickListener(mCallback6);
            this.menuButton.setOnClickListener(mCallback8);
            this.playButton.setOnClickListener(mCallback2);
            this.coverFrame.setOnClickListener(mCallback9);
            this.closeButton.setOnClickListener(mCallback1);
            this.queueIcon.setOnClickListener(mCallback4);
            this.progressRow.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x180000020L) != 0L) {
            BindingAdapters.setVisible(this.nextButton, fragmentNextEnabledValue);
        }
        // The same shuffle value sets the enabled state of two different buttons.
        if ((dirtyFlags & 0x180000010L) != 0L) {
            BindingAdapters.setViewEnabled(this.nextButton, fragmentShuffleEnabledValue);
            BindingAdapters.setViewEnabled(this.repeatButton, fragmentShuffleEnabledValue);
        }
        if ((dirtyFlags & 0x180010000L) != 0L) {
            BindingAdapters.setViewEnabled(this.previousButton, fragmentSourceSupportedValue);
        }
        if ((dirtyFlags & 0x180080002L) != 0L) {
            // Mode icon, volume flag and playStateRes go in together. All three are fresh whenever
            // this mask matches, since the read block used the same bits.
            BindingAdapters.setModeIcon(this.previousButton, fragmentModeIconValue, fragmentVolumeEnabledValue, playStateRes);
        }
        if ((dirtyFlags & 0x180000001L) != 0L) {
            BindingAdapters.setVisible(this.repeatButton, fragmentRepeatEnabledValue);
        }
        if ((dirtyFlags & 0x180400000L) != 0L) {
            BindingAdapters.setVisible(this.favoriteButton, fragmentPlaylistNetworkValue);
        }
        if ((dirtyFlags & 0x188000000L) != 0L) {
            BindingAdapters.setVisible(this.menuButton, fragmentPlayingValue);
        }
        if ((dirtyFlags & 0x184000000L) != 0L) {
            // shareButton takes its visibility from slot 26 and its bitmap from slot 6, and each
            // refreshes independently.
            BindingAdapters.setVisible(this.shareButton, fragmentShowCoverValue);
        }
        if ((dirtyFlags & 0x180000040L) != 0L) {
            BindingAdapters.setBitmap(this.shareButton, fragmentCoverImageStateValue);
        }
        if ((dirtyFlags & 0x182000000L) != 0L) {
            BindingAdapters.setImageRes(this.castIcon, fragmentMomentBannerImgResValue);
        }
        if ((dirtyFlags & 0x180200000L) != 0L) {
            BindingAdapters.setVisible(this.queueIcon, fragmentSongListNetworkValue);
        }
        if ((dirtyFlags & 0x180004000L) != 0L) {
            BindingAdapters.setVisible(this.lyricsIcon, fragmentMomentMixValue);
        }
        // lyricsIcon takes its visibility from slot 14 and its image from slot 29.
        if ((dirtyFlags & 0x1a0000000L) != 0L) {
            BindingAdapters.setImageRes(this.lyricsIcon, fragmentServiceNameResValue);
        }
        if ((dirtyFlags & 0x180100000L) != 0L) {
            BindingAdapters.setVisible(this.progressRow, fragmentMomentEnabledValue);
        }
        // progressRow takes its visibility from slot 20 and its background from slot 10.
        if ((dirtyFlags & 0x180000400L) != 0L) {
            BindingAdapters.setBackgroundRes(this.progressRow, fragmentMomentBannerBgResValue);
        }
        if ((dirtyFlags & 0x180008000L) != 0L) {
            // TextViewBindingAdapter.setText returns early when the new text equals the current
            // one, so an unchanged value causes no relayout.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView19, fragmentArtistNameValue);
        }
        if ((dirtyFlags & 0x180020000L) != 0L) {
            BindingAdapters.setImageRes(this.mboundView8, fragmentQualityIconValue);
        }
        if ((dirtyFlags & 0x1c0000000L) != 0L) {
            // Enabled state comes from slot 30 and progress from slot 8, so each changes without
            // touching the other.
            this.playerSeek.setEnabled(fragmentSeekEnabledValue);
        }
        if ((dirtyFlags & 0x180000100L) != 0L) {
            // SeekBarBindingAdapter.setProgress writes only when the value differs from the bar's
            // current progress.
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.playerSeek, fragmentProgressValue);
        }
        if ((dirtyFlags & 0x181000000L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scrollingArtist, fragmentElapsedTextValue);
        }
        if ((dirtyFlags & 0x180040000L) != 0L) {
            // One seek-available value drives two views through different adapters: setShown on
            // scrollingArtist and setVisible on artistText.
            BindingAdapters.setShown(this.scrollingArtist, fragmentSeekAvailableValue);
            BindingAdapters.setVisible(this.artistText, fragmentSeekAvailableValue);
        }
        if ((dirtyFlags & 0x190000000L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.artistText, fragmentRemainingTextValue);
        }
        if ((dirtyFlags & 0x180002000L) != 0L) {
            // albumText receives a string resource id rather than a string.
            BindingAdapters.setTextRes(this.albumText, fragmentMomentBannerTxtResValue);
        }
        if ((dirtyFlags & 0x180000200L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scrollingTitle, fragmentSubtitleValue);
        }
        if ((dirtyFlags & 0x180000080L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, fragmentTimeTextValue);
        }
        if ((dirtyFlags & 0x180000004L) != 0L) {
            // timeText gets its text from slot 7 and its visibility from slot 2, so a change in
            // either touches it.
            BindingAdapters.setVisible(this.timeText, fragmentHasQueueItemsValue);
        }
        if ((dirtyFlags & 0x180000800L) != 0L) {
            // With a null fragment, titleText receives null, which TextView shows as empty text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, fragmentTitleValue);
        }
    }
}
