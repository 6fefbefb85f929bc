/*
 * A vertical step picker built from a seek bar and a stack of image views. Dragging the bar, or
 * calling setSeekBarLevel, changes the progress. onProgressChanged maps that progress to a step,
 * shows the one image for the step and writes the step number into the text view. initView must
 * run before anything else, and every constructor calls it, because it inflates the layout and
 * finds each view the other methods touch. The field callBle is shared by all step handlers and
 * holds the last step, so a haptic pulse fires only when the step changes. setSeekBarPosition
 * turns a step back into a progress value inside that step's range, so the listener lands on the
 * same step.
 */
package com.quavorio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.DrawableRes;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import app.util2.HapticHelper;

import androidx.core.content.ContextCompat;

public class HmCustomScrollVerticalSeekbar extends ConstraintLayout {
    /**
     * Gets both the touch listener and the change listener in initView. Its own thumb drawable is
     * removed on every progress change, so the image views below show the position instead.
     */
    private HmCustomVerticalSeekBar echo_seekbar;
    private TextView echo_value;
    /**
     * echo_up_img1 to echo_up_img12 each mark one step from 1 to 12, and echocontrol_thumb marks
     * step 0. After setEchoPosition runs with a value from 0 to 12, exactly one of these thirteen
     * views is visible.
     */
    private ImageView echo_up_img1, echo_up_img2, echo_up_img3,
    echo_up_img4, echo_up_img5, echo_up_img6, echo_up_img7,
    echo_up_img8, echo_up_img9, echo_up_img10, echo_up_img11, echo_up_img12, echocontrol_thumb;
    /**
     * Changed only by setShouldBlockCallback and by the seek bar's touch listener, which sets it
     * to false on each touch event. Callers read it back through isShouldBlockCallback.
     */
    private boolean shouldBlockCallback;
    private String subHdr = "";
    private OnEchoChangeListener callback;
    // variable to store current call ble reference number
    private int callBle = -1,pidNumber = 0;

    /**
     * Each constructor passes its arguments to ConstraintLayout and then calls initView. So the
     * child views exist before any public setter can be called on the new instance.
     */
    public HmCustomScrollVerticalSeekbar(Context context) {
        super(context);
        initView(context);
    }

    public HmCustomScrollVerticalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HmCustomScrollVerticalSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setListener(OnEchoChangeListener callback) {
    }

    public void setSubHdrValue(String subHdr){
        this.subHdr = subHdr;
    }
    // avoid duplicate ble calls
    private void callBleForEcho(int ref) {
        // Compares against the step stored by the previous change. Example in the thirteen-step
        // mapping: a drag from progress 12 to 15 stays in step 1, so only the change that first
        // entered step 1 pulsed, and 12 to 15 pulses no more. The first step after construction
        // always pulses because callBle starts at -1.
        if (callBle != ref) {
            new HapticHelper().performHaptic(echo_seekbar);
            // The callers assign the same value again right after this call, so callBle holds the
            // current step either way.
            callBle = ref;
        }
    }

