/*
 * Carries the item_mini_player views as seventeen final fields and two variables, a
 * MiniPlayerState2 and a MiniPlayerItemListener, for a subclass to fill. The subclass constructor
 * hands every view in once. Its abstract setters decide how a new variable reaches those views,
 * while the getters here only read the protected fields. Nothing in this class writes either
 * variable.
 */
package app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * The base of the MiniPlayerBinding3 binding (layout item_mini_player): its views and variables; MiniPlayerBinding3 sets them.
 */
public abstract class MiniPlayerBinding2 extends ViewDataBinding {
    public final android.widget.ImageView mAlbumArt;
    public final android.widget.ImageView mPlayButton;
    public final android.widget.ImageView icMusicSource;
    public final android.widget.ImageView mPrevButton;
    public final android.widget.ImageView ivAlbumCover;
    public final android.widget.ImageView mShuffleButton;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutCover;
    public final androidx.constraintlayout.widget.ConstraintLayout mProgressLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout mVolumeLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout mQueueLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout mInfoLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout mFooterLayout;
    public final android.widget.ImageView mCoverView;
    public final android.widget.SeekBar mSeekBar;
    public final android.widget.TextView mElapsedText;
    public final com.galsaza.view.custom_view.MarqueeTextView mTitleText;
    public final com.galsaza.view.custom_view.MarqueeTextView mArtistText;

    /**
     * Read by getPlayerViewModel even though the setter uses a view-model name. It holds null, the
     * Java default, until a subclass assigns it.
     */
    protected com.quavorio.music.mini.MiniPlayerState2 mMiniPlayerState;
    /**
     * Read by getQueueViewModel, and likewise null until a subclass assigns it.
     */
    protected com.quavorio.music.mini.MiniPlayerItemListener mPresenter;

    protected MiniPlayerBinding2(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView mAlbumArt, android.widget.ImageView mPlayButton, android.widget.ImageView icMusicSource, android.widget.ImageView mPrevButton, android.widget.ImageView ivAlbumCover, android.widget.ImageView mShuffleButton, androidx.constraintlayout.widget.ConstraintLayout layoutCover, androidx.constraintlayout.widget.ConstraintLayout mProgressLayout, androidx.constraintlayout.widget.ConstraintLayout mVolumeLayout, androidx.constraintlayout.widget.ConstraintLayout mQueueLayout, androidx.constraintlayout.widget.ConstraintLayout mInfoLayout, androidx.constraintlayout.widget.ConstraintLayout mFooterLayout, android.widget.ImageView mCoverView, android.widget.SeekBar mSeekBar, android.widget.TextView mElapsedText, com.galsaza.view.custom_view.MarqueeTextView mTitleText, com.galsaza.view.custom_view.MarqueeTextView mArtistText) {
        // The binding component, root view and localFieldCount go to ViewDataBinding unchanged.
        // localFieldCount sets how many observables ViewDataBinding can watch for this binding.
        super(bindingComponent, root, localFieldCount);
        // Views arrive by position in the same order the fields are declared. A caller that swaps
        // two ImageView arguments still compiles but stores each view under the other's name.
        this.mAlbumArt = mAlbumArt;
        this.mPlayButton = mPlayButton;
        this.icMusicSource = icMusicSource;
        this.mPrevButton = mPrevButton;
        this.ivAlbumCover = ivAlbumCover;
        this.mShuffleButton = mShuffleButton;
        this.layoutCover = layoutCover;
        this.mProgressLayout = mProgressLayout;
        this.mVolumeLayout = mVolumeLayout;
        this.mQueueLayout = mQueueLayout;
        this.mInfoLayout = mInfoLayout;
        this.mFooterLayout = mFooterLayout;
        this.mCoverView = mCoverView;
        this.mSeekBar = mSeekBar;
        this.mElapsedText = mElapsedText;
        this.mTitleText = mTitleText;
        this.mArtistText = mArtistText;
    }

    /**
     * Abstract, so each subclass decides whether storing the state also marks the binding dirty
     * and requests a rebind.
     */
    public abstract void setPlayerViewModel(com.quavorio.music.mini.MiniPlayerState2 mMiniPlayerState);

    public com.quavorio.music.mini.MiniPlayerState2 getPlayerViewModel() {
        // Returns the stored reference as is and triggers no rebind.
        return mMiniPlayerState;
    }

    /**
     * Like setPlayerViewModel, this is implemented by the subclass, and the matching getter reads
     * mPresenter.
     */
    public abstract void setQueueViewModel(com.quavorio.music.mini.MiniPlayerItemListener mPresenter);

    public com.quavorio.music.mini.MiniPlayerItemListener getQueueViewModel() {
        return mPresenter;
    }
}
