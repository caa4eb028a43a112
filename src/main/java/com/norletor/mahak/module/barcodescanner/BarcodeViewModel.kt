/*
 * Asks CameraX for the process camera provider once and hands it out as LiveData, which gets its
 * value when the provider is ready.
 */
package com.norletor.mahak.module.barcodescanner

import android.app.Application
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Used by view.reader.barcode.BarcodeScannerActivity: hands out the camera provider once CameraX
 * has it ready; it outlives the activity's recreation.
 */
class BarcodeViewModel(application: Application) : AndroidViewModel(application) {

    private var cameraProvider: MutableLiveData<ProcessCameraProvider>? = null

    fun getProcessCameraProvider(): LiveData<ProcessCameraProvider> {
        // Later calls return the same LiveData, so CameraX is asked only once per view model.
        cameraProvider?.let { return it }
        val liveData = MutableLiveData<ProcessCameraProvider>()
        cameraProvider = liveData
        val future = ProcessCameraProvider.getInstance(getApplication())
        // The listener runs after the future has completed, so future.get() does not wait; it runs
        // on the main executor, so setting value there is allowed.
        future.addListener({ liveData.value = future.get() }, ContextCompat.getMainExecutor(getApplication()))
        return liveData
    }
}
