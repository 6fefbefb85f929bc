// Stand-in for android-pdfview (com.joanzapata.pdfview, not served by any registry): shows a PDF from the
// app's assets one page at a time (Android's PdfRenderer); a swipe turns the page, a double tap zooms.
// Its page listeners are the code's own IntPairCallback (page, page count) and IntCallback (page count).
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.callbacks.IntCallback;
import app.callbacks.IntPairCallback;

/**
 * Load copies the Configurator's settings into the view, copies the asset into the cache
 * directory, and opens it with PdfRenderer; it then reports the page count and shows the default
 * page, clamped to the document. showPage drops the page bitmap, so the next onDraw renders the
 * new page fitted to the view, centres it and scales it by zoom about the centre. A fling outside
 * the page range does nothing, and detaching closes the renderer.
 */
public class PDFView extends View {

    private final Matrix matrix = new Matrix();
    private final GestureDetector gestures;
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private Bitmap pageBitmap;
    private int currentPage;
    private float zoom = 1f;
    private boolean swipeEnabled = true;
    private boolean swipeVertical;
    private boolean doubletapEnabled = true;
    private IntPairCallback onPageChange;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!swipeEnabled || e1 == null) {
                    return false;
                }
                float delta = swipeVertical ? e2.getY() - e1.getY() : e2.getX() - e1.getX();
                showPage(delta < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!doubletapEnabled) {
                    return false;
                }
                zoom = zoom > 1f ? 1f : 2f;
                invalidate();
                return true;
            }
        });
    }

    /** Starts the set-up of a document from the app's assets; Configurator.load shows it. */
    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    private void showPage(int index) {
        if (renderer == null || index < 0 || index >= renderer.getPageCount()) {
            return;
        }
        currentPage = index;
        pageBitmap = null;
        invalidate();
        if (onPageChange != null) {
            onPageChange.onPair(index + 1, renderer.getPageCount());
        }
    }

    private void open(String assetName) throws IOException {
        recycle();
        File file = new File(getContext().getCacheDir(), new File(assetName).getName());
        try (InputStream in = getContext().getAssets().open(assetName); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        renderer = new PdfRenderer(descriptor);
    }

    private void recycle() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException ignored) {
                // closing only
            }
            descriptor = null;
        }
        pageBitmap = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderer == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (pageBitmap == null) {
            try (PdfRenderer.Page page = renderer.openPage(currentPage)) {
                float scale = Math.min(getWidth() / (float) page.getWidth(), getHeight() / (float) page.getHeight());
                pageBitmap = Bitmap.createBitmap(Math.max(1, (int) (page.getWidth() * scale)),
                        Math.max(1, (int) (page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
                pageBitmap.eraseColor(Color.WHITE);
                page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            }
        }
        matrix.reset();
        matrix.postTranslate((getWidth() - pageBitmap.getWidth()) / 2f, (getHeight() - pageBitmap.getHeight()) / 2f);
        matrix.postScale(zoom, zoom, getWidth() / 2f, getHeight() / 2f);
        canvas.drawBitmap(pageBitmap, matrix, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    /** How the document is shown; load() opens it. */
    public class Configurator {
        private final String assetName;
        private int defaultPage = 1;
        private boolean enableSwipe = true;
        private boolean swipeVertical;
        private boolean enableDoubletap = true;
        private IntCallback onLoad;
        private IntPairCallback onPageChange;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        /** The page shown first, counted from 1. */
        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            enableSwipe = enable;
            return this;
        }

        public Configurator swipeVertical(boolean vertical) {
            swipeVertical = vertical;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            enableDoubletap = enable;
            return this;
        }

        /** Hears the page count once the document is open. */
        public Configurator onLoad(IntCallback listener) {
            onLoad = listener;
            return this;
        }

        /** Hears each page change: the page (from 1) and the page count. */
        public Configurator onPageChange(IntPairCallback listener) {
            onPageChange = listener;
            return this;
        }

        public void load() {
            PDFView.this.swipeEnabled = enableSwipe;
            PDFView.this.swipeVertical = swipeVertical;
            PDFView.this.doubletapEnabled = enableDoubletap;
            PDFView.this.onPageChange = onPageChange;
            // In this stub, load opens the document and calls onLoad on the calling thread before
            // it returns. android-pdfview instead decodes the document in a background task and
            // calls its load listener afterwards.
            try {
                open(assetName);
            } catch (IOException e) {
                Log.e("PDFView", "Cannot open " + assetName, e);
                return;
            }
            if (onLoad != null) {
                onLoad.onValue(renderer.getPageCount());
            }
            showPage(Math.max(0, Math.min(renderer.getPageCount() - 1, defaultPage - 1)));
        }
    }
}
