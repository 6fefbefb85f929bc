/*
 * Holds an icon ImageView and a title TextView of the radio layout, with one bindable activity
 * variable. The subclass assigns it through setActivity, and getActivity returns null until then.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.radio.RadioActivity;

public abstract class RadioBinding7 extends ViewDataBinding {
    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    @Bindable
    protected RadioActivity mActivity;

    /**
     * Stores both views as given after ViewDataBinding has taken the root.
     */
    protected RadioBinding7(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView iconImage, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
    }

    public abstract void setActivity(@Nullable RadioActivity activity);

    public RadioActivity getActivity() {
        return mActivity;
    }
}
