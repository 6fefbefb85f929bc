/*
 * Creates a scanner for the given options: null options are rejected with a NullPointerException
 * carrying the message below, then the ML Kit context's BarcodeDetector component builds the
 * scanner.
 */
package barcode;

import detection.BarcodeDetector;

import com.google.common.base.Preconditions;

public class BarcodeScanning {

    public static BarcodeScanner getClient(BarcodeScannerOptions barcodeScannerOptions) {
        Preconditions.checkNotNull(barcodeScannerOptions,
                "You must provide a valid BarcodeScannerOptions.");
        return com.google.mlkit.common.sdkinternal.MlKitContext
                .getInstance().get(BarcodeDetector.class).create(barcodeScannerOptions);
    }
}
