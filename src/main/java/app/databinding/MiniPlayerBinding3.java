/*
 * Binds a mini-player layout to a player-state object and a presenter, and routes clicks on three
 * of its views back to that presenter. Setters store the object, mark a bit in mDirtyFlags and
 * request a rebind. executeBindings then takes a snapshot of the bits, reads every display value
 * from the state in one pass and pushes the values into the inherited and local views. Click and
 * touch listeners are built once in the constructor and attached only on a full rebind. onClick
 * reads the state and presenter at click time instead of caching them, and since no observable
 * fields are registered, only setter calls and invalidateAll cause rebinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.ClickHandler;
import app.callback.ViewTouchListener;
import app.ids.ResourceIds;
import shared.SharedRes;

public class MiniPlayerBinding3 extends MiniPlayerBinding2 implements ClickHandler.Listener, ViewTouchListener.TouchHandler {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that carry no binding expression to slots 15 to 20 of the 21-slot array
     * built by the public constructor; the private constructor hands those slots, together with
     * tagged slots below 15, to the superclass in its parameter order.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.playerContentLayout, 15);
        sViewsWithIds.put(ResourceIds.playerInfoLayout, 16);
        sViewsWithIds.put(ResourceIds.playerControlLayout, 17);
        sViewsWithIds.put(ResourceIds.playerBackgroundImage, 18);
        sViewsWithIds.put(ResourceIds.playerStatusImage, 19);
        sViewsWithIds.put(ResourceIds.playerSeekBar, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout coverLayout;
    /**
     * Slot 1; on a full rebind it gets playClickListener, so a tap reaches the presenter's
     * onItemSelected.
     */
    @NonNull
    private final android.widget.LinearLayout controlLayout;
    /**
     * Slot 11; its progress comes from getProgress through setCircleProgress, which receives null
     * when no state is set.
     */
    @NonNull
    private final com.galsaza.view.component.CircleProgress progressView;
    /**
     * Slot 12; shows the status icon resource, or 0 when no state is set.
     */
    @NonNull
    private final android.widget.ImageView iconView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;
    /**
     * Built with id 4 and set on mFooterLayout; onTouch ignores the id.
     */
    @Nullable
    private final android.view.View.OnTouchListener touchListener;
    /**
     * Id 1, which onClick maps to onItemSelected; set on controlLayout.
     */
    @Nullable
    private final android.view.View.OnClickListener playClickListener;
    /**
     * Id 2, which onClick maps to onItemPlayed; set on mCoverView.
     */
    @Nullable
    private final android.view.View.OnClickListener nextClickListener;

    /**
     * Pending-rebind bits: 0x1 state set, 0x2 presenter set, 0x4 full rebind. executeBindings
     * treats 0x1 or 0x4 as the reason to reread the state, and only 0x4 as the reason to attach
     * listeners and the shuffle resource. Every access except the initializer holds this object's
     * monitor.
     */
    private long mDirtyFlags = -1L;
    public MiniPlayerBinding3(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings walks the inflated root and fills a 21-element array, finding views by their
        // binding tags or through sViewsWithIds; the private constructor then unpacks that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private MiniPlayerBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which is why onFieldChange has nothing to
        // handle; each cast must match the view type in the layout or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.SeekBar) bindings[20]
            , (android.widget.TextView) bindings[5]
            , (com.galsaza.view.custom_view.MarqueeTextView) bindings[7]
            , (com.galsaza.view.custom_view.MarqueeTextView) bindings[6]
            );
        // Each bound view's tag is cleared now that the view has been located.
        this.mPlayButton.setTag(null);
        this.icMusicSource.setTag(null);
        this.ivAlbumCover.setTag(null);
        this.mShuffleButton.setTag(null);
        this.mQueueLayout.setTag(null);
        this.mInfoLayout.setTag(null);
        this.mFooterLayout.setTag(null);
        this.coverLayout = (android.widget.LinearLayout) bindings[0];
        this.coverLayout.setTag(null);
        this.controlLayout = (android.widget.LinearLayout) bindings[1];
        this.controlLayout.setTag(null);
        this.progressView = (com.galsaza.view.component.CircleProgress) bindings[11];
        this.progressView.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[12];
        this.iconView.setTag(null);
        this.mCoverView.setTag(null);
        this.mElapsedText.setTag(null);
        this.mTitleText.setTag(null);
        this.mArtistText.setTag(null);
        // Associates this binding with the root view so the data-binding runtime can find it from
        // the view later.
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 3);
        touchListener = new ViewTouchListener(this, 4);
        playClickListener = new ClickHandler(this, 1);
        nextClickListener = new ClickHandler(this, 2);
        // Ends with a full invalidation, so the first pending pass sets every view and attaches
        // the listeners created just above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: a pending 0x1 or 0x2 is replaced, which loses nothing
                // because 0x4 passes both masks that executeBindings tests and the presenter bit
                // is tested nowhere there.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a lone 0x2 from the presenter setter.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPlayerViewModel(@Nullable com.quavorio.music.mini.MiniPlayerState2 PlayerViewModel) {
        // The reference is stored before the bit is set and the rebind is requested after, so the
        // next executeBindings sees the new state.
        this.mMiniPlayerState = PlayerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setQueueViewModel(@Nullable com.quavorio.music.mini.MiniPlayerItemListener QueueViewModel) {
        // The presenter is read only in onClick at click time, so its 0x2 bit drives no view
        // update; it only keeps hasPendingBindings true until the next pass clears it.
        this.mPresenter = QueueViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: the superclass was given 0 observed fields, so no change callback arrives
        // with a field to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter running while views are updated marks
            // bits for the next pass instead of having them wiped afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // miniPlayerViewModel
        com.quavorio.music.mini.MiniPlayerState2 miniPlayerViewModel = mMiniPlayerState;
        // miniPlayerViewModel.getDeviceItem()
        com.galsaza.model.DeviceItem miniPlayerViewModelC = null;
        // miniPlayerViewModel.isMomentMixWithMusic()
        boolean miniPlayerViewModelW = false;
        // miniPlayerViewModel.getBackgroundResId()
        int miniPlayerViewModelA = 0;
        // miniPlayerViewModel.isSubTitleVisible()
        boolean miniPlayerViewModelI = false;
        // miniPlayerViewModel.getCoverUrl()
        java.lang.String miniPlayerViewModelL = null;
        // miniPlayerViewModel.getMusicServiceSource()
        com.quavorio.music.service.EnumMusicServiceSource miniPlayerViewModelP = null;
        // miniPlayerViewModel.getProgress()
        java.lang.Integer miniPlayerViewModelR = null;
        // miniPlayerViewModel.getMomentIconRes()
        java.lang.Integer miniPlayerViewModelO = null;
        // miniPlayerViewModel.getInputSourceType()
        int miniPlayerViewModelN = 0;
        // miniPlayerViewModel.getTitle()
        java.lang.String miniPlayerViewModelT = null;
        // miniPlayerViewModel.getAlbumCoverUrl()
        java.lang.String miniPlayerViewModelM = null;
        // miniPlayerViewModel.isMultiRoomSpeaker()
        boolean miniPlayerViewModelH = false;
        // miniPlayerViewModel.getSpeakerName()
        java.lang.String miniPlayerViewModelD = null;
        // miniPlayerViewModel.isAlbumCoverVisible()
        boolean miniPlayerViewModelU = false;
        // miniPlayerViewModel.isDlnaPlaying()
        boolean miniPlayerViewModelJ = false;
        // miniPlayerViewModel.getSubTitle()
        java.lang.String miniPlayerViewModelS = null;
        // miniPlayerViewModel.isInputActive()
        boolean miniPlayerViewModelV = false;
        // miniPlayerViewModel.isVolumeAdjustable()
        boolean miniPlayerViewModelK = false;
        // miniPlayerViewModel.getStatusIconRes()
        int miniPlayerViewModelQ = 0;
        // !miniPlayerViewModel.isAlbumCoverVisible()
        boolean notMiniPlayerViewModelU = false;
        // miniPlayerViewModel.isInputActive() ? true : miniPlayerViewModel.isDlnaPlaying()
        boolean miniPlayerViewModelVMiniPlayerViewModelJ = false;
        // resource applied to the shuffle button on a full rebind
        int sharedResShuffleButtonRes = 0;

        // Bit 0x1 (new state) or 0x4 (full rebind) rereads every state getter. For example, after
        // only setPlayerViewModel the snapshot is 0x1: 0x1 & 0x5 is nonzero, so values are read
        // and views updated, while the 0x4 blocks below are skipped and the listeners stay as they
        // were.
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null state, every value keeps its default of false, 0 or null, and the views
            // receive those defaults. The music-source icon still gets true, from the negation below.
            if(miniPlayerViewModel != null) {
                // read miniPlayerViewModel.getDeviceItem()
                miniPlayerViewModelC = miniPlayerViewModel.getDeviceItem();
                // read miniPlayerViewModel.isMomentMixWithMusic()
                miniPlayerViewModelW = miniPlayerViewModel.isMomentMixWithMusic();
                // read miniPlayerViewModel.getBackgroundResId()
                miniPlayerViewModelA = miniPlayerViewModel.getBackgroundResId();
                // read miniPlayerViewModel.isSubTitleVisible()
                miniPlayerViewModelI = miniPlayerViewModel.isSubTitleVisible();
                // read miniPlayerViewModel.getCoverUrl()
                miniPlayerViewModelL = miniPlayerViewModel.getCoverUrl();
                // read miniPlayerViewModel.getMusicServiceSource()
                miniPlayerViewModelP = miniPlayerViewModel.getMusicServiceSource();
                // read miniPlayerViewModel.getProgress()
                miniPlayerViewModelR = miniPlayerViewModel.getProgress();
                // read miniPlayerViewModel.getMomentIconRes()
                miniPlayerViewModelO = miniPlayerViewModel.getMomentIconRes();
                // read miniPlayerViewModel.getInputSourceType()
                miniPlayerViewModelN = miniPlayerViewModel.getInputSourceType();
                // read miniPlayerViewModel.getTitle()
                miniPlayerViewModelT = miniPlayerViewModel.getTitle();
                // read miniPlayerViewModel.getAlbumCoverUrl()
                miniPlayerViewModelM = miniPlayerViewModel.getAlbumCoverUrl();
                // read miniPlayerViewModel.isMultiRoomSpeaker()
                miniPlayerViewModelH = miniPlayerViewModel.isMultiRoomSpeaker();
                // read miniPlayerViewModel.getSpeakerName()
                miniPlayerViewModelD = miniPlayerViewModel.getSpeakerName();
                // read miniPlayerViewModel.isAlbumCoverVisible()
                miniPlayerViewModelU = miniPlayerViewModel.isAlbumCoverVisible();
                // read miniPlayerViewModel.isDlnaPlaying()
                miniPlayerViewModelJ = miniPlayerViewModel.isDlnaPlaying();
                // read miniPlayerViewModel.getSubTitle()
                miniPlayerViewModelS = miniPlayerViewModel.getSubTitle();
                // read miniPlayerViewModel.isInputActive()
                miniPlayerViewModelV = miniPlayerViewModel.isInputActive();
                // read miniPlayerViewModel.isVolumeAdjustable()
                miniPlayerViewModelK = miniPlayerViewModel.isVolumeAdjustable();
                // read miniPlayerViewModel.getStatusIconRes()
                miniPlayerViewModelQ = miniPlayerViewModel.getStatusIconRes();
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(miniPlayerViewModelV) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read !miniPlayerViewModel.isAlbumCoverVisible()
                notMiniPlayerViewModelU = !miniPlayerViewModelU;
        }
        // The shuffle resource comes from a shared static value and is read only on a full rebind;
        // a new state alone leaves the button's resource unchanged.
        if ((dirtyFlags & 0x4L) != 0) {
                sharedResShuffleButtonRes = SharedRes.shuffleButtonRes;
        }
        // The queue layout shows when input is active or DLNA is playing: isInputActive false with
        // isDlnaPlaying true gives true, and both false gives false.
        if ((dirtyFlags & 0x5L) != 0) {
                // read miniPlayerViewModel.isInputActive() ? true : miniPlayerViewModel.isDlnaPlaying()
                miniPlayerViewModelVMiniPlayerViewModelJ = miniPlayerViewModelV ? true : miniPlayerViewModelJ;
        }
        // Every value read above is applied in one block, so all views move to the new state
        // together.
        if ((dirtyFlags & 0x5L) != 0) {

            // The play button's visibility follows isMomentMixWithMusic, and its image follows
            // getMomentIconRes, a nullable Integer.
            com.quavorio.BindingAdapters.setVisibleOrGone(this.mPlayButton, miniPlayerViewModelW);
            com.quavorio.BindingAdapters.setImageResOrClear(this.mPlayButton, miniPlayerViewModelO);
            com.quavorio.BindingAdapters.setImageResOrClear(this.icMusicSource, miniPlayerViewModelN);
            // The music-source icon receives the negation of the album cover's flag, so the two always
            // get opposite values.
            com.quavorio.BindingAdapters.setVisibleOrGone(this.icMusicSource, notMiniPlayerViewModelU);
            com.quavorio.BindingAdapters.setVisibleOrGone(this.ivAlbumCover, miniPlayerViewModelU);
            // The cover loader receives the album-cover URL, the cover URL, the music source and
            // the device item together; with a null state all four are null.
            com.quavorio.BindingAdapters.loadMiniPlayerCover(this.ivAlbumCover, miniPlayerViewModelM, miniPlayerViewModelL, miniPlayerViewModelP, miniPlayerViewModelC);
            com.quavorio.BindingAdapters.setVisibleOrGone(this.mShuffleButton, miniPlayerViewModelJ);
            com.quavorio.BindingAdapters.setVisibleOrGone(this.mQueueLayout, miniPlayerViewModelVMiniPlayerViewModelJ);
            com.quavorio.BindingAdapters.setVisibleOrGone(this.mInfoLayout, miniPlayerViewModelV);
            com.quavorio.BindingAdapters.setVisibleOrGone(this.mFooterLayout, miniPlayerViewModelK);
            // With a null state this passes 0, which Android treats as removing the background.
            this.coverLayout.setBackgroundResource(miniPlayerViewModelA);
            com.quavorio.BindingAdapters.setCircleProgress(this.progressView, miniPlayerViewModelR);
            com.quavorio.BindingAdapters.setImageResOrClear(this.iconView, miniPlayerViewModelQ);
            com.quavorio.BindingAdapters.setVisibleOrGone(this.mCoverView, miniPlayerViewModelH);
            // Texts go by the getters, not the field names: mElapsedText shows the speaker name,
            // mTitleText shows the subtitle and hides with isSubTitleVisible, and mArtistText
            // shows the title.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mElapsedText, miniPlayerViewModelD);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTitleText, miniPlayerViewModelS);
            com.quavorio.BindingAdapters.setVisibleOrGone(this.mTitleText, miniPlayerViewModelI);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mArtistText, miniPlayerViewModelT);
        }
        // Listeners and the shuffle resource are set only on a full rebind, since the listener
        // objects are final and never change after construction.
        if ((dirtyFlags & 0x4L) != 0) {

            com.quavorio.BindingAdapters.applyResource(this.mShuffleButton, sharedResShuffleButtonRes);
            this.mInfoLayout.setOnClickListener(clickListener);
            this.mFooterLayout.setOnTouchListener(touchListener);
            this.controlLayout.setOnClickListener(playClickListener);
            this.mCoverView.setOnClickListener(nextClickListener);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // miniPlayerViewModel
        com.quavorio.music.mini.MiniPlayerState2 miniPlayerViewModel = mMiniPlayerState;
        // queueViewModel
        com.quavorio.music.mini.MiniPlayerItemListener queueViewModel = mPresenter;
        // queueViewModel != null
        boolean queueViewModelJavaLangObjectNull = false;



        // The source id is the number given to each handler in the constructor: 1 from
        // controlLayout calls onItemSelected, 2 from mCoverView calls onItemPlayed, and 3 from
        // mInfoLayout calls onItemMoreClicked. Any other id does nothing.
        switch(sourceId) {
        case 1: {
        // Each case skips the call when no presenter is set, but passes the state even when it is
        // null.
        queueViewModelJavaLangObjectNull = (queueViewModel) != (null);
        if (queueViewModelJavaLangObjectNull) {


            queueViewModel.onItemSelected(miniPlayerViewModel);
        }
        break;
        }
        case 2: {
        queueViewModelJavaLangObjectNull = (queueViewModel) != (null);
        if (queueViewModelJavaLangObjectNull) {


            queueViewModel.onItemPlayed(miniPlayerViewModel);
        }
        break;
        }
        case 3: {
        queueViewModelJavaLangObjectNull = (queueViewModel) != (null);
        if (queueViewModelJavaLangObjectNull) {


            queueViewModel.onItemMoreClicked(miniPlayerViewModel);
        }
        break;
        }
        }
    }
    /**
     * Set on mFooterLayout on a full rebind; the source id, view and event are all ignored.
     */
    @Override
    public final boolean onTouch(int sourceId , android.view.View callbackArg_0, android.view.MotionEvent callbackArg_1) {
        // every touch is consumed
        return true;
    }
}
