/*
 * Contract for a barcode scanner that turns an InputImage into a Task of detected barcodes and
 * frees its resources in close, which is also bound to the lifecycle's ON_DESTROY event.
 */
package barcode;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;


import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;

import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

public interface BarcodeScanner extends Closeable, LifecycleObserver, OptionalModuleApi {
    Task<List<Barcode>> process(InputImage inputImage);

    @Override // java.io.Closeable, java.lang.AutoCloseable
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();
}
