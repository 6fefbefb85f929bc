/*
 * Draws a spinning record: a black filled circle, a circular crop of the cover image, and the disc
 * bitmap on top, with both bitmaps rotated a little about the view centre on each draw while
 * playing. The view's size comes from the disc resource width: initBmp stores it in bgWH, and a
 * global-layout listener copies it into the shared static width and height and into the layout
 * params. play() and pause() flip mIsPlay, which onDraw checks before drawing anything. The
 * cropped cover is built lazily in doDraw, discarded by setCoverBmp so the next draw rebuilds it,
 * and freed with the disc by destroy().
 */
package com.galsaza.view.custom_view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.ConditionVariable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.galsaza.app.ZentaliaApplication;

import app.ids.DrawableRes;
import app.res.DrawableIds;

public class PlayRotateView extends View implements Runnable {

	/* 画布左右循环一次的时间 单位毫秒 */
	private int cycleTime = 20000;
	private Bitmap discBmp;
	private Bitmap mCoverBmp;
	private Bitmap mLcBmp;
	Paint paintBlack;

	private Thread mFrameThread;
	/**
	 * Static, so every instance shares one size; the layout listener sets both to bgWH, making the
	 * view a square as wide as the disc image.
	 */
	private static int mWidth, mHeight;
	private int innerCircleMargin = 0;
	/**
	 * Each draw while playing post-rotates both matrices by everyRotate = 360 / (20000 / 10) =
	 * 0.18 degrees, so 2000 draws make one full turn; the angle keeps accumulating and is never
	 * reset.
	 */
	private Matrix mDiscMatrix, mLcMatrix;
	/* 动画帧率 */
	private int interval = 10;

	/* 每次旋转角度 */
	private float everyRotate = 360f / (cycleTime * 1.0f / interval);
	/**
	 * Static, so once any instance reads a width of at least 10, later instances skip decoding the
	 * cover resource; it is the side of the square the cover is scaled to in doDraw.
	 */
	private static int fgWH;

	static int getBgWH(PlayRotateView view) {
		return view.bgWH;
	}

	static int getScreenHeight() {
		return mHeight;
	}

	static int getScreenWidth() {
		return mWidth;
	}

	public PlayRotateView(Context context) {
		this(context, null);
	}

	public PlayRotateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBmp();
		paintBlack = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintBlack.setColor(Color.parseColor("#FF000000"));
		paintBlack.setStyle(Paint.Style.FILL);
		if (mFrameThread == null) {
			mFrameThread = new Thread(this);
			mFrameThread.start();
		}

