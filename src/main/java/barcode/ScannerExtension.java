package barcode;

/** Extra settings of a scanner; BarcodeScannerOptions is made without any. */
public interface ScannerExtension {
}
