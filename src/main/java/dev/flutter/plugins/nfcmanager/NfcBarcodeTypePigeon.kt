package dev.flutter.plugins.nfcmanager

/** The NFC barcode types. */
enum class NfcBarcodeTypePigeon {
  KOVIO,
  UNKNOWN,
}
