/*
 * Two image buttons act as a single three-state choice: 0 means neither is chosen, 1 means ib_deep
 * and 2 means ib_punchy. A click goes from onClick through onCheckedValueChanged into
 * setCheckedValue. That method swaps the backgrounds and icons, enables only the label of the
 * chosen side and stores the value. enable and disable turn the buttons' click handling on or off
 * and redraw both buttons from the stored value. In disabled mode the chosen button gets a
 * separate checked-disabled background.
 */
package com.quavorio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ids.DrawableRes;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public class ImageButtonGroup extends LinearLayout implements View.OnClickListener{

    private TextView tv_deep;
    private ImageButton ib_deep;
    private TextView tv_punchy;
    private ImageButton ib_punchy;

    /**
     * This field is written only by setCheckedValue, and enable and disable read it to decide what
     * to draw. Values other than 0, 1 and 2 are stored as given.
     */
    private int currentValue = 0;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{

    }
    public void setOnItemClickListener(OnItemClickListener listener){
    }

   private void onAbleChange(){

    }

    public ImageButtonGroup(Context context) {
        this(context,null);

    }

    public ImageButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout is inflated with attach set to true, so v is this group itself. The four views
     * found here must exist before any other method runs, because every method uses them without
     * checking for null.
     */
    private void init(Context context){
        View v = LayoutInflater.from(context).inflate(ResourceIds2.layoutImageButtonGroup,this,true);
        ib_deep = v.findViewById(ResourceIds.ibDeep);
        ib_deep.setOnClickListener(this);
        ib_punchy = v.findViewById(ResourceIds.ibPunchy);
        ib_punchy.setOnClickListener(this);
        tv_deep = v.findViewById(ResourceIds.tvDeep);
        tv_punchy = v.findViewById(ResourceIds.tvPunchy);

    }



    /**
     * disable does not change the labels. For a stored value other than 0, 1 or 2 no branch
     * matches, so the images stay as they were.
     */
    public void disable(){
        ib_deep.setEnabled(false);
        ib_punchy.setEnabled(false);
        if(currentValue==0){
            ib_deep.setBackgroundResource(DrawableRes.bgButtonUnchecked);
            ib_punchy.setBackgroundResource(DrawableRes.bgButtonUnchecked);
            ib_deep.setImageResource(DrawableRes.icDeepUnchecked);
            ib_punchy.setImageResource(DrawableRes.icPunchyUnchecked);
        }else if(currentValue==1){
            ib_deep.setBackgroundResource(DrawableRes.bgButtonCheckedDisabled);
            ib_punchy.setBackgroundResource(DrawableRes.bgButtonUnchecked);
            ib_deep.setImageResource(DrawableRes.icDeepChecked);
            ib_punchy.setImageResource(DrawableRes.icPunchyUnchecked);
        }else if(currentValue==2){
            ib_deep.setBackgroundResource(DrawableRes.bgButtonUnchecked);
            ib_punchy.setBackgroundResource(DrawableRes.bgButtonCheckedDisabled);
            ib_deep.setImageResource(DrawableRes.icDeepUnchecked);
            ib_punchy.setImageResource(DrawableRes.icPunchyChecked);
        }
    }

    /**
     * The else branch covers 0 and any unexpected value, and draws both buttons unchecked.
     */
    public void enable(){
        ib_deep.setEnabled(true);
        ib_punchy.setEnabled(true);
        if(currentValue==1){
            ib_deep.setBackgroundResource(DrawableRes.bgButtonChecked);
            ib_punchy.setBackgroundResource(DrawableRes.bgButtonUnchecked);
            ib_deep.setImageResource(DrawableRes.icDeepChecked);
            ib_punchy.setImageResource(DrawableRes.icPunchyUnchecked);
        }else if(currentValue==2){
            ib_deep.setBackgroundResource(DrawableRes.bgButtonUnchecked);
            ib_punchy.setBackgroundResource(DrawableRes.bgButtonChecked);
            ib_deep.setImageResource(DrawableRes.icDeepUnchecked);
            ib_punchy.setImageResource(DrawableRes.icPunchyChecked);
        }else{
            ib_deep.setBackgroundResource(DrawableRes.bgButtonUnchecked);
            ib_punchy.setBackgroundResource(DrawableRes.bgButtonUnchecked);
            ib_deep.setImageResource(DrawableRes.icDeepUnchecked);
            ib_punchy.setImageResource(DrawableRes.icPunchyUnchecked);
        }
    }

    public int getCurrentValue() {
        return currentValue;
    }

    /**
     * Clicks go through this public method, so calling it from outside has the same effect as a
     * click.
     */
    public void onCheckedValueChanged(int value){
        setCheckedValue(value);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by reference because both share this group as their listener.
        if(v==ib_deep){
            onCheckedValueChanged(1);
        }else if(v==ib_punchy){
            onCheckedValueChanged(2);
        }
    }

    /**
     * This method does not check whether the group is disabled. Called directly after disable, it
     * draws the enabled-style checked background.
     */
    public void setCheckedValue(int value) {
        if(value==1){
            tv_deep.setEnabled(true);
            tv_punchy.setEnabled(false);
            ib_deep.setBackgroundResource(DrawableRes.bgButtonChecked);
            ib_punchy.setBackgroundResource(DrawableRes.bgButtonUnchecked);
            ib_deep.setImageResource(DrawableRes.icDeepChecked);
            ib_punchy.setImageResource(DrawableRes.icPunchyUnchecked);
        }else if(value==2){
            tv_deep.setEnabled(false);
            tv_punchy.setEnabled(true);
            ib_deep.setBackgroundResource(DrawableRes.bgDeepUnchecked);
            ib_punchy.setBackgroundResource(DrawableRes.bgButtonChecked);
            ib_deep.setImageResource(DrawableRes.icDeepUnchecked);
            ib_punchy.setImageResource(DrawableRes.icPunchyChecked);
        }else{
            tv_deep.setEnabled(false);
            tv_punchy.setEnabled(false);
            ib_deep.setBackgroundResource(DrawableRes.bgDeepUnchecked);
            ib_punchy.setBackgroundResource(DrawableRes.bgButtonUnchecked);
            ib_deep.setImageResource(DrawableRes.icDeepUnchecked);
            ib_punchy.setImageResource(DrawableRes.icPunchyUnchecked);
        }
        // The value is stored only after the redraw, so a later enable or disable draws from the
        // new value.
        this.currentValue = value;
    }
}
