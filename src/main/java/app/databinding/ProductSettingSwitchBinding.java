/*
 * Binds a SettingListItem presenter and a BaseProductSettingsActivity to a settings row with a
 * title, two icons and a clickable root. The presenter supplies the arrow visibility, a right icon
 * resource, a title string resource and a background. The activity is only read at click time,
 * when _internalCallbackOnClick passes the current presenter to onItemClick. Setters OR bits into
 * mDirtyFlags and request a rebind, and executeBindings takes and clears them under the lock
 * before updating views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;

import com.quavorio.BindingAdapters;
import com.quavorio.product.setting.SettingListItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public class ProductSettingSwitchBinding extends SettingListItemBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        INCLUDES = null;
        // With no includes and no id map, all four slots are found from binding tags on the
        // layout.
        VIEWS_WITH_IDS = null;
    }
    private final View.OnClickListener mCallback43;
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;


    public ProductSettingSwitchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
            INCLUDES, VIEWS_WITH_IDS));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigning 0x4 clears stale bits and, since 0x4 is in both masks below, applies
                // the presenter values and installs the listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (zero local fields), so there is never a field change to handle.
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // presenter
        SettingListItem presenter = mPresenter;
        // activity.onItemClick(presenter)
        BaseProductSettingsActivity activity = mActivity;



        // A null activity ignores the click, while a null presenter is still passed.
        if (activity != null) {
            // null checked activity.onItemClick(presenter)
            activity.onItemClick(presenter);
        }
        // completed activity.onItemClick(presenter)
    }
    @Override
    public void setActivity(BaseProductSettingsActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x2 is tested by no mask in executeBindings, so changing the activity alters no
            // view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setPresenter(SettingListItem Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int presenterTitleRes = 0;
        Integer presenterBackgroundRes = null;
        int presenterRightIconRes = 0;
        SettingListItem presenter = mPresenter;
        boolean presenterLeftIconVisible = false;

        // Example: setPresenter sets 0x1, 0x5 matches, and all four presenter values are re-read
        // together and applied; with a null presenter the defaults false, 0, null and 0 are
        // applied instead.
        if (((dirtyFlags & 0x5L) != 0)) {
                if (presenter != null) {
                    // read presenter.isArrowIconVisible()
                    presenterLeftIconVisible = presenter.isArrowIconVisible();
                    // read presenter.getBackgroundResId()
                    presenterBackgroundRes = presenter.getBackgroundResId();
                    // read presenter.getWifiStreamingTextRes()
                    presenterTitleRes = presenter.getWifiStreamingTextRes();
                    // read presenter.getWifiStreamingIcRes()
                    presenterRightIconRes = presenter.getWifiStreamingIcRes();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The arrow visibility flag drives mIconLeft, and the wifi streaming icon resource
            // goes to mIconRight.
            BindingAdapters.setVisibleIfTrue(this.mIconLeft, presenterLeftIconVisible);
            BindingAdapters.setImageResOrClear(this.mIconRight, presenterRightIconRes);
            BindingAdapters.setBackgroundRes(this.rootLayout, presenterBackgroundRes);
            BindingAdapters.setStringResText(this.mTitle, presenterTitleRes);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Installed only on full invalidation, since mCallback43 is created once in the
            // constructor.
            this.rootLayout.setOnClickListener(mCallback43);
        }
    }
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): activity
        flag 2 (0x4L): null
    flag mapping end*/

    private ProductSettingSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields; bindings[0] is the root, kept here as rootLayout, and the other
        // three are passed to the superclass.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mIconLeft.setTag(null);
        this.mIconRight.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback43 = new ClickHandler(this, 1);
        // Queues the first bind after mCallback43 exists, so the 0x4 pass has a listener to
        // install.
        invalidateAll();
    }
}
