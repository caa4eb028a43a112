/*
 * Shows a camera preview and passes camera frames to a barcode processor, reporting a scanned
 * value back as the activity result. The camera provider arrives through LiveData from the view
 * model, and the camera is bound only once that provider is known and every permission the
 * manifest requests is granted. Binding is attempted from the provider observer, the permission
 * result and onResume, whichever comes last with both conditions met. The chosen lens survives
 * recreation through the saved instance state, and the processor is stopped on pause and destroy
 * and rebuilt on the next bind.
 */
package com.norletor.mahak.view.reader.barcode

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.norletor.mahak.module.barcodescanner.BarcodeProcessor
import com.norletor.mahak.databinding.ActivityBarcodeScannerBinding
import barcodescanner.bridge.CameraCallbackAdapter as BarcodeAnalyzer
import com.norletor.mahak.module.barcodescanner.BarcodeListener
import com.norletor.mahak.module.barcodescanner.BarcodeViewModel
import timber.log.Timber

class BarcodeScannerActivity : AppCompatActivity(), BarcodeListener {

    private var binding: ActivityBarcodeScannerBinding? = null

    private var cameraProvider: ProcessCameraProvider? = null
    private var preview: Preview? = null
    private var imageAnalysis: ImageAnalysis? = null

    private var barcodeProcessor: BarcodeProcessor? = null
    private var processing = false

    private var cameraSelector: CameraSelector? = null
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.d("onCreate")

        // On recreation the saved lens wins; on a first start the back lens is used.
        if (savedInstanceState != null) {
            lensFacing = savedInstanceState.getInt("lens_facing", CameraSelector.LENS_FACING_BACK)
        }
        // The selector is built once here from the restored or default lens and reused by every
        // later bind.
        cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

        val inflatedBinding = ActivityBarcodeScannerBinding.inflate(layoutInflater)
        binding = inflatedBinding
        setContentView(inflatedBinding.root)


        val factory: ViewModelProvider.Factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)

        val model = ViewModelProvider(this, factory).get(BarcodeViewModel::class.java)

        // The provider may arrive before or after the user answers the permission prompt, so this
        // path binds only if everything is already granted.
        model.getProcessCameraProvider().observe(
            this,
            Observer<ProcessCameraProvider> { provider ->
                cameraProvider = provider
                if (hasAllPermissions()) {
                    bindCamera()
                }
            }
        )


        // Only the permissions still missing are requested, so a relaunch after a partial grant
        // asks just for the rest.
        if (!hasAllPermissions()) {
            val permissionsToRequest = mutableListOf<String>()
            getRequestedPermissions().forEach {
                if (!PermissionChecker.isGranted(this, it)) {
                    permissionsToRequest.add(it)
                }
            }
            if (permissionsToRequest.isEmpty().not()) {
                ActivityCompat.requestPermissions(
                    this,
                    permissionsToRequest.toTypedArray(),
                    1
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        barcodeProcessor?.stop()
    }

    override fun onPause() {
        super.onPause()
        barcodeProcessor?.stop()
    }

    /**
     * The request code and grantResults are not read; all requested permissions are checked again,
     * so a partial grant leaves the camera unbound.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        Timber.e("Permission granted!")
        if (hasAllPermissions()) {
            bindCamera()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun hasAllPermissions(): Boolean =
        getRequestedPermissions().all {
            PermissionChecker.isGranted(this, it)
        }

    override fun onResume() {
        super.onResume()
        if (hasAllPermissions()) {
            bindCamera()
        }
    }


    /**
     * Uses the full list of permissions the app declares, not only the camera permission.
     */
    fun getRequestedPermissions(): Array<String> {
        val permissions: Array<String>
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
            val requestedPermissions = packageInfo.requestedPermissions

            // A null or empty list becomes an empty array; hasAllPermissions then returns true,
            // because all() on an empty array is true.
            permissions = if ((requestedPermissions?.size ?: 0) > 0) requestedPermissions else arrayOf()
        } catch (e: Exception) {
            return arrayOf()
        }

        return permissions
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.putInt("lens_facing", lensFacing)
    }

    /**
     * Both blocks do nothing while the provider is still null.
     */
    fun bindCamera() {
        cameraProvider?.let { provider ->
            preview?.let { provider.unbind(it) }

            val newPreview = Preview.Builder().build()
            preview = newPreview
            newPreview.setSurfaceProvider(binding!!.previewView.surfaceProvider)

            // Binding to this activity's lifecycle lets the camera start and stop with it.
            cameraProvider!!.bindToLifecycle(
                this,
                cameraSelector!!,
                preview,
            )
        }

        cameraProvider?.let { provider ->
            imageAnalysis?.let { provider.unbind(it) }

            // The previous processor is stopped before a new one replaces it.
            barcodeProcessor?.stop()

            try {
                Timber.e("Using Barcode Detector Processor")
                // If creation throws, a toast is shown and the method returns, leaving the preview
                // bound but no frame analysis.
                barcodeProcessor = BarcodeProcessor(this, this)
            } catch (e: Exception) {
                Timber.e(e)
                Toast.makeText(
                    applicationContext,
                    "Can not create image processor: " + e.localizedMessage,
                    Toast.LENGTH_LONG
                )
                    .show()
                return
            }

            val analysis = ImageAnalysis.Builder().build()
            imageAnalysis = analysis
            processing = true
            // The analyzer runs on the main executor, so frames are handled on the main thread.
            analysis.setAnalyzer(
                ContextCompat.getMainExecutor(this),
                BarcodeAnalyzer(this)
            )

            cameraProvider!!.bindToLifecycle(
                this,
                cameraSelector!!,
                imageAnalysis,
            )
        }
    }

    override fun onBarcodeScanned(value: String?) {
        Handler(Looper.getMainLooper()).post {
            // This posted call runs after the direct one below, so its value, null included, is
            // the result left in place.
            setResult(RESULT_OK, Intent().putExtra("extra_BARCODE_CONTENT", value))
        }
        // Only a non-null value sets the result right away.
        value?.let {
            setResult(RESULT_OK, Intent().putExtra("extra_BARCODE_CONTENT", value))
        }
    }

    companion object PermissionChecker {
        /**
         * Each check is logged, granted or not, so one hasAllPermissions call logs every requested
         * permission.
         */
        fun isGranted(context: Context, permission: String): Boolean {
            val permissionState = ContextCompat.checkSelfPermission(context, permission)
            return (permissionState == PackageManager.PERMISSION_GRANTED).also { isGranted ->
                if (isGranted) {
                    Timber.e("Permission granted: %s", permission)
                } else {
                    Timber.e("Permission NOT granted: %s", permission)
                }
            }
        }

        /**
         * The frame analyzer's work (barcodescanner.bridge.CameraCallbackAdapter): each camera
         * frame goes to the current barcode processor; with none, the frame is closed at once.
         */
        @JvmStatic
        fun onImageFrame(activity: BarcodeScannerActivity, frame: ImageProxy) {
            val processor = activity.barcodeProcessor
            if (processor == null) frame.close() else processor.processImageProxy(frame)
        }
    }

}
