package com.galsaza.view.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.ConditionVariable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.ids.DrawableRes;
import app.res.DrawableIds;

/**
 * Draws the disc bitmap over a round cover composite on a transparent surface kept above the
 * window. While playing, both layers turn by the same step around the surface center.
 */
public class PlayRotateSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {

	/* 画布左右循环一次的时间 单位毫秒 */
	private int cycleTime = 8000;
	private Bitmap discBmp;
	private Bitmap mCoverBmp;
	private Bitmap mLcBmp;
	Paint paintBlack;

	private Thread mFrameThread;
	private int mWidth, mHeight;
	/**
	 * Frames drawn since the last reset. Each frame turns everyRotate = 360 / (8000 / 8) = 0.36
	 * degrees, so 1000 frames make one full turn.
	 */
	private int mRotates;
	private int innerCircleMargin = 0;// 内部圆圈的直径偏移量
	private Matrix mDiscMatrix, mLcMatrix;
	/* 动画帧率 */
	private int interval = 8;

	/* 每次旋转角度 */
	private float everyRotate = 360f / (cycleTime * 1.0f / interval);

	/**
	 * @param context
	 *            Reference to the context which is needed for loading bitmaps
	 *            from resources
	 */
	public PlayRotateSurfaceView(Context context) {
		this(context, null);
	}

	/**
	 * <p>
	 * Class constructor accepting a list of attributes.
	 * 
	 * @param context
	 *            Reference to the context which is needed for loading bitmaps
	 *            from resources
	 * @param attrs
	 *            Supplied list of attributes
	 */
	public PlayRotateSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBmp();
		// Z-order on top plus a TRANSPARENT format let pixels outside the drawn circle show what
		// lies beneath the surface.
		this.setZOrderOnTop(true);
		this.getHolder().setFormat(PixelFormat.TRANSPARENT);
		getHolder().addCallback(this);
		// The buffer is square and as wide as the disc resource. initBmp must run first because it
		// sets bgWH.
		getHolder().setFixedSize(bgWH, bgWH);
		paintBlack = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintBlack.setColor(Color.parseColor("#FF000000"));
		paintBlack.setStyle(Paint.Style.FILL);

	}

	/**
	 * <p>
	 * Handle structural changes (format or size) of the surface.
	 * 
	 * <p>
	 * This method is called at least once after surfaceCreated.
	 * 
	 * @param holder
	 *            Holder for the underlying Surface object
	 * 
	 * @param format
	 *            New format of the surface
	 * 
	 * @param width
	 *            New surface width
	 * 
	 * @param height
	 *            New surface height
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// doDraw takes its rotation center and the disc placement from these sizes.
		mWidth = width;
		mHeight = height;

		// Start the background animation thread if stopped
		if (mFrameThread == null) {
			// Only one frame thread per live surface. stop() clears the reference so a later
			// surfaceChanged starts a new one.
			mFrameThread = new Thread(this);
			mFrameThread.start();
		}
		// Stays closed until play() opens it.
		mVariable.close();
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	/**
	 * <p>
	 * Handle the destroyed event for a surface, this is required so that any
	 * separate threads can be cleaned up when the surface is destroyed.
	 * <p>
	 * In this case the background animation thread is stopped.
	 * 
	 * @param holder
	 *            Holder for the underlying Surface object
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		stop();
		// Recycles the disc and the composite. setCoverBmp reloads the disc if it has been
		// released.
		releaseBmp();
	}

	/**
	 * Acts only while a frame thread is referenced. Clearing both flags also makes isPlaying()
	 * report false.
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
	 * Clearing mLcBmp makes doDraw rebuild the composite from the new cover. The cover must be
	 * non-null because doDraw scales it during that rebuild.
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
	private int fgWH = 0;

	/**
	 * Uses the larger ratio, so the result covers both target sides. The source region is capped
	 * at 500 px per side from the top-left. For example, 1000x800 to 250x250 gives ratios 0.25 and
	 * 0.3125; the scale is 0.3125, and a 500x500 region becomes about 156x156. Returns null on
	 * OutOfMemoryError.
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

		// Matrices are created once and center each bitmap in the surface.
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
			// After a full turn, both matrices are rebuilt from a pure translation. This keeps
			// rounding from many small postRotate calls from building up.
			if (mRotates >= Math.round(360 / everyRotate)) {
				mRotates = 0;
				mDiscMatrix.reset();
				mLcMatrix.reset();
				mDiscMatrix.setTranslate(
						mWidth / 2 - discBmp.getWidth() / 2.0f, mHeight / 2
								- discBmp.getHeight() / 2.0f);
				mLcMatrix.setTranslate(
						mWidth / 2 - (discBmp.getWidth() - innerCircleMargin)
								/ 2.0f, mHeight / 2
								- (discBmp.getHeight() - innerCircleMargin) / 2.0f);
			}
			mDiscMatrix.postRotate(everyRotate, mCenX, mCenY);
			mLcMatrix.postRotate(everyRotate, mCenX, mCenY);
			mRotates++;
		}
		// Rebuilt once per cover. Each side is capped at 500 px.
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
			// Replaces the cover with its fgWH square copy, so a later rebuild scales that copy
			// again.
			mCoverBmp = Bitmap.createScaledBitmap(mCoverBmp, fgWH, fgWH, true);
			drawBmp(canvas1, mCoverBmp, mCenX1, mCenY1, p);
		}
		// Paint order: black backing circle, then the cover composite, then the disc on top.
		canvas.drawCircle(mCenX, mCenY, mWidth / 2, paintBlack);
		if (mLcBmp != null) {
			canvas.drawBitmap(mLcBmp, mLcMatrix, null);
		}
		if (discBmp != null) {
			canvas.drawBitmap(discBmp, mDiscMatrix, null);
		}
	}

	private void drawBmp(Canvas canvas, Bitmap bmp, int dx, int dy, Paint paint) {
		canvas.drawBitmap(bmp, dx - bmp.getWidth() / 2, dy - bmp.getHeight()
				/ 2, paint);
	}

	/**
	 * The first two decodes only read each resource's width, and both images are treated as
	 * square. The default cover is copied as a mutable ARGB_4444 bitmap.
	 */
	private void initBmp() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		Bitmap b = BitmapFactory.decodeResource(getResources(), bgDrawID, opts);
		if (b != null) {
			bgWH = opts.outWidth;
			b.recycle();
		}
		b = BitmapFactory.decodeResource(getResources(), fgDrawID, opts);
		if (b != null) {
			fgWH = opts.outWidth;
			b.recycle();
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

}
