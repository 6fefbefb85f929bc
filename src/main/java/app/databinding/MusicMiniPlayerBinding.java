/*
 * Binds the mini player row to a player item and a listener. executeBindings copies the item's
 * texts, images, background and visibility flags into eight views, and three click handlers
 * forward the item to the listener. Nothing is observed, so the views only refresh when
 * setPlayerModel or invalidateAll sets a dirty bit. Bit 1 is the player model, 2 the listener and
 * 4 a full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;
import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.music.mini.MiniPlayerItemListener;
import com.quavorio.music.mini.MomentPlayerItem;
import com.galsaza.view.custom_view.MarqueeTextView;

public class MusicMiniPlayerBinding extends MiniPlayerBinding implements ClickHandler.ClickListener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Seven views used only by their id occupy slots 9 to 15. Slots 1 to 8 hold the bound views
     * and slot 0 the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout rootLayout;
    private final View.OnClickListener secondClickListener;
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener thirdClickListener;
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(ResourceIds.mini_player_body, 9);
        sViewsWithIds.put(ResourceIds.mini_player_info_layout, 10);
        sViewsWithIds.put(ResourceIds.mini_player_action_layout, 11);
        sViewsWithIds.put(ResourceIds.mini_player_cover, 12);
        sViewsWithIds.put(ResourceIds.mini_player_badge, 13);
        sViewsWithIds.put(ResourceIds.mini_player_indicator, 14);
        sViewsWithIds.put(ResourceIds.mini_player_seek_bar, 15);
    }

    public MusicMiniPlayerBinding(DataBindingComponent bindingComponent, View root) {
        // 16 slots: the root, eight bound views and seven id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private MusicMiniPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because this layout observes no LiveData.
        super(bindingComponent, root, 0, (ImageView) bindings[12], (ImageView) bindings[1], (ImageView) bindings[13], (ImageView) bindings[14], (ImageView) bindings[2], (ConstraintLayout) bindings[10], (LinearLayout) bindings[9], (ConstraintLayout) bindings[11], (ConstraintLayout) bindings[7], (ConstraintLayout) bindings[8], (ImageView) bindings[6], (SeekBar) bindings[15], (TextView) bindings[3], (MarqueeTextView) bindings[5], (MarqueeTextView) bindings[4]);
        this.playButton.setTag(null);
        this.favoriteButton.setTag(null);
        this.topLayout.setTag(null);
        this.bottomLayout.setTag(null);
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.rootLayout = linearLayout;
        linearLayout.setTag(null);
        this.moreButton.setTag(null);
        this.timeView.setTag(null);
        this.titleView.setTag(null);
        this.artistView.setTag(null);
        setRootTag(root);
        // Each handler carries the id that onCallbackClick switches on. executeBindings attaches
        // id 1 to the root, 2 to the more button and 3 to the top layout.
        this.secondClickListener = new ClickHandler(this, 2);
        this.firstClickListener = new ClickHandler(this, 1);
        this.thirdClickListener = new ClickHandler(this, 3);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Bit 4 is also in mask 5, so a full refresh rebinds the model and attaches the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * There are no observed slots, so nothing reaching this method can trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setPlayerModel(MomentPlayerItem playerModel) {
        this.playerModel = playerModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    /**
     * Bit 2 appears in no mask in executeBindings, so a new listener changes no view. The listener
     * is only read when a click arrives.
     */
    @Override
    public void setQueueModel(MiniPlayerItemListener queueModel) {
        this.queueModel = queueModel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    /**
     * Routes by handler id: 1 calls onItemSelected, 2 calls onItemPlayed and 3 calls
     * onItemDeleted, each with the current player item, which may be null. Any other id, or a null
     * listener, does nothing.
     */
    @Override
    public final void onCallbackClick(int sourceId, View callbackArg_0) {
        if (sourceId != 1) {
            if (sourceId == 2) {
                MomentPlayerItem item = this.playerModel;
                MiniPlayerItemListener listener = this.queueModel;
                if (listener != null) {
                    listener.onItemPlayed(item);
                }
            } else if (sourceId == 3) {
                MomentPlayerItem item = this.playerModel;
                MiniPlayerItemListener listener = this.queueModel;
                if (listener != null) {
                    listener.onItemDeleted(item);
                }
            }
        } else {
            MomentPlayerItem item = this.playerModel;
            MiniPlayerItemListener listener = this.queueModel;
            if (listener != null) {
                listener.onItemSelected(item);
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // The defaults below are what the views receive when the model is null: every visibility
        // flag false, background 0, and null texts and images.
        MomentPlayerItem playerModel1 = this.playerModel;
        boolean titleVisible = false;
        boolean moreVisible = false;

        boolean favVisible = false;
        boolean bottomVisible = false;
        boolean playVisible = false;

        Integer logo = null;
        int background = 0;
        Integer userName = null;
        String midLogoStr = null;
        String title = null;
        String time = null;
        // Example: setPlayerModel(null) sets bit 1 and mask 5 matches, but all getters are
        // skipped, so every view gets the defaults.
        if ((dirtyFlags2 & 5) != 0 && playerModel1 != null) {
            titleVisible = playerModel1.isSubTitleVisible();
            background = playerModel1.getBackgroundResId();
            userName = playerModel1.getDisplayNameResId();
            midLogoStr = playerModel1.getAlbumCoverUrl();
            moreVisible = playerModel1.isDlnaPlaying();
            time = playerModel1.getSpeakerName();
            favVisible = playerModel1.isPlaylistMoment();
            bottomVisible = playerModel1.isVolumeAdjustable();
            playVisible = playerModel1.isNotPlaylistMoment();
            logo = playerModel1.getIconResId();
            title = playerModel1.getSubTitle();
        }

        if ((dirtyFlags2 & 5) != 0) {

            BindingAdapters.setVisibleIfTrue(this.playButton, playVisible);
            // The play button's visibility comes from isNotPlaylistMoment, while the favorite
            // button below uses isPlaylistMoment.
            BindingAdapters.setImageResOrClear(this.playButton, logo);

            BindingAdapters.setVisibleIfTrue(this.favoriteButton, favVisible);
            BindingAdapters.loadRemoteImage(this.favoriteButton, midLogoStr);

            BindingAdapters.setVisibleIfTrue(this.bottomLayout, bottomVisible);

            // With background 0, Android removes the root's background.
            this.rootLayout.setBackgroundResource(background);

            BindingAdapters.setVisibleIfTrue(this.moreButton, moreVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeView, time);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
            BindingAdapters.setVisibleIfTrue(this.titleView, titleVisible);
            // The artist view takes a string resource id rather than text.
            BindingAdapters.setStringResText(this.artistView, userName);
        }
        // Listeners are attached only on the full refresh, because the handlers read the model and
        // the listener at click time.
        if ((dirtyFlags2 & 4) != 0) {
            this.topLayout.setOnClickListener(this.thirdClickListener);
            this.rootLayout.setOnClickListener(this.firstClickListener);
            this.moreButton.setOnClickListener(this.secondClickListener);
        }
    }
}
