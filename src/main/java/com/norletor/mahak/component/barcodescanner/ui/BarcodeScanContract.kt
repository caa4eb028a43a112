package com.norletor.mahak.component.barcodescanner.ui

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import app.qr.QRContract
import app.qr.QRResult
import com.norletor.mahak.module.qrcodescanner.ui.ActivityQRScanner

/**
 * The profile form's barcode field (view.user.ActivityProfileEdit): opens the app's code scanner
 * (every barcode format) and gives back the scanned text, or null when nothing was scanned.
 */
class BarcodeScanContract : ActivityResultContract<Unit, String?>() {

    private val scanner = QRContract(ActivityQRScanner::class.java)

    override fun createIntent(context: Context, input: Unit): Intent =
        scanner.createIntentWithConfig(context, null)

    override fun parseResult(resultCode: Int, intent: Intent?): String? =
        (scanner.parseResult(resultCode, intent) as? QRResult.Success)?.content?.rawValue
}
