/*
 * Binds an options layout with four rows, each made of a clickable row layout, a checkbox and a
 * label, plus an icon and a header. The constructor maps the views and creates five ClickHandlers
 * with source ids 1 to 5. executeBindings attaches these handlers and sets two label texts on the
 * initial pass. On every pass that touches the selection bits, it also refreshes the checked state
 * and the text style of each row. The selection slot is always registered with null.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import app.ids.ResourceIds3;

import com.quavorio.BindingAdapters;

public class OptionsListBinding extends CheckBoxPanelBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The header layout and header text are mapped to slots 14 and 15. The numbers of the
        // other slots follow their order in the layout.
        sViewsWithIds.put(ResourceIds.layout_header, 14);
        sViewsWithIds.put(ResourceIds.text_header, 15);
    }
    // views
    private final LinearLayout layoutRoot;
    private final ConstraintLayout layoutOption1;
    private final ConstraintLayout layoutOption2;
    private final ConstraintLayout layoutOption3;
    private final ConstraintLayout layoutOption4;
    // listeners
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback5;
    /**
     * Pairing on the first pass: icon gets 1, layoutOption2 gets 2, layoutOption3 gets 3,
     * layoutOption4 gets 4, and layoutOption1 gets 5.
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback4;

    public OptionsListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private OptionsListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 1 reserves local slot 0 for a LiveData<Integer> selection, which onFieldChange
        // expects.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (CheckBox) bindings[3]
            , (CheckBox) bindings[9]
            , (CheckBox) bindings[6]
            , (CheckBox) bindings[12]
            , (ConstraintLayout) bindings[14]
            , (TextView) bindings[4]
            , (TextView) bindings[10]
            , (TextView) bindings[7]
            , (TextView) bindings[13]
            , (TextView) bindings[15]
            );
        this.icon.setTag(null);
        this.checkBox1.setTag(null);
        this.checkBox2.setTag(null);
        this.checkBox3.setTag(null);
        this.checkBox4.setTag(null);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        // The row layouts are not in slot order; layoutOption1 sits at slot 11, after the other
        // three.
        this.layoutOption1 = (ConstraintLayout) bindings[11];
        this.layoutOption1.setTag(null);
        this.layoutOption2 = (ConstraintLayout) bindings[2];
        this.layoutOption2.setTag(null);
        this.layoutOption3 = (ConstraintLayout) bindings[5];
        this.layoutOption3.setTag(null);
        this.layoutOption4 = (ConstraintLayout) bindings[8];
        this.layoutOption4.setTag(null);
        this.label.setTag(null);
        this.label1.setTag(null);
        this.label2.setTag(null);
        this.label3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ClickHandler(this, 3);
        mCallback5 = new ClickHandler(this, 5);
        mCallback1 = new ClickHandler(this, 1);
        mCallback2 = new ClickHandler(this, 2);
        mCallback4 = new ClickHandler(this, 4);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside the 0x7 mask, so the first pass runs both the listener block
                // and the selection block.
                mDirtyFlags = 0x4L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 would carry a selection LiveData, but executeBindings registers only null
                // there, so this branch gets no notifications.
                return onSelectionChanged((LiveData<Integer>) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {

    }
    private boolean onSelectionChanged(LiveData<Integer> Selection, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The boxed values 0 to 3 are the option indexes passed to the adapters. checkBox2 and
        // label1 get 2, while checkBox3 and label2 get 1.
        Integer option3 = 3;
        Integer option1 = 1;
        Integer option2 = 2;
        Integer option0 = 0;
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x7 takes in the selection bit, the unused 0x2 bit and the full-refresh bit 0x4, so a
        // full refresh also refreshes the rows.
        long dirtySelection = dirtyFlags & 0x7L;
        if (dirtySelection != 0) {
            // no selection LiveData is bound, so the registration is cleared
            updateLiveDataRegistration(0, null);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.icon.setOnClickListener(mCallback1);
            this.layoutOption1.setOnClickListener(mCallback5);
            this.layoutOption2.setOnClickListener(mCallback2);
            this.layoutOption3.setOnClickListener(mCallback3);
            this.layoutOption4.setOnClickListener(mCallback4);
            // label and label2 get their text from the same format resource, with 15 and 30 as
            // arguments. label1 and label3 keep their text from the layout.
            TextViewBindingAdapter.setText(this.label, this.label.getResources().getString(ResourceIds3.value_format, 15));
            TextViewBindingAdapter.setText(this.label2, this.label2.getResources().getString(ResourceIds3.value_format, 30));
        }
        if (dirtySelection != 0) {

            // Every adapter call passes null as the selection value, because no selection source
            // is bound.
            BindingAdapters.setCheckedIfSelected(this.checkBox1, option0, null);
            BindingAdapters.setCheckedIfSelected(this.checkBox2, option2, null);
            BindingAdapters.setCheckedIfSelected(this.checkBox3, option1, null);
            BindingAdapters.setCheckedIfSelected(this.checkBox4, option3, null);
            BindingAdapters.updateSelectionTextStyle(this.label, option0, (Integer) null);
            BindingAdapters.updateSelectionTextStyle(this.label1, option2, (Integer) null);
            BindingAdapters.updateSelectionTextStyle(this.label2, option1, (Integer) null);
            BindingAdapters.updateSelectionTextStyle(this.label3, option3, (Integer) null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
