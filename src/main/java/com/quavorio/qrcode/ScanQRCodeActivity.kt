/*
 * Scans a QR code from the back camera or from a picked image and returns the first non-blank raw
 * value to the caller as an activity result. onCreate reads the launch extras and starts the
 * camera or the permission flow. The camera path binds a preview and an analysis use case to this
 * lifecycle and feeds each frame to an ML Kit scanner on a single-thread executor, while the
 * gallery path decodes the chosen file off the main thread and scans it once. The resultDelivered
 * flag is shared by both paths so that only one result is returned. releaseResources tears the
 * camera down in onPause and before any result, and onResume rebinds it.
 */
package com.quavorio.qrcode

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import barcode.BarcodeScanner
import barcode.BarcodeScannerOptions
import barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import app.databinding.ScanQrCodeBinding
import app.ids.ResourceIds3
import app.thread.AppDispatchers
import app.util2.StatusBarUtil
import com.quavorio.ToastUtils2
import com.quavorio.log.DebugLog2
import com.quavorio.product.setting.activity.PermissionAndConnectionActivity
import com.galsaza.utils.PermissionUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class ScanQRCodeActivity : AppCompatActivity() {
    /**
     * The string value is written into the "source" extra of the result intent, so callers can
     * tell a camera scan from an album scan.
     */
    private enum class Source(val value: String) {
        CAMERA("camera"),
        ALBUM("album")
    }

    companion object {

        /**
         * The caller supplies its own launcher, so the result comes back to the caller's callback;
         * the two extras are read back in onCreate.
         */
        fun start(activity: FragmentActivity, launcher: ActivityResultLauncher<Intent>, title: String?, isGalleryEntranceVisible: Boolean) {
            val intent = Intent(activity, ScanQRCodeActivity::class.java).apply {
                putExtra("title", title)
                putExtra("isGalleryEntranceVisible", isGalleryEntranceVisible)
            }
            launcher.launch(intent)
        }
    }

    /**
     * The camera provider, executor and scanner are created in bindCamera and set back to null in
     * releaseResources, so the next bind after a pause creates fresh ones.
     */
    private var binding: ScanQrCodeBinding? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var executor: ExecutorService? = null
    private var barcodeScanner: BarcodeScanner? = null

    /**
     * Set to true exactly once by compareAndSet in deliverResult2 and never reset; every start,
     * picker launch and frame checks it first, so nothing new begins after a result.
     */
    private val resultDelivered = AtomicBoolean(false)
    private val title = MutableLiveData<String>()
    private val galleryEntranceVisible = MutableLiveData(false)

    /**
     * A denial ends the screen with RESULT_CANCELED instead of leaving a black preview.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                startCamera()
            } else {
                releaseResources()
                setResult(RESULT_CANCELED)
                finish()
            }
        }

    /**
     * A null uri means the picker closed without a choice, so scanning returns to the camera or
     * the permission flow.
     */
    private val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri == null) {
                startCameraOrRequestPermission()
            } else {
                scanPickedImage(uri)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeToEdgeWindow()
        binding = ScanQrCodeBinding.inflate(layoutInflater).apply {
            activity = this@ScanQRCodeActivity
            lifecycleOwner = this@ScanQRCodeActivity
        }
        // FILL_CENTER scales the preview to cover the whole view, cropping the edges that do not
        // fit.
        setContentView(requireNotNull(binding).root)
        requireNotNull(binding).previewView.scaleType = PreviewView.ScaleType.FILL_CENTER
        title.value = intent.getStringExtra("title")
        // If the extra is absent, the gallery entrance stays hidden (false).
        galleryEntranceVisible.value = intent.getBooleanExtra("isGalleryEntranceVisible", false)
        startCameraOrRequestPermission()
    }

    /**
     * The camera is released on every pause, including while the picker or the permission screen
     * is in front, and is rebuilt in onResume.
     */
    override fun onPause() {
        releaseResources()
        super.onPause()
    }

    /**
     * Only startCamera is called here, so resuming never shows a permission prompt; without
     * permission, bindCamera just returns.
     */
    override fun onResume() {
        super.onResume()
        startCamera()
    }

    /**
     * Read-only LiveData views; the binding holds this activity and a lifecycle owner, so layout
     * expressions can observe them.
     */
    fun getScanTitle(): LiveData<String> {
        return title
    }

    fun getGalleryEntranceVisible(): LiveData<Boolean> {
        return galleryEntranceVisible
    }

    fun getStatusBarHeight(): Int {
        return StatusBarUtil.getStatusBarHeight(this)
    }

    /**
     * Cancels with no data intent.
     */
    fun cancelAndFinish() {
        releaseResources()
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * If the launch throws, for example when no app can handle the document picker, the failure is
     * only logged and the camera path continues.
     */
    fun openGallery() {
        if (!resultDelivered.get() && !isFinishing && !isDestroyed) {
            try {
                galleryLauncher.launch(arrayOf("image/*"))
            } catch (e: Exception) {
                DebugLog2.warn("ScanQRCodeActivity") { "onGalleryEntranceClick() >>> failed to open picker: ${e.message}" }
            }
        }
    }

    /**
     * Lays the content out behind transparent status and navigation bars, with contrast scrims off
     * and light-colored bar icons.
     */
    private fun setupEdgeToEdgeWindow() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = false

        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }
    }

    /**
     * There are three outcomes: with permission, the camera starts; when no rationale is needed,
     * the system dialog is shown; otherwise the permission screen is opened. After "don't ask
     * again" no rationale is reported, so the request returns denied at once and the screen is
     * cancelled.
     */
    private fun startCameraOrRequestPermission() {
        if (resultDelivered.get() || isFinishing || isDestroyed) {
            return
        }
        if (hasCameraPermission()) {
            startCamera()
        } else if (!PermissionUtils.shouldShowPermissionRationale(this, arrayOf(Manifest.permission.CAMERA))) {
            permissionLauncher.launch(Manifest.permission.CAMERA)
        } else {
            PermissionAndConnectionActivity.start(this)
        }
    }

    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * bindCamera repeats these checks and also checks permission, because it can be reached in
     * other ways.
     */
    private fun startCamera() {
        if (resultDelivered.get() || isFinishing || isDestroyed) {
            return
        }
        bindCamera()
    }

    private fun bindCamera() {
        if (resultDelivered.get() || isFinishing || isDestroyed || !hasCameraPermission()) {
            return
        }

        // The executor and scanner are reused if present and created again after releaseResources
        // has cleared them.
        val analyzerExecutor = executor ?: Executors.newSingleThreadExecutor().also {
            executor = it
        }
        val scanner = barcodeScanner ?: BarcodeScanning.getClient(
            BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                .build()
        ).also {
            barcodeScanner = it
        }

        // The provider arrives asynchronously on the main executor, so the state checks are run
        // again inside the listener: a result, finish or destroy may have happened in between.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            val currentBinding = binding
            if (resultDelivered.get() || isFinishing || isDestroyed || currentBinding == null) {
                return@addListener
            }

            val provider = cameraProviderFuture.get()
            cameraProvider = provider
            // Preview and analysis share one resolution selector, so the analyzed frames have the
            // same aspect ratio as what the user sees.
            val aspectRatioStrategy = selectAspectRatio()
            val resolutionSelector = ResolutionSelector.Builder()
                .setAspectRatioStrategy(aspectRatioStrategy)
                .build()
            val preview = Preview.Builder()
                .setResolutionSelector(resolutionSelector)
                .build()
                .also {
                    it.setSurfaceProvider(currentBinding.previewView.surfaceProvider)
                }
            // With KEEP_ONLY_LATEST, the next frame is delivered only after the current ImageProxy
            // is closed, so at most one frame is being scanned at a time.
            val imageAnalysis = ImageAnalysis.Builder()
                .setResolutionSelector(resolutionSelector)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
                .also {
                    it.setAnalyzer(analyzerExecutor) { image ->
                        processImageProxy(scanner, image)
                    }
                }

            // Unbinding first lets bindCamera run repeatedly, from onCreate and from each
            // onResume, without binding use cases twice.
            provider.unbindAll()
            val camera = provider.bindToLifecycle(
                this,
                CameraSelector.DEFAULT_BACK_CAMERA,
                preview,
                imageAnalysis
            )
            // Posting delays focusing until the view has been laid out; before that its size is
            // zero and startFocusMetering would just return.
            currentBinding.previewView.post { startFocusMetering(camera) }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun selectAspectRatio(): AspectRatioStrategy {
        // Use the display aspect ratio instead of the View size.
        val metrics = resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        // For a 1080x2400 portrait screen the ratio is 0.45, about 0.88 from 4:3 and about 1.33
        // from 16:9, so 4:3 is chosen. A 2400x1080 landscape screen gives 2.22 and picks 16:9. Any
        // ratio below about 1.556 picks 4:3, and a tie also picks 4:3.
        val previewRatio = width.toFloat() / height.toFloat()
        val fourByThreeDistance = kotlin.math.abs(previewRatio - (4.0f / 3.0f))
        val sixteenByNineDistance = kotlin.math.abs(previewRatio - (16.0f / 9.0f))
        return if (sixteenByNineDistance < fourByThreeDistance) {
            AspectRatioStrategy.RATIO_16_9_FALLBACK_AUTO_STRATEGY
        } else {
            AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY
        }
    }

    private fun startFocusMetering(camera: Camera) {
        val previewView = binding?.previewView ?: return
        // A zero size means layout has not happened yet, and a metering point for it would make no
        // sense.
        if (previewView.width <= 0 || previewView.height <= 0) {
            return
        }
        // Focus on the preview center; the action is cancelled after 3 seconds.
        val factory = SurfaceOrientedMeteringPointFactory(
            previewView.width.toFloat(),
            previewView.height.toFloat()
        )
        // The factory is sized to the view, so half the width and height is the center of the
        // preview.
        val centerPoint = factory.createPoint(
            previewView.width / 2f,
            previewView.height / 2f
        )
        val focusAction = FocusMeteringAction.Builder(
            centerPoint,
            FocusMeteringAction.FLAG_AF
        )
            .setAutoCancelDuration(3, TimeUnit.SECONDS)
            .build()
        camera.cameraControl.startFocusAndMetering(focusAction)
    }

    @Suppress("UnsafeOptInUsageError")
    private fun processImageProxy(
        scanner: BarcodeScanner,
        imageProxy: ImageProxy
    ) {
        // Every early return closes the proxy, or CameraX would stop delivering frames.
        if (resultDelivered.get()) {
            imageProxy.close()
            return
        }
        val mediaImage = imageProxy.image
        if (mediaImage == null) {
            imageProxy.close()
            return
        }

        val inputImage = InputImage.fromMediaImage(
            mediaImage,
            imageProxy.imageInfo.rotationDegrees
        )
        // Only the first detected barcode is used. Closing in the complete listener covers both
        // success and failure, so it is the one place that frees the frame.
        scanner.process(inputImage)
            .addOnSuccessListener { barcodes ->
                val value = barcodes.firstOrNull()?.rawValue
                if (!value.isNullOrBlank()) {
                    // Several frames can decode the same code before finishing; deliverResult2
                    // keeps only the first.
                    deliverResult2(value, Source.CAMERA)
                }
            }
            .addOnFailureListener { e ->
                DebugLog2.warn("ScanQRCodeActivity") { "processQrFrame() >>> process QR code frame failed: ${e.message}" }
            }
            .addOnCompleteListener {
                imageProxy.close()
            }
    }

    /**
     * releaseResources clears the shared scanner, so a local one is built for this single image
     * and closed when it finishes.
     */
    private fun scanPickedImage(uri: Uri) {
        if (resultDelivered.get() || isFinishing || isDestroyed) {
            return
        }
        releaseResources()
        val scanner = BarcodeScanning.getClient(
            BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                .build()
        )
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            val inputImage = try {
                // Decoding the file runs off the main thread; an unreadable uri throws, which is
                // logged and shown as a failure toast.
                withContext(AppDispatchers.singleDispatcher) {
                    InputImage.fromFilePath(this@ScanQRCodeActivity, uri)
                }
            } catch (e: Exception) {
                DebugLog2.warn("ScanQRCodeActivity") { "handlePickedImage() >>> decode failed: ${e.message}" }
                scanner.close()
                ToastUtils2.showError(this@ScanQRCodeActivity, ResourceIds3.scanFailedMessage)
                return@launch
            }
            // ML Kit task listeners added without an executor run on the main thread, so the
            // toasts and deliverResult2 run there.
            scanner.process(inputImage)
                .addOnSuccessListener { barcodes ->
                    val value = barcodes.firstOrNull()?.rawValue
                    if (!value.isNullOrBlank()) {
                        deliverResult2(value, Source.ALBUM)
                    } else {
                        ToastUtils2.showError(this@ScanQRCodeActivity, ResourceIds3.scanFailedMessage)
                    }
                }
                .addOnFailureListener { e ->
                    DebugLog2.warn("ScanQRCodeActivity") { "handlePickedImage() >>> scan failed: ${e.message}" }
                    ToastUtils2.showError(this@ScanQRCodeActivity, ResourceIds3.scanFailedMessage)
                }
                .addOnCompleteListener { scanner.close() }
        }
    }

    /**
     * The log line runs before the check, so duplicate detections are also logged. compareAndSet
     * lets only the first caller set the result and finish.
     */
    private fun deliverResult2(result: String, source: Source) {
        DebugLog2.info("ScanQRCodeActivity") { "deliverScanResult() >>> source[${source.value}] $result" }
        if (!resultDelivered.compareAndSet(false, true)) {
            return
        }
        releaseResources()
        // The caller reads "content" for the raw value and "source" for camera or album.
        val data = Intent().apply {
            putExtra("content", result)
            putExtra("source", source.value)
        }
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * runCatching ignores errors from unbinding or closing, and the fields are set to null, so
     * later calls do nothing. shutdown lets an analyzer task already queued finish but accepts no
     * new work.
     */
    private fun releaseResources() {
        runCatching { cameraProvider?.unbindAll() }
        cameraProvider = null
        runCatching { barcodeScanner?.close() }
        barcodeScanner = null
        executor?.shutdown()
        executor = null
    }
}
