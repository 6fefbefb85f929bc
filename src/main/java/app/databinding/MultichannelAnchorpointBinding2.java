/*
 * Concrete binding that shows a fragment's icon and message, plus a status text that is visible
 * only when a verification flag is true; taps on that status text go to the fragment. setFragment
 * marks bit 0x8. executeBindings then fetches three LiveData objects from the fragment and
 * registers each in its own observer slot: 0 for the icon, 1 for the flag and 2 for the message.
 * When one of them emits, onFieldChange sets that slot's bit, the base class requests another
 * pass, and that pass rereads only the affected value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.multichannel.MultichannelAnchorpointFragment;

public class MultichannelAnchorpointBinding2 extends MultichannelAnchorpointBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        includedLayouts = null;
        // viewIds gives the binding-array indexes of views found by id rather than by binding tag;
        // mapBindings puts them in slots 4 and 5.
        viewIds = new SparseIntArray();
        viewIds.put(ResourceIds.image_primary, 4);
        viewIds.put(ResourceIds.image_secondary, 5);
    }

    @NonNull
    private final TextView statusText;
    @NonNull
    private final LinearLayout contentLayout;
    private final android.view.View.OnClickListener clickListener;
    // bit 0x1: icon, 0x2: verificationRequired, 0x4: message, 0x8: fragment, 0x10: full rebind
    private long dirtyFlags = -1L;

    public MultichannelAnchorpointBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array: slots 0 to 3 come from tagged views, and slots 4
        // and 5 come from the id table above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIds));
    }

    private MultichannelAnchorpointBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 reserves one observer slot for each LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 3
                , (ImageView) bindings[1]
                , (ImageView) bindings[5]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[2]
        );
        this.imageViewPrimary.setTag(null);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.statusText = (TextView) bindings[3];
        this.statusText.setTag(null);
        this.textLabel.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new app.callback.ClickHandler(this, 1);
        // The initial full-rebind bit 0x10 makes the first pass read all three LiveData values and
        // install the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x10 alone is enough, because every mask tested in
            // executeBindings (0x1f, 0x19, 0x1a, 0x1c, 0x10) includes it.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setFragment(@Nullable MultichannelAnchorpointFragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration. For LiveData the runtime
        // reports fieldId 0; any other fieldId returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0:
                return onChangeIcon((androidx.lifecycle.LiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 1:
                return onChangeVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2:
                return onChangeDescription((androidx.lifecycle.LiveData<java.lang.CharSequence>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIcon(androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> Icon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> Visibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDescription(androidx.lifecycle.LiveData<java.lang.CharSequence> Description, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.graphics.drawable.Drawable fragmentIconGetValue = null;
        java.lang.CharSequence textLabelFragmentMessageGetValue = null;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> fragmentIcon = null;
        androidx.lifecycle.LiveData<java.lang.CharSequence> fragmentMessage = null;
        com.quavorio.multichannel.MultichannelAnchorpointFragment fragment = this.mFragment;
        androidx.lifecycle.LiveData<java.lang.Boolean> fragmentVerificationRequired = null;
        boolean fragmentVerificationRequiredGetValue = false;

        // 0x1f covers every input bit, so any pending change enters this block. Each inner mask is
        // one input's own bit plus the fragment bit 0x8 and the full-rebind bit 0x10; for example,
        // the icon mask is 0x19 = 0x10 | 0x8 | 0x1.
        if ((dirtyFlags & 0x1fL) != 0) {
            // read fragment.icon
            if ((dirtyFlags & 0x19L) != 0) {
                // read fragment.getIcon()
                if (fragment != null) {
                    fragmentIcon = fragment.getIcon();
                }
                // Registering a null LiveData drops slot 0's observer. A null fragment or a null
                // icon LiveData therefore leaves nothing observed, and the image is set to null
                // below.
                updateLiveDataRegistration(0, fragmentIcon);


                if (fragmentIcon != null) {
                    // read fragment.icon.getValue()
                    fragmentIconGetValue = fragmentIcon.getValue();
                }
            }
            // read fragment.verificationRequired
            if ((dirtyFlags & 0x1aL) != 0) {
                // read fragment.getVerificationRequired()
                if (fragment != null) {
                    fragmentVerificationRequired = fragment.getVerification();
                }
                updateLiveDataRegistration(1, fragmentVerificationRequired);


                // A missing LiveData or a null Boolean both end up false (safeUnbox maps null to
                // false), which hides the status text.
                if (fragmentVerificationRequired != null) {
                    // read fragment.verificationRequired.getValue()
                    fragmentVerificationRequiredGetValue = ViewDataBinding.safeUnbox(fragmentVerificationRequired.getValue());
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (fragmentVerificationRequiredGetValue) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
            }
            // read fragment.message
            if ((dirtyFlags & 0x1cL) != 0) {
                // read fragment.getMessage()
                if (fragment != null) {
                    fragmentMessage = fragment.getMessage();
                }
                updateLiveDataRegistration(2, fragmentMessage);


                if (fragmentMessage != null) {
                    // read fragment.message.getValue()
                    textLabelFragmentMessageGetValue = fragmentMessage.getValue();
                }
            }
        }
        // Uses the same 0x19 mask as the read above, so the drawable is written only in passes
        // that actually computed it.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageViewPrimary, fragmentIconGetValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Set only on a full rebind. The ClickHandler is fixed and reads mFragment at tap
            // time, so a later fragment change needs no new listener.
            this.statusText.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // VISIBLE when the flag is true, GONE otherwise. For example, a fragment change alone
            // (0x8) matches mask 0x1a and re-evaluates visibility.
            this.statusText.setVisibility(((fragmentVerificationRequiredGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLabel, textLabelFragmentMessageGetValue);
        }
    }

    @Override
    public final void onClick(int sourceId, android.view.View view) {
        // localize variables for thread safety
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        // fragment
        com.quavorio.multichannel.MultichannelAnchorpointFragment fragment = this.mFragment;


        // A tap on the status text calls onNextClick on the current fragment; with no fragment
        // set, the tap is ignored.
        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {


            fragment.onNextClick();
        }
    }
}
