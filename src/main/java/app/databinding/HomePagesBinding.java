/*
 * Data binding for a two-tab home screen whose home and settings tab images forward clicks to the
 * activity. A pager and a header are mapped by id and passed to the parent class. Construction
 * maps five views, builds two ClickHandlers and sets dirty bit 8, so the first executeBindings
 * attaches both listeners. Later setActivity calls set bit 2, which no binding tests; onClick
 * reads the current activity on every click instead.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.home.HomePagesActivity;
import com.quavorio.home.HomePagesViewModel;

public class HomePagesBinding extends HomePagesActivityBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Pager and header take fixed slots 3 and 4 in the bindings array; slots 1 and 2 are the
        // two tab images and slot 0 is the root.
        sViewsWithIds.put(ResourceIds.homePager, 3);
        sViewsWithIds.put(ResourceIds.homeHeader, 4);
    }

    @NonNull
    private final View.OnClickListener mFirstClickListener;
    @NonNull
    private final View.OnClickListener mSecondClickListener;
    private final ConstraintLayout mRoot;
    /**
     * All bits are set until the constructor's invalidateAll assigns 8.
     */
    private long mDirtyFlags = -1L;

    public HomePagesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: root, two tab images, pager and header.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes,
                sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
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
            // Assigned, not ORed, because bit 8 alone makes executeBindings re-attach both
            // listeners.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    private HomePagesBinding(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The parent receives header, pager and the two images in that order, before this class's
        // own fields are set.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[4]
                , (ViewPager2) bindings[3]
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        // Clears the tags mapBindings used to locate these views.
        this.tabHome.setTag(null);
        this.tabSettings.setTag(null);
        setRootTag(root);
        // Ids are crossed on purpose to match onClick. Id 2 selects the settings tab and goes to
        // tabSettings; id 1 selects the home tab and goes to tabHome.
        mFirstClickListener = new ClickHandler(this, 2);
        mSecondClickListener = new ClickHandler(this, 1);
        // Runs last so both listeners exist before the first bind uses them.
        invalidateAll();
    }

    @Override
    public final void onClick(int viewId, View view) {
        // Example: tapping tabSettings fires mFirstClickListener, which was built with id 2, so
        // case 2 selects the settings tab. Ids other than 1 and 2 fall through with no effect.
        switch (viewId) {
            case 1: {
                HomePagesActivity activity = this.activity;
                // With no activity set, taps are ignored.
                if (activity != null) {
                    activity.selectHomeTab();
                }
                break;
            }
            case 2: {
                HomePagesActivity activity = this.activity;
                if (activity != null) {
                    activity.selectSettingsTab();
                }
                break;
            }
        }
    }

    @Override
    public void setActivity(@Nullable HomePagesActivity activity) {
        this.activity = activity;
        synchronized (this) {
            // Bit 2 is outside mask 8, so the rebind reapplies nothing. The new activity is still
            // used because onClick reads the field on each click.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable HomePagesViewModel viewModel) {
        // Stored only, since no binding reads the view model.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear under the lock so bits set during binding wait for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 8) != 0) {
            this.tabHome.setOnClickListener(this.mSecondClickListener);
            this.tabSettings.setOnClickListener(this.mFirstClickListener);
        }
    }
}
