/*
 * Declares the binding contract for the player-controls layout: seven non-null views and a
 * nullable player variable of type MomentSeekDialog. Both inflate overloads create the layout
 * without a parent through ViewDataBinding.inflateInternal, and the concrete subclass implements
 * setPlayer.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.music.player.MomentSeekDialog;

@SuppressWarnings("unchecked")
public abstract class PlayerControlsBinding extends ViewDataBinding {

    @NonNull
    public final ImageView playButton;
    @NonNull
    public final ImageView nextButton;
    @NonNull
    public final LinearLayout controlsLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final TextView timeText;

    /**
     * Holds the player; there is no getter here, so only subclasses read it.
     */
    @Nullable
    protected MomentSeekDialog mPlayer;

    /**
     * Called by the concrete subclass with the views in a fixed order. The two ImageViews and the
     * two ConstraintLayouts share types, so swapping them would still compile but bind the wrong
     * views.
     */
    protected PlayerControlsBinding(@Nullable final Object bindingComponent, @NonNull final View view, final int localFieldCount, @NonNull final ImageView playButton, @NonNull final ImageView nextButton, @NonNull final LinearLayout controlsLayout, @NonNull final ConstraintLayout contentLayout, @NonNull final ConstraintLayout footerLayout, @NonNull final SeekBar seekBar, @NonNull final TextView timeText) {
        super(bindingComponent, view, localFieldCount);
        this.playButton = playButton;
        this.nextButton = nextButton;
        this.controlsLayout = controlsLayout;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.seekBar = seekBar;
        this.timeText = timeText;
    }

    @NonNull
    public static PlayerControlsBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // Uses the library's default binding component.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PlayerControlsBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final
    Object component) {
        // A null parent with false means the root gets no parent layout parameters, and the caller
        // must add it to a container.
        return ViewDataBinding.<PlayerControlsBinding>inflateInternal(layoutInflater, ResourceIds2.layoutPlayerControls, null, false, component);
    }

    public abstract void setPlayer(@Nullable final MomentSeekDialog player);
}
