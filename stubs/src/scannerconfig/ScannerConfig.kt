// Stands in for the QR scanner library's ScannerConfig builder and BarcodeFormat, as
// ActionHandlerQrcode builds the configuration it launches the scanner with.
package scannerconfig

import com.google.mlkit.vision.barcode.common.Barcode
import qrconfig.QRConfig

class ScannerConfig(formats: IntArray) : QRConfig(formats) {

    class Builder {
        private var formats: List<BarcodeFormat> = listOf(BarcodeFormat.FORMAT_ALL_FORMATS)

        fun formats(list: List<BarcodeFormat>) {
            formats = list
        }

        fun build() = ScannerConfig(formats.map { it.value }.toIntArray())
    }

    companion object {
        fun build(block: Builder.() -> Unit): ScannerConfig = Builder().apply(block).build()
    }
}

/** A barcode format by its ML Kit code. */
enum class BarcodeFormat(val value: Int) {
    FORMAT_ALL_FORMATS(Barcode.FORMAT_ALL_FORMATS)
}
