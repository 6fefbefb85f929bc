/*
 * Holds the settings for a barcode scanner: a bitmask of barcode formats, an auto-zoom flag and an
 * executor. The nested Builder assembles the settings, and equal settings compare equal and hash
 * alike.
 */
package barcode;

import com.google.common.base.Objects;

import java.util.concurrent.Executor;

public class BarcodeScannerOptions {

    private final int formats;

    private final boolean autoZoom;

    private final Executor executor;

    /**
     * Package-private, so instances come from Builder; the delegate and extension arguments are
     * accepted but not stored.
     */
    BarcodeScannerOptions(int formats, boolean autoZoom, Executor executor, ScannerDelegate delegate, ScannerExtension extension) {
        this.formats = formats;
        this.autoZoom = autoZoom;
        this.executor = executor;
    }

    public final int getBarcodeFormats() {
        return this.formats;
    }

    public final ScannerDelegate getDelegate() {
        return null;
    }

    public final Executor getExecutor() {
        return this.executor;
    }

    public final boolean isAutoZoom() {
        return this.autoZoom;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BarcodeScannerOptions)) {
            return false;
        }
        BarcodeScannerOptions barcodeScannerOptions = (BarcodeScannerOptions) obj;
        return this.formats == barcodeScannerOptions.formats && this.autoZoom == barcodeScannerOptions.autoZoom && Objects.equal(this.executor, barcodeScannerOptions.executor) && Objects.equal(null, null);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(Integer.valueOf(this.formats), Boolean.valueOf(this.autoZoom), this.executor, null);
    }

    public static class Builder {

        /**
         * Stays zero until setBarcodeFormats is called, so a built object with no formats chosen
         * reports 0.
         */
        private int formats = 0;

        private boolean autoZoom;

        private Executor executor;

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(this.formats, this.autoZoom, this.executor, null, null);
        }

        /**
         * ORs every format into one mask and replaces any mask from an earlier call instead of
         * adding to it; for example setBarcodeFormats(1, 2, 4) yields 7, and a null varargs array
         * keeps just the first value.
         */
        public Builder setBarcodeFormats(int format, int... moreFormats) {
            this.formats = format;
            if (moreFormats != null) {
                for (int i = 0; i < moreFormats.length; i++) {
                    this.formats = moreFormats[i] | this.formats;
                }
            }
            return this;
        }
    }
}