    /**
     * The inflate call uses attachToRoot true, so the layout's children become children of this
     * view. That is why the plain findViewById calls below can reach them.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(ResourceIds2.scrollVerticalSeekbarLayout, this, true);

        echo_seekbar = findViewById(ResourceIds.echoSeekbar);
        echo_up_img1 = findViewById(ResourceIds.echoUpImg1);
        echo_up_img2 = findViewById(ResourceIds.echoUpImg2);
        echo_up_img3 = findViewById(ResourceIds.echoUpImg3);
        echo_up_img4 = findViewById(ResourceIds.echoUpImg4);
        echo_up_img5 = findViewById(ResourceIds.echoUpImg5);
        echo_up_img6 = findViewById(ResourceIds.echoUpImg6);
        echo_up_img7 = findViewById(ResourceIds.echoUpImg7);
        echo_up_img8 = findViewById(ResourceIds.echoUpImg8);
        echo_up_img9 = findViewById(ResourceIds.echoUpImg9);

        echo_up_img10 = findViewById(ResourceIds.echoUpImg10);
        echo_up_img11 = findViewById(ResourceIds.echoUpImg11);
        echo_up_img12 = findViewById(ResourceIds.echoUpImg12);

        echocontrol_thumb = findViewById(ResourceIds.echoControlThumb);
        // Step 0's marker is shown from the start, before any progress change has called
        // setEchoPosition.
        echocontrol_thumb.setVisibility(View.VISIBLE);

        echo_value = findViewById(ResourceIds.echoValue);

        // No setter can run before the constructor returns, so pidNumber is still 0 here. The
        // twelve step backgrounds are set only once, and setPidNumber does not apply them again
        // later.
        if (isPB710LikeDevice(pidNumber)){
            echo_up_img1.setBackground(ContextCompat.getDrawable(context,DrawableRes.echoUpDrawable1));
            echo_up_img2.setBackground(ContextCompat.getDrawable(context,DrawableRes.echoUpDrawable2));
            echo_up_img3.setBackground(ContextCompat.getDrawable(context,DrawableRes.echoUpDrawable3));
            echo_up_img4.setBackground(ContextCompat.getDrawable(context,DrawableRes.echoUpDrawable4));
            echo_up_img5.setBackground(ContextCompat.getDrawable(context,DrawableRes.echoUpDrawable5));
            echo_up_img6.setBackground(ContextCompat.getDrawable(context,DrawableRes.echoUpDrawable6));
            echo_up_img7.setBackground(ContextCompat.getDrawable(context,DrawableRes.echoUpDrawable7));
            echo_up_img8.setBackground(ContextCompat.getDrawable(context,DrawableRes.echoUpDrawable8));
            echo_up_img9.setBackground(ContextCompat.getDrawable(context,DrawableRes.echoUpDrawable9));
            echo_up_img10.setBackground(ContextCompat.getDrawable(context,DrawableRes.echoUpDrawable10));
            echo_up_img11.setBackground(ContextCompat.getDrawable(context,DrawableRes.echoUpDrawable11));
            echo_up_img12.setBackground(ContextCompat.getDrawable(context,DrawableRes.echoUpDrawable12));
        }
        echo_seekbar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                setShouldBlockCallback(false);
                // Returning false leaves the touch unconsumed. The seek bar still handles the drag
                // and reports progress to the change listener below; the listener only clears the
                // flag first.
                return false;
            }
        });

        echo_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs on every change, whether from the user or from setProgress, so the
                // default thumb never reappears.
                seekBar.setThumb(null);
                // This branch and setSeekBarPosition use the same check. That keeps the
                // progress-to-step mapping here and the step-to-progress mapping there in the same
                // scheme.
                if (isPB710LikeDevice(pidNumber)){
                    updatePositionFor710(progress);
                }else {
                    // Seven-step mapping with open ranges. The values that setSeekBarPosition uses
                    // for this scheme are 5, 20, 35, 50, 60, 75 and 90, and each one lies strictly
                    // inside one range. Example: 50 is above 45 and below 55, so it gives step 3.
                    if (progress > 0 && progress < 10) {
                        setEchoPosition(0);
                        // callBleForEcho must run before callBle is assigned. If the new step were
                        // stored first, the call would compare the step with itself and never
                        // pulse.
                        callBleForEcho(0);
                        echo_value.setText("0");
                        callBle = 0;
                    } else if (progress > 10 && progress < 30) {
                        setEchoPosition(1);
                        callBleForEcho(1);
                        echo_value.setText("1");
                        callBle = 1;
                    } else if (progress > 30 && progress < 45) {
                        setEchoPosition(2);
                        callBleForEcho(2);
                        echo_value.setText("2");
                        callBle = 2;
                    }else if (progress > 45 && progress < 55) {
                        setEchoPosition(3);
                        callBleForEcho(3);
                        echo_value.setText("3");
                        callBle = 3;
                    }else if (progress > 55 && progress < 70) {
                        setEchoPosition(4);
                        callBleForEcho(4);
                        echo_value.setText("4");
                        callBle = 4;

                    }else if (progress > 70 && progress < 85) {
                        setEchoPosition(5);
                        callBleForEcho(5);
                        echo_value.setText("5");
                        callBle = 5;

                    }else if (progress > 85) {
                        setEchoPosition(6);
                        callBleForEcho(6);
                        echo_value.setText("6");
                        callBle = 6;

                    }else{
                        callBle = -1;
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * For 0 it shows echocontrol_thumb and hides all twelve step images. For a value n from 1 to
     * 12 it shows echo_up_imgN and hides the other eleven images and the thumb. Any other value
     * matches no case and leaves every view as it was. Example: a call with 4 leaves only
     * echo_up_img4 visible.
     */
    private void setEchoPosition(int currentPos){
        switch (currentPos){
            case 0:
                echocontrol_thumb.setVisibility(VISIBLE);
                echo_up_img1.setVisibility(GONE);
                echo_up_img2.setVisibility(GONE);
                echo_up_img3.setVisibility(GONE);
                echo_up_img4.setVisibility(GONE);
                echo_up_img5.setVisibility(GONE);
                echo_up_img6.setVisibility(GONE);
                echo_up_img7.setVisibility(GONE);
                echo_up_img8.setVisibility(GONE);
                echo_up_img9.setVisibility(GONE);
                echo_up_img10.setVisibility(GONE);
                echo_up_img11.setVisibility(GONE);

                echo_up_img12.setVisibility(GONE);
                break;
            case 1:
                echo_up_img1.setVisibility(VISIBLE);
                echo_up_img2.setVisibility(GONE);
                echo_up_img3.setVisibility(GONE);
                echo_up_img4.setVisibility(GONE);
                echo_up_img5.setVisibility(GONE);
                echo_up_img6.setVisibility(GONE);
                echo_up_img7.setVisibility(GONE);
                echo_up_img8.setVisibility(GONE);
                echo_up_img9.setVisibility(GONE);

                echo_up_img10.setVisibility(GONE);
                echo_up_img11.setVisibility(GONE);
                echo_up_img12.setVisibility(GONE);
                echocontrol_thumb.setVisibility(GONE);
                break;
            case 2:
                echo_up_img1.setVisibility(GONE);
                echo_up_img2.setVisibility(VISIBLE);
                echo_up_img3.setVisibility(GONE);
                echo_up_img4.setVisibility(GONE);
                echo_up_img5.setVisibility(GONE);
                echo_up_img6.setVisibility(GONE);
                echo_up_img7.setVisibility(GONE);
                echo_up_img8.setVisibility(GONE);
                echo_up_img9.setVisibility(GONE);
                echo_up_img10.setVisibility(GONE);
                echo_up_img11.setVisibility(GONE);
                echo_up_img12.setVisibility(GONE);

                echocontrol_thumb.setVisibility(GONE);
                break;
            case 3:
                echo_up_img1.setVisibility(GONE);
                echo_up_img2.setVisibility(GONE);
                echo_up_img3.setVisibility(VISIBLE);
                echo_up_img4.setVisibility(GONE);
                echo_up_img5.setVisibility(GONE);
                echo_up_img6.setVisibility(GONE);
                echo_up_img7.setVisibility(GONE);
                echo_up_img8.setVisibility(GONE);
                echo_up_img9.setVisibility(GONE);
                echo_up_img10.setVisibility(GONE);
                echo_up_img11.setVisibility(GONE);
                echo_up_img12.setVisibility(GONE);
                echocontrol_thumb.setVisibility(GONE);
                break;
            case 4:
                echo_up_img1.setVisibility(GONE);
                echo_up_img2.setVisibility(GONE);
                echo_up_img3.setVisibility(GONE);
                echo_up_img4.setVisibility(VISIBLE);
                echo_up_img5.setVisibility(GONE);
                echo_up_img6.setVisibility(GONE);
                echo_up_img7.setVisibility(GONE);
                echo_up_img8.setVisibility(GONE);
                echo_up_img9.setVisibility(GONE);

                echo_up_img10.setVisibility(GONE);
                echo_up_img11.setVisibility(GONE);
                echo_up_img12.setVisibility(GONE);
                echocontrol_thumb.setVisibility(GONE);
                break;
            case 5:
                echo_up_img1.setVisibility(GONE);
                echo_up_img2.setVisibility(GONE);
                echo_up_img3.setVisibility(GONE);
                echo_up_img4.setVisibility(GONE);
                echo_up_img5.setVisibility(VISIBLE);
                echo_up_img6.setVisibility(GONE);
                echo_up_img7.setVisibility(GONE);
                echo_up_img8.setVisibility(GONE);
                echo_up_img9.setVisibility(GONE);

                echo_up_img10.setVisibility(GONE);
                echo_up_img11.setVisibility(GONE);
                echo_up_img12.setVisibility(GONE);
                echocontrol_thumb.setVisibility(GONE);
                break;
            case 6:
                echo_up_img1.setVisibility(GONE);
                echo_up_img2.setVisibility(GONE);
                echo_up_img3.setVisibility(GONE);
                echo_up_img4.setVisibility(GONE);
                echo_up_img5.setVisibility(GONE);
                echo_up_img6.setVisibility(VISIBLE);
                echo_up_img7.setVisibility(GONE);
                echo_up_img8.setVisibility(GONE);
                echo_up_img9.setVisibility(GONE);
                echo_up_img10.setVisibility(GONE);
                echo_up_img11.setVisibility(GONE);
                echo_up_img12.setVisibility(GONE);
                echocontrol_thumb.setVisibility(GONE);
                break;
            case 7:
                echo_up_img1.setVisibility(GONE);
                echo_up_img2.setVisibility(GONE);
                echo_up_img3.setVisibility(GONE);
                echo_up_img4.setVisibility(GONE);
                echo_up_img5.setVisibility(GONE);
                echo_up_img6.setVisibility(GONE);
                echo_up_img7.setVisibility(VISIBLE);
                echo_up_img8.setVisibility(GONE);
                echo_up_img9.setVisibility(GONE);
                echo_up_img10.setVisibility(GONE);
                echo_up_img11.setVisibility(GONE);
                echo_up_img12.setVisibility(GONE);
                echocontrol_thumb.setVisibility(GONE);
                break;
            case 8:
                echo_up_img1.setVisibility(GONE);
                echo_up_img2.setVisibility(GONE);
                echo_up_img3.setVisibility(GONE);
                echo_up_img4.setVisibility(GONE);
                echo_up_img5.setVisibility(GONE);
                echo_up_img6.setVisibility(GONE);
                echo_up_img7.setVisibility(GONE);
                echo_up_img8.setVisibility(VISIBLE);
                echo_up_img9.setVisibility(GONE);
                echo_up_img10.setVisibility(GONE);
                echo_up_img11.setVisibility(GONE);
                echo_up_img12.setVisibility(GONE);
                echocontrol_thumb.setVisibility(GONE);
                break;
            case 9:
                echo_up_img1.setVisibility(GONE);
                echo_up_img2.setVisibility(GONE);
                echo_up_img3.setVisibility(GONE);
                echo_up_img4.setVisibility(GONE);
                echo_up_img5.setVisibility(GONE);
                echo_up_img6.setVisibility(GONE);
                echo_up_img7.setVisibility(GONE);
                echo_up_img8.setVisibility(GONE);
                echo_up_img9.setVisibility(VISIBLE);
                echo_up_img10.setVisibility(GONE);
                echo_up_img11.setVisibility(GONE);
                echo_up_img12.setVisibility(GONE);
                echocontrol_thumb.setVisibility(GONE);
                break;
            case 10:
                echo_up_img1.setVisibility(GONE);
                echo_up_img2.setVisibility(GONE);
                echo_up_img3.setVisibility(GONE);
                echo_up_img4.setVisibility(GONE);
                echo_up_img5.setVisibility(GONE);
                echo_up_img6.setVisibility(GONE);
                echo_up_img7.setVisibility(GONE);
                echo_up_img8.setVisibility(GONE);
                echo_up_img9.setVisibility(GONE);
                echo_up_img10.setVisibility(VISIBLE);
                echo_up_img11.setVisibility(GONE);
                echo_up_img12.setVisibility(GONE);
                echocontrol_thumb.setVisibility(GONE);
                break;
            case 11:
                echo_up_img1.setVisibility(GONE);
                echo_up_img2.setVisibility(GONE);
                echo_up_img3.setVisibility(GONE);
                echo_up_img4.setVisibility(GONE);
                echo_up_img5.setVisibility(GONE);
                echo_up_img6.setVisibility(GONE);
                echo_up_img7.setVisibility(GONE);
                echo_up_img8.setVisibility(GONE);
                echo_up_img9.setVisibility(GONE);
                echo_up_img10.setVisibility(GONE);
                echo_up_img11.setVisibility(VISIBLE);
                echo_up_img12.setVisibility(GONE);
                echocontrol_thumb.setVisibility(GONE);
                break;
            case 12:
                echo_up_img1.setVisibility(GONE);
                echo_up_img2.setVisibility(GONE);
                echo_up_img3.setVisibility(GONE);
                echo_up_img4.setVisibility(GONE);
                echo_up_img5.setVisibility(GONE);
                echo_up_img6.setVisibility(GONE);
                echo_up_img7.setVisibility(GONE);
                echo_up_img8.setVisibility(GONE);
                echo_up_img9.setVisibility(GONE);
                echo_up_img10.setVisibility(GONE);
                echo_up_img11.setVisibility(GONE);
                echo_up_img12.setVisibility(VISIBLE);
                echocontrol_thumb.setVisibility(GONE);

                break;

        }
    }

