package com.norletor.mahak.module.barcodescanner

import android.content.Context
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage

/**
 * Used by view.reader.barcode.BarcodeScannerActivity and the frame analyzer it binds: runs ML Kit's
 * barcode scanner on camera frames and tells [listener] the first barcode's text. Each frame is
 * closed once its scan ends; after stop() frames are only closed.
 */
class BarcodeProcessor(context: Context, private val listener: BarcodeListener) {

    private val scanner = BarcodeScanning.getClient()
    private val executor = androidx.core.content.ContextCompat.getMainExecutor(context)
    @Volatile private var stopped = false

    @androidx.annotation.OptIn(ExperimentalGetImage::class)
    fun processImageProxy(frame: ImageProxy) {
        val image = frame.image
        if (stopped || image == null) {
            frame.close()
            return
        }
        scanner.process(InputImage.fromMediaImage(image, frame.imageInfo.rotationDegrees))
            .addOnSuccessListener(executor) { barcodes ->
                barcodes.firstOrNull()?.let { listener.onBarcodeScanned(it.rawValue) }
            }
            .addOnCompleteListener(executor) { frame.close() }
    }

    fun stop() {
        stopped = true
        scanner.close()
    }
}
