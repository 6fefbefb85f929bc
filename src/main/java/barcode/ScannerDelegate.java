package barcode;

/** A scanner to use in place of the built-in one; BarcodeScannerOptions is made without one. */
public interface ScannerDelegate {
}
