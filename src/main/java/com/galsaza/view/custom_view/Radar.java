/*
 * Draws a pulsing radar: a centre image spins while a top and a bottom image each grow from 30% to
 * full size and fade out, over and over. The constructor inflates the layout and calls onResume,
 * so animation begins as soon as the view is built. onResume clears the stop flag, and
 * startNormalAnim tints both images, starts the spin and queues the two pulse loops on the shared
 * handler, the bottom one 1000 ms after the top. Each pulse restarts itself from its end callback
 * until stopAnimation sets stopAnim, cancels the animations and empties the handler.
 */
package com.galsaza.view.custom_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galsaza.model.DeviceItem;

import java.util.List;

import appres.AppAnims;
import appres.AppIds;
import appres.AppLayouts;
import app.util.DrawableTextUtils;
import app.config2.ThemeColors;

public class Radar extends RelativeLayout {
    private Animation centerAnim;// 中心罗盘效果
    private ImageView radartop, radarbttom;
    ImageView center;

    /**
     * Built once by playHeartbeatAnimation and reused for every later pulse of its image; null
     * until that image's first pulse.
     */
    private AnimationSet topAnim = null;
    private AnimationSet bottomAnim = null;
    KernelRelativeLayout kernel;
    Context context;
    /**
     * Shared by both pulse loops and the start sequence, so one removeCallbacksAndMessages(null)
     * drops every pending restart at once.
     */
    Handler handler = new Handler();
    /**
     * False while the pulses should loop; only onResume clears it and only stopAnimation sets it.
     */
    private boolean stopAnim = false;

    public Radar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        View cview = LayoutInflater.from(context).inflate(AppLayouts.radarLayout, null);
        this.addView(cview);
        radartop = (ImageView) findViewById(AppIds.radarTop);
        radarbttom = (ImageView) findViewById(AppIds.radarBottom);
        center = (ImageView) findViewById(AppIds.radarCenter);
        kernel = (KernelRelativeLayout) findViewById(AppIds.kernelLayout);
       // Starting here means the radar animates from construction, before any outside call to
       // onResume.
       onResume();
    }

    private AnimationSet getAnimationSet1() {// 出现及动画
        AnimationSet animationSet1 = new AnimationSet(true);
        // Each cycle scales from 0.3 to 1.0 about the view's centre while alpha falls from 1 to 0
        // over 2000 ms; RESTART with Integer.MAX_VALUE repeats jumps back to the small opaque
        // state every time, so it runs with no practical end.
        Animation animation1 = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        animation1.setRepeatMode(Animation.RESTART);
        animation1.setDuration(2000);// 设置动画持续时间
        animation1.setRepeatCount(Integer.MAX_VALUE);// 循环播放

        Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
        animation2.setRepeatMode(Animation.RESTART);
        animation2.setDuration(2000);// 设置动画持续时间
        animation2.setRepeatCount(Integer.MAX_VALUE);// 循环播放

        animationSet1.addAnimation(animation1);
        animationSet1.addAnimation(animation2);

        return animationSet1;
    }
//动画延时
    private AnimationSet getAnimationSet2() {// 出现及动画
        AnimationSet animationSet2 = new AnimationSet(true);
        Animation animation1 = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        animation1.setRepeatMode(Animation.RESTART);
        animation1.setDuration(1300);// 设置动画持续时间
        // The 700 ms offset plus the 1300 ms run add up to the 2000 ms of getAnimationSet1.
        animation1.setStartOffset(700);
        animation1.setRepeatCount(Integer.MAX_VALUE);// 循环播放

        Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
        animation2.setRepeatMode(Animation.RESTART);
        animation2.setDuration(1300);// 设置动画持续时间
        animation2.setStartOffset(700);
        animation2.setRepeatCount(Integer.MAX_VALUE);// 循环播放

        animationSet2.addAnimation(animation1);
        animationSet2.addAnimation(animation2);


        return animationSet2;
    }
//获取颜色
    private int getRadarColor() {
        int color = ThemeColors.primaryColor;
        int red = Color.red(color);
        int greed = Color.green(color);
        int blue = Color.blue(color);
        // Keeps the theme colour's red, green and blue but sets alpha to 40 of 255, about 16%
        // opacity; for example a primary of 0xFF2196F3 gives 0x282196F3.
        return Color.argb(40, red, greed, blue);
    }

    private AnimationSet playHeartbeatAnimation() {
        // The set gets no duration here; callers set 2000 ms on the whole set, and AnimationSet
        // passes its duration down to both children.
        AnimationSet animationSet = new AnimationSet(true);
        Animation animation1 = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
        animation1.setDuration(1000);
        animation1.setFillAfter(false);
        animation1.setRepeatCount(0);
        animation1.setInterpolator(new LinearInterpolator());

        animationSet.addAnimation(animation2);
        animationSet.addAnimation(animation1);

        return animationSet;
    }
