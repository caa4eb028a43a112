// Stands in for the QR scanner library's result intent helpers: the scanner screen writes the
// scanned text (or the error) into its result intent, and app.qr.QRContract reads it back.
package qrintent

import android.content.Intent
import qrcontent.QRContent

object ResultExtractor {
    private const val RAW_VALUE = "quickie-value"
    private const val EXCEPTION = "quickie-exception"

    @JvmStatic
    fun contentIntent(rawValue: String): Intent = Intent().putExtra(RAW_VALUE, rawValue)

    @JvmStatic
    fun exceptionIntent(exception: Exception): Intent = Intent().putExtra(EXCEPTION, exception)

    @JvmStatic
    fun getContent(intent: Intent?): QRContent = QRContent(intent?.getStringExtra(RAW_VALUE) ?: "")

    @JvmStatic
    fun getException(intent: Intent?): Exception =
        (intent?.getSerializableExtra(EXCEPTION) as? Exception) ?: IllegalStateException("Could not get exception from result")
}
