/*
 * Typed access to an update screen's button, root, layout and two texts, plus an activity variable
 * and a view-model variable that subclasses set through the abstract setters.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.ota.portable.PortableOtaActivity;
import com.quavorio.ota.portable.PortableOtaViewModel;
import com.quavorio.widget.RoundCornerButton;

public abstract class PortableOtaBinding7 extends ViewDataBinding {
    public final RoundCornerButton mButton;
    public final ConstraintLayout mRoot;
    public final LinearLayout mLayout;
    public final TextView mTitle;
    public final TextView mSubtitle;
    protected PortableOtaViewModel mViewModel;
    protected PortableOtaActivity mActivity;

    protected PortableOtaBinding7(Object _bindingComponent, View _root, int _localFieldCount,
        RoundCornerButton mButton, ConstraintLayout mRoot, LinearLayout mLayout, TextView mTitle,
        TextView mSubtitle) {
        // The fields are final, so the set of views is fixed once constructed; only the two
        // variables can change.
        super(_bindingComponent, _root, _localFieldCount);
        this.mButton = mButton;
        this.mRoot = mRoot;
        this.mLayout = mLayout;
        this.mTitle = mTitle;
        this.mSubtitle = mSubtitle;
    }
    public abstract void setActivity(PortableOtaActivity Activity);
    public abstract void setViewModel(PortableOtaViewModel ViewModel);

    public PortableOtaActivity getActivity() {
        // Both getters return the stored variables, which stay null until a subclass assigns them.
        return mActivity;
    }

    public PortableOtaViewModel getViewModel() {
        return mViewModel;
    }
}
