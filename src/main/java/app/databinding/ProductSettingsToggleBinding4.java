/*
 * Abstract binding base for a setting layout that pairs a toggle button with a back icon, title
 * and subtitle. It carries a setting item and an activity as bindable variables, which a concrete
 * subclass sets and binds.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

abstract public class ProductSettingsToggleBinding4 extends ViewDataBinding {
    // views
    public final ImageView backIcon;
    public final ToggleButton toggle;
    public final TextView titleText;
    public final TextView subtitleText;
    // variables
    @Bindable
    protected ProductSettingItem viewModel;
    @Bindable
    protected BaseProductSettingsActivity activity;

    protected ProductSettingsToggleBinding4(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView BackIcon
            , ToggleButton Toggle
            , TextView TitleText
            , TextView SubtitleText
    ) {
        // The subclass supplies the four views in constructor order. The title and subtitle share
        // a type, so swapping them would compile but bind the wrong view.
        super(_bindingComponent, _root, _localFieldCount);
        this.backIcon = BackIcon;
        this.toggle = Toggle;
        this.titleText = TitleText;
        this.subtitleText = SubtitleText;
    }

    /**
     * Both setters are abstract; the subclass stores the value in the protected field and
     * schedules a rebind.
     */
    public abstract void setViewModel(@Nullable ProductSettingItem ViewModel);
    public abstract void setActivity(@Nullable BaseProductSettingsActivity Activity);
}
