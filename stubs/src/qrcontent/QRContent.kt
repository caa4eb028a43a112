// Stands in for the QR scanner library's scan result content, as app.qr.QRResult carries it and
// ActionHandlerQrcode reads it: the code's raw text.
package qrcontent

data class QRContent(val rawValue: String)
