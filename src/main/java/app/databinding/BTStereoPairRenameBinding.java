/*
 * Declares the abstract binding for the stereo-pair rename layout. It holds the button, name
 * field, icon and container found in that layout, and a rename fragment and view model as
 * variables. The inflate methods build the layout through the data-binding library, which returns
 * the concrete subclass that implements both setters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.btstereopair.BTStereoPairRenameFragment;
import com.quavorio.btstereopair.BTStereoPairViewModel;
import com.galsaza.view.component.ComponentButton;

public abstract class BTStereoPairRenameBinding extends ViewDataBinding {

    // views
    public final ComponentButton mButton;
    public final EditText mNameText;
    public final ImageView mIcon;
    public final LinearLayout mLayout;
    // variables
    protected BTStereoPairRenameFragment mRenameFragment;
    protected BTStereoPairViewModel mViewModel;

    /**
     * The subclass passes in views it has already found in the inflated layout, and the number of
     * observable fields it watches.
     */
    protected BTStereoPairRenameBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ComponentButton Button
        , EditText NameText
        , ImageView Icon
        , LinearLayout Layout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mButton = Button;
        this.mNameText = NameText;
        this.mIcon = Icon;
        this.mLayout = Layout;
    }
    public abstract void setViewModel(BTStereoPairViewModel ViewModel);
    public abstract void setFragment(BTStereoPairRenameFragment Fragment);

    public static BTStereoPairRenameBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses whatever component was last given to DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static BTStereoPairRenameBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast holds only if the binding generated for this layout extends this class. With
        // attachToRoot false, root only supplies layout parameters.
        return (BTStereoPairRenameBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.layout_bt_stereo_pair_rename, root, attachToRoot, component);
    }

    /**
     * Returns what the subclass setter last stored, or null before setViewModel is called.
     */
    public BTStereoPairViewModel getViewModel() {
        return mViewModel;
    }
}