		// Runs on every layout pass; the cast below requires the view's context to be an Activity.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						setScreenWidth(getBgWH(PlayRotateView.this));
						setScreenHeight(getBgWH(PlayRotateView.this));
						getLayoutParams().width = getScreenWidth();
						getLayoutParams().height = getScreenHeight();
						invalidate();
						ZentaliaApplication.instance.showToast(
								(Activity) getContext(), true,
								"globalLayout:onDraw:" + getMeasuredWidth());
					}
				});

	}

	static void setScreenHeight(int h) {
		mHeight = h;
	}

	static void setScreenWidth(int w) {
		mWidth = w;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until the listener has set a size of at least 10 and play() has been
		// called, so a redraw after pause() draws nothing.
		if (mWidth < 10 || mHeight < 10 || !mIsPlay) {
			return;
		}
		super.onDraw(canvas);
		canvas.drawColor(0x00FF00FF);
		doDraw(canvas);
	}

	/* 动画控制开关 true则播放动画 false停止动画 */
	private boolean mRun = false, mIsPlay = false;

	private ConditionVariable mVariable = new ConditionVariable();

	/**
	 * 动画是否在播放中
	 */
	public boolean isPlaying() {
		return mIsPlay;
	}

	public void pause() {
		mIsPlay = false;
	}

	public void play() {
		// Does not invalidate, so drawing starts only at the next redraw request.
		mIsPlay = true;
		mVariable.open();
	}

	/**
	 * Entry point of the frame thread; marks the animation as running.
	 */
	public void run() {
		mRun = true;
	}

	/**
	 * The argument must be non-null, because doDraw scales it when rebuilding the crop; the disc
	 * is reloaded here if destroy() has already released it.
	 */
	public void setCoverBmp(Bitmap bmp) {
		this.mCoverBmp = bmp;
		mLcBmp = null;
		if (discBmp == null) {
			discBmp = BitmapFactory.decodeResource(getResources(),
					DrawableIds.play_disc);
		}
		invalidate();
	}

	private int bgDrawID = DrawableIds.play_disc;
	private int fgDrawID = DrawableRes.default_cover;
	private int bgWH = 0;

	/**
	 * Takes the larger of the two ratios so the result covers both targets, but only the top-left
	 * region up to 500x500 is kept: a 1000x800 image with target 250x250 gives ratios 0.25 and
	 * 0.3125, so 0.3125 of a 500x500 region, about 156x156.
	 */
	private Bitmap createScaleImage(Bitmap img, int newWidth, int newHeight) {
		try {
			int width = img.getWidth();
			int height = img.getHeight();
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			float scale = (scaleWidth > scaleHeight) ? scaleWidth : scaleHeight;
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			int maxWH = 500;
			Bitmap resizedBitmap = Bitmap.createBitmap(img, 0, 0,
					width > maxWH ? maxWH : width,
					height > maxWH ? maxWH : height, matrix, false);

			int cuurW = resizedBitmap.getWidth();
			int curH = resizedBitmap.getHeight();

			return resizedBitmap;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	private void doDraw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		int mCenX = mWidth / 2;
		int mCenY = mHeight / 2;

		// Both matrices are created on the first draw and translated so the bitmap's centre sits
		// on the view centre; a 400-wide disc in a 400-wide view gives a translation of 0.
		if (mDiscMatrix == null) {
			mDiscMatrix = new Matrix();
			mDiscMatrix.setTranslate(mWidth / 2 - discBmp.getWidth() / 2.0f,
					mHeight / 2 - discBmp.getHeight() / 2.0f);
		}
		if (mLcMatrix == null) {
			mLcMatrix = new Matrix();
			mLcMatrix.setTranslate(
					mWidth / 2 - (discBmp.getWidth() - innerCircleMargin) / 2.0f,
					mHeight / 2 - (discBmp.getHeight() - innerCircleMargin) / 2.0f);
		}
		if (mIsPlay) {
			mDiscMatrix.postRotate(everyRotate, mCenX, mCenY);
			mLcMatrix.postRotate(everyRotate, mCenX, mCenY);
		}
		// Builds the crop: a transparent bitmap the size of the disc, capped at 500 per side, gets
		// a gray filled circle, and the cover is then drawn centred with SRC_IN so only pixels
		// inside the circle keep the cover's colours.
		if (mLcBmp == null && discBmp != null) {
			int w = discBmp.getWidth() - innerCircleMargin;
			int h = discBmp.getHeight() - innerCircleMargin;
			int maxWH = 500;
			w = w > maxWH ? maxWH : w;
			h = h > maxWH ? maxWH : h;
			mLcBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
			Canvas canvas1 = new Canvas(mLcBmp);
			Paint p = new Paint();
			canvas1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			p.setColor(Color.DKGRAY);
			p.setStyle(Paint.Style.FILL);
			int mCenX1 = w / 2;
			int mCenY1 = h / 2;
			canvas1.drawCircle(mCenX1, mCenY1, Math.min(w, h) / 2, p);
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// Replaces the stored cover with its fgWH-square scaled copy.
			mCoverBmp = Bitmap.createScaledBitmap(mCoverBmp, fgWH, fgWH, true);
			drawBmp(canvas1, mCoverBmp, mCenX1, mCenY1, p);
		}
		canvas.drawCircle(mCenX, mCenY, mWidth / 2, paintBlack);
		if (mLcBmp != null) {
			canvas.drawBitmap(mLcBmp, mLcMatrix, null);
		}
		if (discBmp != null) {
			canvas.drawBitmap(discBmp, mDiscMatrix, null);
		}
	}

	/**
	 * Centres the bitmap on (dx, dy) using integer halves of its size.
	 */
	private void drawBmp(Canvas canvas, Bitmap bmp, int dx, int dy, Paint paint) {
		canvas.drawBitmap(bmp, dx - bmp.getWidth() / 2, dy - bmp.getHeight()
				/ 2, paint);
	}

	/**
	 * Each resource is fully decoded only to read its width from opts, then recycled; the cover is
	 * copied to a mutable ARGB_4444 bitmap.
	 */
	private void initBmp() {
		// The disc width is read for each instance.
		if (bgWH < 10) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			Bitmap b = BitmapFactory.decodeResource(getResources(), bgDrawID,
					opts);
			if (b != null) {
				bgWH = opts.outWidth;
				b.recycle();
			}
		}
		if (fgWH < 10) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			Bitmap b = BitmapFactory.decodeResource(getResources(), fgDrawID,
					opts);
			if (b != null) {
				fgWH = opts.outWidth;
				b.recycle();
			}
		}
		discBmp = BitmapFactory.decodeResource(getResources(),
				DrawableIds.play_disc);
		mCoverBmp = BitmapFactory.decodeResource(getResources(),
				DrawableRes.default_cover).copy(
				Bitmap.Config.ARGB_4444, true);
	}

	private void releaseBmp() {
		if (discBmp != null) {
			discBmp.recycle();
			discBmp = null;
		}
		if (mLcBmp != null) {
			mLcBmp.recycle();
			mLcBmp = null;
		}
	}

	/**
	 * Only clears the flags and the thread reference; the thread itself is not interrupted.
	 */
	private void stop() {
		if (mFrameThread != null) {
			mRun = false;
			mIsPlay = false;
			mFrameThread = null;
		}
	}

	/**
	 * 处理自己的销毁方法
	 */
	public void destroy() {
		stop();
		releaseBmp();
	}

}
