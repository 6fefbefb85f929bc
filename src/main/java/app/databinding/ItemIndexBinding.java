/*
 * Abstract data binding base that keeps a single int index in mIndex and leaves setIndex for each
 * subclass to implement.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemIndexBinding extends ViewDataBinding {
    protected int mIndex;

    protected ItemIndexBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setIndex(int Index);
}
