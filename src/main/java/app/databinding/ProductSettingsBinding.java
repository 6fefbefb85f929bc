/*
 * Declares the abstract data binding for a settings row with an icon plus label, value and hint
 * texts. It is bound to a settings activity and a setting item. Concrete subclasses implement the
 * two setters, and the getters return whatever fields they hold.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public abstract class ProductSettingsBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageIcon;
    @Bindable
    protected BaseProductSettingsActivity activity;
    @NonNull
    public final TextView textHint;
    @NonNull
    public final TextView textLabel;
    @NonNull
    public final TextView textValue;
    @Bindable
    protected ProductSettingItem settingsItem;

    protected ProductSettingsBinding(
            final Object bindingComponent,
            final View root,
            final int localFieldCount,
            final ImageView imageIcon,
            final TextView textLabel,
            final TextView textValue,
            final TextView textHint) {
        // The parent constructor receives the local field count. The four views are stored only
        // after it returns.
        super(bindingComponent, root, localFieldCount);
        this.imageIcon = imageIcon;
        this.textLabel = textLabel;
        this.textValue = textValue;
        this.textHint = textHint;
    }

    /**
     * Both setters accept null, so getActivity and getSettingsItem may return null.
     */
    public abstract void setActivity(@Nullable BaseProductSettingsActivity Activity);

    public abstract void setSettingsItem(@Nullable ProductSettingItem SettingsItem);

    protected ProductSettingItem settings;


    public BaseProductSettingsActivity getActivity() {
        return activity;
    }

    public ProductSettingItem getSettingsItem() {
        return settingsItem;
    }

    public ProductSettingItem getSettings() {
        return settings;
    }
}
