/*
 * A device tile that inflates its own layout and shows one of four connection looks: normal,
 * waiting, connecting or connected. setState dispatches to one setter per look. Each setter
 * records the state itself and sets the spinner, the check mark, the mask and the status line, so
 * calling a setter directly still keeps getState in step. Every constructor calls init, so the
 * child references exist whichever constructor the inflater uses.
 */
package com.quavorio.hkone;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import app.ids.ResourceIds3;
import app.ids.StringIds;

import com.quavorio.BindingAdapters;
import com.quavorio.bravonix.widget.EnumBravoNixOffState;

public class BravonixOffView extends RelativeLayout {

    public BravonixOffView(Context context) {
        super(context);
        init(context);
    }

    public BravonixOffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BravonixOffView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BravonixOffView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    public ImageView iv_device;

    public ImageView ic_loading; /* 菊花 */
    public ImageView ic_complete;

    public TextView tv_device_name;
    public TextView tv_status;

    private View mask_unclickable;

    /**
     * Stays null until the first setState or setter call.
     */
    private EnumBravoNixOffState state = null;

    public EnumBravoNixOffState getState() {
        return state;
    }

    /**
     * showLoading and stopLoading always change visibility and the spinner animation together,
     * which keeps the two matched.
     */
    private void showLoading() {
        ic_loading.setVisibility(View.VISIBLE);
        BindingAdapters.setSpinnerAnimation(ic_loading, true);
    }

    private void stopLoading() {
        ic_loading.setVisibility(View.INVISIBLE);
        BindingAdapters.setSpinnerAnimation(ic_loading, false);
    }

    public void init(Context context) {

        // Inflating with this view as the root attaches the layout's children to this view, so the
        // lookups below find them among its own children.
        View view = LayoutInflater.from(context).inflate(ResourceIds2.bravonix_off_view, this);
        iv_device = view.findViewById(ResourceIds.iv_device);
        ic_loading = view.findViewById(ResourceIds.ic_loading);
        ic_complete = view.findViewById(ResourceIds.ic_complete);
        tv_device_name = view.findViewById(ResourceIds.tv_device_name);
        tv_status = view.findViewById(ResourceIds.tv_status);
        mask_unclickable = view.findViewById(ResourceIds.mask_unclickable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setDeviceName(String deviceName) {
        tv_device_name.setText(deviceName);
    }

    public void setImageResource(int resource_id) {
        iv_device.setImageResource(resource_id);
    }

    /**
     * A null state is stored first and then makes the switch throw NullPointerException. Enum
     * values that have no case only update the field.
     */
    public void setState(EnumBravoNixOffState state) {
        this.state = state;
        switch (state) {
            case NORMAL:
                setNormal();
                break;
            case WAITING:
                setWaiting();
                break;
            case CONNECTED:
                setConnected();
                break;
            case CONNECTING:
                setConnecting();
                break;
            default:
                break;
        }
    }

    /**
     * The status line is GONE here rather than invisible, so it takes no space and the name may
     * wrap to two lines. The other three looks show the status line and limit the name to one
     * line.
     */
    public void setNormal() {
        state = EnumBravoNixOffState.NORMAL;

        mask_unclickable.setVisibility(View.INVISIBLE);
        stopLoading();
        ic_complete.setVisibility(View.INVISIBLE);
        tv_device_name.setMaxLines(2);
        tv_status.setVisibility(View.GONE);
        tv_status.setText("");

    }

    public void setConnected() {
        state = EnumBravoNixOffState.CONNECTED;

        // Only the connected look makes mask_unclickable visible; the other three hide it.
        mask_unclickable.setVisibility(View.VISIBLE);
        stopLoading();
        ic_complete.setVisibility(View.VISIBLE);
        tv_device_name.setMaxLines(1);
        tv_status.setVisibility(View.VISIBLE);
        tv_status.setText(ResourceIds3.status_connected);
        tv_status.setTextColor(getContext().getColor(StringIds.status_text));
    }

    public void setWaiting() {
        state = EnumBravoNixOffState.WAITING;

        mask_unclickable.setVisibility(View.INVISIBLE);
        showLoading();
        ic_complete.setVisibility(View.INVISIBLE);
        tv_device_name.setMaxLines(1);
        tv_status.setVisibility(View.VISIBLE);
        tv_status.setText(ResourceIds3.status_waiting);
        // Waiting is the only look that uses the status_text_waiting colour; connected and
        // connecting use status_text.
        tv_status.setTextColor(getContext().getColor(StringIds.status_text_waiting));
    }

    public void setConnecting() {
        state = EnumBravoNixOffState.CONNECTING;

        mask_unclickable.setVisibility(View.INVISIBLE);
        showLoading();
        ic_complete.setVisibility(View.INVISIBLE);
        tv_device_name.setMaxLines(1);
        tv_status.setVisibility(View.VISIBLE);
        tv_status.setText(ResourceIds3.status_connecting);
        tv_status.setTextColor(getContext().getColor(StringIds.status_text));
    }
}