    /**
     * The argument is ignored and the result is always true. So the thirteen-step mapping and the
     * step backgrounds are the ones used wherever this check appears.
     */
    private boolean isPB710LikeDevice(int device){
       if(true){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Converts a step into a progress value inside that step's range in the matching progress
     * mapping. The change listener then resolves that progress back to the same step. A step
     * outside the mapping, such as 13 or -1, matches no case and leaves the bar untouched.
     */
    private void setSeekBarPosition(int position){
        if (isPB710LikeDevice(pidNumber)){
            // Every value here falls inside its step's range in updatePositionFor710. Example:
            // step 7 gives 60, which lies in 55 to 62. Step 12 gives 95, which is at or above 92.
            switch (position){
                case 0:
                    // SeekBar only reports a change when the new progress differs from the current
                    // one. Setting the step that is already shown therefore triggers no redraw and
                    // no pulse.
                    echo_seekbar.setProgress(5);
                    break;
                case 1:
                    echo_seekbar.setProgress(15);
                    break;
                case 2:
                    echo_seekbar.setProgress(20);
                    break;
                case 3:
                    echo_seekbar.setProgress(30);
                    break;
                case 4:
                    echo_seekbar.setProgress(35);
                    break;
                case 5:
                    echo_seekbar.setProgress(45);
                    break;
                case 6:
                    echo_seekbar.setProgress(50);
                    break;
                case 7:
                    echo_seekbar.setProgress(60);
                    break;
                case 8:
                    echo_seekbar.setProgress(65);
                    break;
                case 9:
                    echo_seekbar.setProgress(75);
                    break;
                case 10:
                    echo_seekbar.setProgress(80);
                    break;
                case 11:
                    echo_seekbar.setProgress(90);
                    break;
                case 12:
                    echo_seekbar.setProgress(95);
                    break;

            }
        }else {
            // Seven-step scheme for steps 0 to 6. Each value here lies inside the open range for
            // the same step in onProgressChanged; for example, step 5 gives 75, which is above 70
            // and below 85.
            switch (position){
                case 0:
                    echo_seekbar.setProgress(5);
                    break;
                case 1:
                    echo_seekbar.setProgress(20);
                    break;
                case 2:
                    echo_seekbar.setProgress(35);
                    break;
                case 3:
                    echo_seekbar.setProgress(50);
                    break;
                case 4:
                    echo_seekbar.setProgress(60);
                    break;
                case 5:
                    echo_seekbar.setProgress(75);
                    break;
                case 6:
                    echo_seekbar.setProgress(90);
                    break;

            }
        }

    }

    /**
     * Thirteen-step mapping from progress to steps 0 to 12, with buckets about 7 to 8 units wide.
     * Each lower bound is inclusive, so every progress value from 0 upward matches a bucket.
     */
    private void updatePositionFor710(int progress){
        // Worked case: progress 47 fails the ranges 0 to 9 through 32 to 39, then matches 40 to
        // 47. It shows echo_up_img5, pulses if the previous step was not 5, and writes "5".
        // Progress 48 would move to step 6.
        if(progress >= 0 && progress < 10) {
            setEchoPosition(0);
            // The pulse fires only when the progress enters a new bucket. This holds for changes
            // made in code through setSeekBarLevel as well as for drags, because the listener
            // ignores fromUser.
            callBleForEcho(0);
            echo_value.setText("0");
            // This runs after callBleForEcho for the same ordering reason as in onProgressChanged.
            // Storing the step earlier would stop the pulse.
            callBle = 0;
        } else if(progress >= 10 && progress < 18) {
            setEchoPosition(1);
            callBleForEcho(1);
            echo_value.setText("1");
            callBle = 1;
        } else if(progress >= 18 && progress < 25) {
            setEchoPosition(2);
            callBleForEcho(2);
            echo_value.setText("2");
            callBle = 2;
        } else if(progress >= 25 && progress < 32) {
            setEchoPosition(3);
            callBleForEcho(3);
            echo_value.setText("3");
            callBle = 3;
        } else if(progress >= 32 && progress < 40 ) {
            setEchoPosition(4);
            callBleForEcho(4);
            echo_value.setText("4");
            callBle = 4;
        } else if(progress >= 40 && progress < 48) {
            setEchoPosition(5);
            callBleForEcho(5);
            echo_value.setText("5");
            callBle = 5;
        } else if(progress >= 48 && progress < 55) {
            setEchoPosition(6);
            callBleForEcho(6);
            echo_value.setText("6");
            callBle = 6;
        } else if(progress >= 55 && progress < 63 ) {
            setEchoPosition(7);
            callBleForEcho(7);
            echo_value.setText("7");
            callBle = 7;
        } else if(progress >= 63 && progress < 70) {
            setEchoPosition(8);
            callBleForEcho(8);
            echo_value.setText("8");
            callBle = 8;
        } else if(progress >= 70 && progress < 77) {
            setEchoPosition(9);
            callBleForEcho(9);
            echo_value.setText("9");
            callBle = 9;
        } else if(progress >= 77 && progress < 85) {
            setEchoPosition(10);
            callBleForEcho(10);
            echo_value.setText("10");
            callBle = 10;

        } else if(progress >= 85 && progress < 92){
            setEchoPosition(11);
            callBleForEcho(11);
            echo_value.setText("11");
            callBle = 11;

        } else if(progress >= 92){
            // No upper bound is checked. Any progress at or above 92, up to the bar's maximum,
            // stays on step 12.
            setEchoPosition(12);
            callBleForEcho(12);
            echo_value.setText("12");
            callBle = 12;

        }else{
            // Reached only by a negative progress: only the recorded step is cleared, and the
            // display keeps its last state.
            callBle = -1;
        }
    }

    /**
     * A level passes through setSeekBarPosition and then, through the progress change, through the
     * same listener as a drag. So the image, the text and callBle all update. Example: level 4
     * becomes progress 35, which gives step 4 and the text "4".
     */
    public void setSeekBarLevel(int echoLevel){
        setSeekBarPosition(echoLevel);
    }

    /**
     * Only isPB710LikeDevice receives the stored value, and its result does not depend on it. The
     * backgrounds chosen in initView were already chosen with the default 0.
     */
    public void setPidNumber(int pidNumber) {
        this.pidNumber = pidNumber;
    }

    public boolean isShouldBlockCallback() {
        return shouldBlockCallback;
    }

    /**
     * The seek bar's touch listener also sets the flag to false on every touch event. A true value
     * set here lasts only until the user next touches the bar.
     */
    public void setShouldBlockCallback(boolean shouldBlockCallback) {
        this.shouldBlockCallback = shouldBlockCallback;
    }

    public interface OnEchoChangeListener {
    }
}
