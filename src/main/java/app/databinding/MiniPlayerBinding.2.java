package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.music.mini.MiniPlayerItemListener;
import com.quavorio.music.mini.MiniPlayerState;
import com.galsaza.view.custom_view.MarqueeTextView;

/**
 * Abstract binding for the mini player layout. The constructor stores each view handed over by a
 * subclass. localFieldCount passes straight to the base class.
 */
public abstract class MiniPlayerBinding extends ViewDataBinding {

    protected MiniPlayerState mPlayerViewModel;
    protected MiniPlayerItemListener mQueueViewModel;

    public final ImageView mAlbumArt;

    public final ImageView mPlayButton;

    public final ImageView mNextButton;

    public final ImageView mPrevButton;

    public final ImageView mRepeatButton;

    public final ImageView mShuffleButton;

    public final ConstraintLayout mControlsLayout;

    public final ConstraintLayout mProgressLayout;

    public final ConstraintLayout mVolumeLayout;

    public final ConstraintLayout mQueueLayout;

    public final ConstraintLayout mInfoLayout;

    public final ConstraintLayout mFooterLayout;

    public final ImageView mCoverView;

    public final SeekBar mSeekBar;

    public final TextView mElapsedText;

    public final MarqueeTextView mTitleText;

    public final MarqueeTextView mArtistText;

    /**
     * The arguments are assigned by position. Swapping two views of the same type compiles but
     * binds the wrong view.
     */
    protected MiniPlayerBinding(Object bindingComponent, View root, int localFieldCount, ImageView albumArt, ImageView playButton, ImageView nextButton, ImageView prevButton, ImageView repeatButton, ImageView shuffleButton, ConstraintLayout controlsLayout, ConstraintLayout progressLayout, ConstraintLayout volumeLayout, ConstraintLayout queueLayout, ConstraintLayout infoLayout, ConstraintLayout footerLayout, ImageView coverView, SeekBar seekBar, TextView elapsedText, MarqueeTextView titleText, MarqueeTextView artistText) {
        super(bindingComponent, root, localFieldCount);
        mAlbumArt = albumArt;
        mPlayButton = playButton;
        mNextButton = nextButton;
        mPrevButton = prevButton;
        mRepeatButton = repeatButton;
        mShuffleButton = shuffleButton;
        mControlsLayout = controlsLayout;
        mProgressLayout = progressLayout;
        mVolumeLayout = volumeLayout;
        mQueueLayout = queueLayout;
        mInfoLayout = infoLayout;
        mFooterLayout = footerLayout;
        mCoverView = coverView;
        mSeekBar = seekBar;
        mElapsedText = elapsedText;
        mTitleText = titleText;
        mArtistText = artistText;
    }

    /**
     * A subclass implements both setters. The fields stay null until they are called.
     */
    public abstract void setPlayerViewModel(MiniPlayerState playerViewModel);

    public abstract void setQueueViewModel(MiniPlayerItemListener queueViewModel);
}