//设置背景颜色
    private void setRadarDrawable() {
        int colorT = getRadarColor();
        // SRC mode makes the tint colour replace the drawable's own colours instead of blending
        // with them, so both images take the translucent theme colour.
        PorterDuff.Mode mode = PorterDuff.Mode.SRC;
        // getDrawable must return a StateListDrawable for this key, or the cast throws
        // ClassCastException.
        StateListDrawable drawable2 = ((StateListDrawable) DrawableTextUtils
                .getDrawable("amain_setting_bg"));
        drawable2.setColorFilter(colorT, mode);
        radarbttom.setImageDrawable(drawable2);

        StateListDrawable drawable = ((StateListDrawable) DrawableTextUtils
                .getDrawable("main_setting_bg"));
        drawable.setColorFilter(colorT, mode);
        radartop.setImageDrawable(drawable);
    }
//开始下面的动画
    private void startBottomFadeAnim() {
        if (bottomAnim == null) {
            bottomAnim = playHeartbeatAnimation();
        }
        bottomAnim.setRepeatCount(0);
        bottomAnim.setDuration(2000);
        radarbttom.setVisibility(View.VISIBLE);
        radarbttom.startAnimation(bottomAnim);
        // Each call attaches a new listener, replacing the one from the previous pulse; the end
        // callback arrives later on the same thread, so attaching after startAnimation still
        // catches it.
        bottomAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (stopAnim) {
                    return;
                }
                // Hiding the image for 1000 ms between pulses makes the bottom loop about 3000 ms
                // long, against 2000 ms for the top loop.
                radarbttom.setVisibility(View.INVISIBLE);
                handler.postDelayed(() -> restart(), 1000);

            }

            private void restart() {
                startBottomFadeAnim();
            }
        });
    }
//中心罗盘旋转的动画  
    private void startCenterRotateAnim() {
        if (centerAnim == null) {
            centerAnim = AnimationUtils.loadAnimation(context, AppAnims.centerRotate);
            centerAnim.setInterpolator(new LinearInterpolator());
        }
        center.startAnimation(centerAnim);
    }
//开始正常作用在罗盘上的动画
    private void startNormalAnim() {
        setRadarDrawable();
        startCenterRotateAnim();

        // Clearing pending restarts first keeps a repeated onResume from running two loops per
        // image.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> startTopFadeAnim(), 0);
        // The 1000 ms delay puts the bottom pulse half a cycle behind the top one, so the two
        // rings alternate at first.
        handler.postDelayed(() -> startBottomFadeAnim(), 1000);
    }
//开始上面的动画
    private void startTopFadeAnim() {
        if (topAnim == null) {
            topAnim = playHeartbeatAnimation();
        }
        topAnim.setDuration(2000);
        radartop.setVisibility(View.VISIBLE);
        radartop.startAnimation(topAnim);
        topAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (stopAnim) {
                    return;
                }
                radartop.setVisibility(View.INVISIBLE);
                // A zero delay still posts the restart to a later turn of the message loop instead
                // of starting the next animation from inside this callback.
                handler.postDelayed(() -> restart(), 0);

            }

            private void restart() {
                startTopFadeAnim();
            }
        });
    }

    public void onResume() {
        stopAnim = false;
        startNormalAnim();
    }

    public void setCountOfDevices(List<DeviceItem> Devices) {
        this.kernel.setDEVICES(Devices);
    }
//停止动画
    public void stopAnimation() {
        // Must be set before the cancels below, because a cancel fires onAnimationEnd, where this
        // flag blocks the restart.
        stopAnim = true;
        // centerAnim is created by startCenterRotateAnim, which the constructor reaches through
        // onResume.
        centerAnim.cancel();
        center.clearAnimation();
        handler.removeCallbacksAndMessages(null);
        radartop.setVisibility(View.INVISIBLE);
        radarbttom.setVisibility(View.INVISIBLE);
        if (topAnim != null) {
            topAnim.cancel();
        }
        if (bottomAnim != null) {
            bottomAnim.cancel();
        }
        // clearAnimation detaches the animations so both rings return to their untransformed
        // state.
        radartop.clearAnimation();
        radarbttom.clearAnimation();
    }
}
