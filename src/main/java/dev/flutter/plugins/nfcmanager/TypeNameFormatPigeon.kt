package dev.flutter.plugins.nfcmanager

/** The NDEF record type name formats. */
enum class TypeNameFormatPigeon {
  EMPTY,
  WELL_KNOWN,
  MEDIA,
  ABSOLUTE_URI,
  EXTERNAL,
  UNKNOWN,
  UNCHANGED,
}
