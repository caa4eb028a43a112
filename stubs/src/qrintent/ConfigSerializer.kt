// Stands in for the QR scanner library's intent helpers: the scanner configuration written into
// the intent extra (app.qr.QRContract) and read back by the scanner screen.
package qrintent

import android.os.Bundle
import qrconfig.QRConfig

object ConfigSerializer {
    private const val FORMATS = "formats"

    @JvmStatic
    fun serialize(config: QRConfig): Bundle = Bundle().apply { putIntArray(FORMATS, config.formats) }

    @JvmStatic
    fun deserialize(bundle: Bundle?): QRConfig? = bundle?.getIntArray(FORMATS)?.let { QRConfig(it) }
}
