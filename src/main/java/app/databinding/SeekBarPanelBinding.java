/*
 * Abstract data-binding base for the seek bar panel layout, holding three images, a seek bar and
 * two texts that a generated subclass supplies. bind attaches to an already inflated root through
 * the default binding component and casts the result. That cast assumes the root was inflated from
 * LayoutIds.seek_bar_panel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.LayoutIds;

public abstract class SeekBarPanelBinding extends ViewDataBinding {

    public final ImageView imageOne;
    public final ImageView imageThree;
    public final ImageView imageTwo;
    public final SeekBar seekBar;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * The images arrive as one, two, three, which differs from the field declaration order, so a
     * subclass must pass them by parameter position.
     */
    protected SeekBarPanelBinding(final Object bindingComponent, final View root, final int localFieldCount, final ImageView imageOne, final ImageView imageTwo, final ImageView imageThree, final SeekBar seekBar, final TextView titleText, final TextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.seekBar = seekBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public static SeekBarPanelBinding bind(final View root) {
        return bindWith(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SeekBarPanelBinding bindWith(final View root, final Object bindingComponent) {
        // ViewDataBinding.bind checks the root against the given layout id before the cast to this
        // type.
        return (SeekBarPanelBinding) ViewDataBinding.bind(bindingComponent, root, LayoutIds.seek_bar_panel);
    }
}
