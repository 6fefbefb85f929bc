/*
 * Binds a MyProductsFragment to the product list screen through eleven observed slots: ten
 * LiveData read from the fragment, and slot 4 for the included mini player binding. Each LiveData
 * change ORs its own bit into mDirtyFlags, while setFragment sets 0x800 and invalidateAll sets
 * 0x1000; both of those bits are in every block mask, so a new fragment re-reads and re-registers
 * all LiveData. executeBindings clears the flags under the lock and reads only the sources whose
 * masks match. It then applies values to the RecyclerView, empty view, container and mini player
 * layout, and forwards four values to miniPlayersBinding before flushing it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds2;

import com.quavorio.BindingAdapters;
import com.quavorio.music.mini.MiniPlayerState;
import com.quavorio.music.mini.MiniPlayerState2;
import com.quavorio.music.mini.MiniPlayersAdapter;
import com.quavorio.music.mini.MiniPlayersItemDecoration;
import com.quavorio.music.mini.MomentPlayerItem;
import com.quavorio.music.mini.RadioMiniPlayerItem;
import com.quavorio.product.list.MiniPlayersDragTouchListener;
import com.quavorio.product.list.MyProductsFragment;

import java.util.List;

/**
 * Binding for the product list screen. It binds values from the MyProductsFragment into the list,
 * the empty view, the container and the included mini player layout, which is held in miniPlayersBinding.
 */
