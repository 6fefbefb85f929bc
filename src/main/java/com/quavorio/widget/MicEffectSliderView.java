/*
 * A composite slider row that inflates a layout holding a title, a current-value label, low and
 * high range labels and a HorizontalDirectionSlider. At construction it reads XML attributes for
 * the title text, slider type, enabled state, segment-line visibility and the visibility of each
 * label. Each change the slider reports updates the value label and is passed on to an optional
 * outer listener. setEffectLimit sets the range labels and the slider's range and records the low
 * end. setCurrentValue treats its argument as an offset from that low end, so the limit should be
 * set first.
 */
package com.quavorio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.content.ContextCompat;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import app.ids.StringIds;
import app.ids.StyleableRes;

public class MicEffectSliderView extends ConstraintLayout {

    private static final String TAG = "MicEffectSliderView";

    private TextView tvEffectTitle;
    private TextView tvEffectValue;
    private TextView tvEffectLow;
    private TextView tvEffectUp;

    private HorizontalDirectionSlider ccs_view;

    private boolean showTitle;
    private boolean showLow;
    private boolean showUp;
    private boolean showValue;

    public interface OnValueChangeListener {
        void onValueChanged(int value,boolean fromUser);
    }
    private MicEffectSliderView.OnValueChangeListener onValueChangeListener;
    //增加数值的最大值
    private int max =0;
    //增加数值的最小值
    private int min =0;

    public MicEffectSliderView(Context context) {
        super(context);
        initView(context,null);
    }

    public MicEffectSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public MicEffectSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public MicEffectSliderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context,attrs);
    }

    /**
     * Every constructor ends here. The one-argument constructor passes null attrs, so each
     * attribute read below falls back to its default.
     */
    private void initView(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(ResourceIds2.layoutMicEffectSlider,this);
        tvEffectTitle = findViewById(ResourceIds.tvEffectTitle);
        tvEffectValue = findViewById(ResourceIds.tvEffectValue);
        tvEffectLow = findViewById(ResourceIds.tvEffectLow);
        tvEffectUp = findViewById(ResourceIds.tvEffectUp);
        ccs_view = findViewById(ResourceIds.ccsView);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.MicEffectSliderView);
        // A resource reference is tried first so that a string resource resolves through the
        // resources; otherwise the attribute is read as literal text, which may be null.
        int mTextId = typedArray.getResourceId(StyleableRes.MicEffectSliderView_title,0);
        Log.d(TAG, "mTextId = " + mTextId);
        if(mTextId!=0){
            Log.d(TAG, "mTextId Text = " + getContext().getResources().getText(mTextId));
            setEffectTitle(mTextId);
        }else{
            setEffectTitle(typedArray.getString(StyleableRes.MicEffectSliderView_title));
        }

        // Only the ContinuedValue code, which is also the default, selects continuous mode; any
        // other integer selects UnContinuedValue.
        if(typedArray.getInt(StyleableRes.MicEffectSliderView_type, HorizontalDirectionSlider.Type.ContinuedValue.getValue())== HorizontalDirectionSlider.Type.ContinuedValue.getValue()){
            ccs_view.setType(HorizontalDirectionSlider.Type.ContinuedValue);
        }else{
            ccs_view.setType(HorizontalDirectionSlider.Type.UnContinuedValue);
        }
        final boolean enable = typedArray.getBoolean(StyleableRes.MicEffectSliderView_enable,true);
        boolean showLine = typedArray.getBoolean(StyleableRes.MicEffectSliderView_showLine,true);

        ccs_view.setSegmentLineVisible(showLine);
        ccs_view.setEnabled(enable);
        showTitle = typedArray.getBoolean(StyleableRes.MicEffectSliderView_showTitle,true);
        showLow = typedArray.getBoolean(StyleableRes.MicEffectSliderView_showLow,true);
        showUp = typedArray.getBoolean(StyleableRes.MicEffectSliderView_showUp,true);
        showValue = typedArray.getBoolean(StyleableRes.MicEffectSliderView_showValue,true);

        tvEffectTitle.setVisibility(showTitle?View.VISIBLE:View.GONE);
        tvEffectLow.setVisibility(showLow?View.VISIBLE:View.GONE);
        tvEffectUp.setVisibility(showUp?View.VISIBLE:View.GONE);
        tvEffectValue.setVisibility(showValue?View.VISIBLE:View.GONE);
        // The value label's color is chosen once from the XML enabled flag. Enabling or disabling
        // the slider later does not recolor it.
        tvEffectValue.setTextColor(ContextCompat.getColor(context, enable?StringIds.effectValueEnabled: StringIds.textDisabled));
        // Recycled after the last attribute read; the TypedArray must not be used past this point.
        typedArray.recycle();

        // The slider's callback has a return value, and null is returned. The value arrives
        // already offset, so it is shown as is, not with min added.
        ccs_view.setOnValueChange((currentValue, fromUser) -> {
            Log.d(TAG, "setOnValueChange: " + currentValue);
            tvEffectValue.setText(String.valueOf(currentValue));
            if(onValueChangeListener!=null){
                onValueChangeListener.onValueChanged(currentValue,fromUser);
            }
            return null;
        });
    }

    /**
     * Calls made directly on the returned slider skip the min offset and the label updates that
     * this class applies.
     */
    public HorizontalDirectionSlider getComponentControlSlider(){
        return ccs_view;
    }

    /**
     * Worked example: after setEffectLimit(-12, 12), setCurrentValue(5) shows -7 and moves the
     * slider to -7.
     */
    public void setCurrentValue(int value){
        tvEffectValue.setText(String.valueOf(min+value));
        ccs_view.setCurrentValue(value+min);
    }

    /**
     * Changing the limits does not reposition or relabel the current value.
     */
    public void setEffectLimit(int low, int up){
        tvEffectLow.setText(String.valueOf(low));
        tvEffectUp.setText(String.valueOf(up));
        max = up;
        min = low;
        ccs_view.setValues(low,up);
    }

    public void setEffectTitle(int title){
        tvEffectTitle.setText(title);
    }

    public void setEffectTitle(CharSequence title){
        tvEffectTitle.setText(title);
    }

    public void setOnValueChangeListener(MicEffectSliderView.OnValueChangeListener listener){
        this.onValueChangeListener = listener;
    }
}
