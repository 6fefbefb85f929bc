/*
 * A MotionLayout that inflates its title bar layout into itself when constructed. The one-argument
 * constructor delegates to the two-argument one, so inflation happens exactly once either way.
 */
package com.quavorio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.motion.widget.MotionLayout;

import app.ids.ResourceIds2;

public class MotionTitleBar extends MotionLayout {

    private Context mContext;

    public MotionTitleBar(Context context) {
        this(context,null);
    }

    public MotionTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        mContext = context;
        // With attach set to true, the inflated views become children of this layout rather than a
        // separate tree.
        LayoutInflater.from(context).inflate(ResourceIds2.layoutMotionTitleBar, this, true);
    }
}
