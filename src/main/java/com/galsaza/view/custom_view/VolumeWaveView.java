/*
 * Draws a centered bar in mPaintColor whose width comes from either a timer-driven sweep or a
 * volume percentage, with halves of a bitmap drawn as 80-pixel edges beside it. updateAnim starts
 * a Timer that, every mRefreshTime milliseconds under the view's lock, steps perIndex and
 * invalidates the view. Once TotalAnimCount cycles finish, stopAnim cancels the timer and clears
 * both modes. onDraw checks bAnim before bSendVolume, so the sweep wins over setVolume.
 */
package com.galsaza.view.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.DrawableTextUtils;

import java.util.Timer;
import java.util.TimerTask;

public class VolumeWaveView extends View {
	
	public VolumeWaveView(Context context) {
		super(context);
	}
    
    public VolumeWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
    public VolumeWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
    	super(context, attrs, defStyleAttr);
    }
    
    //paint for alexa volume
    Paint mPaintV = new Paint();
    
    Paint mPaintF = new Paint();
    int mPaintColor = 0;
    int mVolume = 0;

    boolean bAnim = false;
    
    Timer mTimer = null;
    
    int mRefreshTime = 30;
    
    int leftV ,rightV;
    
    int deltWidth = 0;
    
    boolean bBack = false;
    
    boolean bStop = false;
    
    //the animation stops once the count reaches the total count
    int mAnimCount = 0;
    int TotalAnimCount = 3;
    boolean bSendVolume = false;
    int perIndex ;
    
    static final int PointCount = 11;
    
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
    	return super.dispatchTouchEvent(ev);
    }
    
    @Override
	protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	
    	mPaintV.setColor(mPaintColor);
    	mPaintV.setAlpha(255);
    	mPaintV.setTypeface(Typeface.DEFAULT);  
    	mPaintV.setAntiAlias(true);
    	
    	int width = getWidth();
    	int height = getHeight();
    	
    	
    	if(bAnim){
        	// The band spans perIndex steps of deltWidth, centered; e.g. width 500 gives deltWidth
        	// 50, and perIndex 4 gives start (500-200)/2 = 150 and rightV 350.
        	int start = (width - deltWidth * perIndex)/2;
        	leftV = start;
        	rightV = start+deltWidth*perIndex;
        	
        	canvas.drawRect(leftV, 0, rightV, height, mPaintV);
        	
        	drawMohu(canvas, leftV, rightV);
    	}else if(bSendVolume){
        	// mVolume is read as a percentage of the width; e.g. width 400 and volume 50 give a
        	// band from 100 to 300.
        	int start = (width - width * mVolume /100)/2;
        	int end = start+width * mVolume /100;
        	
        	canvas.drawRect(start, 0, end, height, mPaintV);
        	
        	drawMohu(canvas, start, end);
    	}else{
    		//from null length
    		canvas.drawRect(0, 0, 0, 0, mPaintV);
    	}
    }
    
    private void stopAnim(){
    	bAnim = false;
    	bSendVolume = false;
    	
    	if(mTimer != null){
    		mTimer.cancel();
    		mTimer = null;
    	}
    	postInvalidate();
    }
    
    Bitmap mBitmap ;
    private void drawMohu(Canvas canvas, int left, int right){
    	int width = getWidth();
    	int height = getHeight();
    	
    	// A zero-width band at the center, as when perIndex is 0, draws no edges.
    	if(left == width/2 && right == width/2){
    		return ;
    	}
    	
    	if(mBitmap == null){
    		mBitmap = ((BitmapDrawable)DrawableTextUtils.getDrawable("jam_i_alexa")).getBitmap();
    	}


    	
        // The bitmap's left half is stretched into the 80 pixels left of the band and its right
        // half into the 80 pixels right of it.
        Rect src = new Rect(0, 0, mBitmap.getWidth()/2, mBitmap.getHeight());
        Rect dst = new Rect(left-80, 0, left, height);
        
        Rect src2 = new Rect(mBitmap.getWidth()/2, 0, mBitmap.getWidth(), mBitmap.getHeight());
        Rect dst2 = new Rect(right, 0, right+80, height);

        canvas.drawBitmap(mBitmap, src, dst, mPaintV);
        canvas.drawBitmap(mBitmap, src2, dst2, mPaintV);
    }
    
    public void setPaintColor(int color){
    	mPaintColor = color;
    	invalidate();
    }
    
    public void setVolume(int value){
    	mVolume = value;
    	
    	bSendVolume = true;
    	invalidate();
    }
    
    public synchronized void updateAnim(boolean bStopEnd) {
    	bAnim = true;
    	bSendVolume = false;
    	bStop = bStopEnd;
    	
    	if(mTimer != null){
    		mTimer.cancel();
    		mTimer = null;
    	}
    	
    	// Divides the width into PointCount-1 = 10 steps, so perIndex 10 covers the full width.
    	deltWidth = getWidth()/(PointCount-1);
    	mAnimCount = 0;
    	// A stopping run keeps the current perIndex and counts down once to zero; otherwise three
    	// full up-and-back sweeps start from zero.
    	if(bStop){
    		TotalAnimCount = 1;
    	}else{
    		TotalAnimCount = 3;
    		bBack  = false;
    		perIndex = 0;
    	}
    	mTimer =new Timer();
    	final Timer timer = mTimer;
    	mTimer.schedule(new TimerTask() {
			@Override
		    public void run() {
			  synchronized (VolumeWaveView.this) {
				 // A task whose timer was replaced by a later updateAnim or cleared by stopAnim
				 // exits without touching state.
				 if(mTimer != timer){
					 return;
				 }
				 postInvalidate();
				 
				 if(bStop){
					 perIndex--;
				 }else{
					 if(bBack){
						 perIndex--;
					 }else{
						 perIndex++;
					 }
				 }
				 

				 
				 // Reaching PointCount turns the sweep back from 10; reaching zero counts one
				 // completed cycle.
				 if(perIndex >= PointCount){
					 perIndex = 10;
					 bBack = true;
				 }else if(perIndex <= 0){
					 perIndex = 0;
			    	 mAnimCount++;
					 bBack = false;
				 }

				 if(mAnimCount >= TotalAnimCount){
					 stopAnimationOf(VolumeWaveView.this);
			     }
			  }
			}
    	}, 0, mRefreshTime);
	}

	static void stopAnimationOf(VolumeWaveView myWaterView) {
		myWaterView.stopAnim();
	}
}
