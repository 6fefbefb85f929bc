/*
 * Gives the layout a raised look by animating its Z values. liftUp moves translationZ from 0 to
 * 10, and liftDown brings elevation from 4 and translationZ from 10 back to 0. Each call builds
 * and starts its own eased 250 ms AnimatorSet.
 */
package com.galsaza.view.custom_view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

public class LiftLayout extends RelativeLayout {
	
    public interface LiftListener {
    }
    
	public LiftLayout(Context context) {
		super(context);
	}	
	
	public LiftLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private LiftListener listener;
    
    public void setListener(LiftListener listener){
    }
    
    public void liftDown(){
    	// ObjectAnimator drives the view's elevation and translationZ setters by these property
    	// names, and play().with() runs both animators together.
    	ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "elevation", 4, 0);
    	ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, "translationZ", 10, 0);
    	
    	AnimatorSet ANIMATOR = new AnimatorSet();
        ANIMATOR.play(animator1).with(animator2);
        ANIMATOR.setDuration(250);
        // Eases in and out over the 250 ms.
        ANIMATOR.setInterpolator(new AccelerateDecelerateInterpolator());
        ANIMATOR.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
			}        	
		});
        ANIMATOR.start();
      }
    
    public void liftUp(){
    	// Elevation animates from 0 to 0, so only translationZ changes while lifting.
    	ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "elevation", 0, 0);
    	ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, "translationZ", 0, 10);
    	
    	AnimatorSet ANIMATOR = new AnimatorSet();
        ANIMATOR.play(animator1).with(animator2);
        ANIMATOR.setDuration(250);
        ANIMATOR.setInterpolator(new AccelerateDecelerateInterpolator());
        ANIMATOR.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
			}        	
		});
        ANIMATOR.start();
      }
	
    public void release(){
        clearAnimation();
    }
}
