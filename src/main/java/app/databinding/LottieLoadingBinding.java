/*
 * Shows a Lottie loading animation that fades in or out with a boolean loading variable. The
 * constructor maps three views and calls invalidateAll. setLoading stores the value, sets bit 0x1
 * and asks for a rebind. executeBindings then passes the stored flag to
 * BindingAdapters.setFadeAnimation whenever either the loading bit or the full-rebind bit 0x2 is
 * set.
 */
package app.databinding;

import android.view.View;

import com.quavorio.BindingAdapters;

public class LottieLoadingBinding extends AnimatedLoadingBinding {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the loading text is mapped by id, into slot 2. Slot 0 is the root FrameLayout and
        // slot 1 is the animation view.
        sViewsWithIds.put(app.ids.ResourceIds.loadingText, 2);
    }
    // variables
    private long mDirtyFlags = -1L;

    public LottieLoadingBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Three slots cover the container, the animation view and the text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LottieLoadingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The root and the animation view are the only views that carry binding tags to clear. The
        // text was found through its id.
        this.container.setTag(null);
        this.animationView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit and replaces any pending bits.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLoading(boolean Loading) {
        this.loading = Loading;
        synchronized(this) {
            // 0x1 marks only the loading value as changed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared under the lock, so a setLoading that runs at the same time
            // keeps its bit for the next pass.
            mDirtyFlags = 0;
        }
        boolean animatedLoadingArg_0 = this.loading;
        // The mask 0x3 covers both bits. Example: setLoading(true) leaves the flags at 0x1, and
        // 0x1 & 0x3 is 1, so the fade runs with true. A pass with no bits set skips the call.
        if ((dirtyFlags & 0x3L) != 0) {

            BindingAdapters.setFadeAnimation(this.animationView, animatedLoadingArg_0);
        }
    }
}
