/*
 * Abstract binding base for a settings row: it holds the left icon, the right icon and the title
 * view, along with a presenter and an activity that subclasses store through the abstract setters
 * and that this class returns through its getters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.SettingListItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public abstract class SettingListItemBinding extends ViewDataBinding {
    public final ImageView mIconLeft;
    public final ImageView mIconRight;
    public final TextView mTitle;
    /**
     * Both fields stay null until a subclass setter stores a value; the getters return whatever is
     * stored and do no work of their own.
     */
    protected SettingListItem mPresenter;
    protected BaseProductSettingsActivity mActivity;

    protected SettingListItemBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            ImageView iconLeft,
            ImageView iconRight,
            TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mIconLeft = iconLeft;
        this.mIconRight = iconRight;
        this.mTitle = title;
    }

    public abstract void setPresenter(SettingListItem Presenter);

    public abstract void setActivity(BaseProductSettingsActivity Activity);

    public SettingListItem getPresenter() {
        return mPresenter;
    }

    public BaseProductSettingsActivity getActivity() {
        return mActivity;
    }
}
