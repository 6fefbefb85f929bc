/*
 * Declares the mini player bar's views as final fields and two @Bindable variables for a subclass
 * to fill. A subclass constructor passes the views in by position. Its setters decide how a
 * MiniPlayerItemListener or a RadioMiniPlayerItem reaches the views, while the nullable getters
 * here return whatever the protected fields hold. This class assigns neither variable itself.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.music.mini.MiniPlayerItemListener;
import com.quavorio.music.mini.RadioMiniPlayerItem;
import com.galsaza.view.custom_view.MarqueeTextView;

/**
 * Data-binding base for the mini player bar. It holds fourteen views and two variables, playState
 * and songInfo.
 */
public abstract class MiniPlayerBinding4 extends ViewDataBinding {

    @NonNull
    public final ImageView buttonMenu;
    @NonNull
    public final ImageView buttonNext;
    @NonNull
    public final ImageView buttonPlay;
    @NonNull
    public final ImageView buttonPrevious;
    @NonNull
    public final ConstraintLayout layoutBar;
    @NonNull
    public final ConstraintLayout layoutControls;
    @NonNull
    public final ConstraintLayout layoutProgress;
    @NonNull
    public final ConstraintLayout layoutSong;
    /**
     * Holds a MiniPlayerItemListener despite the play-state name, and it is null until a subclass
     * assigns it.
     */
    @Bindable
    protected MiniPlayerItemListener mPlayState;
    @NonNull
    public final SeekBar seekProgress;
    @NonNull
    public final MarqueeTextView textArtist;
    @NonNull
    public final MarqueeTextView textTitle;
    @NonNull
    public final TextView textTime;
    /**
     * Null until a subclass assigns it, and getSongInfo reads it directly.
     */
    @Bindable
    protected RadioMiniPlayerItem mSongInfo;
    @NonNull
    public final ConstraintLayout layoutTitle;
    @NonNull
    public final ConstraintLayout layoutRoot;

    /**
     * Views are passed by position. Parameter order differs from field order: layoutTitle and
     * layoutRoot follow layoutProgress, and textTime comes before textTitle and textArtist.
     * Callers must match this order.
     */
    protected MiniPlayerBinding4(
            final Object bindingComponent,
            final View root,
            final int localFieldCount,
            final ImageView buttonPrevious,
            final ImageView buttonPlay,
            final ImageView buttonNext,
            final ImageView buttonMenu,
            final ConstraintLayout layoutSong,
            final ConstraintLayout layoutBar,
            final ConstraintLayout layoutControls,
            final ConstraintLayout layoutProgress,
            final ConstraintLayout layoutTitle,
            final ConstraintLayout layoutRoot,
            final SeekBar seekProgress,
            final TextView textTime,
            final MarqueeTextView textTitle,
            final MarqueeTextView textArtist) {
        // Only these three arguments reach ViewDataBinding; the fourteen views are kept only in
        // this class's fields.
        super(bindingComponent, root, localFieldCount);
        this.buttonPrevious = buttonPrevious;
        this.buttonPlay = buttonPlay;
        this.buttonNext = buttonNext;
        this.buttonMenu = buttonMenu;
        this.layoutSong = layoutSong;
        this.layoutBar = layoutBar;
        this.layoutControls = layoutControls;
        this.layoutProgress = layoutProgress;
        this.layoutTitle = layoutTitle;
        // layoutRoot is a stored view of its own, separate from the root argument given to super,
        // so the two need not be the same object.
        this.layoutRoot = layoutRoot;
        this.seekProgress = seekProgress;
        // textTime is assigned before the two marquee views to follow the parameter list. The
        // order of assignment has no effect, since each final field is set exactly once.
        this.textTime = textTime;
        this.textTitle = textTitle;
        this.textArtist = textArtist;
    }

    /**
     * Implemented by subclasses. Either variable may be set to null.
     */
    public abstract void setPlayState(@Nullable MiniPlayerItemListener PlayState);

    /**
     * Both getters can return null, before any setter runs and whenever a subclass has stored
     * null.
     */
    @Nullable
    public MiniPlayerItemListener getPlayState() {
        return mPlayState;
    }

    public abstract void setSongInfo(@Nullable RadioMiniPlayerItem SongInfo);

    @Nullable
    public RadioMiniPlayerItem getSongInfo() {
        return mSongInfo;
    }
}
