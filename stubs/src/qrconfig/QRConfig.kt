// Stands in for the QR scanner library's scanner configuration, as app.qr.QRContract hands it to
// the scanner screen: the barcode formats (ML Kit format codes) to look for.
package qrconfig

open class QRConfig(val formats: IntArray)