public class MyProductsFragmentBinding6 extends databinding.MyProductsFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        // Six binding slots. Slot 1, the mini player layout, holds an include whose root lands in
        // slot 5, and slot 5 becomes miniPlayersBinding.
        INCLUDES = new ViewDataBinding.IncludedLayouts(6);
        INCLUDES.setIncludes(1,
            new String[]{"layout_single_mini_player"},
            new int[]{5},
            new int[]{ResourceIds2.layout_single_mini_player});
        // No view is found by id; every slot comes from binding tags or the include.
        VIEWS_WITH_IDS = null;
    }
    /**
     * Slot 1 of the mapped bindings; it is the include's parent and receives the horizontal
     * padding.
     */
    private final ConstraintLayout miniPlayerLayout;
    /**
     * Every bit is set at first; the constructor's invalidateAll then replaces them with 0x1000.
     */
    private long mDirtyFlags = -1L;


    public MyProductsFragmentBinding6(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6,
            INCLUDES, VIEWS_WITH_IDS));
    }
    /**
     * Each onChange method below follows one pattern: only fieldId 0, the observed value itself,
     * ORs in its slot's bit and returns true so a rebind is scheduled; any other id returns false.
     * Slot 10 maps to 0x400.
     */
    private boolean onChangeVisibilityFlag(LiveData<Boolean> visibilityFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHiddenFlag(LiveData<Boolean> missingDeviceFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCurrentPlayerState(LiveData<MiniPlayersItemDecoration> currentPlayerState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlaylistItems(LiveData<List<MiniPlayerState>> playlistItems, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCountInteger(LiveData<Integer> countInteger, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDisplayMode(LiveData<MiniPlayersAdapter> displayMode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBadgeCount(LiveData<Integer> badgeCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMiniPlayerItem(LiveData<MomentPlayerItem> miniPlayerItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCurrentTrack(LiveData<MiniPlayerState2> currentTrack, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrackInfo(LiveData<RadioMiniPlayerItem> trackInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * The included binding in slot 4 maps to 0x10, which no executeBindings mask tests, so such a
     * change leaves only the final executeBindingsOn call with work to do.
     */
    private boolean onChangeListenerState(MiniPlayerBinding6 listenerState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts too, so callers that wait for bindings also
        // wait for the mini player.
        if (miniPlayersBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1000L;
        }
        // The included binding is invalidated as well, since its flags are separate from this
        // one's.
        miniPlayersBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCurrentTrack((LiveData<MiniPlayerState2>) object, fieldId);
            case 1 :
                return onChangePlaylistItems((LiveData<List<MiniPlayerState>>) object, fieldId);
            case 2 :
                return onChangeBadgeCount((LiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeCountInteger((LiveData<Integer>) object, fieldId);
            case 4 :
                return onChangeListenerState((MiniPlayerBinding6) object, fieldId);
            case 5 :
                return onChangeDisplayMode((LiveData<MiniPlayersAdapter>) object, fieldId);
            case 6 :
                return onChangeTrackInfo((LiveData<RadioMiniPlayerItem>) object, fieldId);
            case 7 :
                return onChangeHiddenFlag((LiveData<Boolean>) object, fieldId);
            case 8 :
                return onChangeMiniPlayerItem((LiveData<MomentPlayerItem>) object, fieldId);
            case 9 :
                return onChangeCurrentPlayerState((LiveData<MiniPlayersItemDecoration>) object, fieldId);
            case 10 :
                return onChangeVisibilityFlag((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes its LiveData with the same lifecycle as this
        // screen.
        miniPlayersBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setFragment(MyProductsFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        // Property id 19 notifies observers of this binding; flag 0x800 alone reruns every read
        // block below.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MiniPlayerState2 currentTrackGet = null;
        List<MiniPlayerState> playlistItemsGet = null;
        int miniPlayerPadding = 0;
        int listTopMargin = 0;
        MiniPlayersAdapter displayModeGet = null;
        RadioMiniPlayerItem trackInfoGet = null;
        Boolean hiddenFlagGet = null;
        boolean listVisible = false;
        MiniPlayersDragTouchListener fragmentDragTouchListener = null;
        MomentPlayerItem miniPlayerItemGet = null;
        MiniPlayersItemDecoration currentPlayerStateGet = null;
        Boolean visibilityFlagGet = null;
        MyProductsFragment fragment = mFragment;

        // 0x1fef is every source bit plus fragment and invalidate, leaving out only 0x10 for the
        // included binding.
        if ((dirtyFlags & 0x1fefL) != 0) {
            // Each block's mask is its own bit plus 0x1800, so a block runs when its LiveData
            // changed, the fragment changed, or everything was invalidated; other LiveData are
            // neither re-read nor re-registered.
            if ((dirtyFlags & 0x1801L) != 0) {
                LiveData<MiniPlayerState2> currentTrack = null;
                if (fragment != null) {
                    // read fragment.getCurrentTrack()
                    currentTrack = fragment.getCurrentTrack();
                }
                // Re-registering each pass moves the observer to the current fragment's LiveData;
                // with a null fragment the slot is cleared and the value stays null.
                updateLiveDataRegistration(0, currentTrack);
                if (currentTrack != null) {
                    // read currentTrack.getValue()
                    currentTrackGet = currentTrack.getValue();
                }
            }
            if ((dirtyFlags & 0x1802L) != 0) {
                LiveData<List<MiniPlayerState>> playlistItems = null;
                if (fragment != null) {
                    // read fragment.getPlaylistItems()
                    playlistItems = fragment.getPlaylistItems();
                }
                updateLiveDataRegistration(1, playlistItems);
                if (playlistItems != null) {
                    // read playlistItems.getValue()
                    playlistItemsGet = playlistItems.getValue();
                }
            }
            if ((dirtyFlags & 0x1804L) != 0) {
                LiveData<Integer> badgeCount = null;
                Integer badgeCountGet = null;
                if (fragment != null) {
                    // read fragment.getMiniPlayerPadding()
                    badgeCount = fragment.getMiniPlayerPadding();
                }
                updateLiveDataRegistration(2, badgeCount);
                if (badgeCount != null) {
                    // read badgeCount.getValue()
                    badgeCountGet = badgeCount.getValue();
                }
                // safeUnbox turns a null value into 0. Example: when getMiniPlayerPadding emits
                // 16, only 0x4 is set, this block and the 0x1804 apply block run, and the mini
                // player layout gets horizontal padding 16 while every other view is left alone.
                miniPlayerPadding = ViewDataBinding.safeUnbox(badgeCountGet);
            }
            if ((dirtyFlags & 0x1808L) != 0) {
                LiveData<Integer> countInteger = null;
                Integer countIntegerGet = null;
                if (fragment != null) {
                    // read fragment.getListTopMargin()
                    countInteger = fragment.getListTopMargin();
                }
                updateLiveDataRegistration(3, countInteger);
                if (countInteger != null) {
                    // read countInteger.getValue()
                    countIntegerGet = countInteger.getValue();
                }
                // A null top margin is likewise unboxed to 0 before reaching the list.
                listTopMargin = ViewDataBinding.safeUnbox(countIntegerGet);
            }
            if ((dirtyFlags & 0x1820L) != 0) {
                LiveData<MiniPlayersAdapter> displayMode = null;
                if (fragment != null) {
                    // read fragment.getMiniPlayersAdapter()
                    displayMode = fragment.getMiniPlayersAdapter();
                }
                updateLiveDataRegistration(5, displayMode);
                if (displayMode != null) {
                    // read displayMode.getValue()
                    displayModeGet = displayMode.getValue();
                }
            }
            if ((dirtyFlags & 0x1840L) != 0) {
                LiveData<RadioMiniPlayerItem> trackInfo = null;
                if (fragment != null) {
                    // read fragment.getRadioMiniPlayerItem()
                    trackInfo = fragment.getRadioMiniPlayerItem();
                }
                updateLiveDataRegistration(6, trackInfo);
                if (trackInfo != null) {
                    // read trackInfo.getValue()
                    trackInfoGet = trackInfo.getValue();
                }
            }
            if ((dirtyFlags & 0x1880L) != 0) {
                LiveData<Boolean> hiddenFlag = null;
                if (fragment != null) {
                    // read fragment.getSingleMiniPlayerVisible()
                    hiddenFlag = fragment.getSingleMiniPlayerVisible();
                }
                updateLiveDataRegistration(7, hiddenFlag);
                // A null value here unboxes to false, so listVisible becomes true while the mini
                // player root later receives the raw null.
                if (hiddenFlag != null) {
                    // read hiddenFlag.getValue()
                    hiddenFlagGet = hiddenFlag.getValue();
                }
                // the list is shown while the single mini player is not
                listVisible = !ViewDataBinding.safeUnbox(hiddenFlagGet);
            }
            // The drag touch listener comes from a plain getter, not LiveData, so it is re-read
            // only when the fragment changes or on full invalidation.
            if ((dirtyFlags & 0x1800L) != 0) {
                if (fragment != null) {
                    // read fragment.getDragTouchListener()
                    fragmentDragTouchListener = fragment.getDragTouchListener();
                }
            }
            if ((dirtyFlags & 0x1900L) != 0) {
                LiveData<MomentPlayerItem> miniPlayerItem = null;
                if (fragment != null) {
                    // read fragment.getMomentPlayerItem()
                    miniPlayerItem = fragment.getMomentPlayerItem();
                }
                updateLiveDataRegistration(8, miniPlayerItem);
                if (miniPlayerItem != null) {
                    // read miniPlayerItem.getValue()
                    miniPlayerItemGet = miniPlayerItem.getValue();
                }
            }
            if ((dirtyFlags & 0x1a00L) != 0) {
                LiveData<MiniPlayersItemDecoration> currentPlayerState = null;
                if (fragment != null) {
                    // read fragment.getItemDecoration()
                    currentPlayerState = fragment.getItemDecoration();
                }
                updateLiveDataRegistration(9, currentPlayerState);
                if (currentPlayerState != null) {
                    // read currentPlayerState.getValue()
                    currentPlayerStateGet = currentPlayerState.getValue();
                }
            }
            if ((dirtyFlags & 0x1c00L) != 0) {
                LiveData<Boolean> visibilityFlag = null;
                if (fragment != null) {
                    // read fragment.getVisibilityFlag()
                    visibilityFlag = fragment.getVisibilityFlag();
                }
                updateLiveDataRegistration(10, visibilityFlag);
                if (visibilityFlag != null) {
                    // read visibilityFlag.getValue()
                    visibilityFlagGet = visibilityFlag.getValue();
                }
            }
        }
        // The same visibilityFlag value drives both the empty view and the container.
        if ((dirtyFlags & 0x1c00L) != 0) {
            BindingAdapters.setVisibleIfTrue(this.mEmptyView, visibilityFlagGet);
            BindingAdapters.setVisibleIfTrue(this.mContainer, visibilityFlagGet);
        }
        // Only a new fragment or full invalidation reinstalls the touch listener on both views,
        // hands it to the layout-manager adapter, and passes the fragment to the mini player as
        // its handler.
        if ((dirtyFlags & 0x1800L) != 0) {
            BindingAdapters.setTouchListenerIfPresent(this.mEmptyView, fragmentDragTouchListener);
            BindingAdapters.setLayoutManagerIfPresent(this.mList, fragmentDragTouchListener);
            BindingAdapters.setTouchListenerIfPresent(this.mList, fragmentDragTouchListener);
            this.miniPlayersBinding.setPlayerHandler(fragment);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            BindingAdapters.setHorizontalPadding(this.miniPlayerLayout, miniPlayerPadding);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            // The mini player root receives the raw Boolean, including null, while the list
            // receives the unboxed negation.
            BindingAdapters.setVisibleIfTrue(this.mList, listVisible);
            BindingAdapters.setVisibleIfTrue(this.miniPlayersBinding.getRoot(), hiddenFlagGet);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {
            // The decoration from the fragment's LiveData is passed on each change, and a null
            // value is passed through as is.
            BindingAdapters.replaceItemDecoration(this.mList, currentPlayerStateGet);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            BindingAdapters.setRecyclerTopMargin(this.mList, listTopMargin);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            // The current playlist value, possibly null, is given to the list on each change of
            // that LiveData.
            BindingAdapters.setGenericListItems(this.mList, playlistItemsGet);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            // The adapter is always set with vertical orientation.
            BindingAdapters.setLinearAdapterWithOrientation(this.mList, displayModeGet, androidx.recyclerview.widget.RecyclerView.VERTICAL);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            // This and the next two blocks forward LiveData values into the included binding's
            // variables.
            this.miniPlayersBinding.setPlayerViewModel(currentTrackGet);
        }
        if ((dirtyFlags & 0x1900L) != 0) {
            this.miniPlayersBinding.setPlayerActivity(miniPlayerItemGet);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            this.miniPlayersBinding.setPlayerState(trackInfoGet);
        }
        // Runs unconditionally, so the included binding applies its own pending changes even when
        // none of this binding's flags matched.
        ViewDataBinding.executeBindingsOn(miniPlayersBinding);
    }
    /* flag mapping
        flag 0 (0x1L): currentTrack
        flag 1 (0x2L): playlistItems
        flag 2 (0x4L): badgeCount
        flag 3 (0x8L): countInteger
        flag 4 (0x10L): listenerState
        flag 5 (0x20L): displayMode
        flag 6 (0x40L): trackInfo
        flag 7 (0x80L): hiddenFlag
        flag 8 (0x100L): miniPlayerItem
        flag 9 (0x200L): currentPlayerState
        flag 10 (0x400L): visibilityFlag
        flag 11 (0x800L): Fragment
        flag 12 (0x1000L): null
    flag mapping end*/

    private MyProductsFragmentBinding6(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eleven observed slots. bindings[5] is the include's binding from the INCLUDES setup, and
        // bindings[1] is kept here as miniPlayerLayout rather than passed up.
        super(bindingComponent, root, 11
            , (View) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (FrameLayout) bindings[2]
            , (RecyclerView) bindings[3]
            , (MiniPlayerBinding6) bindings[5]
            );
        this.mEmptyView.setTag(null);
        this.mRoot.setTag(null);
        this.mContainer.setTag(null);
        this.miniPlayerLayout = (ConstraintLayout) bindings[1];
        this.miniPlayerLayout.setTag(null);
        this.mList.setTag(null);
        // Registers the include as a child binding of this one.
        setContainedBinding(this.miniPlayersBinding);
        setRootTag(root);
        // Queues the first full bind, which also invalidates the included binding.
        invalidateAll();
    }

}
