package dev.flutter.plugins.nfcmanager

/**
 * An NDEF message: the records it holds. The data-class equals compares the list, whose records
 * compare by value through their own equals.
 */
data class NdefMessagePigeon (
  val records: List<NdefRecordPigeon>
)
