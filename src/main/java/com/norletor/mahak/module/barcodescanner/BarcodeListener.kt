package com.norletor.mahak.module.barcodescanner

/**
 * Used by view.reader.barcode.BarcodeScannerActivity: told the text of a scanned barcode (null when
 * the barcode carries none).
 */
interface BarcodeListener {
    fun onBarcodeScanned(value: String?)
}
