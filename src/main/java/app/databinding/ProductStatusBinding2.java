/*
 * Binds a row of five indicator views inside a LinearLayout to a single integer index. The
 * constructor maps six views from the layout and keeps them as private fields; setIndex marks bit
 * 0x1 and invalidateAll bit 0x2. On either bit, executeBindings compares the index with thresholds
 * 0 through 4. Each indicator gets the indicatorOn drawable once the index reaches its threshold
 * and indicatorOff otherwise, so the indicators switch on in the order left, center, top, bottom,
 * right as the index grows. There are no listeners and no observed fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ViewBindingAdapter;

public class ProductStatusBinding2 extends ItemIndexBinding {

    /**
     * Both null: no included layouts and no id map, so mapBindings fills all six slots from the
     * layout's binding tags.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout container;
    private final View leftIndicator;
    private final View centerIndicator;
    private final View topIndicator;
    private final View bottomIndicator;
    private final View rightIndicator;

    /**
     * -1 marks every bit dirty until the constructor's invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    public ProductStatusBinding2(DataBindingComponent bindingComponent, View root) {
        // 6 is the slot count: 0 the container, then 1 to 5 the left, center, top, bottom and
        // right indicators, as the casts below use them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6
                , sIncludes, sViewsWithIds));
    }
    private ProductStatusBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No views go to the base; this class holds all of them privately, with zero observed
        // fields.
        super(bindingComponent, root, 0
              );
        this.container = (android.widget.LinearLayout) bindings[0];
        // Each binding tag is cleared once its view is mapped.
        this.container.setTag(null);
        this.leftIndicator = (android.view.View) bindings[1];
        this.leftIndicator.setTag(null);
        this.centerIndicator = (android.view.View) bindings[2];
        this.centerIndicator.setTag(null);
        this.topIndicator = (android.view.View) bindings[3];
        this.topIndicator.setTag(null);
        this.bottomIndicator = (android.view.View) bindings[4];
        this.bottomIndicator.setTag(null);
        this.rightIndicator = (android.view.View) bindings[5];
        this.rightIndicator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending 0x1 is absorbed; both bits lie in the 0x3 mask
            // and lead to the same full pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero until executeBindings takes and clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setIndex(int Index) {
        // No range check: a negative index turns every indicator off, and any value of 4 or more
        // turns all five on.
        this.mIndex = Index;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so all five comparisons use the same value even if setIndex runs during the
        // pass.
        int index = mIndex;
        boolean isLeftActive = false;
        boolean isCenterActive = false;
        boolean isTopActive = false;
        boolean isRightActive = false;
        boolean isBottomActive = false;
        android.graphics.drawable.Drawable topIndicatorDrawable = null;
        android.graphics.drawable.Drawable leftIndicatorDrawable = null;
        android.graphics.drawable.Drawable centerIndicatorDrawable = null;
        android.graphics.drawable.Drawable bottomIndicatorDrawable = null;
        android.graphics.drawable.Drawable rightIndicatorDrawable = null;

        // 0x3 is 0x1 | 0x2, so either a new index or a full invalidation recomputes every
        // indicator.
        if ((dirtyFlags & 0x3L) != 0) {

                    // read mIndex >= 2
                    isTopActive = (index) >= (2);
                    // read mIndex >= 0
                    isLeftActive = (index) >= (0);
                    // read mIndex >= 4
                    isRightActive = (index) >= (4);
                    // read mIndex >= 3
                    isBottomActive = (index) >= (3);
                    // read mIndex >= 1
                    isCenterActive = (index) >= (1);
            if((dirtyFlags & 0x3L) != 0) {
                if(isTopActive) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isLeftActive) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isRightActive) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isBottomActive) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isCenterActive) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // Example: index 2 meets the thresholds for left (0), center (1) and top (2), so
                // those three get indicatorOn, while bottom (3) and right (4) get indicatorOff.
                // AppCompatResources resolves each drawable with the indicator's own context.
                topIndicatorDrawable = AppCompatResources.getDrawable(topIndicator.getContext(), isTopActive ? (DrawableRes.indicatorOn) : (DrawableRes.indicatorOff));
                leftIndicatorDrawable = AppCompatResources.getDrawable(leftIndicator.getContext(), isLeftActive ? (DrawableRes.indicatorOn) : (DrawableRes.indicatorOff));
                rightIndicatorDrawable = AppCompatResources.getDrawable(rightIndicator.getContext(), isRightActive ? (DrawableRes.indicatorOn) : (DrawableRes.indicatorOff));
                bottomIndicatorDrawable = AppCompatResources.getDrawable(bottomIndicator.getContext(), isBottomActive ? (DrawableRes.indicatorOn) : (DrawableRes.indicatorOff));
                centerIndicatorDrawable = AppCompatResources.getDrawable(centerIndicator.getContext(), isCenterActive ? (DrawableRes.indicatorOn) : (DrawableRes.indicatorOff));
        }
        // Same mask as the computation above, so these backgrounds are the drawables just chosen
        // for the current index.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapter.setBackground(this.leftIndicator, leftIndicatorDrawable);
            ViewBindingAdapter.setBackground(this.centerIndicator, centerIndicatorDrawable);
            ViewBindingAdapter.setBackground(this.topIndicator, topIndicatorDrawable);
            ViewBindingAdapter.setBackground(this.bottomIndicator, bottomIndicatorDrawable);
            ViewBindingAdapter.setBackground(this.rightIndicator, rightIndicatorDrawable);
        }
    }
}
