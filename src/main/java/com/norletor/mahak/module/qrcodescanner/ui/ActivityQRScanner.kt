package com.norletor.mahak.module.qrcodescanner.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.google.mlkit.vision.barcode.common.Barcode
import qrintent.ConfigSerializer
import qrintent.ResultExtractor
import qrscanner.BarcodeAnalyzer
import qrscanner.ScanErrorHandler

/**
 * The QR scanner screen started through app.qr.QRContract: the back camera's preview under the
 * overlay; the first code read inside the overlay's frame is handed back as the result. Without
 * the camera permission it ends at once with the "dismissed" result (2), so the caller can ask for
 * it; a camera or scanner failure ends with the "error" result (3).
 */
class ActivityQRScanner : AppCompatActivity() {

    private lateinit var ui: ActivityQRScannerUI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ActivityQRScannerUI(this)
        setContentView(ui.getRoot())
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            setResult(2)
            finish()
            return
        }
        ui.overlayView.visibility = View.VISIBLE
        // The analyzer reads the overlay's frame, so the camera starts once the overlay is laid out.
        ui.overlayView.post { startCamera() }
    }

    private fun startCamera() {
        val formats = ConfigSerializer.deserialize(intent.getBundleExtra("quickie-config"))?.formats
            ?: intArrayOf(Barcode.FORMAT_ALL_FORMATS)
        val future = ProcessCameraProvider.getInstance(this)
        future.addListener({
            try {
                val provider = future.get()
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(ui.previewView.surfaceProvider)
                val analysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()
                analysis.setAnalyzer(
                    ContextCompat.getMainExecutor(this),
                    BarcodeAnalyzer(ui.overlayView, formats, ::onScanned, ::onFailure, ::onPassCompleted)
                )
                provider.unbindAll()
                provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
            } catch (e: Exception) {
                onFailure(e)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun onScanned(barcode: Barcode) {
        val rawValue = barcode.rawValue ?: return
        setResult(RESULT_OK, ResultExtractor.contentIntent(rawValue))
        finish()
    }

    private fun onFailure(exception: Exception) {
        if (!ScanErrorHandler.INSTANCE.handleException(this, exception)) {
            setResult(3, ResultExtractor.exceptionIntent(exception))
            finish()
        }
    }

    private fun onPassCompleted(failed: Boolean) {
        ui.overlayView.isLoading = false
    }
}
