package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.R;
import app.config.CombinationItem;
import app.callback.ClickHandler;

import com.quavorio.BindingAdapters;
import com.quavorio.hkone.MultiChannelSpeakerView;
import com.quavorio.multichannel.ItemClickListener;
import com.quavorio.multichannel.MultichannelTypeUIModel;
import com.quavorio.multichannel.MultichannelViewModel;

/**
 * Binds one speaker row from MultichannelTypeUIModel. A click on the subtitle reports that row's
 * speakerInfo to deviceItem.
 */
public class MultiChannelSpeakerBinding extends MultichannelBinding5 implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only container_layout gets an ID slot, slot 7. The bound views use slots 0 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_layout, 7);
    }
    // views
    @NonNull
    private final TextView subtitleText2;
    // listeners
    @Nullable
    private final View.OnClickListener mClickHandler;

    public MultiChannelSpeakerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: 0 to 6 hold the bound views and 7 holds the container layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MultiChannelSpeakerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 0 means nothing observable is watched, so onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[3]
            , (ImageView) bindings[2]
            , (MultiChannelSpeakerView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[6]
            );
        this.actionLayout.setTag(null);
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.subtitleText2 = (TextView) bindings[5];
        this.subtitleText2.setTag(null);
        this.speakerView.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // listeners
        mClickHandler = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone runs every branch, because the masks 0xe, 0xa and 0x8 all include it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no includes, so this binding's own flags decide.
            if (mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setDeviceItem(@Nullable ItemClickListener DeviceItem) {
        this.deviceItem = DeviceItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setSpeakerInfo(@Nullable MultichannelTypeUIModel SpeakerInfo) {
        this.speakerInfo = SpeakerInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable MultichannelViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MultichannelTypeUIModel speakerInfo = this.speakerInfo;
        MultichannelViewModel viewModel = this.viewModel;
        CombinationItem speakerInfoCombinationInfo = null;
        boolean booleanBoxFalse = false;
        int speakerInfoVisibilityInt = 0;
        String speakerInfoStatusText = null;
        String speakerInfoTitle = null;
        boolean speakerInfoStatusTextEmpty = false;
        String viewModelResolveCombinationNameSpeakerInfoCombinationInfoCompareToString = null;
        Drawable animationDrawableDrawableColorResource1DrawableColorResource0 = null;
        int colorDynamicColorDrawable1ColorDynamicColorDrawable0 = 0;

        // 0xe = invalidate-all 0x8 | viewModel 0x4 | speakerInfo 0x2. deviceItem, 0x1, changes no
        // view and is read only on click.
        if ((dirtyFlags & 0xeL) != 0) {
                if (speakerInfo != null) {
                    speakerInfoCombinationInfo = speakerInfo.getCombination();
                }

                // 0xa = invalidate-all | speakerInfo. The Atmos flag and the text fields depend
                // only on speakerInfo, so a change to viewModel alone skips them.
                if((dirtyFlags & 0xaL) != 0) {
                    if(speakerInfoCombinationInfo != null) {
                        booleanBoxFalse = speakerInfoCombinationInfo.hasDolbyAtmos();
                    }
                }
                // The name depends on both the view model and the combination, so it is resolved
                // again for either change. The combination is null when speakerInfo is null.
                if (viewModel != null) {
                    viewModelResolveCombinationNameSpeakerInfoCombinationInfoCompareToString = viewModel.resolveCombinationName(speakerInfoCombinationInfo);
                }

                if((dirtyFlags & 0xaL) != 0) {

                        if (speakerInfo != null) {
                            speakerInfoTitle = speakerInfo.getTitle();
                            speakerInfoStatusTextEmpty = speakerInfo.isStatusTextEmpty();
                            speakerInfoStatusText = speakerInfo.getStatusText();
                            speakerInfoVisibilityInt = speakerInfo.getVisibility();
                        }

                        // This changes only the local flags; mDirtyFlags is not affected.
                        if(speakerInfoStatusTextEmpty) {
                                dirtyFlags |= 0xa0L;
                        }
                        else {
                                dirtyFlags |= 0x50L;
                        }

                        // Empty status text selects the "on" background and color, and non-empty
                        // text selects "off".
                        animationDrawableDrawableColorResource1DrawableColorResource0 = speakerInfoStatusTextEmpty ? AppCompatResources.getDrawable(this.subtitleText.getContext(), R.drawable.bg_subtitle_on) : AppCompatResources.getDrawable(this.subtitleText.getContext(), R.drawable.bg_subtitle_off);

                        colorDynamicColorDrawable1ColorDynamicColorDrawable0 = getColorFromResource(this.subtitleText, speakerInfoStatusTextEmpty ? R.color.text_subtitle_on : R.color.text_subtitle_off);
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            BindingAdapters.loadImagePath(this.leftIcon, viewModelResolveCombinationNameSpeakerInfoCombinationInfoCompareToString);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            BindingAdapters.setVisible(this.rightIcon, booleanBoxFalse);
            TextViewBindingAdapter.setText(this.subtitleText2, speakerInfoStatusText);
            this.subtitleText2.setVisibility(speakerInfoVisibilityInt);
            // Boolean.TRUE is always passed here.
            BindingAdapters.renderSpeakerImagesFromCombination(this.speakerView, speakerInfoCombinationInfo, Boolean.TRUE);
            TextViewBindingAdapter.setText(this.titleText, speakerInfoTitle);
            ViewBindingAdapter.setBackground(this.subtitleText, animationDrawableDrawableColorResource1DrawableColorResource0);
            this.subtitleText.setTextColor(colorDynamicColorDrawable1ColorDynamicColorDrawable0);
        }
        // The listener is set only on full invalidation, because the same final handler serves
        // every later speakerInfo.
        if ((dirtyFlags & 0x8L) != 0) {
            this.subtitleText.setOnClickListener(mClickHandler);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // The latest speakerInfo, possibly null, is reported. The click does nothing when
        // deviceItem is null.
        MultichannelTypeUIModel speakerInfo = this.speakerInfo;
        ItemClickListener deviceItem = this.deviceItem;
        if (deviceItem != null) {
            deviceItem.onItemClick(speakerInfo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): deviceItem
        flag 1 (0x2L): speakerInfo
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidate all
        flags 4 and 6 (0x50L): speakerInfo.isStatusTextEmpty() is false
        flags 5 and 7 (0xa0L): speakerInfo.isStatusTextEmpty() is true
    flag mapping end*/
}
