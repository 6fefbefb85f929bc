/*
 * A device tile that inflates its own layout and shows a device image, a CRC text and a
 * broadcaster icon that can be toggled. After layout it sets that icon's margins from the tile's
 * own width. setImageResourceFromModel remembers the last device bean, so passing the same bean
 * again does no work.
 */
package com.quavorio.hkone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.BaseDevice;

public class BravonixOnView extends RelativeLayout {

    public BravonixOnView(Context context) {
        super(context);
        init(context);
    }

    public BravonixOnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BravonixOnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BravonixOnView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private Context mContext;

    public ImageView img_background;
    public ImageView ic_device;
    public ImageView ic_broadcaster;

    public TextView tv_crc;


    public  void  init(Context context){
        mContext = context;
        View view = LayoutInflater.from(context).inflate(ResourceIds2.bravonix_on_view, this);

        img_background = view.findViewById(ResourceIds.img_background);
        ic_device = view.findViewById(ResourceIds.ic_device);
        ic_broadcaster = view.findViewById(ResourceIds.ic_broadcaster);
        tv_crc = view.findViewById(ResourceIds.tv_crc);

        // Margins of the broadcaster icon scale with the view width
        post(new Runnable() {
            @Override
            public void run() {
                // post puts this on the UI thread's queue after the pending layout pass, so
                // getWidth reflects the laid-out size. The cast needs ic_broadcaster's parent to
                // be a ConstraintLayout.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ic_broadcaster.getLayoutParams();
                // Multiplying before dividing keeps integer precision: a width of 320 gives a top
                // margin of 40 and a right margin of 20.
                params.topMargin = BravonixOnView.this.getWidth() * 20/160;
                params.rightMargin = BravonixOnView.this.getWidth() * 10/160;
                ic_broadcaster.setLayoutParams(params);
            }
        });
    }

    public void setImageResource(int resource_id) {
        ic_device.setImageResource(resource_id);
    }

    public void setPlaying( boolean playing) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout while it is hidden.
        ic_broadcaster.setVisibility( (playing) ? View.VISIBLE : View.INVISIBLE);
    }
    public void setCrc(String text) {
       tv_crc.setText(text);
    }

    private BaseDevice<?,?,?,?,?,?> device;
    public void setImageResourceFromModel(BaseDevice<?, ?, ?, ?, ?, ?> bean) {
        if( bean == null )
            return;
        // The check compares references, so a distinct but equal bean is bound again while the
        // same instance is skipped. setImageResource does not change this remembered field.
        if( this.device != bean){
            this.device = bean;
            BindingAdapters.bindDeviceImage(ic_device, this.device);
        }
    }
}
