/*
 * Pairs a barcode type with its raw bytes and converts them to and from a two-slot list in that
 * order.
 */
package dev.flutter.plugins.nfcmanager

data class NfcBarcodePigeon (
  val type: NfcBarcodeTypePigeon,
  val barcode: ByteArray
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): NfcBarcodePigeon {
      // Slot 0 must already hold an NfcBarcodePigeon type value. Anything else, null included,
      // makes this cast throw.
      val type = pigeonVar_list[0] as NfcBarcodeTypePigeon
      val barcode = pigeonVar_list[1] as ByteArray
      return NfcBarcodePigeon(type, barcode)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      type,
      barcode,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is NfcBarcodePigeon || other.javaClass != this.javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    return PigeonPigeonUtils.deepEquals(this.type, other.type) &&
      PigeonPigeonUtils.deepEquals(this.barcode, other.barcode)
  }

  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + PigeonPigeonUtils.deepHash(this.type)
    // The barcode array is hashed through PigeonPigeonUtils.deepHash, just as equals compares it
    // through PigeonPigeonUtils.deepEquals.
    result = 31 * result + PigeonPigeonUtils.deepHash(this.barcode)
    return result
  }
}
