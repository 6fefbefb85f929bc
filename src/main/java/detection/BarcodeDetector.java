package detection;

import android.graphics.Bitmap;
import android.media.Image;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import app.thread.AppUtils;
import barcode.BarcodeScanner;
import barcode.BarcodeScannerOptions;

/**
 * Makes the barcode scanners that BarcodeScanning hands out. A scanner reads QR codes (the one
 * format that Barcode names) from a picture or a camera frame, on the options' executor or else on
 * the worker pool; its task's listeners run on the main thread.
 */
public class BarcodeDetector {

    public BarcodeScanner create(BarcodeScannerOptions options) {
        return new Scanner(options);
    }

    private static final class Scanner implements BarcodeScanner {
        private final BarcodeScannerOptions options;
        private volatile boolean closed;

        Scanner(BarcodeScannerOptions options) {
            this.options = options;
        }

        @Override
        public Task<List<Barcode>> process(InputImage inputImage) {
            if (closed) {
                return Tasks.forException(new IllegalStateException("The barcode scanner is closed"));
            }
            Executor executor = options.getExecutor() != null ? options.getExecutor() : AppUtils.workerExecutor();
            return Tasks.call(executor, () -> read(inputImage));
        }

        /** The codes found: none when QR codes are not among the options' formats or none can be read. */
        private List<Barcode> read(InputImage inputImage) {
            int formats = options.getBarcodeFormats();
            if (formats != 0 && (formats & Barcode.FORMAT_QR_CODE) == 0) {
                return Collections.emptyList();
            }
            try {
                String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(luminance(inputImage)))).getText();
                return Collections.singletonList(new Barcode(Barcode.FORMAT_QR_CODE, text));
            } catch (ReaderException e) {
                return Collections.emptyList();
            }
        }

        /** A picture's pixels, or a camera frame's first (luminance) plane. */
        private static LuminanceSource luminance(InputImage inputImage) {
            Bitmap bitmap = inputImage.getBitmapInternal();
            if (bitmap != null) {
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                return new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
            }
            Image image = inputImage.getMediaImage();
            Image.Plane plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer().duplicate();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            return new PlanarYUVLuminanceSource(data, plane.getRowStride(), image.getHeight(), 0, 0,
                    image.getWidth(), image.getHeight(), false);
        }

        @Override
        public void close() {
            closed = true;
        }

        /** Needs no optional module of Play services: the reading runs in the app. */
        @Override
        public Feature[] getOptionalFeatures() {
            return new Feature[0];
        }
    }
}
