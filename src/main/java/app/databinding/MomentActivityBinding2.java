package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.moment.EnumMoment;
import com.quavorio.moment.MomentActivity;
import com.quavorio.moment.MomentViewModel;
import com.quavorio.widget.RoundImageView;

/**
 * Base binding for the moment activity layout. It holds the activity, the moment value and the
 * view model as variables set through the abstract setters.
 */
public abstract class MomentActivityBinding2 extends ViewDataBinding {
    public final RoundImageView mAvatar;
    public final ConstraintLayout mRoot;
    public final ConstraintLayout mPlayer;
    public final ConstraintLayout mContent;
    public final LottieAnimationView mAnimation;
    public final TextView mTitle;
    public final TextView mSubtitle;
    protected MomentActivity mActivity;
    protected EnumMoment mEnumMoment;
    protected MomentViewModel mViewModel;

    protected MomentActivityBinding2(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            RoundImageView avatar,
            ConstraintLayout root,
            ConstraintLayout player,
            ConstraintLayout content,
            LottieAnimationView animation,
            TextView title,
            TextView subtitle
    ) {
        // Subclasses must pass the seven views in this parameter order. The root parameter is
        // stored separately from the _root given to the superclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.mAvatar = avatar;
        this.mRoot = root;
        this.mPlayer = player;
        this.mContent = content;
        this.mAnimation = animation;
        this.mTitle = title;
        this.mSubtitle = subtitle;
    }

    public abstract void setActivity(MomentActivity Activity);

    public abstract void setMoment(EnumMoment Moment);

    public abstract void setViewModel(MomentViewModel ViewModel);

    public MomentActivity getActivity() {
        return mActivity;
    }

    public EnumMoment getMoment() {
        return mEnumMoment;
    }

    public MomentViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default binding component. The root is attached only when attachToRoot is true.
     */
    public static MomentActivityBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MomentActivityBinding2 inflate(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot,
            Object component
    ) {
        // The cast relies on app.R.layout.item_layout_moment_v1 producing a binding of this type. A
        // different layout id would fail with ClassCastException.
        return (MomentActivityBinding2) ViewDataBinding.inflateInternal(
                inflater,
                app.R.layout.item_layout_moment_v1,
                root, attachToRoot,
                component
        );
    }
}
